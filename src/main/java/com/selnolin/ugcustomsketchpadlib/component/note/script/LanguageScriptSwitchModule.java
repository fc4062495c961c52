/*
 * Stores a language name, plus the name and path of its file, as one row of the LiteOrm table
 * "LanguageScriptSwitchModule". LanguageScriptSwitchRepository reads the first such row as the
 * current setting.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.script;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

/**
 * 语言脚本开关
 */
@Table("LanguageScriptSwitchModule")
@Keep()
public class LanguageScriptSwitchModule extends BaseModel {
	/**
	 * The database assigns this key on insert. All three string fields start out null, so a
	 * freshly constructed module, such as the repository's fallback, carries no language or file.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public int _ids;
	// 语言包
	public String language;

	// 语言包file路径
	public String languageFilePath = null;

	// 语言包file名称
	public String languageFile = null;

	public String getLanguage() {
		return language;
	}

	public String getLanguageFile() {
		return languageFile;
	}

	public String getLanguageFilePath() {
		return languageFilePath;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLanguageFile(String languageFile) {
		this.languageFile = languageFile;
	}

	public void setLanguageFilePath(String languageFilePath) {
		this.languageFilePath = languageFilePath;
	}
}

/*
 * Language-list reply with a code, message and server time. The nested LanguageList wrapper
 * mirrors the JSON nesting, so Gson can fill lang_list under data.
 */
package com.language.lcq.http.json;

import java.util.List;

/**
 * The answer of getLangList: code 1 and the languages under data.lang_list. Cached as JSON.
 */
public class ScriptLanguageListModel {
    private int code;
    private String msg;
    private long time;
    private LanguageList data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public LanguageList getData() {
        return data;
    }

    /**
     * Declared static so Gson can create it without an enclosing ScriptLanguageListModel instance.
     */
    public static class LanguageList {
        private List<LanguageListModel> lang_list;

        /**
         * Null when the reply has no lang_list key, because Gson leaves missing fields unset.
         */
        public List<LanguageListModel> getLang_list() {
            return lang_list;
        }
    }
}

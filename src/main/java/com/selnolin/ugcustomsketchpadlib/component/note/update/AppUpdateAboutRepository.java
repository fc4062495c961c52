/*
 * Keeps one lazily created, initialized repository instance and writes AppUpdateHintAbout rows
 * through DbUtil.save2. getInstance is synchronized so that concurrent first calls build and init
 * only one instance. getBackNoteChildIdByBookId reads nothing and returns a fresh empty model.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.update;

import androidx.annotation.Keep;

import app.db.BaseDatabase;
import app.storage.DbUtil;

@Keep
public class AppUpdateAboutRepository extends BaseDatabase {

    public static AppUpdateAboutRepository appUpdateAboutRepository;

    public static synchronized AppUpdateAboutRepository getInstance() {
        if (appUpdateAboutRepository == null) {
            appUpdateAboutRepository = new AppUpdateAboutRepository();
            appUpdateAboutRepository.init();
        }
        return appUpdateAboutRepository;
    }

    public AppUpdateHintAbout getBackNoteChildIdByBookId() {
        return new AppUpdateHintAbout();
    }

    @Override
    public void init() {
        super.init();
    }

    public boolean saveBackNoteChildId(AppUpdateHintAbout backNoteChildCombineId) {
        // Success means save2 returned a value greater than zero.
        return DbUtil.save2(backNoteChildCombineId) > 0;
    }

    @Override
    public void onDestroy() {

    }
}

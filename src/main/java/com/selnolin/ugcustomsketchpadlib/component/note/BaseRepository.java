/*
 * Base class for the repositories: initDb keeps the context in a static field that every subclass
 * shares and creates the database through LiteOrmDBUtilSketchpad. init repeats that only after
 * some initDb call has stored a context.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import android.content.Context;

import com.selnolin.ugcustomsketchpadlib.component.util.LiteOrmDBUtilSketchpad;

public abstract class BaseRepository {

    public static boolean Debug = false;
    public static Context contextApplication = null;

    public static void initDb(Context context) {

        contextApplication = context;
        LiteOrmDBUtilSketchpad.createDb(context, 10429);
    }

    public Context getContextApplication() {
        return contextApplication;
    }

    public void init() {
        if (contextApplication != null) {
            initDb(contextApplication);
        }
    }

    public abstract void onDestroy();

}

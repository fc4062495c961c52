/*
 * Keeps one application Context in a static field shared by every subclass and hands it, with a
 * fixed number, to DbUtil.init. Subclasses must also provide onDestroy.
 */
package app.db;

import android.content.Context;

import app.storage.DbUtil;

/**
 * Base class for databases that share the application context.
 */

public abstract class BaseDatabase {

  public static final int PARAMETER_OR_DB_ERROR = 1;
    /**
     * DB_ERROR and REQUEST_PARAMETER_ERROR share the value -1, so a caller cannot tell them apart
     * by value alone.
     */
    public static final int DB_ERROR = -1;
    public static final int DB_SUCCESS = 0;
    public static final int REQUEST_PARAMETER_ERROR = -1;

    public static final int REQUEST_DB_END = 2;

    static public Context contextApplication=null;
    public Context getContextApplication(){
        return contextApplication;
    }

    public static final boolean Debug = false;

    public static void initDb(Context contextApp) {
        contextApplication=contextApp;
        DbUtil.init(contextApp, 10429);
    }

    /**
     * Reruns initDb with the stored context, so nothing happens until initDb has been called with
     * a non-null context.
     */
    public void init(){
        if (contextApplication!= null){
            initDb(contextApplication);
        }
    }

    public abstract void onDestroy();

}

// Stand-in for the LiteOrm library, written from the app's callers (app/storage/DbUtil.java and the @Table entities).
package com.litesuits.orm.db.model;

/** What an update does when it breaks a constraint; the name is used as the SQL "UPDATE OR ..." word. */
public enum ConflictAlgorithm {
    /**
     * LiteOrm's own enum also has None, Rollback, Abort and Ignore.
     */
    Replace,
    Fail
}

// Stand-in for the LiteOrm library, written from the app's callers (app/storage/DbUtil.java and the @Table entities).
package com.litesuits.orm.db.enums;

/** How a primary key gets its value. */
public enum AssignType {
    /** Assigned by the database on insert (when the field is 0) and written back into the field. */
    AUTO_INCREMENT,
    /** Set by the object itself. */
    BY_MYSELF
}

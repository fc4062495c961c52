// Stand-in for the LiteOrm library, written from the app's callers (app/storage/DbUtil.java and the @Table entities).
package com.litesuits.orm.db.enums;

/** Kind of relation declared with @Mapping. */
public enum Relation {
    /**
     * LiteOrm's own Relation also has ManyToMany, ManyToOne and OneToOne.
     */
    OneToMany
}

package com.xp.altenix.google.note;

/**
 * 作用:   google 恢复存储的数据
 */
public enum NoteOrPagerEnum {
    /**
     * Note marks a whole-note record and Pager a single-page record.
     */
    Note, Pager;
}

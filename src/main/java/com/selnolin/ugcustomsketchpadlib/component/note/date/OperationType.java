/*
 * Names four operations: deleting one page or a list of pages, and saving labels.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.date;

public enum OperationType {
    DeletePager,
    DeleteListPager,
    SaveLabel,
    SaveLabelByPager;
}

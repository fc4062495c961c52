/*
 * Declares the notebook store: saving, updating, selecting and deleting NoteBookModule records,
 * and saving, updating and deleting DorneNoChildBean pages one at a time or as a list; the generic
 * overloads accept an argument of any type.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import java.util.ArrayList;

public interface INoteOutside {


    boolean saveNoteBook(NoteBookModule module);

    void addNoteBook(int defaultBookPageFlag);

    boolean updateNoteBook(NoteBookModule module);

    <T> void saveNoteBook(T t);

    void selectNoteBookAll();

    <T> void deleteNoteBook(T t);

    void deleteNoteBookAll();

    <T> NoteBookModule selectNoteBook(T t);

    boolean saveSingleDorneNo(DorneNoChildBean module);

    /**
     * Unlike saveSingleDorneNo, hands back a DorneNoChildBean instead of a boolean.
     */
    DorneNoChildBean saveSingleDorneNoReturnPager(DorneNoChildBean module);

    boolean updateSingleDorneNo(DorneNoChildBean module);

    boolean deleteListPager(ArrayList<DorneNoChildBean> list);

    <T> boolean deleteNoteSinglePager(T t);
}

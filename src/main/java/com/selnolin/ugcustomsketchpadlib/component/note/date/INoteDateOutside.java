/*
 * Declares saving a date record and reading date records, either all of them or by a millisecond
 * date.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.date;

import java.util.ArrayList;

public interface INoteDateOutside {

    <T> boolean saveNoteDateOpr(T t);

    <T> ArrayList<T> getNoteDateListAll(T t);

    boolean getNoteDateListByDate(long date);

    ArrayList<NoteDateModel> getNoteDateListAll();

}

/*
 * Callback for note storage results: one generic result, a list of NoteBookModule, and a generic
 * error value.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.exception;

import androidx.annotation.Keep;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;

import java.util.List;

/**
 * 客户接口，数据保存回调
 */
@Keep
public interface INoteModuleCallback {
    <T> void callbackDBResult(T t);
   /**
    * A typed overload for list results. An implementation must define both this and the generic
    * callbackDBResult.
    */
   void callbackDBResult(List<NoteBookModule > list);

    /**
     * 数据库异常回溯
     * @param exceptionThrow T
     */
    <T> void throwException(T exceptionThrow);
}

/*
 * Callback that delivers the result of a note edit operation back to the caller as a generic
 * value.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.exception;

import androidx.annotation.Keep;

@Keep
public interface INoteDateModuleCallback {
    /**
     * 笔记编辑返回数据
     *
     * @param t 返回数据
     */
    <T> void dbCourseEditResultCallback(T t);
}

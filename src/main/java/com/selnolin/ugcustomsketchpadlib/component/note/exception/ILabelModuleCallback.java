/*
 * Callback through which saved label data is handed back to the caller as a value of any type.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.exception;

import androidx.annotation.Keep;

@Keep
public interface ILabelModuleCallback  {
    /**
     * 客户接口，数据保存回调
     */
    <T> void dbLabelResultCallback(T t);
}

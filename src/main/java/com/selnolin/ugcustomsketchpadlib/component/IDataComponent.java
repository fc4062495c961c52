/*
 * Callback that receives event data as a type byte plus three integers, and canvas ids.
 */
package com.selnolin.ugcustomsketchpadlib.component;

public interface IDataComponent {

    //获取各种事件数据
    void onDataEvent(byte eventType, int first, int second, int third);

    //获取画板
    void onCanvasId(int canvasId);
}

/*
 * Mutable holder for one sketchpad sample: integer coordinates, pressure and a button byte.
 */
package com.selnolin.ugcustomsketchpadlib.component.bean;

public class PointObserverBean {
    /**
     * 手绘板坐标x
     */
    public int x;
    /**
     * 手绘板坐标y
     */
    public int y;
    /**
     * 压感
     */
    public int pressure;
    /**
     * 按钮信息
     */
    public byte button;

}

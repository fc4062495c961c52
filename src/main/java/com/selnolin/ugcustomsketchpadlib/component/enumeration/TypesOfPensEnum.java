package com.selnolin.ugcustomsketchpadlib.component.enumeration;

public enum  TypesOfPensEnum {

    MarkerPen,//马克笔

    BallPen,//圆珠笔

    Pencil,//铅笔

    SteelPen,//钢笔

    BrushPen,//毛笔

    EraserPen,//橡皮擦

    CleanPen,//清除画笔


    /**
     * The order of the values sets their ordinal, so inserting or reordering changes any stored or
     * compared ordinal.
     */
    ;
}

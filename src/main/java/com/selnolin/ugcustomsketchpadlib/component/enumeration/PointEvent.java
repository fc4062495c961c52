package com.selnolin.ugcustomsketchpadlib.component.enumeration;

public enum  PointEvent{

    DOWN,//点击事件

    MOVE,//移动

    UP,//提起
    /**
     * Not a real event; any code counting or sizing arrays by the number of values relies on this
     * staying last.
     */
    VIEW_MAX,
;
}

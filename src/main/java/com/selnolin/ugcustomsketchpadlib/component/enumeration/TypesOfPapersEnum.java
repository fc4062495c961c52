/*
 * Paper backgrounds: blank, horizontal lines, vertical lines, square grid and dot grid.
 */
package com.selnolin.ugcustomsketchpadlib.component.enumeration;

/**
 * Paper styles a sketch surface can draw under the ink.
 */
public enum TypesOfPapersEnum {

    WhitePager,//白纸

    TransversePager,//横线

    VerticalPager,//竖线

    SquarePager,//方格

    PointPager,//点阵
    ;
}

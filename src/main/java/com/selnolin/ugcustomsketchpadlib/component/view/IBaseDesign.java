/*
 * Contract for the view side: raw tablet samples with button, coordinates and pressure; a redraw
 * request; and the tablet's coordinate and pressure maxima.
 */
package com.selnolin.ugcustomsketchpadlib.component.view;

/**
 * What a design presenter takes from its view: tablet samples, the tablet's range and redraw
 * requests.
 */
public interface IBaseDesign {

    void onXYEvent(byte button, int x, int y, int pressure);

    void surfaceInvalidate();

    void setMaxXy(int maxX, int maxY, int maxPressure);
}

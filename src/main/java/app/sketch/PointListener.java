/*
 * Receives pointer positions with pressure, either as plain moves or tagged with a PointEvent.
 */
package app.sketch;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.PointEvent;

public interface PointListener {
    void onPointMove(float x, float y, float pressure);

    void onPointEvent(PointEvent event, float x, float y, float pressure);
}

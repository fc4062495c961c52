/*
 * Lifecycle contract: clear the canvas and handle pause, resume and destroy.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

public interface IBaseViewPresenter {
    void clearCanvas();
    void onPause();
    void onResume();
    void onDestroy();
}

/*
 * Lifecycle hooks (pause, resume, destroy) and error-message reporting, shared by every
 * drawing-view interface here.
 */
package com.selnolin.ugcustomsketchpadlib.component;

public interface IMainDesignView {

    void onPause();

    void onResume();

    void onDestroy();

    void showLogError(String message);
}

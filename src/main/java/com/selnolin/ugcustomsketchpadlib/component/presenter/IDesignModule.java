/*
 * Extends IBaseDesign with one method that hands over the SurfaceHolder to draw on.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

import android.view.SurfaceHolder;

import com.selnolin.ugcustomsketchpadlib.component.view.IBaseDesign;

public interface IDesignModule extends IBaseDesign {

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

}

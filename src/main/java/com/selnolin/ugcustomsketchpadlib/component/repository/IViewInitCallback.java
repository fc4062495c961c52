/*
 * Declares one no-argument callback; @Keep stops code shrinking from stripping or renaming it.
 */
package com.selnolin.ugcustomsketchpadlib.component.repository;

import androidx.annotation.Keep;

@Keep
public interface IViewInitCallback {

    void initSuccess();
}

/*
 * Mutable holder bundling a Context, an int width and height, and a page key string, with plain
 * getters and setters that do no checking.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class PagerBitmapModel {

    /**
     * Keeps whatever Context is set, for as long as this object is reachable.
     */
    public Context context;


    public int width;

    public int height;

    public String pagerKey;


    public Context getContext() {
        return context;
    }

    public int getHeight() {
        return height;
    }

    public String getPagerKey() {
        return pagerKey;
    }

    public int getWidth() {
        return width;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPagerKey(String pagerKey) {
        this.pagerKey = pagerKey;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

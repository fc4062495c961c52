// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal), written from the app's callers (AutoSizeActivity).
package me.jessyan.autosize.internal;

/** Implemented by pages that give their own design size. */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}

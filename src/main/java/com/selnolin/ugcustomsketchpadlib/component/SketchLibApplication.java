/*
 * Eagerly created singleton: the instance is built when the class loads, and getInstance always
 * returns that same object.
 */
package com.selnolin.ugcustomsketchpadlib.component;

/**
 * The sketchpad component's start, one per process.
 */
public final class SketchLibApplication extends BaseSketchApplication {

    public static final SketchLibApplication instance = new SketchLibApplication();

    public static SketchLibApplication getInstance() {
        return instance;
    }
}

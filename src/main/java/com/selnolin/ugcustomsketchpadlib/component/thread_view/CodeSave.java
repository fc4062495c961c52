package com.selnolin.ugcustomsketchpadlib.component.thread_view;

/**
 * The <code>CodeSave class</code>
 */
public class CodeSave {
    /**
     * An instance method taking no arguments, so it is not a program entry point.
     */
    public void main() {
    }
}

// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), written from the app's callers (MainNoteFragment).
package com.yarolegovich.discretescrollview;

/** Scroll axis of a {@link DiscreteScrollView}. */
public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}

// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers.
package com.lxj.xpopup.animator;

import android.view.View;

/**
 * Animation of a popup's content, returned by {@code BasePopupView.getPopupAnimator()} (null = none).
 * {@link #targetView} is set to the popup content when left null.
 */
public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration = 250;

    public PopupAnimator() {
    }

    public PopupAnimator(View targetView, int animationDuration) {
        this.targetView = targetView;
        this.animationDuration = animationDuration;
    }

    /** Puts the target in its start state; called before {@link #animateShow()}. */
    public abstract void initAnimator();

    public abstract void animateShow();

    /** Called on dismiss, right before the popup is removed. */
    public abstract void animateDismiss();
}

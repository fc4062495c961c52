// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * A popup: a full-screen overlay (this view) added to the activity's {@code android.R.id.content},
 * optionally dimmed, holding the content inflated from {@link #getImplLayoutId()}.
 * Everything in {@link #show()} and {@link #dismiss()} runs synchronously.
 */
public class BasePopupView extends FrameLayout {
    private static final String TAG = "XPopup";
    private static final int SHADOW_COLOR = Color.argb(127, 0, 0, 0);

    /** Options from {@code XPopup.Builder.asCustom}; defaults when shown without a builder. */
    public PopupInfo popupInfo = new PopupInfo();

    /** Holds the inflated layout; sized by getPopupWidth/Height and getMaxWidth/Height. */
    final FrameLayout contentFrame;
    private boolean created;
    private boolean showing;
    private boolean downOutside;
    private SimpleCallback createdNotified;
    private OnBackPressedCallback backCallback;
    private PopupAnimator animator;

    public BasePopupView(Context context) {
        super(context);
        contentFrame = new ContentFrame(context);
        contentFrame.setClickable(true); // taps on the content never count as "outside"
        addView(contentFrame, createContentParams());
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOutlineProvider(null);
        setElevation(1000f); // above siblings that have an elevation of their own
    }

    /** Layout params of the content inside the overlay; centred by default. */
    LayoutParams createContentParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }

    /** Layout resource of the popup content; 0 = none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content was inflated (first {@link #show()}); find views here. */
    protected void onCreate() {
    }

    /** Runs on every show, after the popup was added. */
    protected void onShow() {
    }

    /** Runs on every dismiss, after the popup was removed. */
    protected void onDismiss() {
    }

    /** Runs after every dismiss (after {@link #onDismiss()}); the views are kept for the next show. */
    protected void onDestroy() {
    }

    /** Largest content width in px; 0 = no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest content height in px; 0 = no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Fixed content width in px; 0 = wrap the content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Fixed content height in px; 0 = wrap the content. */
    protected int getPopupHeight() {
        return 0;
    }

    /** Animation for the content; null = none. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    public boolean isShow() {
        return showing;
    }

    /** Shows the popup over the activity of {@link #getContext()}; no-op when already shown. */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "show(): no live activity for " + getClass().getName());
            return this;
        }
        View decor = activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        ViewGroup host = content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) decor;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        PopupInfo info = popupInfo;
        setBackgroundColor(info.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, contentFrame, true);
            }
            onCreate();
        }
        SimpleCallback callback = info.callback;
        if (callback != null && createdNotified != callback) {
            createdNotified = callback;
            callback.onCreated();
        }
        if (callback != null) {
            callback.beforeShow();
        }
        showing = true;
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedInPopup();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        requestFocus();
        animator = getPopupAnimator();
        if (animator != null) {
            if (animator.targetView == null) {
                animator.targetView = contentFrame;
            }
            animator.initAnimator();
            animator.animateShow();
        }
        // This runs right after animateShow() starts, whereas XPopup calls onShow and the
        // callback's onShow only once the show animation has finished.
        onShow();
        if (callback != null) {
            callback.onShow();
        }
        return this;
    }

    /** Removes the popup; no-op when not shown. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        releaseBackCallback();
        if (animator != null) {
            animator.animateDismiss();
            animator = null;
        }
        // The view is removed as soon as animateDismiss() is called, so the dismiss animation gets
        // no time to play, whereas XPopup waits the animation duration before removing the popup
        // and calling onDismiss.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        SimpleCallback callback = popupInfo.callback;
        if (callback != null) {
            callback.onDismiss();
        }
        onDestroy();
    }

    private void onBackPressedInPopup() {
        if (showing && popupInfo.dismissOnBackPressed) {
            dismiss();
        }
    }

    private void releaseBackCallback() {
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                onBackPressedInPopup();
            }
            return true; // the popup is modal: back never reaches the activity while shown
        }
        return super.dispatchKeyEvent(event);
    }

    /** Touches not taken by the content land here; a tap outside the content is a click on the dim area. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean outside = event.getX() < contentFrame.getLeft() || event.getX() >= contentFrame.getRight()
                || event.getY() < contentFrame.getTop() || event.getY() >= contentFrame.getBottom();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downOutside = outside;
                break;
            case MotionEvent.ACTION_UP:
                if (downOutside && outside) {
                    performClick();
                }
                downOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                downOutside = false;
                break;
            default:
                break;
        }
        return true; // the popup is modal: nothing below it gets touches
    }

    /** A click on the overlay (the area outside the content) dismisses when dismissOnTouchOutside. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (showing && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    /** The window went away without dismiss (activity destroyed): forget the shown state. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (showing) {
            showing = false;
            releaseBackCallback();
            animator = null;
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Applies getPopupWidth/Height (fixed size) and getMaxWidth/Height (upper bound) to the content. */
    private final class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(bound(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    bound(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
        }

        private int bound(int spec, int fixed, int max) {
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (fixed > 0) {
                int v = max > 0 ? Math.min(fixed, max) : fixed;
                if (mode != MeasureSpec.UNSPECIFIED) {
                    v = Math.min(v, size);
                }
                return MeasureSpec.makeMeasureSpec(v, MeasureSpec.EXACTLY);
            }
            if (max > 0) {
                return mode == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                        : MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
            }
            return spec;
        }
    }
}

/*
 * Holds the process-wide verification flag, reads the native canvas flag, and relays init events
 * to a callback that may be null. Callers bind the callback with setIInitViewCallBack and release
 * it with unBindInitView.
 */
package com.selnolin.ugcustomsketchpadlib.component.verification;

import android.content.Context;

import com.selnolin.ugcustomsketchpadlib.component.jni.OpenJniUtil;

import app.pen.flags.SwitchState;
import app.widget.core.InitCustomViewCallback;

/**
 * The sketchpad's app-id verification. This build holds no app id, so the verification refuses and
 * the live frame loops that wait on it do not draw.
 */
public final class Verification {

    /**
     * Volatile, so frame loops on other threads see each write. It is false until written.
     */
    public static volatile boolean verificationFlag;

    public InitCustomViewCallback initViewCallBack;

    public static boolean isIsVerificationFlag() {
        return verificationFlag;
    }

    /**
     * The native canvas flag, as the sketch controller reads it.
     */
    public static boolean getFlag() {
        // Passes 0 to the native call when SwitchState is enabled, otherwise 1.
        return OpenJniUtil.getInstance().getCanvasFlag(SwitchState.isEnabled() ? 0 : 1);
    }

    /**
     * No app id is held, so the check fails.
     */
    public boolean startAppIdVerification(Context context) {
        // Writes false on every call, whatever the context.
        verificationFlag = false;
        return verificationFlag;
    }

    public void setIInitViewCallBack(InitCustomViewCallback callBack) {
        initViewCallBack = callBack;
    }

    public void unBindInitView() {
        initViewCallBack = null;
    }

    public void onInitViewStart() {
        // The null checks make the three relays no-ops before a callback is set and after
        // unbinding.
        if (initViewCallBack != null) initViewCallBack.onInitViewStart();
    }

    public void onInitViewSuccess() {
        if (initViewCallBack != null) initViewCallBack.onInitViewSuccess();
    }

    public void onInitViewFail(String errorInfo) {
        if (initViewCallBack != null) initViewCallBack.onInitViewFail(errorInfo);
    }
}

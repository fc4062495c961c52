/*
 * Declares an attached popup with only a context constructor, adding nothing to AttachPopupView.
 */
package com.xp.altenix.view.component.main;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

public class NoteSettingAttachPopup extends AttachPopupView {

    public NoteSettingAttachPopup(@NonNull Context context) {
        super(context);
    }
}

/*
 * Shows a centered hint with one open button, and a click on it asks the owner through
 * PermissionsCallback for read and write permission, then closes the popup. onClick requests
 * READ_WRITE whichever view was clicked.
 */
package com.xp.altenix.view.component.permissions;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.xp.altenix.R;

import app.logging.Logger;

public class BluetoothPermissionsHint extends CenterPopupView implements View.OnClickListener {

    public Button openButton;

    /**
     * Without a callback, a click on the open button only dismisses the popup.
     */
    public BluetoothPermissionsHint(@NonNull Context context) {    this(context, null);
    }

    public BluetoothPermissionsHint(@NonNull Context context, PermissionsCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_permissions_hint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView permissionsTitle = findViewById(R.id.tv_permissions_title_popup);
        TextView permissionsHint = findViewById(R.id.tv_permissions_hint_popup);
        openButton = findViewById(R.id.btn_open);

        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Logger.getInstance().debug("view : "+view);

        // The callback is final and may be null; the popup closes either way.
        if (callback != null) {
            callback.onPermissionsRequested(PermissionsType.READ_WRITE);
        }
        dismiss();
    }


    public enum PermissionsType {
        BLE,
        LOCAL,
        READ_WRITE
    }
    public final PermissionsCallback callback;
    /**
     * Implemented by the owner, who receives the requested permission type before the popup
     * dismisses.
     */
    public interface PermissionsCallback {
        void onPermissionsRequested(PermissionsType type);
    }
}

/*
 * Lists scanned device addresses and highlights one chosen row. setDeviceList supplies the
 * addresses. onBindViewHolder colours the row at selectedPosition and, on a tap, records that
 * position before calling the listener inherited from the base adapter. statusVisible shows or
 * hides a connection label on every row. showSelectionMode turns the label on and picks the first
 * row; clearSelection sets -1, which matches no row.
 */
package app.ui.device;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;
import device.DeviceScanResult;

import javax.inject.Inject;

@PerActivity
public class DeviceListAdapter extends BaseNoteAdapter<Object, DeviceListAdapter.DeviceViewHolder> {

    public DeviceScanResult deviceList;//扫描到的设备

    /**
     * -1 means no row is selected. It is written from click handlers as well as setter calls.
     */
    public volatile int selectedPosition;//选择哪一个设备

    /**
     * Holds the application context rather than the context passed in, and is used only to resolve
     * colours.
     */
    public final Context appContext;

    public boolean statusVisible;//控制连接状态是否可视

    public final int resolveColor(int colorId) {
        // Returns colour 0 when there is no context.
        return (appContext != null) ? appContext.getResources().getColor(colorId) : 0;
    }

    @Inject
    public DeviceListAdapter(Context appContext) {
        super(appContext);
        this.appContext = appContext.getApplicationContext();
        setSelectedPosition(-1);
        statusVisible = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.connect_ble_item;
    }

    @Override
    public DeviceViewHolder createHolder(ItemView itemView) {
        return new DeviceViewHolder(itemView.getView());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    public void showSelectionMode() {
        statusVisible = true;
        setSelectedPosition(0);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceListAdapter.DeviceViewHolder holder, int position) {
        // A position beyond the address list shows the literal "error". Entries are cast to
        // CharSequence.
        holder.nameView.setText(deviceList.getAddresses().size() > position ? (CharSequence) deviceList.getAddresses().get(position) : "error");
        if (statusVisible) {
            holder.connectView.setVisibility(View.VISIBLE);
        } else {
            holder.connectView.setVisibility(View.GONE);
        }
        if (position == selectedPosition) { //设置不同的背景颜色字体颜色指示当前被选中的device
            holder.background.setBackgroundColor(resolveColor(R.color.ble_device_bg));
            holder.nameView.setTextColor(resolveColor(R.color.ble_device_tx));
        } else {
            holder.background.setBackgroundColor(resolveColor(R.color.white));
            holder.nameView.setTextColor(resolveColor(R.color.main_note_name));
        }

        holder.nameView.setOnClickListener(view -> {
            // The adapter is not notified here, so row colours change only when the rows are next
            // rebound.
            selectedPosition = position;//获得被选中的position//记录选择
            if (null != listener) {
                listener.onDeviceClick(position);
            }
        });
    }

    public void setDeviceList(DeviceScanResult deviceList) {
        this.deviceList = deviceList;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        Logger.getInstance().log("switchP : " + selectedPosition);
    }

    @Override
    public int getItemCount() {
        // deviceList is dereferenced without a check, so setDeviceList must be called before the
        // list is laid out.
        return deviceList.getAddresses() != null ? deviceList.getAddresses().size() : 0;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public final RelativeLayout background;

        public final TextView connectView;

        public DeviceViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_ble_deviceName);
            background = v.findViewById(R.id.linear_device_bg);
            connectView = v.findViewById(R.id.tv_connect_now);
        }
    }
}

/*
 * Lists device names from a DeviceSource, highlights one selected row and can show a connect-now
 * label on every row. setDataSource must be called before the list asks for its count or binds a
 * row, since both read dataSource directly. Tapping a name stores its position as selected and
 * passes the position to the base class's itemClickListener. The highlight only changes when rows
 * are bound again.
 */
package com.xp.altenix.view.adapter.device;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;
import shared.notepad.base.device.DeviceSource;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import javax.inject.Inject;

@PerActivity
public class BleDeviceAdapter extends BaseNoteAdapter<Object, BleDeviceAdapter.SdkDataHolder>
{

    /**
     * -1 means no selection. No position equals it, so every row draws with the plain colors.
     */
    public volatile int selectedPosition ;
    public boolean connectNowVisible;
    public DeviceSource dataSource;
    public Context context;

    @Inject
    public BleDeviceAdapter(Context context)
    {
        super(context);
        this.context = context.getApplicationContext();
        setSelectedPosition(-1);
        connectNowVisible = false;
    }

    @Override
    public int getItemCount() {
        return dataSource.getDevices() != null ? dataSource.getDevices().size() : 0;
    }

    public void clearSelection(){
        setSelectedPosition(-1);
    }

    /**
     * Shows the label on all rows and selects the first one. Neither this method nor
     * clearSelection redraws the list by itself.
     */
    public void showConnectNow(){
        connectNowVisible = true;
        setSelectedPosition(0);
    }

    public void setDataSource(DeviceSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public SdkDataHolder onCreateViewHolder(ItemView viewHolderSource) {
        return new SdkDataHolder(viewHolderSource.createView());
    }

    @Override
    public void onBindViewHolder(@NonNull SdkDataHolder holder, int position) {
        // A position past the current device list shows the placeholder text instead of indexing
        // out of range.
        holder.tv_ble_deviceName.setText(
                dataSource.getDevices().size() > position
                        ? dataSource.getDevices().get(position)
                        : "error"
        );
        if (connectNowVisible) {
            holder.tv_connect_now.setVisibility(View.VISIBLE);
        } else {
            holder.tv_connect_now.setVisibility(View.GONE);
        }

        // 根据是否选择相应显示
        if (position == selectedPosition) {
            holder.linear_device_bg.setBackgroundColor(resolveColor(R.color.ble_device_bg));
            holder.tv_ble_deviceName.setTextColor(resolveColor(R.color.ble_device_tx));
        }
        else
        {
            holder.linear_device_bg.setBackgroundColor(resolveColor(R.color.white));
            holder.tv_ble_deviceName.setTextColor(resolveColor(R.color.main_note_name));
        }
        // The click only records the position and calls the listener; the new colors appear when
        // the rows are rebound.
        holder.tv_ble_deviceName.setOnClickListener(v -> {
            selectedPosition = position;
            // 利用接口回调点击事件，传递数据
            if (null != itemClickListener)
                itemClickListener.onItemClick(position);
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 when there is no context, which as a color int is fully transparent.
     */
    public final int resolveColor(int id) {
        if(context!=null)
            return context.getResources().getColor(id);
        else
            return 0;
    }

    @Override
    public int getLayoutId() {
         return R.layout.connect_ble_item;
    }

    /**
     * Every change of selection is logged, including the resets to -1.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        Logger.getInstance().info("switchP : " + this.selectedPosition);
    }

    public static class SdkDataHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_ble_deviceName)
        public TextView tv_ble_deviceName;
        @Bind(R.id.linear_device_bg)
        public RelativeLayout linear_device_bg;
        @Bind(R.id.tv_connect_now)
        public TextView tv_connect_now;

        public SdkDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

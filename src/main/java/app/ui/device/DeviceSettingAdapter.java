/*
 * Shows device names from the adapter's own list of CurrentDeviceAttributes. Taps and long presses
 * go to DeviceSettingListener with the row view, whose tag holds that row's attributes. addDevices
 * appends and clearDevices empties; both redraw every row.
 */
package app.ui.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

import device.CurrentDeviceAttributes;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeviceSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list. addDevices does not deduplicate, so adding the same list twice
     * shows each device twice.
     */
    public final List<CurrentDeviceAttributes> devices;
    public final DeviceSettingListener listener;

    public DeviceSettingAdapter(DeviceSettingListener listener) {
        this.listener = listener;
        this.devices = new ArrayList<>();
    }

    public void addDevices(List<CurrentDeviceAttributes> deviceSettings) {
        devices.addAll(deviceSettings);
        notifyDataSetChanged();
    }
    public void clearDevices(){
        devices.clear();
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_device_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        CurrentDeviceAttributes deviceSetting = getDevice(position);
        if (holder instanceof SettingViewHolder) {
            bindDevice((SettingViewHolder) holder, deviceSetting);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
        // RecyclerView's default for this overload already calls the two-argument bind. With empty
        // payloads the row is therefore bound twice; with payloads it is bound once, through
        // super.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof SettingViewHolder && payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    public CurrentDeviceAttributes getDevice(int position) {
        // A position past the end returns a fresh, blank CurrentDeviceAttributes instead of
        // throwing.
        if (position >= devices.size()) {
            Logger.getInstance().log("error！");
            return new CurrentDeviceAttributes();
        }
        return devices.get(position);
    }


    public final void bindDevice(SettingViewHolder holder, CurrentDeviceAttributes deviceSetting) {
        if(deviceSetting==null) {
            Logger.getInstance().log("error!");
            return;
        }
        // The tag lets listener callbacks, which receive only the view, recover this row's
        // attributes.
        holder.itemView.setTag(deviceSetting);
        holder.itemView.setOnClickListener(view -> {
            if(null!=listener) {
                listener.onItemClick(view);
            }else{
                Logger.getInstance().log("error!");
            }
        });
        holder.itemView.setOnLongClickListener(view -> {//长按
            if(null!=listener) {
                listener.onItemLongClick(view);
            }else{
                Logger.getInstance().log("error!");
            }
            // Consumes the long press, so the click listener does not also fire.
            return true;
        });
        holder.nameView.setText(deviceSetting.getDeviceName());
    }


    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public SettingViewHolder( View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_device);
        }
    }

    public interface DeviceSettingListener{

        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}

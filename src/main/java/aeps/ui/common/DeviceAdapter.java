/*
 * RecyclerView adapter that lists Device entries by name and reports a tapped device to a
 * listener. onCreateViewHolder inflates the item layout, the ViewHolder caches the name view, and
 * onBindViewHolder fills each row and sets its click handler. The list is fixed at construction,
 * so changes to its contents need the caller to notify the adapter.
 */
package aeps.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aeps.Ids;
import aeps.Layouts;

import com.clareinfotech.aepssdk.data.Device;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    /**
     * Same list object passed to the constructor; getItemCount reads its size on each call.
     */
    public final List<Device> devices;

    public final OnDeviceItemClickListener onDeviceItemClickListener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView deviceNameView;

        public final TextView getDeviceNameView() {
            return this.deviceNameView;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Looked up only to check that the device image exists in the layout; if it is absent,
            // the check throws.
            Intrinsics.checkNotNullExpressionValue(itemView.findViewById(Ids.deviceImageView), "itemView.deviceImageView");
            TextView nameView = (TextView) itemView.findViewById(Ids.deviceNameTextView);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.deviceNameTextView");
            this.deviceNameView = nameView;
        }
    }

    @Override
    public void onBindViewHolder(DeviceAdapter.ViewHolder holder, int position) {

        // Runs on every recycle, so the name and listener are overwritten. The listener closes
        // over this device, so a tap reports the device shown at bind time.
        final Device device = this.devices.get(position);
        holder.getDeviceNameView().setText((CharSequence)device.getDevice_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                DeviceAdapter.getOnDeviceItemClickListener(DeviceAdapter.this)
                        .onDeviceSelected(device);
            }
        });
    }

    @Override
    public DeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.item_device_selection, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new DeviceAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    /**
     * Static accessor the row click handler uses to reach the listener.
     */
    public static final OnDeviceItemClickListener getOnDeviceItemClickListener(DeviceAdapter adapter) {
        return adapter.onDeviceItemClickListener;
    }

    public DeviceAdapter(Context context, List<Device> banks,
                         OnDeviceItemClickListener onDeviceItemClickListener) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(banks, "banks");
        Intrinsics.checkNotNullParameter(onDeviceItemClickListener, "onDeviceItemClickListener");

        this.devices = banks;
        this.onDeviceItemClickListener = onDeviceItemClickListener;
    }

    public interface OnDeviceItemClickListener {

        void onDeviceSelected(Device device);
    }
}

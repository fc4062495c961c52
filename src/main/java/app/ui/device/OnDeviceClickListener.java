/*
 * Callback that receives the adapter position of a tapped device row.
 */
package app.ui.device;

public interface OnDeviceClickListener {

    void onDeviceClick(int position);

}

/*
 * Callback for what the pen protocol reports: move and pen-down positions tagged with a hover-mode
 * byte, full samples with pressure and tilt on both axes, battery level and device name.
 */
package app.pen.protocol;

public interface PenProtocolListener {
    void onPenMove( byte hoverMode, int x, int y);

    void onPenDown( byte hoverMode, int x, int y, short pressure);

    /**
     * 电量水平
     *
     * @param batteryLevel 电池能级
     */
    void onBatteryLevel(int batteryLevel);

    void onPenSample(int x, int y, int pressure, int tiltX, int tiltY);

    /**
     * 设备名称
     *
     * @param deviceName 设备名称
     */
    void onDeviceName(String deviceName);
}

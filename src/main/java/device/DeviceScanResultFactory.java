/*
 * Supplies DeviceScanResult to the injection graph: get() builds a new, empty result on every
 * call. The one shared factory lives in a nested holder.
 */
package device;

public final class DeviceScanResultFactory implements dagger.internal.Factory<DeviceScanResult> {

    public static final class SingletonHolder {
        /**
         * Created on first use of SingletonHolder, which the JVM does once and thread-safely.
         */
        public static final DeviceScanResultFactory INSTANCE = new DeviceScanResultFactory();

        public static DeviceScanResultFactory getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceScanResultFactory getInstance() {
        return DeviceScanResultFactory.SingletonHolder.getInstance();
    }

    public static DeviceScanResult createDeviceScanResult() {
        return new DeviceScanResult();
    }

    @Override
    public DeviceScanResult get() {
        return createDeviceScanResult();
    }
}

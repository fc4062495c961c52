/*
 * Builds request models for the two BLE operations and passes them to subclass hooks. connectBle
 * fills a ConnectModel with a fresh ConnectContext, the device and the data listener, then calls
 * connectWith. searchBle fills a SearchModel with a context, the scan callback and the timeout,
 * then calls searchWith. close forwards to closeDevice2, so subclasses supply all scanning,
 * connecting and teardown.
 */
package app.ble.connect2;

import android.content.Context;

import com.ble.support.entity.BleDevice;

import app.logging.Logger;
import app.ble.core.model.ConnectContext;
import app.ble.core.model.ConnectModel;
import app.ble.core.model.SearchModel;
import app.pen.protocol.BluetoothCallback;
import app.pen.protocol.PenProtocolListener;

/**
 * @Description: 底层核心业务
 */
public abstract class BaseBleConnector {

    /**
     * The data listener goes to setDataListener, and setDataReImpl gets null; connectWith reads
     * getDataReImpl, which ConnectModel keeps as the same field, so the listener reaches it.
     */
    public void connectBle(Context context, BleDevice device, PenProtocolListener iDataReImpl) {
        Logger.getInstance().debug("connectBle device");
        ConnectModel connectModel = new ConnectModel();
        connectModel.setConnectContext(createBleContext(context));
        connectModel.setDevice(device);
        connectModel.setDataReImpl(null);
        connectModel.setDataListener(iDataReImpl);
        BaseBleConnector.this.connectWith(connectModel);
    }

    /**
     * scanPeriod is copied unchanged into the model's timeout; no range is checked here, so zero
     * or negative values reach searchWith as given.
     */
    public void searchBle(Context context, BluetoothCallback blueToothCallback, long scanPeriod) {
        SearchModel searchCondition = new SearchModel();
        searchCondition.setConnectContext(createBleContext(context));
        searchCondition.setCallback(blueToothCallback);
        searchCondition.setTimeout(scanPeriod);
        BaseBleConnector.this.searchWith(searchCondition);
    }

    public abstract void connectWith(ConnectModel connectModel);

    /**
     * 搜索蓝牙设备
     *
     * @param searchCondition
     */
    public abstract void searchWith(SearchModel searchCondition);

    /**
     * 关闭连接等（释放资源）
     */
    public void close() {
        closeDevice2();
    }

    public abstract void closeDevice2();

    /**
     * 创建连接上下文
     *
     * @param context
     * @return
     */
    public final ConnectContext createBleContext(Context context) {
        // Each call yields a new ConnectContext, so a connect request and a search request never
        // share one; a null context is stored as it is.
        ConnectContext bleContext = new ConnectContext();
        bleContext.setContext(context);
        return bleContext;
    }
}

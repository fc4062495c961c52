package com.xp.altenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceRepository;

import java.util.function.BooleanSupplier;

import app.ble.connect.BleFlags;
import app.ble.notes.PacketBuilder;
import app.ble2.BleManager;
import app.notebook.core.state.MemoCache;
import app.notebook.presenter.NoteBleController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import sdk.ble.core.manager.BleClient;
import standin.pen.PenStandIn;

/** Shared steps of the device and pen-data tests (issues 9 and 10). */
final class DevicePages {
    static final String PEN = "C0:FF:EE:00:00:01";

    private DevicePages() {
    }

    /** A fresh app state (database, pen session) with the permissions and location a user would grant. */
    static void reset() {
        MainPages.reset();
        BleClient.getInstance().stopConnection();
        BleManager.instance = null;
        BleFlags.enabled = false;
        PacketBuilder.frameId = "00000001";
        NoteBleController.connectedBleDevice = null;
        NoteBleController.currentDevice = null;
        DeviceRepository.deviceRepository = null;
        MemoCache.memoCount = 0;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The stand-in pen, switched on near the phone. */
    static PenStandIn pen() {
        return PenStandIn.switchOn(RuntimeEnvironment.getApplication(), PEN, "Note+2");
    }

    /** Runs the main looper until the condition holds (the pen session also works on other threads). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** Opens the page the activity started. */
    static <A extends Activity> A open(Activity from, Class<A> page) {
        Intent next = MainPages.nextPage(from);
        if (next == null || !next.getComponent().getClassName().equals(page.getName())) {
            throw new AssertionError("expected " + page.getSimpleName() + ", started " + next);
        }
        A shown = Robolectric.buildActivity(page, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }
}

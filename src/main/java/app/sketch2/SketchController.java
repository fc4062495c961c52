/*
 * Forwards text and connection events to an optional external ConnectionCallback. Each forward
 * call does nothing while no engine is set. initEngine builds a ServiceInitializer from the
 * application context, but checkEngine always returns true, so initEngine also always returns
 * true. The static helpers query version availability and read a canvas flag from OpenJniUtil.
 */
package app.sketch2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.json.GsonFactory;
import app.logging.Logger;
import app.pen.flags.SwitchState;
import app.pen.protocol.ConnectionCallback;
import app.support.ServiceInitializer;

import com.selnolin.ugcustomsketchpadlib.component.jni.OpenJniUtil;

import org.jetbrains.annotations.Contract;

public final class SketchController {
    //external engine
    public ConnectionCallback engine;

    public final boolean checkEngine(@NonNull ServiceInitializer ver){
        return true;
    }

    @Contract(pure = true)
    public final boolean hasEngine(){
        return engine != null;
    }

    public boolean initEngine(@NonNull Context context){
        ServiceInitializer ver = new ServiceInitializer(context.getApplicationContext(),new GsonFactory());
        Logger.getInstance().logInfo("ver init");

        return checkEngine(ver);
    }

    public void releaseEngine(){
        engine = null;
    }

    public void setEngine(ConnectionCallback engine) {
        this.engine = engine;
    }

    public void forwardText(String text){
        if (!hasEngine()){
            return;
        }
        engine.onMessage(text);
    }

    public void forwardStop(){
        if (!hasEngine()){
            return;
        }
        // A stop is reported to the engine as onDisconnected.
        engine.onDisconnected();
    }

    public void forwardEnd(){
        if (!hasEngine()){
            return;
        }
        // An end is reported to the engine as onConnected.
        engine.onConnected();
    }

    public static boolean isVersionReady(){
        return ServiceInitializer.isAvailable();
    }

    public static boolean hasCanvasFlag(){
        // Reads index 0 when SwitchState is enabled and index 1 otherwise.
        if (SwitchState.isEnabled()){
            return OpenJniUtil.getInstance().getCanvasFlag(0);
        }else {
            return OpenJniUtil.getInstance().getCanvasFlag(1);
        }
    }

}

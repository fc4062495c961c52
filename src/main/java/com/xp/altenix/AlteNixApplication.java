/*
 * Process-wide application object that publishes itself through a static field and starts the
 * app's subsystems in onCreate in a fixed order: crash handling, BLE, screen adaptation and the
 * Dagger component, then settings, the sketch library and the database. The handwriting Engine is
 * built lazily from certificate bytes and cached in a static field.
 */
package com.xp.altenix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evtatec.certificate.MyCertificate;
import com.evtatec.iink.Engine;
import com.selnolin.ugcustomsketchpadlib.component.SketchLibApplication;

import app.ble2.BleBootstrap;
import app.pen.flags.SwitchState;
import app.logging.Logger;
import app.settings.AppSettings;
import app.crash.CrashHandler;
import app.di.component.ActivityComponent;
import app.di.component.DaggerActivityComponent;
import app.di.module.ApplicationModule;
import app.db.BaseDatabase;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

public class AlteNixApplication extends Application {


    public static AlteNixApplication instance;
    public ActivityComponent component;

    public long startTime;
    public long resumeTime;


    public AlteNixApplication() {

    }

    public static AlteNixApplication getInstance() {
        return instance;
    }

    public static Engine engine;

    /**
     * Synchronized so that concurrent first calls create a single Engine; Engine.create runs only
     * while engine is null, and later calls return the cached one.
     */
    public static synchronized Engine getEngine() {
        if (engine == null)
            engine = Engine.create(MyCertificate.getBytes());
        return engine;
    }

    /**
     * Null until onCreate has run initComponent.
     */
    public ActivityComponent getComponent() {
        return component;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public final void initComponent() {
        // Builds the activity component with an ApplicationModule over this instance; onCreate
        // calls it before the settings, sketch library and database setup.
        component = DaggerActivityComponent.builder().applicationModule(new ApplicationModule(this)).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the init calls below receive getInstance(), which would
        // otherwise return null.
        instance = this;
        SwitchState.setEnabled(true);
        CrashHandler.getInstance().init(getInstance());
        BleBootstrap.initialize(this);
        AutoSize.initCompatMultiProcess(this);
        initComponent();
        initExtras();
        Logger.setEnabled(false);

        // AutoSize 相关设置
        AutoSizeConfig.getInstance()
                .setOnAdaptListener(new onAdaptListener() {
                    // Empty hook; of this chain, only setUseDeviceSize(true) changes
                    // configuration.
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                    }
                })
                .setUseDeviceSize(true);

        AppSettings.init(this);
        SketchLibApplication.getInstance().init(getInstance());
        BaseDatabase.initDb(getInstance());
    }


    public final void initExtras() {


    }


}

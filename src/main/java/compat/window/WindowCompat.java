package compat.window;

import android.app.Activity;
import android.os.Build;

import compat.window.impl.NoopFlagApplier;
import compat.window.impl.OreoFlagApplier;
import compat.window.impl.PieFlagApplier;
import compat.window.impl.ReflectiveFlagApplier;
import compat.window.rom.RomDetector;

/**
 * Picks one flag applier per process from the OS version and the ROM checks.
 */
public class WindowCompat {
    public static final WindowCompat instance = new WindowCompat();

    /**
     * Fixed once, when the singleton is constructed. Later calls to createApplier do not replace
     * it.
     */
    public final WindowFlagApplier flagApplier = createApplier();

    public static WindowCompat getInstance() {
        return instance;
    }

    /**
     * Checks run in order and the first match wins, so reordering the ROM checks changes which
     * applier a device gets. Returns null below API 26, or on API 26 and 27 when no ROM check
     * matches.
     */
    public final WindowFlagApplier createApplier() {
        if(Build.VERSION.SDK_INT >= 28){
            return new PieFlagApplier();
        }
        if(Build.VERSION.SDK_INT >= 26){
            if(RomDetector.matchesOreoRom()){
                return new OreoFlagApplier();
            } else if(RomDetector.matchesNoopRom()){
                return new NoopFlagApplier();
            } else if(RomDetector.matchesOtherOreoRom()){
                return new OreoFlagApplier();
            } else if(RomDetector.supportsExtraFlags()){
                return new ReflectiveFlagApplier();
            }
        }
        return null;
    }

    /**
     * Does nothing when no applier was chosen, so callers need no null check.
     */
    public void applyFlags(Activity activity){
        if(flagApplier != null){
            flagApplier.applyFlags(activity);
        }
    }
}

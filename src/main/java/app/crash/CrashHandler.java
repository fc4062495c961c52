/*
 * Replaces the process-wide uncaught-exception handler with one that records the crash before
 * passing it on. init stores the Context and the previous default handler, each only once, then
 * installs the singleton. On a crash, handleException fills deviceInfo from the package and Build
 * fields, and saveCrashLog writes those entries plus the stack traces to a text file. The handler
 * then waits two seconds, runs afterCrashHook, and forwards the crash to the previous handler.
 */
package app.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.xp.altenix.AlteNixApplication;

import app.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    //系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    @SuppressLint("StaticFieldLeak")
    public static CrashHandler instance;
    //程序的Context对象
    public Context context;

    //存储设备信息和异常信息
    public final Map<String, String> deviceInfo = new HashMap<>();

    /**
     * Used only for the time part of crash file names.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
            Locale.getDefault());

    //获取CrashHandler实例 ,单例模式
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }


    /**
     * Keeping the first captured handler means a repeat call never records this instance as its
     * own predecessor.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(@NotNull Thread thread, @NotNull Throwable ex) {
        //如果未处理则让系统默认的异常处理器来处理
        if (!handleException(ex)) {
            // Reached only for a null Throwable, because handleException returns true for any
            // non-null one.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
                return;
            }
        }
        //等待一会后执行收尾处理
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.e("CrashHandler", "error : ", e);
        }
        afterCrashHook();
        // The identity check avoids calling back into this handler, which would recurse endlessly.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 崩溃日志
     *
     * @param t Throwable
     */
    public final void saveCrashLog(Throwable t) {
        StringBuilder sb = new StringBuilder();
        // Emits one key=value line per entry, in HashMap order, which is not fixed.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        Throwable cause = t.getCause();
        // printStackTrace already includes the cause chain, so each cause is printed again in full
        // after the top trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Gives names like crash-<dateFormat time>-<epoch millis>.txt. The millisecond suffix
            // keeps two crashes in the same second apart.
            String fileName = "crash-" + time + "-" + timestamp + ".txt";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/Note+2/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    boolean res = dir.mkdirs();
                    Logger.getInstance().logInfo("dir.mkdirs flag : " + res);
                    // The fallback to the app's external files directory is used only when
                    // creating the shared directory fails. An existing directory is used as it is.
                    if (!res){
                        path = AlteNixApplication.getInstance().getExternalFilesDir(null).getAbsolutePath()+ "/Note+2/crash/";
                        dir = new File(path);
                        res = dir.mkdirs();
                        Logger.getInstance().logInfo("data dir.mkdirs flag : " + res);
                    }
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }else {
                // Nothing is written when external storage is not mounted.
                Logger.getInstance().logError("error!");
            }
        } catch (Exception e) {
            // Write failures are logged and swallowed, so the crash path always continues.
            Logger.getInstance().logError("CrashHandler"+"an error occured while writing file..." + e);
        }
    }

    public final void afterCrashHook() {
        //do nothing,use default
    }

    /**
     * 自定义错误处理,收集设备信息并保存日志文件.
     *
     * @param ex Throwable
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public final boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //收集设备参数信息
        collectDeviceInfo(context);
        //保存日志文件
        saveCrashLog(ex);
        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx Context
     */
    public final void collectDeviceInfo(@NotNull Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                // Uses the legacy int versionCode.
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Reads each static Build field. A null value makes requireNonNull throw, which
                // the generic catch handles, so the remaining fields are not collected.
                deviceInfo.put(field.getName(), Objects.requireNonNull(field.get(null)).toString());
                Logger.getInstance().logInfo("CrashHandler" + field.getName() + " : " + field.get(null));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.getInstance().logError("CrashHandler"+"an error occured when collect package info-->" + e);
        } catch (Exception e) {
            Logger.getInstance().logError("CrashHandler"+"an error occured when collect crash info-->" + e);
        }
    }
}

/*
 * Persists certificate and license state for the native side in one private SharedPreferences file
 * and fetches license data over HTTP. Dates are stored as seconds since the epoch, byte arrays as
 * Base64 strings. init must run with the current certificate before the stored values are
 * meaningful, and reset clears everything and then reruns init. The Application comes from
 * getApplication, which reaches it by reflection.
 */
package com.evtatec.iink;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class NativeUtils
{

  public static class CertificateCallbackAndroid
  {
    public static final String TAG = "CertificateCallback";

    /**
     * The key constants below address entries in the preferences file named by PREFERENCES_NAME
     * and are used exactly as given.
     */
    public final static String PREFERENCES_NAME = "f4ef8bac9f1875bc2e2c2762c31bb1f949c04848";
    public final static String INSTALL_DATE_KEY = "4d8be95b0232d243bf67e13f764634b4b75cd6cf";
    public final static String INSTANCE_DATA_KEY = "9c1a5a3db7d550a39a98b80c46e6081580b226e3";
    public final static String CERTIFICATE_DATA_KEY = "ebaed9907ac2053a6c934518a2213b42c9508908";
    public final static String LICENSE_DATA_KEY = "f976b2fb18f45aa807fc681736e44a554f4e0b98";
    public final static String LAST_CONNECTION_DATE_KEY = "s4gezc8h9q6rcqykg4zcs69ugebcxyut99mg47d9";

    public final Context app;

    /**
     * Requires getApplication to return non-null, since every other method dereferences app. The
     * permitAll policy lets requestLicenseData do network I/O on the thread that built this object
     * without StrictMode penalties.
     */
    public CertificateCallbackAndroid()
    {
      app = getApplication();

      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }

    public static boolean checkInternetPermission(Context context)
    {
      return ContextCompat.checkSelfPermission(context, "android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED;
    }

    public String getAppName()
    {
      return app.getPackageName();
    }

    public long getDate()
    {
      // Seconds, as written by init, or 0 when none has been stored.
      return app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(INSTALL_DATE_KEY, 0L);
    }

    public String getDeviceId()
    {
      return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public byte[] getInstanceData()
    {
      return Base64.decode(app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(INSTANCE_DATA_KEY, ""),
          Base64.DEFAULT);
    }

    public long getLastSuccessfulConnectionDate()
    {
      // Seconds, as written by storeLastSuccessfulConnectionDate; -1 means none was recorded or
      // reset removed it.
      return app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(LAST_CONNECTION_DATE_KEY, -1L);
    }

    public byte[] getLicenseData()
    {
      return Base64.decode(app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(LICENSE_DATA_KEY, ""),
          Base64.DEFAULT);
    }

    public void init(byte[] certificateData)
    {
      SharedPreferences prefs = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
      byte[] storedCertificate = Base64.decode(prefs.getString(CERTIFICATE_DATA_KEY, ""),
          Base64.DEFAULT);
      // Writes only when the certificate differs from the stored one, so repeated calls with the
      // same bytes keep the install time and data; a new certificate drops instance and license
      // data but keeps the last connection time.
      if (!Arrays.equals(storedCertificate, certificateData)) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CERTIFICATE_DATA_KEY, Base64.encodeToString(certificateData, Base64.DEFAULT));
        editor.remove(INSTANCE_DATA_KEY);
        editor.remove(LICENSE_DATA_KEY);
        // Takes the earlier of now and the package's first install time, in seconds: now 5000 ms
        // and first install 3000 ms store 3; if the lookup fails, now is used.
        long installDate = System.currentTimeMillis();
        try {
          PackageInfo info = app.getPackageManager().getPackageInfo(getAppName(), 0);
          long firstInstallTime = info.firstInstallTime;
          if (firstInstallTime < installDate) {
            installDate = firstInstallTime;
          }
        } catch (PackageManager.NameNotFoundException e) {
          // Intentionally do nothing: if the package can't be found we continue without this value
        }
        editor.putLong(INSTALL_DATE_KEY, installDate / 1000);
        editor.apply();
      }
    }

    public byte[] requestLicenseData(String endpointUrl)
    {
      // Every failure (missing INTERNET permission, I/O error, non-200 response) yields an empty
      // array, which callers cannot tell from an empty body.
      if (!checkInternetPermission(app)) {
        return new byte[0];
      }
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpointUrl).openConnection();
        connection.setConnectTimeout(10000);
        connection.addRequestProperty("Accept", "application/vnd.myscript.atk.certificate");
        connection.connect();
        InputStream input = null;
        try {
          if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return new byte[0];
          }
          // Read response stream into memory
          ByteArrayOutputStream output = new ByteArrayOutputStream();
          input = connection.getInputStream();
          byte[] chunk = new byte[2048];
          int read = input.read(chunk);
          // read returns -1 at end of stream, so this copies chunks of up to 2048 bytes in order
          // until the body is consumed.
          while (read > 0) {
            output.write(chunk, 0, read);
            read = input.read(chunk);
          }
          return output.toByteArray();
        } finally {
          // Runs on the early non-200 return too, so the connection is disconnected on every exit
          // from the inner block.
          if (input != null) {
            try {
              input.close();
            } catch (IOException e) { /* We do nothing here */}
          }
          connection.disconnect();
        }
      } catch (IOException e) {
        return new byte[0];
      }
    }

    public void reset(byte[] newCertificate)
    {
      SharedPreferences prefs = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(INSTALL_DATE_KEY);
      editor.remove(LAST_CONNECTION_DATE_KEY);
      editor.remove(CERTIFICATE_DATA_KEY);
      editor.remove(LICENSE_DATA_KEY);
      editor.remove(INSTANCE_DATA_KEY);
      // apply updates the in-memory preferences at once, so init below no longer sees the old
      // certificate and rewrites it with a fresh install time.
      editor.apply();
      init(newCertificate);
    }

    public void storeInstanceData(byte[] data)
    {
      SharedPreferences.Editor editor = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
      // Base64.DEFAULT output may contain line breaks; the matching getters decode with the same
      // flag.
      editor.putString(INSTANCE_DATA_KEY, Base64.encodeToString(data, Base64.DEFAULT));
      editor.apply();
    }

    public void storeLastSuccessfulConnectionDate()
    {
      SharedPreferences.Editor editor = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
      editor.putLong(LAST_CONNECTION_DATE_KEY, System.currentTimeMillis() / 1000);
      editor.apply();
    }

    public void storeLicenseData(byte[] data)
    {
      SharedPreferences.Editor editor = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
      editor.putString(LICENSE_DATA_KEY, Base64.encodeToString(data, Base64.DEFAULT));
      editor.apply();
    }

  }

  public static Application getApplication()
  {
    // Obtains the current Application through ActivityThread.currentApplication; any failure, such
    // as a missing class or method, returns null instead of throwing.
    try {
      final Class<?> activityThread = Class.forName("android.app.ActivityThread");
      final Method method = activityThread.getMethod("currentApplication");
      return (Application) method.invoke(null, (Object[]) null);
    } catch (Exception e) {
      return null;
    }
  }
}

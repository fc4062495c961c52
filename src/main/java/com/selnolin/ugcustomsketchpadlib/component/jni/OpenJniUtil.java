/*
 * Loads the native library "lcq-book-lib" when the class is first initialized, then exposes native
 * methods. The methods turn a Bitmap into bytes and back, read a canvas flag, return a string, and
 * merge or split byte arrays; getInstance hands out one shared object.
 */
package com.selnolin.ugcustomsketchpadlib.component.jni;

import android.graphics.Bitmap;

import java.util.List;

public class OpenJniUtil {

    static{
        // Runs before any native method can be called; without the loaded library those calls
        // would throw UnsatisfiedLinkError.
        System.loadLibrary("lcq-book-lib");
    }

    public static OpenJniUtil mOpenJniUtil;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static OpenJniUtil getInstance() {
        if(mOpenJniUtil == null) {
            mOpenJniUtil = new OpenJniUtil();
        }

        return mOpenJniUtil;
    }

    public synchronized native byte[] getBitmapByte(Bitmap bitmap, byte[] outByte);


    /**
     * 从Bitmap中获取byte[]
     */
    public synchronized native byte[] getBitmapBytes(Bitmap bitmap);


    public native boolean getCanvasFlag(int endResType);

    public native Bitmap getByteBitmap(byte[] byteBitmap, Bitmap bitmap, int pagerNum);


    public native String getStringFromJni();
    
    public  synchronized native  byte[] mergeArray(List<byte[]> byteList);


    public  synchronized native  List<byte[]> splitAry(byte[] ary, int subSize);
}

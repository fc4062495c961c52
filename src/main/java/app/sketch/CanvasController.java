/*
 * Operations on a drawing canvas: reset, save, flip, access to the bitmap and to a local backup, a
 * lock flag, and release.
 */
package app.sketch;

import android.graphics.Bitmap;

public interface CanvasController {
    void reset();

    void save();

    Bitmap getBitmap();

    // 获取本地备份
    Bitmap getBackupBitmap();

    void setBitmap2(Bitmap saveBitmap);

    void flip();

    boolean isLocked();

    void setLocked(boolean locked);

    void release();
}

/*
 * Turns a list of note pages into a PDF file. Each page is drawn onto a white or drawable
 * background bitmap and then onto a PDF page of the same size. On Android 10 and later the
 * document is written into Downloads through MediaStore; on older systems it goes to a plain file
 * path. renderPageBitmap and zoomBitmap supply the pictures, and saveToMediaStore handles the
 * newer write. requestPermissions asks for camera and storage access, with request code 1,
 * whenever any of the three is missing.
 */
package pdf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.AlteNixApplication;

import config.PagerBgResIds;

import app.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PdfExporter {

    /*
     * check the permission
     *
     * */
    public static void requestPermissions(Activity activity) {

        //检测权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求授予相机权限和读写文件权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

    }

    /**
     * Generate a pdf document from the pages and save it
     */

    @Nullable
    public static File exportPdf(@NotNull List<DorneNoChildBean> pageBeans, int w, int h, String savePath, String saveName) {

        //pdf document
        PdfDocument document = new PdfDocument();

        // Page numbers follow list order from 0; an empty list skips the loop and goes straight to
        // saving.
        for (int pageIndex = 0; pageIndex < pageBeans.size(); pageIndex++) {
            //Create a new page
            DorneNoChildBean bean = pageBeans.get(pageIndex);
            // (int)(w * 1.0f) is w itself for ordinary sizes, so every PDF page measures w by h
            // points.
            PdfDocument.Page newPage = document.startPage(new PdfDocument.PageInfo.Builder((int) (w * 1.0f), (int) (h * 1.0f), pageIndex).create());

            /*  bitmap -> pdf */
            final boolean nullIfEmpty = false;
            // With nullIfEmpty false the render never returns null: a page without content bytes
            // comes back as its background alone.
            Bitmap renderPageBmp = renderPageBitmap(bean, w, h, nullIfEmpty);

            WeakReference<Bitmap> bitmapWeakReference = new WeakReference<>(renderPageBmp);
            Bitmap bmpSrc = bitmapWeakReference.get();

            Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // These equal w and h, because renderPageBitmap creates its bitmap at exactly that
            // size; the scaled copy below is therefore a same-size copy, and the rect covers the
            // whole page.
            int bitmapW = (int) (bmpSrc.getWidth() * 1.0f);
            int bitmapH = (int) (bmpSrc.getHeight() * 1.0f);
            app.logging.Logger.getInstance().d("bitmapW : " + bitmapW + ",bitmapH : " + bitmapH);

            app.logging.Logger.getInstance().d("width : " + w + ",height : " + h);
            //scaled copy of the page bitmap
            WeakReference<Bitmap> bitmapDstWeakReference = new WeakReference<>(Bitmap.createScaledBitmap(bmpSrc, bitmapW, bitmapH, false));

            Bitmap bmpDst = bitmapDstWeakReference.get();

            //Draw the bitmap into the page
            Rect bmpSrcRect = new Rect(0, 0, bitmapW, bitmapH);
            // A null source rect draws the whole bitmap into bmpSrcRect.
            newPage.getCanvas().drawBitmap(bmpDst, null, bmpSrcRect, bmpPaint);

            //recycle the Bitmap
            bmpSrc.recycle();
            bitmapWeakReference.clear();
            // Freeing both bitmaps before the next page matters: at ARGB_8888 a 1000 by 1400 page
            // takes 1000 × 1400 × 4 = 5.6 MB per bitmap, two per pass.
            bmpDst.recycle();
            bitmapDstWeakReference.clear();

            //finish the page
            document.finishPage(newPage);
        }

        // On API 29 and later savePath is ignored and the name goes to MediaStore; earlier
        // versions write savePath/saveName.pdf directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            app.logging.Logger.getInstance().a("Android 11");
            try {
                File pdfFile = saveToMediaStore(saveName, document);
                // Closed only after saveToMediaStore has written it, since a closed PdfDocument
                // can no longer be written.
                document.close();
                return pdfFile;
            } catch (IOException e) {
                // A failed save falls through to the shared close below and the method returns
                // null.
                e.printStackTrace();
            }
        } else {
            try {
                // For example savePath /storage/notes and saveName week1 give
                // /storage/notes/week1.pdf; the folder must already exist, since nothing creates
                // it and FileOutputStream otherwise throws, ending in null.
                String pdfUrl = savePath + "/" + saveName + ".pdf";
                File pdfFile = new File(pdfUrl);
                app.logging.Logger.getInstance().d("pdf url : " + pdfUrl);
                FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                document.writeTo(fileOutputStream);
                fileOutputStream.close();
                document.close();
                return pdfFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //close the document
        document.close();
        // Null means no file was saved; callers must check for it.
        return null;
    }

    //导出图片
    @Nullable
    public static Bitmap renderPageBitmap(@NotNull DorneNoChildBean bean, int width, int height, boolean nullIfEmpty) {

        // May be null; that case is handled only after the background is drawn.
        byte[] pageBitmap = bean.getGetByteBitmap();
        //Create an ARGB_8888 Bitmap
        Bitmap pageBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        //New Canvas object
        Canvas c = new Canvas();
        //Bind the canvas to the Bitmap
        c.setBitmap(pageBmp);
        // Zero means plain white; 1 to 3 index PagerBgResIds.pagerBgResIds, e.g. 2 picks
        // bg_square, and any value above 3 or below 0 throws ArrayIndexOutOfBoundsException.
        if (bean.getPagerBgResId() != 0) {
            // Stretched to exactly width by height so the background fills the page.
            final Bitmap bmp = zoomBitmap(AlteNixApplication.getInstance(), PagerBgResIds.pagerBgResIds[bean.getPagerBgResId()], width, height);
            //Draw the background
            c.drawBitmap(bmp, 0, 0, null);

        } else {
            //Set the canvas background color to white
            c.drawColor(Color.WHITE);
        }

        if (pageBitmap != null) {
            // The content is drawn at its own size from the top-left corner, on top of the
            // background.
            Bitmap bitmap = BitmapUtil.bytesToBitmap(pageBitmap);
            //Draw the page content
            c.drawBitmap(bitmap, 0, 0, null);
            return pageBmp;
        } else {
            app.logging.Logger.getInstance().d("error ! may be null!");
            // With nullIfEmpty true a page without content gives null; otherwise the
            // background-only bitmap is returned.
            return nullIfEmpty ? null : pageBmp;
        }

    }

    //Save the PDF to Download/Note+2_PDF/ through MediaStore
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @NotNull
    public static File saveToMediaStore(String pdfName, PdfDocument pdfDocument) throws IOException {
        // Uses the application's resolver, so it depends on AlteNixApplication.getInstance() being
        // available rather than on a Context argument.
        ContentResolver contentResolver = AlteNixApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        // Files land in Download/Note+2_PDF/ in shared storage.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Note+2_PDF/");
        // The name is stored as given; unlike the older path in exportPdf, nothing here appends
        // .pdf.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");

        // The row is created before any bytes are written; a null Uri means the provider refused
        // the insert.
        Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

        if (uri == null) {
            throw new IOException("save pdf error! --> Uri is Null !");
        }

        app.logging.Logger.getInstance().d("--->saveFileByMediaStore pdf Uri : " + uri.toString());
        app.logging.Logger.getInstance().d("--->saveFileByMediaStore pdf Uri getPath : " + uri.getPath());

        // Declared outside the try so finally can flush and close it even when writeTo throws.
        OutputStream outputStream = null;

        try {
            outputStream = contentResolver.openOutputStream(uri);
            // A write error removes the entry and is passed on to the caller.
            pdfDocument.writeTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            contentResolver.delete(uri, null, null);
            throw e;
        } finally {
            if (outputStream != null) {
                // Close failures are only printed, so a write that succeeded is still reported as
                // saved.
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The file the entry is stored in (its DATA column), so it can be shared; the content URI's
        // own path is no file-system path.
        try (Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // An empty cursor or a null DATA value leads to the fallback below.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0));
            }
        }
        // The result is never null, even when DATA gives no path.
        return new File(uri.getPath());
    }

    /**
     * Decodes drawable id and stretches it to newWidth by newHeight with separate x and y factors,
     * so the aspect ratio is not kept.
     */
    public static Bitmap zoomBitmap(@NotNull Context context, int id, float newWidth, float newHeight) {

        // 得到源Bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);

        // 获得初始宽高
        int oriWidth = bitmap.getWidth();
        // decodeResource already scales by screen density, so these are the decoded pixel sizes,
        // not those of the file.
        int oriHeight = bitmap.getHeight();
        // 获得需要缩放的倍数
        float scaleWidth = newWidth / oriWidth;
        // Float division: for a 600 by 800 decoded image and a 1200 by 1200 target, scaleWidth is
        // 2.0 and scaleHeight 1.5.
        float scaleHeight = newHeight / oriHeight;

        app.logging.Logger.getInstance().d("zoomBitmap scaleWidth : " + scaleWidth + ",scaleHeight : " + scaleHeight);

        // 设置缩放倍数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 构造新的Bitmap
        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, oriWidth, oriHeight, matrix, true);
        // 回收原Bitmap
        bitmap.recycle();
        // The decoded source has been recycled; the caller holds the only reference to newBmp.
        return newBmp;
    }


}

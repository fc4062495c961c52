// Stand-in for Android's MediaStore provider (authority "media"), which Robolectric does not have:
// a ContentProvider a test registers with Robolectric.setupContentProvider(MediaStoreStandIn.class,
// MediaStore.AUTHORITY). As the system provider does, it stores each inserted entry as a real file
// <external storage>/<RELATIVE_PATH><DISPLAY_NAME> (" (n)" added when the name is taken; default
// folder Download/ or Pictures/ by collection), opens it for writing and reading, and answers
// queries for _ID, DISPLAY_NAME, MIME_TYPE, RELATIVE_PATH and DATA (the file's path). Streams for
// writing an entry are handed to Robolectric's ContentResolver as plain FileOutputStreams.
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Shadows;

public class MediaStoreStandIn extends ContentProvider {

    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every stored file, in insert order. */
    public List<File> files() {
        List<File> files = new ArrayList<>();
        for (ContentValues row : rows.values()) {
            files.add(new File(row.getAsString(MediaStore.MediaColumns.DATA)));
        }
        return files;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (folder == null) {
            // Every collection but downloads defaults to Pictures/ here, while Android's provider
            // puts video under Movies/ and audio under Music/ by default.
            folder = (uri.getPath().contains("downloads") ? Environment.DIRECTORY_DOWNLOADS : Environment.DIRECTORY_PICTURES) + "/";
        }
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        for (int n = 1; file.exists(); n++) {
            // The counter goes after the whole name, so a taken "a.pdf" becomes "a.pdf (1)", while
            // Android's provider puts it before the extension, giving "a (1).pdf".
            file = new File(dir, name + " (" + n + ")");
        }
        try {
            if (!file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        long id = nextId++;
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        rows.put(id, row);
        Uri entry = ContentUris.withAppendedId(uri, id);
        // writers get the file itself (Robolectric's file-descriptor streams need java.io opened)
        final File target = file;
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(entry, () -> {
            try {
                return new FileOutputStream(target);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return entry;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            throw new FileNotFoundException("no media entry " + uri);
        }
        return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Selection, its arguments and the sort order are ignored here: every row, or the one
        // whose id ends the uri, comes back in insert order, while Android's provider filters and
        // sorts.
        List<ContentValues> found = new ArrayList<>();
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row != null) {
                found.add(row);
            }
        } else {
            found.addAll(rows.values());
        }
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues row = rows.remove(ContentUris.parseId(uri));
        return row != null && new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }
}

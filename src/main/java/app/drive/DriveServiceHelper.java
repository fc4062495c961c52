/*
 * Backs up notebooks, page images, ink script files and two index files to Drive, and reads them
 * back. Each public operation hands its Drive request to one single-thread executor through
 * Tasks.call, so requests run one at a time in the order they were submitted. Results go to a
 * single Callback2 through success and failure listeners. Index files and notebooks travel as Java
 * serialization streams: uploads first write a String with ObjectOutputStream into a local file,
 * and downloads read through openObjectStream, which admits only allowlisted classes. setCallback
 * must come first, since most listeners call the callback without a null check.
 */
package app.drive;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptRepository;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.google.GoogleDriverApiException;
import com.xp.altenix.google.note.MapGoogleByNote;
import com.xp.altenix.google.note.NoteOrPagerEnum;
import com.xp.altenix.google.note.NoteScriptIndexesJson;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.prefs.PreferenceUtils;
import app.network.storage.AppStorage;
import app.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/**
 * A wrapper around {@link com.google.api.services.drive.Drive}.
 */
public final class DriveServiceHelper {
    /**
     * Path marker for the app's private data directory. createLocalFile swaps any directory
     * containing it for AppStorage.getDataPath(), so passing this constant as a directory always
     * resolves to that path.
     */
    private static final String DATA_PATH = "data/data/com.xp.altenix/";

    /**
     * One worker thread for every Drive call. Tasks queued from inside listeners, such as the page
     * uploads in createNoteFolder, run only after everything queued before them has finished.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Authorized Drive client supplied by the caller; every request in this class goes through it.
     */
    public final Drive driveService;
    /**
     * The single receiver of results, status codes and refresh codes. It is replaced by
     * setCallback, never chained.
     */
    public Callback2 callback;
    /**
     * Last folder or page-image ID stored by createNoteFolder or uploadPageImage. Each finished
     * task overwrites it, so it holds whatever the most recent of those tasks produced.
     */
    public String fileId;
    /**
     * Static, so every instance shares it. It is also persisted in preferences under
     * "DriveServiceHelper.mainGoogleFolder" when the folder is created.
     */
    public static String mainFolderId;
    /**
     * Set by loadNoteIndex before its download, and by the success listener of
     * createNoteIndexFile; updateNoteIndexFile leaves it alone.
     */
    public String indexFileId = null;
    /**
     * Set by loadScriptIndex before its download, and by the success listener of
     * createScriptIndexFile; updateScriptIndexFile leaves it alone.
     */
    public String scriptIndexFileId = null;


    /**
     * Only stores the client; no request is made until one of the operations is called.
     */
    public DriveServiceHelper(Drive driveService) {
        this.driveService = driveService;
    }

    /**
     * Creates a folder in the user's My Drive and reports its ID through the callback.
     */
    public void createMainFolder(String mainFolderName) {
        // No parent is set on the metadata and only the id field is requested back. The ID is
        // written to the static field and to preferences on the executor thread, before any
        // listener runs.
        Task<String> task = Tasks.call(executor, () -> {
                try {
                    File file = new File();
                    file.setName(mainFolderName);
                    file.setMimeType("application/vnd.google-apps.folder"); // 需要指定为文件文件夹
                    file = driveService.files().create(file).setFields("id").execute();
                    mainFolderId = file.getId();
                    PreferenceUtils.putString(AlteNixApplication.getInstance(), "DriveServiceHelper.mainGoogleFolder", mainFolderId);
                    Logger.getInstance().info("Folder ID : " + fileId);
                } catch (IOException e) {
                    // Rethrowing makes the task fail, so the failure listener reports status -1 to
                    // the callback.
                    e.printStackTrace();
                    throw e;
                }
                return mainFolderId;
        });

        // Listeners added without an executor run on the main thread. For this call, status 1
        // means the folder exists and -1 means the request failed.
        task.addOnSuccessListener((OnSuccessListener<String>) s -> {
                mainFolderId = s;
                callback.onStatus(1);
                Logger.getInstance().info("main folder create success : " + s);
        });
        task.addOnFailureListener(e -> {
                callback.onStatus(-1);
        });
    }

    /**
     * Uploads one ink file into a note folder, named by the module's note key. It then builds a
     * NoteScriptIndexesJson from the module that carries the new Drive ID. createNoteFolder queues
     * it after that folder's page uploads, so it runs after them on the shared executor.
     */
    public final void uploadScriptFile(String parentNoteId, NoteScriptModule noteScriptModule, java.io.File scriptFile) {
        Task<String> task = Tasks.call(executor, () -> {
            // This local shadows the field, so a script upload never changes the shared fileId.
            String fileId = "";
            try {
                File file = new File().setName(noteScriptModule.getNoteKey())
                        .setMimeType("text/plain")
                        .setParents(Collections.singletonList(parentNoteId));
                java.io.File javaFile = scriptFile;
                // Returning null still completes the task successfully. The success listener
                // therefore builds and delivers an index entry whose Drive ID is null.
                if (javaFile == null) {
                    Logger.getInstance().info("error!");
                    return null;
                }
                Logger.getInstance().debug("createScriptFileInFolder javaFile : " + javaFile.getAbsolutePath()
                        + ",fileName : " + javaFile.getName());
                FileContent mediaContent = new FileContent("text/plain", javaFile);
                file = driveService.files().create(file, mediaContent).setFields("id, parents").execute();
                // onDriveError in the else branch runs on the executor thread, before the thrown
                // IOException fails the task.
                if (file != null) {
                    fileId = file.getId();
                } else {
                    callback.onDriveError(new GoogleDriverApiException("Null result when requesting file creation."));
                    throw new IOException("Null result when requesting file creation.");
                }
                Logger.getInstance().debug("File ID: " + fileId);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            return fileId;
        });

        // Copies every module field into the index entry, plus the Drive ID received as s. Refresh
        // code 18 is sent before onScriptJsonReady hands the entry to the callback.
        task.addOnSuccessListener((OnSuccessListener<String>) s -> {
            Logger.getInstance().info("createScriptFileInFolder success googleFile id ： " + s);
            NoteScriptIndexesJson noteScriptIndexesJson = new NoteScriptIndexesJson();
            noteScriptIndexesJson.setPartPosition(noteScriptModule.getPartPosition());
            noteScriptIndexesJson.setNoteKey(noteScriptModule.getNoteKey());
            noteScriptIndexesJson.setInkFilePath(noteScriptModule.getInkFilePath());
            noteScriptIndexesJson.setBookId(noteScriptModule.getBookId());
            noteScriptIndexesJson.setNoteScriptKey(noteScriptModule.getNoteScriptKey());
            noteScriptIndexesJson.setNumberOfParts(noteScriptModule.getNumberOfParts());
            noteScriptIndexesJson.setVersion(noteScriptModule.getVersion());
            noteScriptIndexesJson.setNoteScriptStatus(noteScriptModule.getNoteScriptStatus());
            noteScriptIndexesJson.setIdentifyTheGoogleId(s);
            notifyRefresh(18);
            callback.onScriptJsonReady(noteScriptIndexesJson);
        });
        // Failure only logs and sends refresh code 19. onDriveError is reached only through the
        // null-result branch inside the task.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.getInstance().info("error! Exception : " + e);
                notifyRefresh(19);
            }
        });
    }

    /**
     * Returns a File for filename under filePath, creating an empty one when it is missing; an
     * existing file is reused and later overwritten by the callers' FileOutputStream. It returns
     * null only when createNewFile throws, and that null drives the callers' fallback chain.
     * Example: "/data/data/com.xp.altenix/files" contains DATA_PATH, so the directory becomes
     * AppStorage.getDataPath().
     */
    public final java.io.File createLocalFile(String filePath, String filename) {
        Logger.getInstance().info("before path : " + filePath);
        if (filePath.contains(DATA_PATH)) {
            filePath = AppStorage.getDataPath();
        }
        Logger.getInstance().info("after path : " + filePath);
        java.io.File javaFile = new java.io.File(filePath, filename);
        if (!javaFile.exists()) {
            try {
                // The flag is only logged. False means the file appeared between the exists check
                // and this call, and the File is still returned.
                boolean flag = javaFile.createNewFile();
                Logger.getInstance().debug("createNewFile flag : " + flag);
            } catch (IOException e) {
                Logger.getInstance().info("path : " + filePath + ",fileName : " + filename);
                e.printStackTrace();
                return null;
            }
        } else {
            Logger.getInstance().debug("file : " + javaFile);
        }
        return javaFile;
    }

    /**
     * Uploads content as a new file named NoteIndexes under parentFolderId. On success the new ID
     * goes into indexFileId, then refresh code 5 and status 2 are sent.
     */
    public void createNoteIndexFile(String parentFolderId, String content) {
        Task<String> task = Tasks.call(executor, () -> {
            String indexId = "";
            try {
                File file = new File().setName("NoteIndexes").setMimeType("text/plain").setParents(Collections.singletonList(parentFolderId));
                // Three directories are tried in turn. First the external storage root. Then
                // getExternalStoragePath(), or DATA_PATH when that is null or empty. Last
                // DATA_PATH itself, which createLocalFile maps to AppStorage.getDataPath().
                String filePath = Environment.getExternalStorageDirectory().getPath();
                String fileName = "NoteIndexes" + ".txt";
                java.io.File javaFile = createLocalFile(filePath, fileName);
                if (javaFile == null) {
                    String externalPath = getExternalStoragePath();
                    javaFile = createLocalFile(TextUtils.isEmpty(externalPath) ? DATA_PATH : externalPath, fileName);

                }
                if (javaFile == null) {
                    javaFile = createLocalFile(DATA_PATH, fileName);
                }
                // With no local file the task returns null and still succeeds. Refresh code -1 has
                // then already gone out from the executor thread, and the success listener stores
                // null in indexFileId.
                if (javaFile == null) {
                    Logger.getInstance().info("error!");
                    notifyRefresh(-1);
                    return null;
                }
                Logger.getInstance().debug("createJson filePath : " + filePath + ",fileName : " + fileName);
                // The String is written as a Java serialization stream, not as raw text, even
                // though the upload is typed text/plain. loadNoteIndex reads it back with
                // readObject, so writer and reader must keep this format together.
                FileOutputStream fos = new FileOutputStream(javaFile);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(content);
                // Closing flushes the object stream's buffer to disk. FileContent then reads the
                // whole file; uploading before the close would send a truncated stream.
                os.close();

                FileContent mediaContent = new FileContent("text/plain", javaFile);
                file = driveService.files().create(file, mediaContent).setFields("id, parents").execute();
                if (file != null) {
                    indexId = file.getId();
                } else {
                    callback.onDriveError(new GoogleDriverApiException("Null result when requesting file creation."));
                    throw new IOException("Null result when requesting file creation.");
                }
                Logger.getInstance().debug("File ID: " + indexId);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            return indexId;
        });

        task.addOnSuccessListener((OnSuccessListener<String>) s -> {
            indexFileId = s;
            Logger.getInstance().info("createFileInFolder success s : " + s);
            notifyRefresh(5);
            callback.onStatus(2);
        });
        // Failure sends onFailure and refresh code -1 but no status code.
        task.addOnFailureListener(e -> {
            notifyError();
            notifyRefresh(-1);
            Logger.getInstance().info("error! Exception : " + e);
        });
    }

    /**
     * Replaces the content of an existing index file by its ID, using the same local-file chain
     * and serialization as createNoteIndexFile. The metadata has no parents, so the file keeps its
     * folder and only name and type are resent. On success it sends refresh code 5 and status 2.
     */
    public void updateNoteIndexFile(String fileId, String content) {
        Task<String> task = Tasks.call(executor, () -> {
                String updateFileId = "";
                try {
                    File file = new File().setName("NoteIndexes").setMimeType("text/plain");
                    String filePath = Environment.getExternalStorageDirectory().getPath();
                    String fileName = "NoteIndexes" + ".txt";
                    java.io.File javaFile = createLocalFile(filePath, fileName);
                    if (javaFile == null) {
                        String externalPath = getExternalStoragePath();
                        javaFile = createLocalFile(TextUtils.isEmpty(externalPath) ? DATA_PATH : externalPath, fileName);

                    }
                    if (javaFile == null) {
                        javaFile = createLocalFile(DATA_PATH, fileName);
                    }
                    if (javaFile == null) {
                        Logger.getInstance().info("error!");
                        notifyRefresh(-1);
                        return null;
                    }
                    Logger.getInstance().info("updateJson filePath : " + filePath + ",fileName : " + fileName);
                    FileOutputStream fos = new FileOutputStream(javaFile);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(content);
                    os.close();

                    FileContent mediaContent = new FileContent("text/plain", javaFile);
                    file = driveService.files().update(fileId, file, mediaContent).execute();
                    if (file != null) {
                        updateFileId = file.getId();
                    } else {
                        callback.onDriveError(new GoogleDriverApiException("Null result when requesting file creation."));
                        throw new IOException("Null result when requesting file creation.");
                    }
                    System.out.println("File ID: " + updateFileId);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                return updateFileId;
        });

        task.addOnSuccessListener((OnSuccessListener<String>) s -> {
            Logger.getInstance().info("createFileInFolder success s : " + s);
            notifyRefresh(5);
            callback.onStatus(2);
        });
        task.addOnFailureListener(e -> {
            notifyError();
            notifyRefresh(-1);
            Logger.getInstance().info("error! Exception : " + e);
        });
    }

    /**
     * Downloads the note index file and passes its content to the callback.
     */
    public void loadNoteIndex(String noteIndexFileId) {
        // The ID is recorded before the download starts, so it stays set even when the download
        // fails.
        indexFileId = noteIndexFileId;
        Task<String> task = Tasks.call(executor, () -> {
            InputStream inputStream = driveService.files().get(noteIndexFileId).executeMediaAsInputStream();
            Logger.getInstance().debug("index File ID: " + noteIndexFileId + ",inputStream : " + inputStream.toString());
            // readObject goes through the allowlist in openObjectStream. A class outside it throws
            // InvalidClassException, and a payload that is not a String fails on the cast. Either
            // way the task fails and onDriveError is called.
            ObjectInputStream ois = openObjectStream(inputStream);
            String jsonList = (String) ois.readObject();
            // A null payload is only logged; onDataLoaded still receives null.
            if (jsonList == null) {
                Logger.getInstance().info("error!");
            } else {
                Logger.getInstance().info("getJsonList : " + jsonList);
            }
            return jsonList;
        });
        // onDataLoaded gets a String here but a NoteBookModel from downloadNoteBook, so the
        // callback has to tell them apart by runtime type.
        task.addOnSuccessListener((OnSuccessListener<String>) s -> callback.onDataLoaded(s));
        task.addOnFailureListener(e -> {
            callback.onDriveError(new GoogleDriverApiException("downLoadFileJsonByFileId is error!"));
            Logger.getInstance().info("downLoadFileJsonByFileId is error!--->" + e.toString());
        });
    }

    /**
     * Same flow as loadNoteIndex for the script index. The ID goes into scriptIndexFileId before
     * the download, and the decoded String goes to onScriptIndexLoaded.
     */
    public void loadScriptIndex(String noteScriptIndexFileId) {
        scriptIndexFileId = noteScriptIndexFileId;
        Task<String> task = Tasks.call(executor, () -> {
            InputStream inputStream = driveService.files().get(noteScriptIndexFileId).executeMediaAsInputStream();
            Logger.getInstance().debug("index File ID: " + noteScriptIndexFileId + ",inputStream : " + inputStream.toString());
            ObjectInputStream ois = openObjectStream(inputStream);
            String jsonList = (String) ois.readObject();
            if (jsonList == null) {
                Logger.getInstance().info("error!");
            } else {
                Logger.getInstance().info("getJsonList : " + jsonList);
            }
            return jsonList;
        });
        task.addOnSuccessListener((OnSuccessListener<String>) s -> callback.onScriptIndexLoaded(s));
        task.addOnFailureListener(e -> {
            callback.onDriveError(new GoogleDriverApiException("downLoadScriptFileJsonByFileId is error!"));
            Logger.getInstance().info("downLoadScriptFileJsonByFileId is error!--->" + e.toString());
        });
    }

    /**
     * Creates the NoteScriptIndexes file under parentFolderId, using the same local-file chain and
     * serialization as createNoteIndexFile. On success it stores the ID in scriptIndexFileId, then
     * sends refresh code 15 and status 12.
     */
    public void createScriptIndexFile(String parentFolderId, String content) {
        Task<String> task = Tasks.call(executor, () -> {
                String scriptFileId = "";
                try {
                    File file = new File().setName("NoteScriptIndexes").setMimeType("text/plain").setParents(Collections.singletonList(parentFolderId));
                    String filePath = Environment.getExternalStorageDirectory().getPath();
                    // The local name only locates the scratch copy; Drive takes the file name from
                    // the metadata above.
                    String fileName = "NoteScriptIndexes" + "";
                    java.io.File javaFile = createLocalFile(filePath, fileName);
                    if (javaFile == null) {
                        String externalPath = getExternalStoragePath();
                        javaFile = createLocalFile(TextUtils.isEmpty(externalPath) ? DATA_PATH : externalPath, fileName);
                    }
                    if (javaFile == null) {
                        javaFile = createLocalFile(DATA_PATH, fileName);
                    }
                    if (javaFile == null) {
                        Logger.getInstance().info("error!");
                        notifyRefresh(-1);
                        return null;
                    }
                    Logger.getInstance().debug("createScriptJsonFileInFolder json filePath : " + filePath + ",fileName : " + fileName);
                    FileOutputStream fos = new FileOutputStream(javaFile);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(content);
                    os.close();
                    FileContent mediaContent = new FileContent("text/plain", javaFile);
                    file = driveService.files().create(file, mediaContent).setFields("id, parents").execute();
                    if (file != null) {
                        scriptFileId = file.getId();
                    } else {
                        callback.onDriveError(new GoogleDriverApiException("Null result when requesting file creation."));
                        throw new IOException("Null result when requesting file creation.");
                    }
                    System.out.println("File ID: " + scriptFileId);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                return scriptFileId;
        });

        task.addOnSuccessListener((OnSuccessListener<String>) s -> {
                scriptIndexFileId = s;
                Logger.getInstance().info("createScriptJsonFileInFolder success s : " + s);
                notifyRefresh(15);
                callback.onStatus(12);
        });
        task.addOnFailureListener(e -> {
            notifyError();
            notifyRefresh(-1);
            Logger.getInstance().info("error! Exception : " + e);
        });
    }

    /**
     * Replaces the script index file's content by its ID. The scratch file is tried under the
     * external storage root, then under DATA_PATH, which resolves to AppStorage.getDataPath().
     * Success sends refresh code 15 and status 2, and scriptIndexFileId is not changed.
     */
    public void updateScriptIndexFile(String fileId, String content) {
        Task<String> task = Tasks.call(executor, () -> {
                String updateFileId = "";
                try {
                    File file = new File().setName("NoteScriptIndexes").setMimeType("text/plain");
                    String filePath = Environment.getExternalStorageDirectory().getPath();
                    String fileName = "NoteScriptIndexes" + ".txt";
                    java.io.File javaFile = createLocalFile(filePath, fileName);
                    if (javaFile == null) {
                        javaFile = createLocalFile(DATA_PATH, fileName);
                    }
                    if (javaFile == null) {
                        javaFile = createLocalFile(DATA_PATH, fileName);
                    }
                    if (javaFile == null) {
                        Logger.getInstance().info("error!");
                        notifyRefresh(-1);
                        return null;
                    }
                    Logger.getInstance().info("updateJson filePath : " + filePath + ",fileName : " + fileName);
                    FileOutputStream fos = new FileOutputStream(javaFile);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(content);
                    os.close();
                    FileContent mediaContent = new FileContent("text/plain", javaFile);
                    file = driveService.files().update(fileId, file, mediaContent).execute();
                    if (file != null) {
                        updateFileId = file.getId();
                    } else {
                        callback.onDriveError(new GoogleDriverApiException("Null result when requesting file creation."));
                        throw new IOException("Null result when requesting file creation.");
                    }
                    System.out.println("File ID: " + updateFileId);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                return updateFileId;
        });

        task.addOnSuccessListener((OnSuccessListener<String>) s -> {
                Logger.getInstance().info("createFileInFolder success s : " + s);
                notifyRefresh(15);
                callback.onStatus(2);
        });
        task.addOnFailureListener(e -> {
                notifyError();
                notifyRefresh(-1);
                Logger.getInstance().info("error! Exception : " + e);
        });
    }

    /**
     * Lists the files in the "drive" space.
     */
    public Task<FileList> listFiles() {
        // Returns the task instead of going through the callback, so the caller attaches its own
        // listeners. It makes one list request limited to the drive space, with no query and no
        // page token.
        return Tasks.call(
                executor,
                () -> {
                    FileList result = driveService.files().list().setSpaces("drive").execute();
                    return result;
                });
    }

    /**
     * Must run before any operation. Most listeners dereference the field directly, and a later
     * call replaces the receiver for tasks already queued.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Deletes a folder
     */
    public void deleteFolder(String folderId) {
        // Only logs the outcome; the callback hears about neither success nor failure.
        Task<String> task = Tasks.call(executor, () -> {
            driveService.files().delete(folderId).execute();
            return folderId;
        });
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.getInstance().info("delete success folderId : " + folderId);
            }
        });
        task.addOnFailureListener(e -> {
            Logger.getInstance().info("delete folder fail! msg : " + e.getMessage());
        });
    }

    /**
     * Called from inside executor tasks as well as from the main thread, so onLoading can arrive
     * on either thread.
     */
    public final void notifyLoading() {
        if (callback != null) {
            callback.onLoading();
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Sends onFailure to the callback; the index and upload failure listeners use it.
     */
    public final void notifyError() {
        if (callback != null) {
            callback.onFailure();
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * The code is logged before the null check, so every code shows up in the log even when no
     * callback is set.
     */
    public final void notifyRefresh(int type) {
        Logger.getInstance().info("refreshInType type : " + type);
        if (callback != null) {
            callback.onRefresh(type);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Forwards a Drive ID mapping for a note folder or page image; createNoteFolder and
     * uploadPageImage are the senders.
     */
    public final void notifyNoteCallback(MapGoogleByNote note) {
        if (callback != null) {
            Logger.getInstance().debug("noteBookGoogleIdCallback note type : " + note.getNoteOrPagerEnum()
                    + ",folderId : " + note.getFolderOrFileId());
            callback.onNoteIdReady(note);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Downloads the page file named by the mapping's ID fully into memory. The bytes are attached
     * to the same mapping object, which is then handed to onFileLoaded.
     */
    public void downloadPageData(final MapGoogleByNote mapGoogleByNote) {
        try {
            Task<byte[]> task = Tasks.call(executor, () -> {
                // Runs on the executor thread, before the download begins.
                notifyLoading();
                String fileId = mapGoogleByNote.getFolderOrFileId();
                OutputStream outputStream = new ByteArrayOutputStream();
                if (driveService != null) {
                    driveService.files().get(fileId).executeMediaAndDownloadTo(outputStream);
                } else {
                    throw new NullPointerException("mDriveService is null!");
                }
                Logger.getInstance().info("File ID: " + fileId);
                // The stream created above is a ByteArrayOutputStream, which is what streamToBytes
                // needs.
                byte[] bytes = streamToBytes(outputStream);
                Logger.getInstance().debug("downLoadFile bytes.length : " + bytes.length);
                return bytes;
            });

            task.addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    if (bytes == null) {
                        Logger.getInstance().info("error!");
                        return;
                    }
                    Logger.getInstance().info("downLoadFile addOnSuccessListener bytes.length : " + bytes.length);
                    mapGoogleByNote.setByteToPager(bytes);
                    callback.onFileLoaded(mapGoogleByNote);
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    callback.onDriveError(new GoogleDriverApiException("downLoadFileByFileId is error!"));
                    Logger.getInstance().info("downLoadFileByFileId is error!" + "  ----> " + e.getMessage());
                    if (mapGoogleByNote != null) {
                        Logger.getInstance().info("mapGoogleByNote.getFolderOrFileId() : " + mapGoogleByNote.getFolderOrFileId());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a serialized NoteBookModel and passes it to onDataLoaded. The allowlist admits
     * classes from the packages of NoteBookModel and DorneNoChildBean, plus the listed java.lang
     * and ArrayList types.
     */
    public void downloadNoteBook(String googleFileId) {
        Task<NoteBookModel> task = Tasks.call(executor, () -> {
                NoteBookModel noteBookModels = null;
                try {
                    InputStream inputStream = driveService.files().get(googleFileId).executeMediaAsInputStream();
                    Logger.getInstance().debug("File ID: " + fileId + ",inputStream : " + inputStream.toString());
                    ObjectInputStream ois = openObjectStream(inputStream);
                    noteBookModels = (NoteBookModel) ois.readObject();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                // A null object is only logged and still goes on to onDataLoaded.
                if (noteBookModels == null) {
                    Logger.getInstance().info("error!");
                } else {
                    Logger.getInstance().debug("noteBookModels bookId : " + noteBookModels.getBookId()
                            + ",size : " + noteBookModels.getNoteDataBeanChildArrayList().size());
                }
                return noteBookModels;
        });

        task.addOnSuccessListener((OnSuccessListener<NoteBookModel>) lastNoteBook -> callback.onDataLoaded(lastNoteBook));
        task.addOnFailureListener(e -> {
            callback.onDriveError(new GoogleDriverApiException("downLoadFileByFileId is error!"));
            Logger.getInstance().info("downLoadFileByFileId is error!" + "  ----> " + e.getMessage());
        });
    }

    /**
     * Forwards a progress value to onProgress2, or logs when no callback is set.
     */
    public void notifyProgress(final int progress) {
        if (callback != null) {
            callback.onProgress2(progress);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Downloads the ink file named by the index entry's Drive ID and saves it locally under the
     * entry's note key. The entry's inkFilePath is set to that location before onFileLoaded
     * receives the entry.
     */
    public void downloadInkFile(final NoteScriptIndexesJson noteScriptIndexesJson) {
        try {
            Task<OutputStream> task = Tasks.call(executor, () -> {
                notifyLoading();
                String googleId = noteScriptIndexesJson.getIdentifyTheGoogleId();
                OutputStream outputStream = new ByteArrayOutputStream();
                if (driveService != null) {
                    driveService.files().get(googleId).executeMediaAndDownloadTo(outputStream);
                } else {
                    throw new NullPointerException("mDriveService is null!");
                }
                Logger.getInstance().info("File ID: " + googleId);
                // The buffer itself is returned. Converting it and writing the file happen in the
                // success listener on the main thread.
                return outputStream;
            });
            task.addOnSuccessListener(new OnSuccessListener<OutputStream>() {
                @Override
                public void onSuccess(OutputStream outputStream) {
                    if (outputStream == null) {
                        Logger.getInstance().info("error!");
                        return;
                    }
                    try {
                        byte[] inkFileBytes = streamToBytes(outputStream);
                        // The app's external files directory is preferred; getExternalFilesDir
                        // returns null when shared storage is unavailable, and then the internal
                        // files directory is used. A file already at that path is overwritten.
                        java.io.File dir = AlteNixApplication.getInstance().getExternalFilesDir(null);
                        java.io.File inkFile = new java.io.File(dir != null ? dir : AlteNixApplication.getInstance().
                                getFilesDir(), noteScriptIndexesJson.getNoteKey());
                        noteScriptIndexesJson.setInkFilePath(inkFile.getAbsolutePath());
                        FileOutputStream os = new FileOutputStream(noteScriptIndexesJson.getInkFilePath());
                        os.write(inkFileBytes);
                        os.close();
                        if (callback != null) {
                            callback.onFileLoaded(noteScriptIndexesJson);
                        } else {
                            Logger.getInstance().info("error!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.getInstance().info("error!");
                    }
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    callback.onDriveError(new GoogleDriverApiException("downLoadFileByFileId is error!"));
                    Logger.getInstance().info("downLoadFileByFileId is error!" + "  ----> " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one folder for a notebook under finalRootFolderId. Its success listener reports a
     * Note mapping, queues an upload for every page with bitmap bytes, then queues the notebook's
     * ink script upload. All of these share the single executor, so they run after this task in
     * the order they were queued. isEnd reaches only the final page upload.
     */
    public void createNoteFolder(NoteBookModel noteBookModel, String finalRootFolderId, boolean isEnd) {
        notifyLoading();

        Task<String> task = Tasks.call(executor, () -> {
            try {
                // The folder name joins the note name and book ID with a caret, e.g. note "Trip"
                // with book ID 7 gives "Trip^7".
                File file = new File().setName(noteBookModel.getNoteName() + "^" + noteBookModel.getBookId()).setParents(Collections.singletonList(finalRootFolderId))
                        .setMimeType("application/vnd.google-apps.folder");
                file = driveService.files().create(file).setFields("id, parents").execute();
                fileId = file.getId();
                Logger.getInstance().info("createFolderInFolder folderId : " + fileId);
                System.out.println("File ID: " + fileId);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            return fileId;
        });

        task.addOnSuccessListener((OnSuccessListener<String>) s -> {
                Logger.getInstance().debug("createFolderInFolder success s : " + s);
                int noteBookId = noteBookModel.getBookId();
                MapGoogleByNote mapGoogleByNote = new MapGoogleByNote();
                mapGoogleByNote.setNoteOrPagerEnum(NoteOrPagerEnum.Note);
                mapGoogleByNote.setFolderOrFileId(s);
                mapGoogleByNote.setNoteBookId(noteBookId);
                // Both book ID fields of the mapping receive getBookId().
                mapGoogleByNote.setNoteBookDateId(noteBookModel.getBookId());
                notifyNoteCallback(mapGoogleByNote);
                List<DorneNoChildBean> dorneNoChildBeans = noteBookModel.getNoteDataBeanChildArrayList();
                List<DorneNoChildBean> pagerList = new ArrayList<>();
                // Pages whose bitmap bytes are null or empty are skipped, so they get no Drive
                // file and no Pager mapping.
                if (dorneNoChildBeans != null && dorneNoChildBeans.size() > 0) {
                    for (DorneNoChildBean dorneNoChildBean : dorneNoChildBeans) {
                        if (dorneNoChildBean.getGetByteBitmap() != null && dorneNoChildBean.getGetByteBitmap().length > 0) {
                            pagerList.add(dorneNoChildBean);
                        }

                    }
                }
                if (pagerList.size() > 0) {
                    for (int i = 0; i < pagerList.size(); i++) {
                        DorneNoChildBean dorneNoChildBean = pagerList.get(i);
                        int pagerId = dorneNoChildBean.getPagerId();
                        Bitmap bitmap = BitmapUtil.toBitmap(dorneNoChildBean.getGetByteBitmap());
                        // Only the last filtered page can carry the end flag, and only when isEnd
                        // is true. With three pages and isEnd true the flags are false, false,
                        // true; with isEnd false all three are false.
                        if (isEnd) {
                            uploadPageImage(noteBookId, pagerId, dorneNoChildBean.getPagerName(), s, bitmap, i == pagerList.size() - 1);
                        } else {
                            uploadPageImage(noteBookId, pagerId, dorneNoChildBean.getPagerName(), s, bitmap, false);
                        }
                    }
                } else {
                    Logger.getInstance().info("createFolderInFolder not pager data bookEndFlag : " + isEnd);
                }
                // The notebook's description serves as the note key for finding its script module.
                // Without a module or an ink path no script is uploaded.
                NoteScriptModule noteScriptModule = NoteScriptRepository.getInstance().getNoteScriptModuleByNoteKey(noteBookModel.getDescription());
                if (noteScriptModule != null && noteScriptModule.getInkFilePath() != null) {
                    uploadScriptFile(s, noteScriptModule, new java.io.File(noteScriptModule.getInkFilePath()));
                } else {
                    Logger.getInstance().debug("error,noteScriptModule is null!");
                }
                // Refresh code 8 goes out as soon as the uploads are queued, before any of them
                // has run.
                notifyRefresh(8);
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.getInstance().info("createFolderInFolder fail ! msg : \n" + e.getMessage());
                notifyError();
            }
        });
    }

    /**
     * Encodes one page bitmap as PNG and uploads it into the note folder. Success reports a Pager
     * mapping with book and page IDs, then refresh code 9; failure calls onFailure.
     */
    public void uploadPageImage(int noteBookId, int pageId, String fileName, String folderID, Bitmap bitmap, boolean isEnd) {
        Task<String> task = Tasks.call(executor, () -> {
                try {
                    File file = new File().setName(fileName).setMimeType("image/png").setParents(Collections.singletonList(folderID));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    byte[] byteArray = baos.toByteArray();
                    Log.e("-DriveServiceHelperDev-", "byteArray : " + byteArray.length);
                    // The first ByteArrayContent argument is the content type, so setType on the
                    // next line replaces the file name given there with image/png.
                    ByteArrayContent content = new ByteArrayContent(fileName, byteArray);
                    content.setType("image/png");
                    file = driveService.files().create(file, content).setFields("id, parents").execute();
                    fileId = file.getId();
                    System.out.println("File ID: " + fileId);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                return fileId;
        });

        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(@NonNull String fileId) {
                // The listener's parameter is this upload's own ID. The logged field holds
                // whatever the latest finished folder or page task stored.
                Logger.getInstance().info("createFileInFolder image success : " + DriveServiceHelper.this.fileId + ",endFlag : " + isEnd);
                MapGoogleByNote mapGoogleByNote = new MapGoogleByNote();
                mapGoogleByNote.setNoteOrPagerEnum(NoteOrPagerEnum.Pager);
                mapGoogleByNote.setFolderOrFileId(fileId);
                mapGoogleByNote.setNoteBookId(noteBookId);
                mapGoogleByNote.setPagerId(pageId);
                notifyNoteCallback(mapGoogleByNote);
                notifyRefresh(9);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.getInstance().info("createFileInFolder image fail ! msg : \n" + e.getMessage());
                notifyError();
            }
        });
    }

    /**
     * Precondition: the stream must be a ByteArrayOutputStream, or the cast throws
     * ClassCastException. toByteArray returns a copy of the buffer.
     */
    @NotNull
    public byte[] streamToBytes(OutputStream outputStream) {
        return ((ByteArrayOutputStream) outputStream).toByteArray();
    }

    /**
     * Overrides resolveClass so every class descriptor read from the stream, array classes
     * included, is checked by isExpectedClass before it is loaded. A rejected name throws
     * InvalidClassException, which fails the task that is reading.
     */
    private static ObjectInputStream openObjectStream(InputStream inputStream) throws IOException {
        return new ObjectInputStream(inputStream) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isExpectedClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in note data");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Strips array dimensions, then checks the element type against a fixed list plus two app
     * packages. Example: "[[Ljava.lang.String;" loses both brackets, then the L and the semicolon,
     * leaving java.lang.String, which passes.
     */
    private static boolean isExpectedClass(String name) {
        String element = name;
        while (element.startsWith("[")) {
            element = element.substring(1);
        }
        if (!element.equals(name)) {
            if (element.length() == 1) {
                return true;
            }
            // Any other array element must have the form Lname; or the whole name is rejected.
            if (!element.startsWith("L") || !element.endsWith(";")) {
                return false;
            }
            element = element.substring(1, element.length() - 1);
        }
        switch (element) {
            case "java.lang.String":
            case "java.lang.Number":
            case "java.lang.Integer":
            case "java.lang.Long":
            case "java.lang.Short":
            case "java.lang.Byte":
            case "java.lang.Boolean":
            case "java.lang.Character":
            case "java.lang.Float":
            case "java.lang.Double":
            case "java.lang.Enum":
            case "java.util.ArrayList":
                return true;
            default:
                // Names not in the list pass only when they sit in the package of NoteBookModel or
                // of DorneNoChildBean.
                return isInPackageOf(element, NoteBookModel.class) || isInPackageOf(element, DorneNoChildBean.class);
        }
    }

    /**
     * Matches on the package prefix including its trailing dot, so subpackages pass too. For a
     * type a.b.C, both a.b.D and a.b.x.E match, while a.bc.D does not. A type with no package has
     * no dot, so lastDot is -1 and nothing matches.
     */
    private static boolean isInPackageOf(String className, Class<?> type) {
        String typeName = type.getName();
        int lastDot = typeName.lastIndexOf('.');
        return lastDot > 0 && className.startsWith(typeName.substring(0, lastDot + 1));
    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise null. The
     * index methods treat null like an empty string through TextUtils.isEmpty.
     */
    public String getExternalStoragePath() {
        java.io.File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        if (sdDir != null) {
            return sdDir.toString();
        }
        return null;
    }

    /**
     * Single receiver for all outcomes. Methods called from listeners run on the main thread, but
     * onLoading, and onDriveError or onRefresh when raised inside a task, can arrive on the
     * executor thread. onFileLoaded receives either a MapGoogleByNote or a NoteScriptIndexesJson.
     */
    public interface Callback2 {
        void onFailure();

        /**
         * Receives 1 or -1 from createMainFolder, 2 from the index create and update calls and
         * from updateScriptIndexFile, and 12 from createScriptIndexFile.
         */
        void onStatus(int status);

        void onDriveError(GoogleDriverApiException e);

        void onLoading();

        <LoadFile> void onFileLoaded(LoadFile file);

        void onProgress2(int progress2);

        /**
         * Gets a Note mapping for each created notebook folder and a Pager mapping for each
         * uploaded page image.
         */
        void onNoteIdReady(MapGoogleByNote noteBookGoogleIds);

        /**
         * Receives the numeric codes sent through notifyRefresh; -1 accompanies every index create
         * or update failure.
         */
        void onRefresh(int type);

        <T> void onDataLoaded(T t);

        /**
         * Gets the index entry built after each successful script upload, including the case where
         * no local file was given and the Drive ID is null.
         */
        void onScriptJsonReady(NoteScriptIndexesJson noteScriptIndexesJson);

        /**
         * Gets the decoded script index String, which may be null.
         */
        void onScriptIndexLoaded(String s);
    }
}

/*
 * Keeps one editor's open notebook state (the current file, content package and displayed part)
 * and moves it between packages and parts through the editor's engine. Opening, creating, adding
 * and switching all end in applyPart. It resets the view, sets the part on the editor, closes the
 * old part, saves and closes the old package when it differs, and only then records the new file,
 * package and part. The removal methods change the current package without touching the displayed
 * part. closeSession and deleteCurrentFile save, close and clear the state.
 */
package app.notebook.editor;

import android.app.Activity;
import android.widget.Toast;

import com.evtatec.iink.ContentPackage;
import com.evtatec.iink.ContentPart;
import com.evtatec.iink.Editor;
import com.evtatec.iink.uireferenceimplementation.EditorView;
import com.evtatec.iink.uireferenceimplementation.IMyScriptDocCallback;
import com.xp.altenix.AlteNixApplication;

import app.logging.Logger;
import app.ink.InkBox;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 笔记本文件的打开、新建、保存、删除、页的新增
 */
public final class EditorPackageManager {
    public final Editor editor;
    public File currentFile;
    public ContentPackage currentPackage;
    public ContentPart currentPart;


    /**
     * The editor is read once from the view; file, package and part stay null until a package is
     * opened or created, and most methods refuse to work while the package is null.
     */
    public EditorPackageManager(Activity activity, EditorView editorView) {
        this.editor = editorView.getEditor();
        this.currentFile = null;
        this.currentPackage = null;
        this.currentPart = null;
    }

    /**
     * 打开指定路径的笔记，并打开指定的页
     *
     * @param fileNameByPath 笔记路径
     * @param indexOfPart    页索引
     */
    public final boolean openPackageFile(String fileNameByPath, int indexOfPart) {
        try {
            // The previous package is only saved to temp here; it is closed later by applyPart,
            // once the new part has been set, and only if the two packages differ.
            if (currentPackage != null && !currentPackage.isClosed()) {
                currentPackage.saveToTemp();
            }
            if (fileNameByPath != null && editor != null) {
                Logger.getInstance().log("openPart----------->fileNameByPath : " + fileNameByPath + ",indexOfPart : " + indexOfPart);
                File file = new File(fileNameByPath);
                Logger.getInstance().debug("openPart file : " + file.getAbsolutePath());
                ContentPackage newPackage = editor.getEngine().openPackage(file);
                int count = newPackage.getPartCount();
                Logger.getInstance().log("--->getPartCount : " + count);
                // Valid indexes run from 0 to count minus 1; with 3 parts, index 3 fails here and
                // the freshly opened package is closed again.
                if (count <= indexOfPart) {
                    Logger.getInstance().log("openPart error! getPartCount : " + count + ",indexOfPart : " + indexOfPart);
                    newPackage.close();
                    return false;
                }
                Logger.getInstance().log("openPart indexOfPart : " + indexOfPart + ",getPartCount : " + count);
                ContentPart newPart = newPackage.getPart(indexOfPart);
                applyPart(file, newPackage, newPart);
                // applyPart leaves currentPart unchanged when the editor rejects the part, so a
                // mismatch here means the switch failed and the new part and package are released.
                if (currentPart != newPart) {
                    newPart.close();
                    newPackage.close();
                    return false;
                }
                return true;
            } else {
                Logger.getInstance().log("error!");
                return false;
            }
        } catch (IOException e) {
            Logger.getInstance().log("error-->Failed to open part for file \"" + fileNameByPath + "\" with index " + indexOfPart);
            Logger.getInstance().log("error IOException e : " + e.getMessage());
            return false;
        }

    }

    /**
     * 删除当前文件
     *
     * @return 文件删除结束
     */
    public final boolean deleteCurrentFile() {
        // Deletion needs an open package. The steps run in order: close the part, save and close
        // the package, then delete the file on disk.
        if (currentPackage == null) {
            Logger.getInstance().log("error!");
            return false;
        }
        try {
            if (currentPart != null) {
                currentPart.close();
                currentPart = null;
            } else {
                Logger.getInstance().log("error!");
            }

            if (currentPackage != null) {
                try {
                    // A failed save is only logged; the package is still closed and dropped.
                    currentPackage.save();
                } catch (IOException e) {
                    Logger.getInstance().log("Failed to save package!");
                }
                currentPackage.close();
                currentPackage = null;
            } else {
                Logger.getInstance().log("error!");
            }

            // This check runs after the package is already closed and cleared, so a missing or
            // directory path still leaves the session closed but returns false.
            if (currentFile == null || !currentFile.exists() || currentFile.isDirectory()) {
                Logger.getInstance().log("currentFile error!");
                return false;
            }
            // The result of delete is only logged; true is returned once the path passed the
            // checks above.
            boolean deleteFlag = currentFile.delete();
            Logger.getInstance().log("deletePackageByFile currentFile deleteFlag : " + deleteFlag);
            return true;
        } catch (Exception e) {
            Logger.getInstance().log("Failed to save package");
            return false;
        }

    }

    /**
     * 创建笔记并指定名称
     *
     * @param fileName 笔记名
     */
    public final boolean createNewPackage(String fileName, IMyScriptDocCallback callback) {
        try {
            if (editor == null) {
                Logger.getInstance().log("error!");
                return false;
            }


            // getExternalFilesDir returns null when shared storage is unavailable, in which case
            // the notebook is created in the app's internal files directory.
            File dir = AlteNixApplication.getInstance().getExternalFilesDir(null);
            File file = new File(dir != null ? dir : AlteNixApplication.getInstance().getFilesDir(), fileName);
            Logger.getInstance().log("newPackage --->file : " + file.getAbsolutePath());

            // 新建笔记
            ContentPackage newPackage = editor.getEngine().createPackage(file);
            // createPart adds the first part and applies it, which also saves and closes whatever
            // package was open before.
            createPart(file, newPackage, true);

            Logger.getInstance().log("newPackage --->newPackage : " + newPackage.getPartCount());

            if (callback != null) {
                // The index is fixed at 0 because the new package holds only the one part just
                // created.
                int partId = 0;
                Logger.getInstance().log("newPackage --->partId : " + partId + ",currentPart.getId() : " + currentPart.getId());
                // currentPart is expected to be the new part; if it is null, the resulting
                // exception falls into the generic catch and false is returned.
                callback.partAndFilePathCallback(file.getAbsolutePath(), partId, currentPart.getId());
            }else{
                Logger.getInstance().log("newPackage --->error!");
            }
        } catch (IOException e) {
            Logger.getInstance().log("error newPackage --> Failed to create package");
            return false;
        } catch (Exception e) {
            Logger.getInstance().log("error newPackage --> Package already opened \n e : " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 在当前笔记中新建页并打开它
     */
    public final boolean addPart(File file) {
        // The new part is appended to the current package and shown; the given file becomes
        // currentFile.
        if (currentPackage == null) {
            Logger.getInstance().log("error!");
            return false;
        }

        return createPart(file, currentPackage, false);
    }

    /**
     * 在指定笔记中新建一张页并切换到新建的页
     *
     * @param file              文件
     * @param contentPackage    笔记包
     * @param closeOnCancel     仅用于日志
     * @return 页已新建
     */
    public final boolean createPart(File file, ContentPackage contentPackage, boolean closeOnCancel) {
        Logger.getInstance().log("newPart closeOnCancel : " + closeOnCancel);
        // A null or closed package is refused before any part is created.
        if (contentPackage == null || contentPackage.isClosed()) {
            return false;
        }
        // Parts are always created with type "Text". True means the part was created; whether it
        // became current depends on applyPart succeeding.
        ContentPart part = contentPackage.createPart("Text");
        int count = contentPackage.getPartCount();
        Logger.getInstance().log("--->getPartCount : " + count);

        // 保存并切换
        applyPart(file, contentPackage, part);
        return true;
    }


    /**
     * 新建笔记页，并跳转到新建的页
     *
     * @return 页已新建
     */
    public final boolean switchToNewPart(File file) {
        if (currentPackage == null) {
            Logger.getInstance().log("error!");
            return false;
        }
        ContentPart part = currentPackage.createPart("Text");
        int count = currentPackage.getPartCount();
        Logger.getInstance().log("--->getPartCount : " + count);
        // currentPart is closed and replaced before applyPart, so applyPart sees old and new parts
        // as equal and does not close it again; if currentPart was null, applyPart sets it.
        if (currentPart != null) {
            currentPart.close();
            currentPart = part;
        }
        // The package stays the same, so applyPart neither saves nor closes it.
        applyPart(file, currentPackage, part);
        return true;
    }

    /**
     * 打开指定页
     *
     * @param indexOfPart index
     * @return 打开结束
     */
    public final boolean openPartByIndex(int indexOfPart) {
        // Indexes at or beyond the part count are refused; with 4 parts, valid indexes are 0 to 3.
        if (currentPackage == null) {
            Logger.getInstance().log("error!");
            return false;
        } else if (indexOfPart >= currentPackage.getPartCount()) {
            Logger.getInstance().log("error!");
            return false;
        }

        Logger.getInstance().log("Box part currentPackage is close : " + currentPackage.isClosed());
        ContentPart part = currentPackage.getPart(indexOfPart);
        // Same hand-over as switchToNewPart: the old part is closed here, and applyPart only
        // records the new one.
        if (currentPart != null) {
            currentPart.close();
            currentPart = part;
        }
        // InkBox is reset before the new part goes to the editor.
        InkBox.getInstance().reset();
        // currentFile is reused because the part comes from the already open package.
        applyPart(currentFile, currentPackage, part);
        return true;
    }

    /**
     * 删除指定索引的页（必须保留至少一页）
     */
    public final boolean removePartByIndex(int partIndex) {
        Logger.getInstance().log("removePart partIndex---> " + partIndex);
        if (currentPackage == null) {
            Logger.getInstance().log("error!");
            return false;
        }
        int count = currentPackage.getPartCount();
        Logger.getInstance().log("PartCount : " + count + ",partIndex : " + partIndex);
        // At least two parts are required so one always remains; with 2 parts, index 0 or 1 may
        // go, with 1 part nothing may.
        if (partIndex >= count || count < 2) {
            Logger.getInstance().log("error!");
            return false;
        }
        // The part is looked up by index, then fetched again by its id before removal.
        String partKey = currentPackage.getPart(partIndex).getId();
        ContentPart part = currentPackage.getPart(partKey);
        currentPackage.removePart(part);
        return true;
    }


    /**
     * 删除指定id的页
     */
    public final boolean removePartById(String partKey) {
        Logger.getInstance().log("removePart partKey---> " + partKey);

        // Null or empty ids are refused; the id is then resolved against the current package.
        if (partKey == null || partKey.equals("")) {
            Logger.getInstance().log("error!");
            return false;
        }

        ContentPart part = currentPackage.getPart(partKey);
        currentPackage.removePart(part);
        return true;
    }
    /**
     * 批量删除笔记页（必须保留至少一页的数据）
     *
     * @return 删除成功
     */
    public final boolean removeParts(List<Integer> partIndexList) {
        if (partIndexList == null) {
            Logger.getInstance().log("error!");
            return false;
        }
        int length = partIndexList.size();

        Logger.getInstance().log("Box removePart partIndexList size ---> " + length);
        if (currentPackage == null) {
            Logger.getInstance().log("error!");
            return false;
        }
        int packageCount = currentPackage.getPartCount();
        // The list must be shorter than the part count, so with 5 parts at most 4 indexes are
        // accepted and, for distinct indexes, one part remains.
        if (length >= packageCount) {
            Logger.getInstance().log("error!");
            return false;
        }
        // All ids are collected before any removal, so every index refers to the part order as it
        // stood when the call began.
        String[] partKeyList = new String[length];
        for (int i = 0; i < length; i++) {
            partKeyList[i] = currentPackage.getPart(partIndexList.get(i)).getId();
        }
        Logger.getInstance().debug("Box remove partId length : " + length);
        for (int i = 0; i < length; i++) {
            String partKey = partKeyList[i];
            ContentPart part = currentPackage.getPart(partKey);
            currentPackage.removePart(part);
            Logger.getInstance().debug("Box remove partId : " + partKey);
        }
        return true;
    }

    /**
     * 存储当前笔记到临时目录
     *
     * @return 保存成功
     */
    public final synchronized boolean saveToTemporary() {

        // Both a part and a package are needed; a closed package is skipped but still reported as
        // success.
        if (currentPart == null || currentPackage == null) {
            Logger.getInstance().log("error!");
            return false;
        }
        try {
            Logger.getInstance().log("currentPart.getPackage().isClosed() : " + currentPart.getPackage().isClosed());
            if (!currentPackage.isClosed()) {
                // The save goes through the part's own package, which applyPart keeps identical to
                // currentPackage.
                currentPart.getPackage().saveToTemp();
            }
            return true;
        } catch (IOException e) {
            Logger.getInstance().log("error-->Failed to save package to temporary directory");
            return false;
        }
    }


    /**
     * 关闭当前页，保存并关闭当前笔记
     *
     */
    public final void closeSession() {

        // The part is closed before its package is saved and closed; save failures are only
        // logged, and closing continues.
        if (currentPart != null) {
            currentPart.close();
        } else {
            Logger.getInstance().log("error!");
        }

        if (currentPackage != null) {
            try {
                if (!currentPackage.isClosed()) {
                    currentPackage.save();
                } else {
                    Logger.getInstance().log("error!");
                }
            } catch (IOException e) {
                Logger.getInstance().log("error Failed to save package!");
            }
            currentPackage.close();
        } else {
            Logger.getInstance().log("error!");
        }

        // All three fields are cleared in every case, so the next open or create starts from an
        // empty state.
        currentFile = null;
        currentPackage = null;
        currentPart = null;
    }



    /**
     * 获取笔记当前页索引
     *
     * @return 当前索引
     */
    public final int getCurrentPartIndex() {
        // -1 means no part, no package, or a package already closed.
        if (currentPart == null || currentPackage == null) {
            return -1;
        } else if (currentPackage.isClosed()) {
            Logger.getInstance().log("getCurrPartIndex is error!");
            return -1;
        }
        // The position comes from the package itself, so it reflects any removals made since the
        // part was opened.
        return currentPackage.indexOfPart(currentPart);
    }

    /**
     * 获取当前页数据
     *
     * @return 当前页
     */
    public ContentPart getCurrentPart() {
        return currentPart;
    }

    /**
     * 切换到指定的页，并保存、关闭原来的页和笔记
     *
     * @param file          文件
     * @param newPart       要打开的页
     * @param contentPackage 页所在的笔记包
     */
    public final void applyPart(File file, ContentPackage contentPackage, ContentPart newPart) {
        // 设置新的页
        try {
            // The view is moved back to the origin at scale 1 so each part starts unzoomed and
            // unscrolled.
            editor.getRenderer().setViewOffset(0f, 0f);
            editor.getRenderer().setViewScale(1f);

            // setPart may throw IllegalStateException; in that case the editor gets the previous
            // part back and the fields are left unchanged, which is how callers detect failure.
            editor.setPart(newPart);
        } catch (IllegalStateException e) {
            Logger.getInstance().log("Failed to open part");
            Toast.makeText(AlteNixApplication.getInstance(), "Failed to open part", Toast.LENGTH_LONG).show();
            editor.setPart(currentPart);
            return;
        }

        // The old part is closed only when it differs from the new one, so re-applying the same
        // part does not close what is on screen.
        if (currentPart != null && currentPart != newPart) {
            // 关闭原来的页
            currentPart.close();
        }
        // The old package is saved and closed only when switching to another package; switching
        // parts within one package saves nothing here.
        if (currentPackage != null && currentPackage != contentPackage) {
            // 保存
            try {
                if (!currentPackage.isClosed()) {
                    currentPackage.save();
                } else {
                    Logger.getInstance().log("error!currentPackage.isClosed() : " + currentPackage.isClosed());
                }
            } catch (IOException e) {
                Logger.getInstance().log("error Failed to save package");
            }
            // 关闭原来的笔记包
            currentPackage.close();
        }
        // State is updated last, after the old part and package are released, so the fields always
        // describe what the editor shows.
        currentFile = file;
        currentPackage = contentPackage;
        currentPart = newPart;
        Logger.getInstance().log("setPart fileName : " + file.getName() + ",url : " + file.getAbsolutePath());
    }


}

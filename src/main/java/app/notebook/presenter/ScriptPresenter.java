/*
 * Manages downloadable script language packs for a bound ResultView. refreshScripts either asks
 * the server whether the list changed or fetches the list directly. HTTP replies come back through
 * onSuccess, which sends a CheckUpdatedModel to handleUpdateCheck and a ScriptLanguageListModel to
 * applyLanguageList. That method marks which languages already have a pack on disk, caches the
 * list JSON with its update time, and shows the result. languageModules mirrors the
 * LanguageScriptSwitchRepository rows and is shared by the add, delete, mark and switch methods.
 */
package app.notebook.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.language.lcq.http.json.CheckUpdatedModel;
import com.language.lcq.http.json.LanguageListModel;
import com.language.lcq.http.json.RequestDownloadModel;
import com.language.lcq.http.json.ScriptLanguageListModel;
import com.language.lcq.http.json.UserAuthentication;
import com.selnolin.ugcustomsketchpadlib.component.note.script.LanguageScriptSwitchModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.LanguageScriptSwitchRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.script.language.ScriptLanguageListModule;
import com.xp.altenix.di.PerActivity;

import app.http.FileDownloader;
import app.http.HttpUtils;
import app.http.ResultCallback;
import app.http.ZipUtils;
import app.network.storage.AppStorage;
import config.StringResources;
import app.notes.view.ResultView;
import app.notes.adapter.model.ExtendedModel;
import app.script.language.ScriptLanguagePresenter;
import app.script.language.ScriptLanguageManager;
import app.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public final class ScriptPresenter extends NoteBleController implements ResultCallback {
    /**
     * Set by ignoreResult and cleared by releaseRepositories. Methods that show a result log an
     * error instead while it is null.
     */
    public ResultView view;
    /**
     * In-memory copy of the saved language modules. loadLanguageModules never leaves it null.
     */
    public List<LanguageScriptSwitchModule> languageModules;
    /**
     * The last update-check reply whose cloud time differed from the cached list. Its data becomes
     * the update time saved with the next cached list.
     */
    public CheckUpdatedModel cachedUpdateModel;
    /**
     * Lets only the first "Failed to connect" reply in a refresh fall back to the cached list;
     * refreshScripts sets it to true again.
     */
    public boolean connectErrorPending = true;

    @Inject
    public ScriptPresenter() {
        Logger.getInstance().logInfo("init my script presenter");
        loadLanguageModules();
    }

    /**
     * Returns one status per mark, matched by index: 2 when a saved module's language contains
     * that mark and its file exists, 0 otherwise. A module whose file is gone is deleted from the
     * repository. If that succeeds it is also removed from languageModules, and i steps back so
     * the shifted next module is still checked. The array has at least 100 entries, and only the
     * first marks.length entries mean anything. Example: marks {"en","fr"} with an existing "fr"
     * pack give {0, 2, ...}.
     */
    @NotNull
    public final int[] markExistingLanguages(String[] marks) {
        int[] statuses = new int[Math.max(100, marks.length)];
        String language;
        String filePath;
        if (languageModules != null && languageModules.size() != 0) {
            for (int i = 0; i < languageModules.size(); ++i) {
                LanguageScriptSwitchModule languageScriptSwitchModule = languageModules.get(i);
                language = languageScriptSwitchModule.getLanguage();
                filePath = languageScriptSwitchModule.getLanguageFilePath();
                Logger.getInstance().logError("mark : " + language + ",filePath : " + filePath);
                if (filePath == null) {
                    continue;
                }
                for (int j = 0; j < marks.length; ++j) {
                    if (language.contains(marks[j])) {
                        File file = new File(filePath);
                        Logger.getInstance().logError("file .exists() : " + file.exists());
                        if (!file.exists()) {
                            boolean flag = deleteLanguageModule(languageScriptSwitchModule);
                            if (flag) {
                                languageModules.remove(i);
                                --i;
                            } else {
                                Logger.getInstance().logError("error!");
                            }

                            statuses[j] = 0;
                        } else {
                            statuses[j] = 2;
                            Logger.getInstance().logError("exists filePath : " + filePath);
                        }
                    }
                }
            }
        }
        return statuses;
    }

    /**
     * Keeps the context as the view only when it is a ResultView; any other context leaves the
     * previous view in place.
     */
    @Override
    public <T> void ignoreResult(T viewContext) {
        super.ignoreResult(viewContext);
        if (viewContext instanceof ResultView) {
            this.view = (ResultView) viewContext;
        }

    }

    /**
     * Records a downloaded pack. The archive path is stored as given, and the same path without
     * ".zip" is stored as the language file. Returns whether the repository save succeeded; a
     * successful save also unzips the archive.
     */
    public boolean addLanguage(String filePath, String language) {
        Logger.getInstance().logError("filePath : " + filePath + ",language : " + language);
        LanguageScriptSwitchModule languageScriptSwitchModule = new LanguageScriptSwitchModule();
        languageScriptSwitchModule.setLanguage(language);
        languageScriptSwitchModule.setLanguageFilePath(filePath);
        String languageFile = stripZipExtension(filePath);
        languageScriptSwitchModule.setLanguageFile(languageFile);
        return saveLanguageModule(languageScriptSwitchModule);
    }

    /**
     * Dispatches every HTTP reply by its runtime type. Any other result goes straight to the view.
     * A string containing "Failed to connect" first shows the locally cached list through
     * handleUpdateCheck(null), but only once per refresh. Exceptions are printed and swallowed so
     * they do not leave the callback.
     */
    @Override
    public <Result> void onSuccess(Result result) {
        try {
            if (result instanceof ScriptLanguageListModel) {
                applyScriptModel((ScriptLanguageListModel) result);
            } else if (result instanceof CheckUpdatedModel) {
                handleUpdateCheck((CheckUpdatedModel) result);
            } else {
                if (result instanceof String && ((String) result).contains("Failed to connect") && connectErrorPending) {
                    this.handleUpdateCheck(null);
                    connectErrorPending = false;
                }
                deliverResult(result);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * For a reply with data and code "1", it checks whether the local update time contains the
     * cloud time. If it does, the cached JSON is parsed and shown. If not, the reply is kept in
     * cachedUpdateModel and the full list is requested. Example: local "1234" with cloud "1234"
     * reuses the cache, while cloud "1240" triggers a fetch. Any other code fetches the list. A
     * null reply or null data shows the cached list if it is non-empty.
     */
    public void handleUpdateCheck(CheckUpdatedModel result) {
        String localUpdateTime;
        if (result != null && result.getData() != null) {
            if (result.getCode().equals("1")) {
                Logger.getInstance().logInfo("checkUpdatedModel getData : " + result.getData());
                ScriptLanguageListModule scriptLanguageListModule = ScriptLanguageManager.getInstance().getLanguageModule();
                // Concatenating with "" turns whatever getUpdateTime returns into a string for the
                // contains check.
                localUpdateTime = "" + scriptLanguageListModule.getUpdateTime();
                String cloudUpdatedTime = result.getData().toString();
                boolean checkContainsFlag = localUpdateTime.contains(cloudUpdatedTime);
                Logger.getInstance().logInfo("update list time : " + localUpdateTime + ",cloudUpdatedTime : " + cloudUpdatedTime + ",checkContainsFlag : " + checkContainsFlag);
                if (localUpdateTime.contains(cloudUpdatedTime)) {
                    parseLanguageList(scriptLanguageListModule);
                } else {
                    cachedUpdateModel = result;
                    Logger.getInstance().logInfo("net work");
                    UserAuthentication userAuthentication = createUserAuthentication();
                    requestLanguageList(userAuthentication);
                }
            } else {
                UserAuthentication userAuthentication = createUserAuthentication();
                requestLanguageList(userAuthentication);
            }
        } else {
            ScriptLanguageListModule scriptLanguageListModule = ScriptLanguageManager.getInstance().getLanguageModule();
            if (scriptLanguageListModule != null) {
                Logger.getInstance().logInfo("scriptLanguageListModule : " + scriptLanguageListModule.getLanguageList());
                if (scriptLanguageListModule.getLanguageList() != null && !scriptLanguageListModule.getLanguageList().equals("")) {
                    parseLanguageList(scriptLanguageListModule);
                }

            }
        }
    }

    /**
     * Walks the tree depth-first and deletes each regular file whose name contains language;
     * directories are kept. If listFiles returns null, requireNonNull throws, and the exception is
     * caught at that level. Each level catches its own exceptions, so a failure stops only the
     * remaining files of that directory.
     */
    public final void deleteFilesByLanguage(String directoryPath, String language) {
        Logger.getInstance().logInfo("deleteAllByLanguage path : " + directoryPath);
        File directory = new File(directoryPath);
        File[] files = directory.listFiles();

        try {
            for (File file : Objects.requireNonNull(files)) {
                if (file.isDirectory()) {
                    deleteFilesByLanguage(file.getAbsolutePath(), language);
                }
                if (file.isFile()) {
                    Logger.getInstance().logInfo("deleteAllByLanguage f : " + file);
                    Logger.getInstance().logInfo("f.getName() : " + file.getName() + ",language : " + language);
                    if (file.getName().contains(language)) {
                        boolean flag = true;
                        if (file.exists()) {
                            flag = file.delete();
                        }
                        Logger.getInstance().logError("flag : " + flag + ",delete file name : " + file.getName());
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Finds the first saved module whose language contains language and deletes its archive, its
     * repository row, the matching files under IdentifyResources, and its entry in
     * languageModules. It returns true only after a repository delete succeeds. A failed delete
     * moves the search on to later matches. A match with no file path returns false at once.
     * filePath and position are only logged.
     */
    public boolean deleteLanguageData(String filePath, String language, int position) {
        Logger.getInstance().logInfo("deleteScriptLanguageData filePath : " + filePath + ",language : " + language + ",position : " + position);
        if (languageModules != null && languageModules.size() != 0) {
            boolean findLanguageFlag = false;
            for (LanguageScriptSwitchModule languageScriptSwitchModule : languageModules) {
                if (!languageScriptSwitchModule.getLanguage().contains(language)) {
                    continue;
                }
                String languageFilePath = languageScriptSwitchModule.getLanguageFilePath();
                if (languageFilePath == null) {
                    Logger.getInstance().logError("error!");
                    return false;
                }
                File filePath1 = new File(languageScriptSwitchModule.getLanguageFilePath());
                if (filePath1.exists()) {
                    boolean deleteFlag = filePath1.delete();
                    Logger.getInstance().logError("deleteFlag : " + deleteFlag);
                }
                boolean flag = LanguageScriptSwitchRepository.getInstance().deleteLanguageScriptSwitchModule(languageScriptSwitchModule);
                if (flag) {
                    Logger.getInstance().logError("languageScriptSwitchModule.getLanguageFile() : " + languageScriptSwitchModule.getLanguageFile());
                    File languageFilePath1 = new File(languageScriptSwitchModule.getLanguageFilePath());
                    boolean flagDelete = true;
                    if (languageFilePath1.exists()) {
                        flagDelete = languageFilePath1.delete();
                    }
                    Logger.getInstance().logError("flag delete zipFile : " + flagDelete + ",FilePath() : " + languageScriptSwitchModule.getLanguageFilePath());
                    String path = AppStorage.getNotePath() + "/IdentifyResources";
                    deleteFilesByLanguage(path, language);
                    // The break that follows this removal is required, because advancing the
                    // for-each iterator after a removal would throw.
                    languageModules.remove(languageScriptSwitchModule);
                    findLanguageFlag = true;
                    break;
                }

            }

            return findLanguageFlag;
        } else {
            Logger.getInstance().logError("error!");
            return false;
        }
    }

    public final boolean deleteLanguageModule(LanguageScriptSwitchModule languageScriptSwitchModule) {
        return LanguageScriptSwitchRepository.getInstance().deleteLanguageScriptSwitchModule(languageScriptSwitchModule);
    }

    /**
     * Decodes the cached list JSON using the same Gson settings as cacheLanguageJson, then
     * displays it. If parsing or display throws, the list is requested from the server instead.
     */
    public final void parseLanguageList(ScriptLanguageListModule scriptLanguageListModule) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            ScriptLanguageListModel scriptLanguageListModel = gson.fromJson(scriptLanguageListModule.getLanguageList(), ScriptLanguageListModel.class);
            applyScriptModel(scriptLanguageListModel);
        } catch (Exception exception) {
            exception.printStackTrace();
            UserAuthentication userAuthentication1 = createUserAuthentication();
            requestLanguageList(userAuthentication1);
        }
    }

    /**
     * Errors are passed to the view unchanged, with no retry and no fallback to the cache.
     */
    @Override
    public <ErrorResult> void onError(ErrorResult errorResult) {
        Logger.getInstance().logError("onErrorCallback errorResult : " + errorResult);
        deliverResult(errorResult);
    }

    /**
     * Downloads the pack from the model's URL into the note storage root, sending the
     * authentication JSON and the expected file size. scriptLanguagePresenter and position are
     * passed through to FileDownloader.
     */
    public void downloadScript(@NotNull RequestDownloadModel requestDownloadModel, ScriptLanguagePresenter scriptLanguagePresenter, int position) {
        String headPath = AppStorage.getNotePath();
        Logger.getInstance().logError("headPath : " + headPath);
        UserAuthentication userAuthentication = createUserAuthentication();
        FileDownloader.download(requestDownloadModel.getUrl(), userAuthentication.createJson(userAuthentication), headPath, requestDownloadModel.getFile_size(), scriptLanguagePresenter, position);
    }

    public void downloadFile(String url, ScriptLanguagePresenter scriptLanguagePresenter, int position) {
        String headPath = AppStorage.getNotePath();
        Logger.getInstance().logError("headPath : " + headPath);
        UserAuthentication userAuthentication = createUserAuthentication();
        HttpUtils.downloadFile(url, userAuthentication.createJson(userAuthentication), headPath, scriptLanguagePresenter, position);
    }

    @NotNull
    public final String resolveLanguageFilePath(String filePath) {
        String languageFilePath;
        if (filePath == null) {
            Logger.getInstance().logError("error!");
            languageFilePath = "zip:///data/app/com.xp.altenix-Hp8Vivr7YS9J4xmhN5kU0A==/base.apk!/assets/conf";
        } else {
            languageFilePath = AppStorage.getNotePath() + "/IdentifyResources/recognition-assets/conf";
        }

        Logger.getInstance().logInfo("languageFilePath : " + languageFilePath);
        return languageFilePath;
    }

    /**
     * replaceAll treats its first argument as a regular expression, so the dot matches any
     * character and every match is removed. Example: "/x/fr.zip" becomes "/x/fr".
     */
    @NotNull
    public final String stripZipExtension(@NotNull String filePath) {
        if (filePath.contains(".zip")) {
            filePath = filePath.replaceAll(".zip", "");
            Logger.getInstance().logError("languageFile : " + filePath);
        }

        return filePath;
    }

    /**
     * A null authentication skips the request silently, so no callback follows.
     */
    public void requestLanguageList(UserAuthentication userAuthentication) {

        if (userAuthentication == null) {
            return;
        }

        String jsonStr = userAuthentication.createJson(userAuthentication);
        postLanguageRequest(jsonStr);

    }

    /**
     * The reply comes back through onSuccess or onError, because this presenter is passed as the
     * callback.
     */
    public void postLanguageRequest(String jsonStr) {
        String postUrl = StringResources.languageMainUrl() + StringResources.languageList;
        HttpUtils.postJsonString(postUrl, jsonStr, this);
    }

    @NotNull
    public final ExtendedModel buildLanguageData(String[] languages, String[] languageCodes, String[] fileIds, long[] fileSizes, int[] itemTypes) {
        ExtendedModel languageArray = new ExtendedModel();
        languageArray.setNames(languages);
        languageArray.setPaths(languageCodes);
        languageArray.setIds(fileIds);
        languageArray.setTimestamps(fileSizes);
        languageArray.setFlags(itemTypes);
        return languageArray;
    }

    /**
     * Replaces languageModules with a fresh repository read, which discards in-memory changes that
     * were never saved. A null read becomes an empty list, so later size() calls do not throw.
     */
    public final void loadLanguageModules() {
        languageModules = LanguageScriptSwitchRepository.getInstance().getLanguageScriptSwitchModuleList();
        if (languageModules == null) {
            languageModules = new ArrayList<>();
            Logger.getInstance().logError("big error!");
        }

    }

    /**
     * The model argument is only checked for null and is then replaced. A code other than 1 shows
     * a single English entry with status 2. With code 1, the modules are reloaded and each entry's
     * name, mark, file path and size are copied by index before markExistingLanguages fills in the
     * statuses. A null list or model sends null to the view, and a list with missing data returns
     * without showing anything.
     */
    public final void applyLanguageList(ScriptLanguageListModel scriptLanguageListModel, ExtendedModel model) {
        if (scriptLanguageListModel != null && model != null) {
            if (scriptLanguageListModel.getCode() != 1) {
                model = buildLanguageData(
                        new String[]{"English"},
                        new String[]{"en_US"},
                        new String[]{"English"},
                        new long[]{0L},
                        new int[]{2});
            } else {
                ScriptLanguageListModel.LanguageList languageList = scriptLanguageListModel.getData();
                List<LanguageListModel> list;
                int size;
                int dbSize;
                if (languageList == null || languageList.getLang_list() == null) {
                    Logger.getInstance().logError("error!");
                    return;
                }

                list = languageList.getLang_list();
                size = list.size();
                loadLanguageModules();
                dbSize = languageModules.size();
                Logger.getInstance().logError("language list size : " + size + ",dbSize : " + dbSize);
                String[] languages = new String[size];
                String[] languageCodes = new String[size];
                String[] fileIds = new String[size];
                long[] fileSizes = new long[size];
                for (int i = 0; i < size; ++i) {
                    LanguageListModel languageListModel = list.get(i);
                    String language = languageListModel.getName();
                    languages[i] = language;
                    String mark = languageListModel.getMark();
                    languageCodes[i] = mark;
                    String filePath = languageListModel.getFile_path();
                    fileIds[i] = filePath;
                    long fileSize = languageListModel.getFile_size();
                    fileSizes[i] = fileSize;
                }

                // May be longer than size, since it has at least 100 entries; only the first size
                // entries match rows.
                int itemTypes[] = markExistingLanguages(languageCodes);
                model = buildLanguageData(languages, languageCodes, fileIds, fileSizes, itemTypes);
            }

            // Writes the list back only when an update check found a different cloud time or the
            // update flag is off. cacheLanguageJson sets that flag to true only after a successful
            // save.
            if (cachedUpdateModel != null || !isScriptAtUpdate()) {
                cacheLanguageJson(scriptLanguageListModel);
            }

            if (view != null) {
                // 刷新页面
                view.showResult(model);
            } else {
                Logger.getInstance().logError("error!");
            }

        } else {
            deliverResult(null);
            Logger.getInstance().logError("error!");
        }
    }

    public void requestUpdateCheck(@NotNull UserAuthentication userAuthentication) {
        String jsonStr = userAuthentication.createJson(userAuthentication);
        postUpdateRequest(jsonStr);

    }

    public void postUpdateRequest(@NotNull String jsonStr) {
        String postUrl = StringResources.languageMainUrl() + StringResources.languageListType;
        HttpUtils.postJsonString(postUrl, jsonStr, this);
    }


    /**
     * Does nothing while offline. It resets connectErrorPending so one connection failure can fall
     * back to the cache. It then sends an update check if the update flag is set, or fetches the
     * full list otherwise.
     */
    public void refreshScripts() {
        if (!isConnectedFlag()) {
            Logger.getInstance().logError("error!");
            return;
        }
        connectErrorPending = true;
        UserAuthentication userAuthentication = createUserAuthentication();
        Logger.getInstance().logError("isScriptAtUpdateFlag() : " + isScriptAtUpdate());
        if (isScriptAtUpdate()) {
            requestUpdateCheck(userAuthentication);
        } else {
            requestLanguageList(userAuthentication);
        }
    }

    public final <Result> void deliverResult(Result result) {
        if (view != null) {
            view.showResult(result);
        } else {
            Logger.getInstance().logError("error!");
        }
        Logger.getInstance().logInfo("resultCallback result : " + result);
    }

    /**
     * Saves only a non-null result whose code is 1 or whose message contains "SUCCESS". The stored
     * time is the cached update check's data when present, otherwise the list's own time. The
     * update flag is cleared first and set to true only when the save succeeds, so every failure
     * path, exceptions included, leaves it false.
     */
    public final void cacheLanguageJson(ScriptLanguageListModel result) {
        String cloudUpdatedTime;
        boolean saveFlag;
        if (result != null && (result.getCode() == 1 || result.getMsg().contains("SUCCESS"))) {
            try {
                Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
                String languageList = gson.toJson(result);
                setScriptAtUpdate(false);
                if (languageList != null && !languageList.equals("")) {
                    cloudUpdatedTime = "" + result.getTime();
                    CheckUpdatedModel checkUpdatedModel = cachedUpdateModel;
                    if (checkUpdatedModel == null) {
                        Logger.getInstance().logError("cloudUpdatedTime error!");
                    } else {
                        Logger.getInstance().logInfo("cloudUpdatedTime checkUpdatedModelCache.getData() : " + cachedUpdateModel.getData());
                    }

                    if (cachedUpdateModel != null && cachedUpdateModel.getData() != null) {
                        cloudUpdatedTime = cachedUpdateModel.getData().toString();
                    }

                    saveFlag = ScriptLanguageManager.getInstance().saveLanguageList(languageList, cloudUpdatedTime);
                    Logger.getInstance().logInfo("saveLanguageJSON flag : " + saveFlag);
                    if (saveFlag) {
                        setScriptAtUpdate(true);
                    } else {
                        Logger.getInstance().logInfo("---> error");
                    }
                    return;
                }

                Logger.getInstance().logError("error!");
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                setScriptAtUpdate(false);
                return;
            }
        }

        setScriptAtUpdate(false);
    }

    /**
     * Also drops the view, so later callbacks only log instead of updating a released screen.
     */
    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
        view = null;
    }


    /**
     * A successful save adds the module to languageModules and unzips its archive into the note
     * storage root. An unzip failure is printed but does not change the returned flag.
     */
    public final boolean saveLanguageModule(LanguageScriptSwitchModule languageScriptSwitchModule) {
        boolean flag = LanguageScriptSwitchRepository.getInstance().saveLanguageScriptSwitchModule(languageScriptSwitchModule);
        Logger.getInstance().logError("LanguageScriptSwitch save flag : " + flag);
        if (flag) {
            languageModules.add(languageScriptSwitchModule);

            try {
                String filePath = languageScriptSwitchModule.getLanguageFilePath();
                String savePath = AppStorage.getNotePath();
                ZipUtils.unzip(filePath, savePath);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * The new ExtendedModel is only there to pass applyLanguageList's null check.
     */
    public final void applyScriptModel(ScriptLanguageListModel model) {
        applyLanguageList(model, new ExtendedModel());
    }

    /**
     * Takes the first saved module whose language contains language and stores its resolved config
     * path and the language in settings. If nothing matches and language contains "en_US", "en_US"
     * itself is stored as the path. Nothing is stored when languageModules is empty or language is
     * null or empty.
     */
    public void switchLanguage(String language) {
        if (languageModules != null && languageModules.size() != 0) {
            boolean flag = false;
            String filePath;
            if (language == null || language.equals("")) {
                Logger.getInstance().logError("error!");
            } else {

                for (int i = 0; i < languageModules.size(); ++i) {
                    LanguageScriptSwitchModule languageScriptSwitchModule = languageModules.get(i);
                    if (languageScriptSwitchModule.getLanguage().contains(language)) {
                        flag = true;
                        filePath = languageScriptSwitchModule.getLanguageFilePath();
                        filePath = resolveLanguageFilePath(filePath);
                        Logger.getInstance().logInfo("switch filePath : " + filePath);
                        setScriptSettingLanguageFilePath(filePath);
                        setScriptSettingLanguage(language);
                        break;
                    }
                }
            }
            Logger.getInstance().logError("scriptLanguageSwitchFlag : " + flag + ",language : " + language);
            if (!flag && language != null && language.contains("en_US")) {
                filePath = "en_US";
                setScriptSettingLanguageFilePath(filePath);
                setScriptSettingLanguage(language);
                Logger.getInstance().logError("-------->en_US");
            }
        } else {
            Logger.getInstance().logError("error!");
        }
    }
}

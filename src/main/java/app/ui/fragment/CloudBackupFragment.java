/*
 * Lets the user back up selected note books to a Drive folder and download them again, with two
 * tabs that each show a two-column grid fed by its own adapter. onCreate injects the presenter and
 * adapters and starts sign-in; onSignInComplete lists the Drive files, records the main folder id
 * in the static DriveServiceHelper.mainFolderId and loads the index files. The action button's
 * label carries the state: its text picks upload or download, and the select-all label picks check
 * or uncheck. Adapter selections go to the presenter and driveManager, whose results come back
 * through the NoteBookView callbacks and the numeric codes of onRefresh and onStatus, mostly
 * posted to the main thread.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.google.note.MapGoogleByNote;
import com.xp.altenix.google.note.NoteIndexesJson;
import com.xp.altenix.google.note.NoteScriptIndexesJson;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.BackupAndRecoveryActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.ui.binding.CloudBinding;
import app.di.component.CloudBackupComponent;
import app.drive.DriveServiceHelper;
import app.notebook.presenter.NoteSyncPresenter;
import app.notes.view.NoteBookView;
import app.ui.spacing.CloudNoteBookAdapter;
import app.ui.spacing.SpaceItemDecoration;
import app.notes.core.ui.thread.MainThreadHandler;
import app.util.ToastUtil;
import app.logging.Logger;
import app.prefs.PreferenceUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Uploads and downloads selected note books.
 *
 */

public final class CloudBackupFragment extends BaseFragment implements NoteBookView,View.OnClickListener {
  /**
   * Implemented by the host activity; onAttach casts the host to it only when the host is a
   * BackupAndRecoveryActivity, so with any other host the listener stays null.
   */
  public interface BackNavigationListener{
    void onBackRequested();
  }

  /**
   * Set in onAttach and cleared in onDestroyView; the back button's click calls it.
   */
  public CloudBackupFragment.BackNavigationListener backListener;
  /**
   * Injected in onCreate from the activity's CloudBackupComponent; most callbacks null-check it
   * and only log when it is missing.
   */
  @Inject
  public NoteSyncPresenter presenter;
  /**
   * The recovery adapter is filled by showNoteBooks, the backup adapter by appendNoteBooks and
   * refreshBackedUpList; the Named qualifiers keep the two injections apart.
   */
  @Inject
  @Named("Recovery")
  public CloudNoteBookAdapter recoveryAdapter;

  @Inject
  @Named("Backup")
  public CloudNoteBookAdapter backupAdapter;
  public CloudBinding binding;
  public CloudBackupFragment() {
    super();
    // Turns on the base fragment's event bus flag, on which the main-thread subscriber onEventTest
    // depends.
    setEventBusEnabled(true);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (getHostActivity() instanceof BackupAndRecoveryActivity) {
      backListener = (CloudBackupFragment.BackNavigationListener) getHostActivity();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens only when the activity supplies CloudBackupComponent; otherwise the
    // injected fields keep their null defaults.
    if (getActivityAs(CloudBackupComponent.class) != null) {
      getActivityAs(CloudBackupComponent.class).inject(this);
    }
    // Sign-in starts before the view exists; its success lands in onSignInComplete, which queries
    // the Drive file list.
    signIn();
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public <T> void onEventTest(MessageEvent<T> messageEvent) {

  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater,container,savedInstanceState);
     // The binding must exist before the calls below, since attachView can lead to callbacks and
     // both setup methods dereference binding.
     binding = CloudBinding.inflate(inflater,container,false);
    presenter.attachView(this);
    presenter.applyStatusBarStyle((AppCompatActivity) getHostActivity(), 2);
    setupListeners();
    setupRecyclerViews();
    return binding.getRoot();
  }

  /**
   * Static wrapper used by the backup listener to start creating one Drive folder per selected
   * book.
   */
  public static void forwardBackupList(CloudBackupFragment fragment,List<NoteBookModel> selectedBooks ){
    fragment.startBackupSelected(selectedBooks);
  }
  public final void setupListeners() {
    binding.tvCloudRecovery.setOnClickListener(this);
    binding.tvCloudBackup.setOnClickListener(this);
    binding.ibCloudBack.setOnClickListener(this);
    binding.tvCloudFunction.setOnClickListener(this);
    binding.btnDownloadOrUpload.setOnClickListener(this);
    // On a backup selection, the presenter receives the books before startBackupSelected builds
    // indexes and folders from them; count changes relabel the button as category 1.
    backupAdapter.setListener(new CloudNoteBookAdapter.CloudBookListener() {
      @Override
      public void onBooksSelected(List<NoteBookModel> selectedBooks) {
        if (presenter != null ) {
          presenter.updateNoteBooks(selectedBooks);
          forwardBackupList(CloudBackupFragment.this,selectedBooks);
        }else {
          Logger.getInstance().e("error!");
        }
      }

      @Override
      public void onCheckedCountChanged(int count) {
        forwardProgress(CloudBackupFragment.this,1,count);
      }
    });

    // On a recovery selection, the books are stored in the presenter and it is asked to refresh
    // recovered notes; count changes relabel the button as category 2.
    recoveryAdapter.setListener(new CloudNoteBookAdapter.CloudBookListener() {
      @Override
      public void onBooksSelected(List<NoteBookModel> selectedBooks) {
        Logger.getInstance().d("Recovery noteBookModelListCheck : "+selectedBooks.size());
        presenter.setRecoveredBooks(selectedBooks);
        presenter.refreshRecoveredNotes();
      }

      @Override
      public void onCheckedCountChanged(int count) {
        forwardProgress(CloudBackupFragment.this,2,count);
      }
    });


  }

  /**
   * Static wrapper that sends a checked-count change to updateActionButton.
   */
  public static void forwardProgress(CloudBackupFragment fragment,int type,int count){
    fragment.updateActionButton(type,count);
  }
  public final void setupRecyclerViews() {
    // Returns before any layout manager or adapter is set when the host activity is gone.
    if (!isActivityAlive()){
      Logger.getInstance().e("error!");
      return;
    }
    binding.recycleCloudBackup.setLayoutManager(new GridLayoutManager(getHostActivity(), 2));

    // A single decoration instance with the dp_10 spacing is shared by both grids.
    SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getHostActivity(), R.dimen.dp_10);
    binding.recycleCloudBackup.addItemDecoration(itemDecoration);
    binding.recycleCloudBackup.setAdapter(backupAdapter);

    binding.recycleCloudRecovery.setLayoutManager(new GridLayoutManager(getHostActivity(), 2));
    binding.recycleCloudRecovery.addItemDecoration(itemDecoration);
    binding.recycleCloudRecovery.setAdapter(recoveryAdapter);

    switchTab(1); // show the backup tab by default
  }

  /**
   * Posted to the main thread so adapter and button updates run there whatever thread delivers the
   * list; a null list only logs, but the button is re-enabled and loading hidden in every case.
   */
  @Override
  public void showNoteBooks(List<NoteBookModel> books) {
    MainThreadHandler.getInstance().post(() -> {
      if (recoveryAdapter != null ){
        if (books != null ){
          recoveryAdapter.setBooks(books);
        }else {
          Logger.getInstance().e("error!");
        }
      }else {
        Logger.getInstance().e("error!");
      }
      binding.btnDownloadOrUpload.setEnabled(true);
      hideLoading();
    });
  }


  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Hands the whole list to setBooks, replacing what the backup grid showed, then re-enables the
   * button and hides loading on the main thread.
   */
  @Override
  public void appendNoteBooks(List<NoteBookModel> books) {
    MainThreadHandler.getInstance().post(() -> {
      if (backupAdapter != null) {
        backupAdapter.setBooks(books);
      }else {
        Logger.getInstance().e("error!");
      }
      binding.btnDownloadOrUpload.setEnabled(true);
      hideLoading();
    });
  }

  // category 1 is the backup tab, any other value the recovery tab
  public final void switchTab(int category) {


    // Each branch runs only when its grid is hidden or the other grid is shown. For example,
    // calling switchTab(1) while already on the backup tab skips recolouring and the button
    // update, and only the select-all label is refreshed.
    if (category == 1) {
      // backup to cloud hard disk
      if (binding.recycleCloudBackup.getVisibility() == View.GONE || binding.recycleCloudRecovery.getVisibility() == View.VISIBLE){
        // switch tab
        binding.vwCloudRecovery.setVisibility(View.GONE);
        binding.vwCloudBackup.setVisibility(View.VISIBLE);
        // getResources needs the fragment attached, so the tab colours are skipped when it is not.
        if (isAdded()) {
          binding.tvCloudBackup.setTextColor(getResources().getColor(R.color.button_bgs));
          binding.tvCloudRecovery.setTextColor(getResources().getColor(R.color.main_note_name));
        }
        binding.recycleCloudBackup.setVisibility(View.VISIBLE);
        binding.recycleCloudRecovery.setVisibility(View.GONE);
        // update now button
        int checkedCount = backupAdapter.getCheckedCount();
        updateActionButton(category, checkedCount);
      }

    } else {
      // download for recovery
      if (binding.recycleCloudRecovery.getVisibility() == View.GONE || binding.recycleCloudBackup.getVisibility() == View.VISIBLE){
        // switch tab
        binding.vwCloudRecovery.setVisibility(View.VISIBLE);
        binding.vwCloudBackup.setVisibility(View.GONE);
        if (isAdded()) {
          binding.tvCloudBackup.setTextColor(getResources().getColor(R.color.main_note_name));
          binding.tvCloudRecovery.setTextColor(getResources().getColor(R.color.button_bgs));
        }
        binding.recycleCloudBackup.setVisibility(View.GONE);
        binding.recycleCloudRecovery.setVisibility(View.VISIBLE);
        // update now button
        int checkedCount = recoveryAdapter.getCheckedCount();
        updateActionButton(category, checkedCount);
      }
    }
    updateSelectAllButton(category);
  }

  /**
   * Shows cancel when the active tab's adapter has any checked book, otherwise all_check;
   * toggleSelectAll compares against this text, so both must use the same strings.
   */
  public final void updateSelectAllButton(int category) {
    if (category==1) {
      if (backupAdapter.getCheckedCount() > 0) {
        binding.tvCloudFunction.setText(R.string.cancel);
      } else {
        binding.tvCloudFunction.setText(R.string.all_check);
      }
    }else {
      if (recoveryAdapter.getCheckedCount() > 0) {
        binding.tvCloudFunction.setText(R.string.cancel);
      } else {
        binding.tvCloudFunction.setText(R.string.all_check);
      }
    }
  }

  /**
   * Dispatches result codes on the main thread after checking the presenter. Code 1 shows loading
   * and uploads the note indexes, 5 rebuilds the backed-up list, -1 shows the backup-failure
   * toast, 15 hides loading, 18 and 19 only log, and 8 and 9 forward to the presenter; any other
   * code does nothing.
   */
  @Override
  public void onRefresh(int type) {
    Logger.getInstance().e("refreshInType  type : " + type);
    MainThreadHandler.getInstance().post(() -> {
      if (presenter == null) {
        Logger.getInstance().e("error!");
        return;
      }
      if (type == 8) {
        presenter.finishPendingNote();
      } else if (type == 9) {
        presenter.finishScriptLoad();
      }else if (type == 18) {
        Logger.getInstance().d("script upload success!");
      }else if (type == 19) {
        Logger.getInstance().e("error!script upload fail!");
      }else if (type == 1) {
        showLoading();
        uploadIndexes();
      }else if (type == -1) {
        ToastUtil.showLong(getString(R.string.backup_fail));
      }else if (type == 2) {
        if (backupAdapter != null) {
          recoveryAdapter.notifyDataSetChanged();
        }
      }else if (type == 5) {
        refreshBackedUpList();
      }else if (type == 15) {
        hideLoading();
        Logger.getInstance().d("create script indexes success!");
      }
    });
  }

  /**
   * First deletes one Drive folder per removed index entry, using its stored file id; for example
   * a removed count of 2 gives two deleteFolder calls. It then serialises the current indexes and
   * updates the known index file, or creates one in the main folder when no index file id is set
   * yet.
   */
  public final void uploadIndexes() {
    // upload google note item's list
    // delete old
    int oldSize = presenter.getRemovedCount();
    for (int i = 0; i < oldSize; i++) {
      NoteIndexesJson deleteModel = (NoteIndexesJson) presenter.getRemovedIndexes().get(i);
      driveManager.deleteFolder(deleteModel.getGoogleFileId());
    }
    String backUpListJson = presenter.toNoteIndexesJsonString();

    if (driveManager != null) {
      String indexFileId = driveManager.indexFileId;
      if (indexFileId != null){
        driveManager.updateNoteIndexFile(indexFileId, backUpListJson);
      }else {
        driveManager.createNoteIndexFile(DriveServiceHelper.mainFolderId,backUpListJson);
      }
    } else {
      // Hides the loading shown by onRefresh code 1 when there is no drive manager.
      hideLoading();
      ToastUtil.showShort(getString(R.string.backup_fail));
    }
  }

  /**
   * Compares the presenter's loaded books (oldSize) with its checked book models (checkSize).
   * Equal sizes clear both lists. When more are loaded, each checked id removes its first match;
   * for example 5 loaded and 2 checked leaves 3. Fewer loaded, or one side empty, only logs and
   * leaves the list unchanged.
   */
  public final void refreshBackedUpList() {
    int oldSize = presenter.getLoadedBooks().size();
    if  (presenter.getBookModels() == null ){
      Logger.getInstance().e("error!");
      ToastUtil.showShort("There may be an error , Please try again. ");
      return;
    }
    int checkSize = presenter.getBookModels().size();
    Logger.getInstance().d("checkBackUpSize : " + checkSize + ",allBackUpSize : " + oldSize);
    if (checkSize == oldSize) {
      presenter.getLoadedBooks().clear();
      presenter.getBookModels().clear();
    } else if (oldSize > 0 && checkSize > 0) {
      if (oldSize > checkSize) {
        for (int i = 0; i < checkSize; i++) {
          NoteBookModel checkModel = (NoteBookModel) presenter.getBookModels().get(i);
          // The loop bound follows the current list size, which shrinks after each removal; the
          // break right after remove ends the pass once a match is removed.
          for (int j = 0; j < presenter.getLoadedBooks().size(); j++) {
            NoteBookModel oldModel = (NoteBookModel) presenter.getLoadedBooks().get(j);
            if (checkModel.getBookId() == oldModel.getBookId()) {
              presenter.getLoadedBooks().remove(oldModel);
              break;
            }
          }
        }
      } else {
        Logger.getInstance().e("error!");
      }
    } else {
      Logger.getInstance().e("error! allBackUpSize : " + oldSize + ",checkBackUpSize : " + checkSize);
    }
    // After the list is shown, the presenter re-syncs its indexes. When nothing is pending, a
    // loading hide is scheduled 5 seconds later; removing it first keeps a single pending hide,
    // and onScriptJsonReady can still cancel it.
    if (backupAdapter != null ) {
      backupAdapter.setBooks(presenter.getLoadedBooks());
      presenter.syncNoteIndexes();
      backupAdapter.notifyDataSetChanged();
      Logger.getInstance().e("-------------> "+presenter.getPendingCount());
      if (presenter.getPendingCount() == 0){
        MainThreadHandler.getInstance().removeCallbacks(hideLoadingTask);
        MainThreadHandler.getInstance().postDelayed(hideLoadingTask, 5000);
      }
    }else {
      Logger.getInstance().e("error!");
    }
  }

  @Override
  public Context getActivityContext() {
    if (getHostActivity() != null) {
      return getHostActivity();
    }
    return null;
  }

  @Override
  public void onSignInFailed() {
    super.onSignInFailed();
    Logger.getInstance().e("backup googleSignInFail");
  }

  @Override
  public void onNoteIdReady(MapGoogleByNote mapGoogleByNote) {
    if (presenter != null) {
      presenter.addGoogleNote(mapGoogleByNote);
    }else {
      Logger.getInstance().e("error!");
    }
  }

  @Override
  public void showSearchResults(List<NoteBookModel> results) {
    if (results == null){
      hideLoading();
    }
  }

  /**
   * Lists the Drive files and sorts each by name. An exact match of the app name marks the main
   * folder, whose id is stored in the static field and in preferences. Names containing
   * NoteIndexes or NoteScriptIndexes mark the index files, and every other file goes to the
   * presenter. When several files match one test, the last one listed wins.
   */
  @Override
  public void onSignInComplete() {
    super.onSignInComplete();
    Logger.getInstance().d("backup googleSignIn success");
    if (getHostActivity() == null){
      Logger.getInstance().e("getActivityContext() null!");
      return;
    }
    showLoading();
    // query new
    if (driveManager != null) {
      showLoading();
      Task<FileList> driveTask = driveManager.listFiles();
      driveTask.addOnSuccessListener(fileList -> {
        File checkFile = null;
        File indexFile = null;
        File scriptFileIndexes = null;
        for (File file : fileList.getFiles()) {
          Logger.getInstance().e("file"+" name : " + file.getName() + ",id : " + file.getId());
          // Stops handling the listing once the host is gone, since getAppName needs it.
          if (!isActivityAlive()){
            Logger.getInstance().e("error!");
            return;
          }
          if (file.getName().equals(getAppName(getHostActivity()))) {
            Logger.getInstance().e("checkFile : " + file.toString());
            checkFile = file;
            DriveServiceHelper.mainFolderId = file.getId();
            PreferenceUtils.put(AlteNixApplication.getInstance(), "DriveServiceHelper.mainGoogleFolder", DriveServiceHelper.mainFolderId);

          } else if (file.getName().contains("NoteIndexes")) {
            Logger.getInstance().d("---------------------\n" + "NoteIndex toString : " + file.toString());
            indexFile = file;
          }else if (file.getName().contains("NoteScriptIndexes")) {
            scriptFileIndexes = file;
          } else {
            presenter.addDriveFile(file);
          }
        }

        Logger.getInstance().e("main file checkFile : " + checkFile);
        // With no main folder one is created by app name. Otherwise the note index is loaded when
        // found, else the presenter loads all notes, and the script index is loaded separately
        // when it exists.
        if (checkFile == null) {
          // create
          if (!isActivityAlive()){
            Logger.getInstance().e("error!");
            return;
          }
          driveManager.createMainFolder(getAppName(getHostActivity()));
        } else {
          if (indexFile != null) {
            driveManager.loadNoteIndex(indexFile.getId());
          } else {
            Logger.getInstance().d("indexFile is null!");
             presenter.loadAllNotes();
          }
          if (scriptFileIndexes != null) {
           driveManager.loadScriptIndex(scriptFileIndexes.getId());
          }else {
            Logger.getInstance().d("---->not script indexes!");
          }
          Logger.getInstance().d("---");
        }
        hideLoading();
      });
      // The failure toast is shown only while attached, because getString needs the fragment
      // attached.
      driveTask.addOnFailureListener(exception -> {
        Logger.getInstance().e("Unable to query files." + exception);
        if (isAdded()) {
          ToastUtil.showShort(getString(R.string.query_fail) + ",exception : " + exception.getMessage());
        }
        hideLoading();
      });
    } else {
      Logger.getInstance().e("error!");
    }

  }



  @Override
  public void onClick(@NotNull View v) {
    int viewId = v.getId();
    if (viewId == R.id.tv_cloud_recovery){
      switchTab(2);
    }else if (viewId == R.id.tv_cloud_backup){
      switchTab(1);
    }else if (viewId == R.id.ib_cloud_back){
      backListener.onBackRequested();
    }else if (viewId == R.id.tv_cloud_function){
      toggleSelectAll();
    }else if (viewId == R.id.btn_downLoad_or_upload){
      startDownloadOrUpload();
    }
  }

  /**
   * Builds the button label from the category and count; for example category 1 with 3 checked
   * gives the upload string followed by "(3)". When detached, plain English words stand in for the
   * resources. startDownloadOrUpload later reads this text to choose a direction.
   */
  public final void updateActionButton(int category, int count) {
    if (!isActivityAlive()){
      Logger.getInstance().e("error!");
      return;
    }
    String btnTextBuilder;
    if (category == 1) {
      btnTextBuilder = isAdded() ? (getResources().getString(R.string.upload) + "(" + count + ")") : ("upload" + "(" + count + ")");
    } else {
      btnTextBuilder = isAdded() ? (getResources().getString(R.string.download) + "(" + count + ")") : ("download" + "(" + count + ")");
    }
    binding.btnDownloadOrUpload.setText(btnTextBuilder);
    updateSelectAllButton(category);
  }

  @Override
  public void onStatus(int status) {
    MainThreadHandler.getInstance().post(() -> {
      if (status == 1) {
        if (binding.recycleCloudBackup.getVisibility() == View.VISIBLE) {
          presenter.loadAllNotes();
        }else{
          Logger.getInstance().e("error!");
        }
        presenter.setMainFolderId(DriveServiceHelper.mainFolderId);
      } else if (status == -1) {
        ToastUtil.showShort("Cloud hard disk file creation failed ! [errorType] : " + status);
        Logger.getInstance().e("error ! type : " + status);
      } else if (status == 2) {
        if (presenter != null ) {
          presenter.syncNoteIndexes();
          presenter.syncScriptIndexes();
        }else {
          Logger.getInstance().e("error!");
        }
        binding.btnDownloadOrUpload.setEnabled(true);
      }
      binding.btnDownloadOrUpload.setEnabled(true);
    });
  }

  /**
   * Chooses check or uncheck from the current label text and applies it to whichever grid is
   * visible, then flips the label itself, without waiting for count callbacks.
   */
  public final void toggleSelectAll() {
    if (binding.tvCloudFunction.getText().toString().equals(getString(R.string.all_check))) {
      if (binding.recycleCloudBackup.getVisibility() == View.VISIBLE) {
        backupAdapter.setAllChecked(true);
      } else {
        recoveryAdapter.setAllChecked(true);
      }
      binding.tvCloudFunction.setText(R.string.cancel);
    } else {
      if (binding.recycleCloudBackup.getVisibility() == View.VISIBLE) {
        backupAdapter.setAllChecked(false);
      }else  {
        recoveryAdapter.setAllChecked(false);
      }
      binding.tvCloudFunction.setText(R.string.all_check);
    }
  }

  /** The base fragment's loading dialog: onLoading shows it, onFailure hides it. */
  public void showLoading() {
    onLoading();
  }

  @Override
  public void hideLoading() {
    onFailure();
  }

  /**
   * Kept as one Runnable instance so removeCallbacks can cancel a hide posted earlier.
   */
  public final Runnable hideLoadingTask = () -> {
    hideLoading();
    Logger.getInstance().d("runHideLoading");
  };
  /**
   * A missing drive manager returns without hiding loading, while an empty list hides it. Indexes
   * are built before any folder is created, and only the last book gets a true flag; for example a
   * size of 3 passes false, false, true.
   */
  public final void startBackupSelected(List<NoteBookModel> selectedBooks) {

      if (selectedBooks != null) {
        int size = selectedBooks.size();
        if (driveManager == null) {
          Logger.getInstance().e("error!");
          return;
        }
        if (size <= 0) {
          Logger.getInstance().d("error!");
          hideLoading();
          return;
        }
        presenter.buildNoteIndexes(selectedBooks);
        showLoading();
        for (int i = 0; i < size; i++) {
          NoteBookModel noteBookModel = selectedBooks.get(i);
          driveManager.createNoteFolder( noteBookModel,DriveServiceHelper.mainFolderId,i==size-1);
        }
      } else {
        Logger.getInstance().e("error! backupAndRecoveryPresenter : " + presenter);
      }

  }

  @Override
  public <T> void onDataLoaded(T data) {
    if (presenter == null){
      Logger.getInstance().e("error!");
      return;
    }
    if ( data instanceof NoteBookModel){
      presenter.updateNoteBookEntry((NoteBookModel) data);
    }else if (data instanceof String) {
      presenter.loadNoteIndexesJson((String)data);
    }
  }

  @Override
  public <LoadFile> void onFileLoaded(LoadFile loadFile) {
    if (presenter == null) {
      Logger.getInstance().e("downLoadImageFileByIdCallback backupAndRecoveryPresenter error! loadFile : " + loadFile.toString());
      return;
    }
    if (loadFile instanceof MapGoogleByNote) {
      presenter.onPagerBitmapLoaded((MapGoogleByNote)loadFile);
    }else if (loadFile instanceof NoteScriptIndexesJson){
      presenter.onScriptFileLoaded((NoteScriptIndexesJson) loadFile);
    }
  }

  @Override
  public <FileModel> void showFile(FileModel fileModel) {
    if (fileModel instanceof File) {
      File file = (File) fileModel;
      Logger.getInstance().d("file.getId() : " + file.getId() + ",file.getName() : " + file.getName());
      driveManager.downloadNoteBook(file.getId());
    }else if (fileModel instanceof MapGoogleByNote){
      driveManager.downloadPageData((MapGoogleByNote)fileModel);
    }else if (fileModel instanceof NoteScriptIndexesJson) {
      driveManager.downloadInkFile((NoteScriptIndexesJson)fileModel);
    }
  }

  @Override
  public void onScriptIndexLoaded(String noteScriptIndex) {
    if (presenter != null ) {
      presenter.loadScriptIndexesJson(noteScriptIndex);
    }else {
      Logger.getInstance().e("error!noteScriptIndex : " + noteScriptIndex);
    }
  }

  /**
   * Cancels the delayed loading hide scheduled by refreshBackedUpList before the script index
   * entry is added.
   */
  @Override

  public void onScriptJsonReady(NoteScriptIndexesJson noteScriptIndexesJson) {
    MainThreadHandler.getInstance().removeCallbacks(hideLoadingTask);
    if (presenter != null) {
      presenter.onScriptIndexAdded(noteScriptIndexesJson);
    }else {
      Logger.getInstance().e("error!");
    }
  }

  /**
   * Disables the button first so repeated taps do nothing while a transfer runs. An empty
   * selection re-enables it right away. Otherwise it stays disabled until a callback such as
   * showNoteBooks, appendNoteBooks or onStatus turns it back on. The direction comes from whether
   * the label contains the upload string.
   */
  public final void startDownloadOrUpload() {
    if (backupAdapter == null) {
      Logger.getInstance().e("error!");
      return;
    }
    if (recoveryAdapter == null) {
      Logger.getInstance().e("error!");
      return;
    }
    Logger.getInstance().d("downLoadOrUploadLogic ");
    try {
      binding.btnDownloadOrUpload.setEnabled(false);
      Logger.getInstance().d("downLoadOrUploadLogic");
      if (binding.btnDownloadOrUpload.getText().toString().contains(getString(R.string.upload))) {
        if (backupAdapter.getCheckedCount() <= 0) {
          Logger.getInstance().e("error!");
          binding.btnDownloadOrUpload.setEnabled(true);
          return;
        }
        showLoading();
        backupAdapter.notifySelection();
      } else {
        if (recoveryAdapter.getCheckedCount() <= 0) {
          Logger.getInstance().e("error!");
          binding.btnDownloadOrUpload.setEnabled(true);
          return;
        }
        showLoading();
        recoveryAdapter.notifySelection();
      }
    } catch (Exception e) {
      e.printStackTrace();
      hideLoading();
    }
  }

  @Override
  public void clearSelection() {

    // merge file and upload file to google hard disk
    String backUpListJson = presenter.toScriptIndexesJsonString();
    if (driveManager != null) {
      String scriptIndexFileId = driveManager.scriptIndexFileId;
      if (scriptIndexFileId != null){
        // update
        driveManager.updateScriptIndexFile(scriptIndexFileId,backUpListJson);
      }else {
        // create
        driveManager.createScriptIndexFile(DriveServiceHelper.mainFolderId,backUpListJson);
      }
    } else {
      hideLoading();
      ToastUtil.showShort(getString(R.string.backup_fail) + "1111");
    }
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    presenter.detachView();
    backListener = null;
  }
}

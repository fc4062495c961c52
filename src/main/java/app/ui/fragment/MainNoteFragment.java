/*
 * Shows the user's notebooks in a horizontal carousel and drives the actions around them:
 * selecting, deleting, sharing, opening and importing offline pen data into a handwriting view.
 * MainNotePresenter is injected in onCreate and receives this fragment through ignoreResult, and
 * its results come back through the NoteView callbacks, which update the binding, mostly via
 * MainThreadHandler posts. When the host is a MainNoteActivity, it receives navigation and
 * connection-state requests through MainNoteListener. onCreateView must run after injection,
 * because it wires the presenter, popups and click listeners and starts two worker threads: one
 * runs initOfflinePen and the other builds the recognition editor in initEditor. currentBookIndex,
 * the delete-mode flag and popups that are built once and reused are shared across these paths,
 * and most actions work on the centred book.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.evtatec.iink.ContentPart;
import com.evtatec.iink.Editor;
import com.evtatec.iink.Engine;
import com.evtatec.iink.IEditorListener;
import com.evtatec.iink.ParameterSet;
import com.evtatec.iink.uireferenceimplementation.EditorView;
import com.evtatec.iink.uireferenceimplementation.FontUtils;
import com.evtatec.iink.uireferenceimplementation.ImageLoader;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.repository.IViewInitCallback;
import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.utils.update.AppUpdateInfoJson;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;
import com.xp.altenix.view.adapter.book.NoteCenterLayoutManager;
import com.xp.altenix.view.component.main.NoteMainHintPopup;
import com.xp.altenix.view.component.main.NoteOfflineImportPopup;
import com.xp.altenix.view.component.main.SettingAttachPopup;
import com.xp.altenix.view.component.main.ShareBookPopup;
import com.xp.altenix.view.component.main.version.NewVersionHintPopup;
import com.xp.altenix.view.component.permissions.BluetoothPermissionsHint;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import app.ble2.BleManager;
import app.logging.Logger;
import app.ui.binding.FragmentMainNoteBinding;
import app.di.component.MainNoteComponent;
import app.notebook.editor.EditorPackageManager;
import device.NoteFileInfo;
import device.WifiConfig;
import app.notebook.presenter.MainNotePresenter;
import config.CssStyle;
import app.notes.view.NoteView;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.item.MainNoteAdapter;
import app.notes.adapter.item.NoteBookListener;
import app.settings.AppSettings;
import app.notes.core.ui.thread.MainThreadHandler;
import app.note.core.utils.DateFormatter;
import app.note.core.utils.DimenUtils;
import app.notes.main.util.FontUtils2;
import app.util.ToastUtil;
import app.util.update.ActivityBinder;
import app.util.update.MarketLauncher;
import app.util.update.UpdateView;
import app.pen.protocol.ConnectionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view, as the carousel's click and item-change listener, as the pen
 * view's init callback, as the update view for ActivityBinder, and as the click handler for every
 * button bound in bindClickListeners.
 */
public final class MainNoteFragment extends BaseFragment
        implements NoteView,
                   NoteBookListener,
                   DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
                   IViewInitCallback,
                   UpdateView,
                   View.OnClickListener {

    /**
     * Static, so all instances share one pen width. It is computed once when the class loads and
     * again in onStart and initPresenter. setupPen, initOfflinePen and onProgress(0) apply it to
     * the pen view.
     */
    public static float penWidth = DimenUtils.dpToPx(AlteNixApplication.getInstance(), 0.205F);
    /**
     * Each of these three injected fields stays null until onCreate injects them, and stays null
     * if no MainNoteComponent is available; that is why many methods test mainPresenter or
     * bookAdapter first.
     */
    @Inject public MainNoteAdapter bookAdapter;
    @Inject public MainNotePresenter mainPresenter;
    @Inject public NoteCenterLayoutManager centerLayoutManager;
    /**
     * Assigned in onCreateView; any method that touches a view goes through it, so such methods
     * need the view to have been created.
     */
    public FragmentMainNoteBinding binding;


    /**
     * After setupPopups, offlinePopup points to the same object as offlineImportPopup, and
     * hintPopupView to the same object as offlineHintPopup. The paired fields exist so the XPopup
     * base type can be used for show and dismiss.
     */
    public NoteOfflineImportPopup offlineImportPopup;
    public NoteMainHintPopup offlineHintPopup;
    public BasePopupView offlinePopup;
    public BasePopupView hintPopupView;
    public ShareBookPopup sharePopup;
    /**
     * Null until the share popup is first shown. Later calls reuse it instead of attaching the
     * popup again.
     */
    public BasePopupView sharePopupShown;
    public NewVersionHintPopup newVersionPopup;
    /**
     * Index of the centred carousel card, written by onBookSelected. Delete, share, attribute and
     * open actions all read it.
     */
    public int currentBookIndex;
    /**
     * Written by initEditor on a worker thread, so they stay null until that thread finishes;
     * closeEditor, showPath, setPenConfig and createPackage check for null.
     */
    public Engine editorEngine;
    public EditorPackageManager partPackageManager;
    public EditorView editorView;
    /**
     * Starts true so that the exitDeleteMode call in onCreateView actually runs its body: it
     * resets the adapter, hides the more-settings bar and sets the flag to false.
     */
    public boolean isShowLongDeleteFlag = true;

    public int retryCount = 0;

    public NoteMainHintPopup deleteHintPopup;
    /**
     * The delete kind of the current delete popup: true = the centred book, false = the checked
     * books. Set on every showDeleteHint, because the popup and its listener are built once.
     */
    public boolean deleteSingleFlag;

    /**
     * Passes the result of the default disappearance animation through unchanged and logs each
     * call. setupItemAnimator sets its durations and attaches it to the carousel.
     */
    public final DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
        @Override
        public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                @Nullable RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
            final boolean animateDisappearance = super.animateDisappearance(viewHolder, preInfo, postInfo);
            Logger.getInstance().warn("animateDisappearance");
            return animateDisappearance;
        }
    };

    /**
     * Set in onAttach only when the host is a MainNoteActivity, and cleared in onDestroyView.
     * onClick and openBookAttr check it for null; onConnectClick, showPageNumber, openBookOrCreate
     * and openRealTimeBook call it directly.
     */
    public MainNoteListener mainNoteListener;

    @Override
    public void onUpdateMessage(String name){}

    @Override
    public void showPath(String partId) {
        if (partPackageManager != null) {
            final boolean deletePartByPartIDFlag = partPackageManager.removePartById(partId);
            Logger.getInstance().warn("deletePartByPartIDFlag : " + deletePartByPartIDFlag);
        }
    }

    /**
     * The host activity implements this, and the fragment casts the host to it. Every method asks
     * the host to navigate or to show a connection state.
     */
    public interface MainNoteListener {

        void openBookAttrPage();

        void openBookPage();

        void showConnectFailed();

        void openBluetoothPage();

        void showDisconnectedState();

        void showConnectedState();

        void openSearchPage();

        void openDeviceSettings();
    }

    @Override
    public void setLocked(boolean visible) {
        MainThreadHandler.getInstance().post(() -> {
            if (visible) {
                binding.reShowOffline.setVisibility(View.VISIBLE);
            } else {
                binding.reShowOffline.setVisibility(View.GONE);
            }
        });
    }

    public MainNoteFragment() {
        // Keeps this instance across configuration changes, so injected objects, popups and flags
        // survive while the view is destroyed and built again by onDestroyView and onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // Any other host leaves mainNoteListener null, and then onClick returns early on every
        // tap.
        if (getHostActivity() instanceof MainNoteActivity) {
            mainNoteListener = (MainNoteListener) getHostActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView, which depends on mainPresenter and
        // bookAdapter being set.
        if (getComponent(MainNoteComponent.class) != null) {
            getComponent(MainNoteComponent.class).inject(this);
        }
        Logger.getInstance().debug("onCreate");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                   final ViewGroup vg,
                   final Bundle savedInstanceState) {
        super.onCreateView(inflater, vg, savedInstanceState);
        // Inflated first because every step after it uses binding.
        binding    = FragmentMainNoteBinding.inflate(inflater, vg, false);

        // The order matters. initPresenter connects the presenter and the BLE callback before
        // anything can report back. The background init starts the pen-view setup. exitDeleteMode
        // resets the flag, which starts true. setupPopups must run before setFullscreen or
        // handleBackPressed can use the popups.
        initPresenter();
        bindClickListeners();
        ActivityBinder.getInstance().register(this);
        startBackgroundInit();
        setupPresenterAndActivity();

        requestPermissions();
        exitDeleteMode();
        setupPopups();
        checkVersionUpdate();
        FontUtils2.applyFont(binding.tvNoteName);
        mainPresenter.fitTextSize(binding.tvShowOffline, getString(R.string.offline_book_show), 180.0F);
        // The editor setup runs off the main thread. initEditor itself returns without work unless
        // the presenter is authorized and a host activity exists.
        new Thread() {
            @Override
            public void run() {
                super.run();
                initEditor();
            }
        }.start();

        // Forwards the presenter's current memo count to its own command callback, so counts known
        // at startup are handled at once.
        mainPresenter.onWoodMiCmdCallback(mainPresenter.getMemoCount());

        return binding.getRoot();
    }

    @Override
    public void onItemClick(int position) {
        if (isShowLongDeleteFlag) {
            enterDeleteMode();
            updateDeleteButton();
        } else {
            Logger.getInstance().warn("adapterPosition : " + currentBookIndex + ",position : " + position);
            if (currentBookIndex == position) {
                openBookOrCreate();
            } else {
                Logger.getInstance().warn("Enable");
            }
        }
        Logger.getInstance().debug("click item book position : " + position + ",isShowLongDeleteFlag : " + isShowLongDeleteFlag);
    }

    @Override
    public void onItemLongClick(int position) {
        enterDeleteMode();
        Logger.getInstance().debug("click longPosition : " + position);
        bookAdapter.setSelectMode(isShowLongDeleteFlag);
    }

    @Override
    public void onSettingClick(View view, int position, boolean isRealTime) {
        if (mainPresenter != null) {
            isRealTime = mainPresenter.isLastBookSelected(position);
        }
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        Logger.getInstance().debug("isRealTimeFlag : " + isRealTime);
        final SettingAttachPopup popup = new SettingAttachPopup(getHostActivity(), isRealTime);
        popup.setSettingAttachPopupListener(type -> {
            // Dismisses the menu before acting so a popup opened by the chosen action is not
            // hidden behind it. The tapped card is centred first, so the actions below that use
            // currentBookIndex act on that card.
            popup.dismiss();
            scrollToBook(position);
            switch (type) {
                case REAL_TIME:
                    enableRealTime(position);
                    break;
                case ATTR:
                    openBookAttr();
                    break;
                case DELETE:
                    showDeleteHint(getString(R.string.delete_hint_), true);
                    break;
                case SHARE:
                    showSharePopup();
                    break;
                default:
                    break;
            }
        });
        // Anchors the menu at the tapped view, shifts it up by 60 and drops the shadow background.
        // asCustom attaches the popup to this configuration before show.
        final XPopup.Builder builder = new XPopup.Builder(getViewContext());
        builder.atView(view);
        builder.offsetY(-60);
        builder.hasShadowBg(Boolean.FALSE);
        builder.asCustom(popup);
        popup.show();
    }

    @Override
    public void onDestroyView() {
        ActivityBinder.getInstance().unbind();
        binding.fileImageView.onDestroy();
        super.onDestroyView();
        mainPresenter.releaseRepositories();
        Logger.getInstance().debug("activity mainNotePresenter onDestroyView des");
        mainNoteListener = null;
    }

    /**
     * Builds the recognition editor on a worker thread. It sets the engine's configuration search
     * path, temp folder, guides and language, then gives the view its fonts and engine. It sizes
     * and themes the editor and creates the package manager around the view, then hands the editor
     * to the presenter. Any exception is printed and swallowed, so the fields set before the
     * failure keep their values.
     */
    public final void initEditor() {
        try {
            if (mainPresenter != null && mainPresenter.isAuthorized() && getHostActivity() != null) {
                if (editorView == null) {
                    editorView = (EditorView) binding.getRoot().findViewById(R.id.editor_view);
                }
                final ParameterSet configuration = (editorEngine = getEngine()).getConfiguration();
                final String confDirEn, pathDir, confDir;

                // A zip path into the app's own package file, so configuration bundles are read
                // straight from the packaged assets folder.
                confDirEn = "zip://" + getHostActivity().getPackageCodePath() + "!/assets/conf";
                Logger.getInstance().warn("---confDirEn : " + confDirEn);
                confDir = mainPresenter.getScriptSettingLanguageFilePath();
                Logger.getInstance().warn("---confDir : " + confDir);
                final boolean flag = confDir.contains("en_US");

                Logger.getInstance().warn("---confDir : " + confDir + ",flag : " + flag);

                // When the language file path contains "en_US", only the packaged configuration is
                // searched. For other languages the language-specific directory is searched first
                // and the packaged one after it.
                if (flag) {
                    configuration.setStringArray("configuration-manager.search-path", new String[] { confDirEn });
                } else {
                    configuration.setStringArray("configuration-manager.search-path", new String[] { confDir, confDirEn });
                }

                // Temporary package data goes into a "tmp" folder under the app's private files
                // directory.
                pathDir = getHostActivity().getFilesDir().getPath() + File.separator + "tmp";
                configuration.setString("content-package.temp-folder", pathDir);
                configuration.setBoolean("text.guides.enable", true);
                final String lang = mainPresenter != null ? mainPresenter.getScriptSettingLanguage() : "en_US";
                configuration.setString("lang", lang);
                Logger.getInstance().warn("engine : " + editorEngine.toString());
                Logger.getInstance().warn("lang : " + lang + ",tempDir : " + pathDir);
                final Map<String, Typeface> typefaces = FontUtils.loadFontsFromAssets(getHostActivity().getApplicationContext().getAssets());
                editorView.setTypefaces(typefaces);
                editorView.setEngine(editorEngine);
                final Editor editor = editorView.getEditor();
                // Applies the width and height the presenter has saved, so the editor's view size
                // matches before any content is added.
                applyEditorSize(editor);
                final String theme = CssStyle.toCss();
                Logger.getInstance().debug("editorView setTypefaces setEngine");
                if (editor != null) {
                    editor.setTheme(theme);

                    editor.addListener(new IEditorListener() {
                        @Override
                        public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {
                            Logger.getInstance().debug("----partChanging-------");
                        }

                        @Override
                        public void partChanged(Editor editor) {
                            Logger.getInstance().debug("----partChanged-------");
                        }

                        @Override
                        public void contentChanged(Editor editor, String[] blockIds) {
                            Logger.getInstance().debug("----contentChanged------- blockIds.length : " + blockIds.length);
                        }

                        @Override
                        public void onError(Editor editor, String blockId, String message) {
                            Logger.getInstance().warn("Failed to edit block \"" + blockId + "\"" + message);
                            // Recognition errors are both logged and shown to the user as a toast
                            // with the block id and message.
                            ToastUtil.show("Failed to edit block \"" + blockId + "\"" + message);
                        }
                    });
                }
                editorView.setImageLoader(new ImageLoader(editor));
                // Created after the engine is attached to the view, because it is built around
                // editorView.
                partPackageManager = new EditorPackageManager(getHostActivity(), editorView);
                // With an editor, the pen view sends its point events to the presenter. Without
                // one, the callback is cleared so no points go to a missing editor.
                if (editor != null) {
                    mainPresenter.setEditor(editor);
                    binding.fileImageView.setIMyScriptPointEventCallback(mainPresenter);
                } else {
                    binding.fileImageView.setIMyScriptPointEventCallback(null);
                }
            } else {
                Logger.getInstance().warn("error!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the current editor to the presenter again before an import. If initEditor has not
     * finished yet, editorView is null and only a warning is logged.
     */
    public final void bindEditorToPresenter() {
        if (null != mainPresenter && editorView != null) {
            mainPresenter.setEditor(editorView.getEditor());
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {}

    /**
     * Synchronized, like addBookByType, so that two add requests run one after the other. The list
     * is made visible before the presenter is asked to add the book.
     */
    public synchronized void addDefaultBook() {
        if (null != bookAdapter) {
            // Caps the list at 50 books. getItemCount() is the adapter item count, so 49 or fewer
            // allows one more.
            if (bookAdapter.getItemCount() > 49) {
                ToastUtil.show("50");
                return;
            }
            showBookList();
            mainPresenter.addNoteBook();
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    /**
     * Signals an insert at the last index, which is 0 for an empty list, and then scrolls there.
     * For example, with 5 items it notifies position 4 and scrolls to 4.
     */
    public final void selectLastBook() {
        if (null != bookAdapter) {
            bookAdapter.notifyItemInserted(Math.max(bookAdapter.getItemCount() - 1, 0));
        }

        scrollToLastBook();
    }

    public final void scrollToLastBook() {
        if (null != bookAdapter) {
            final int lastIndex = Math.max(bookAdapter.getItemCount() - 1, 0);
            binding.recycleNoteBookList.scrollToPosition(lastIndex);
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    /**
     * Only Integer positions are handled. The index is stored at once, but the labels are filled
     * in a posted task that reads the field when it runs. If two selections happen before the
     * posts run, both show the later book. The counter is one-based: index 2 of 5 shows "3/5". The
     * presenter also records the selected note id as the last edited one.
     */
    public final <T> void onBookSelected(final T position) {
        if (position instanceof Integer) {
            currentBookIndex = (Integer) position;
            MainThreadHandler.getInstance().post(() -> {
                final String num = currentBookIndex + 1 + "/" + bookAdapter.getItemCount();
                Logger.getInstance().debug("bookNum : " + num);
                binding.tvShowBookNum.setText(num);
                NoteBookModel bookModel = bookAdapter.getNoteBook(currentBookIndex);
                final String name   = bookModel.getNoteName();
                mainPresenter.setBookEndEditId(bookModel.getNoteId());
                Logger.getInstance().debug("onItemChanged bookId : " + bookModel.getBookId());
                binding.tvNoteName.setText(name);
                binding.tvNoteDate.setText(DateFormatter.format(bookModel.getUpdateTime()));
                updateDeleteButton();
            });
        }
    }

    /**
     * Resets the pen view to the shared width, black colour and brush pen type.
     */
    public void setupPen() {
        binding.fileImageView.setPaintWidth(penWidth);
        binding.fileImageView.setPaintColor(Color.BLACK);
        binding.fileImageView.setPaintType(TypesOfPensEnum.BrushPen);
    }

    /**
     * Saves the package to temporary storage before the view closes, so content still in the
     * editor is written first. An exception from closing the view is swallowed, so the session is
     * still closed afterwards.
     */
    public void closeEditor() {
        if (partPackageManager != null) {
            partPackageManager.saveToTemporary();
        }
        try {
            if (null != editorView) {
                editorView.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (partPackageManager != null) {
            partPackageManager.closeSession();
        }
        Logger.getInstance().warn("");
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mainPresenter != null) {
            mainPresenter.clearState();
        }
    }

    /**
     * Moves the carousel and updates the labels directly, without waiting for the item-change
     * callback. Negative positions are rejected.
     */
    public final void scrollToBook(final int position) {
        if (position >= 0) {
            binding.noteBookDiscreteScrollView.scrollToPosition(position);
            onBookSelected(position);
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    /**
     * Shares the file as a PDF through the system chooser. It refuses a null or missing file with
     * a toast.
     */
    public void shareFile(Context target, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(target, "The shared file does not exist!", Toast.LENGTH_SHORT).show();
            return;
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // From Android N on, the file is passed as a FileProvider content URI with a read grant.
        // Earlier versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(target, "com.xp.altenix.fileProvider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        shareIntent.setType("application/pdf");
        // setFlags replaces every flag set before it, including the read grant added for content
        // URIs. The next line adds the grant again. NEW_TASK lets the chooser start from a context
        // that is not an activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        target.startActivity(Intent.createChooser(shareIntent, "Share files"));
    }

    /**
     * Adds the book and centres it. When the new book is the only one, its count is 1 and its
     * index 0, so it also becomes the real-time book through enableRealTime(0).
     */
    public final void addBookModel(final NoteBookModel nb) {
        if (null != bookAdapter) {
            bookAdapter.addNoteBook(nb);
        } else {
            Logger.getInstance().warn("error!");
            return;
        }
        final int number = bookAdapter.getItemCount() - 1;
        if (number == 0) {
            enableRealTime(number);
        }
        if (number >= 0) {
            scrollToBook(number);
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    /**
     * Switches the screen from the empty-state button to the carousel and date label. Each view is
     * only changed when it is not already in the target state.
     */
    public final void showBookList() {
        MainThreadHandler.getInstance().post(() -> {
            if (binding.btnDefaultBook.getVisibility() == View.VISIBLE) {
                binding.btnDefaultBook.setVisibility(View.GONE);
            }
            if (binding.noteBookDiscreteScrollView.getVisibility() == View.GONE) {
                binding.noteBookDiscreteScrollView.setVisibility(View.VISIBLE);
            }
            if (binding.tvNoteDate.getVisibility() == View.GONE) {
                binding.tvNoteDate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only logs the message, and only while the activity is alive; nothing is shown to the user.
     */
    public void showError(String errorMessage) {
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        Logger.getInstance().debug("showError msg : " + errorMessage);
    }


    @Override
    public void onProgress(final int progress) {
        if (progress > 100) {
            Logger.getInstance().warn("error!");
            return;
        }
        if (progress == 0) {
            binding.fileImageView.setPaintWidth(penWidth);
            binding.fileImageView.setPaintColor(Color.BLACK);
        }
        Logger.getInstance().debug("onProgress : " + progress);
        if (offlineImportPopup != null) {
            offlineImportPopup.setProgress(progress);
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    @Override
    public void onePageNotesComplete(int totalMemoNum) {
        MainThreadHandler.getInstance().post(() -> {
            if (mainPresenter != null && totalMemoNum > 0 && offlineImportPopup != null) {
                offlineImportPopup.setPageNum(totalMemoNum);
                offlineImportPopup.setProgress(0);
            }
        });
        Logger.getInstance().warn("onePageNotesComplete memoCount : " + totalMemoNum);
    }


    @Override
    public void notifyChanged() {
        selectLastBook();
    }


    /**
     * Clears pending presenter events before an add action.
     */
    public void onAddBookAction() {
        if (null != mainPresenter) {
            mainPresenter.clearEvents();
        }
    }


    /**
     * Shows or hides the offline-writing canvas. Showing sets up the pen view and reveals its
     * background. Hiding closes the editor, destroys the pen view, hides the background and starts
     * a BackgroundLoadThread for this fragment.
     */
    public final void showAndHideOfflineScript(boolean isShowFlag) {
        Logger.getInstance().debug("showAndHideOfflineScript isShowFlag : " + isShowFlag);
        // The self-call guard stops at the first level, so a single show or hide is posted per
        // call, and retryCount is reset to 0 before the post.
        retryCount++;
        if (retryCount < 1) {
            showAndHideOfflineScript(isShowFlag);
        }
        retryCount = 0;
        MainThreadHandler.getInstance().post(() -> {
            if (isShowFlag) {
                initOfflinePen();
                binding.scriptAndOfflineBg.setVisibility(View.VISIBLE);
            } else {
                closeEditor();
                binding.fileImageView.onDestroy();
                binding.scriptAndOfflineBg.setVisibility(View.GONE);
                new BackgroundLoadThread(MainNoteFragment.this).start();
            }
        });
    }

    /**
     * Checks location services first. If location is off, the host shows the disconnected state.
     * If it is on and a device is connected, the host shows the connected state. Otherwise the
     * Bluetooth page opens.
     */
    public final void onConnectClick() {
        if (null == mainPresenter) {
            Logger.getInstance().warn("error!");
            return;
        }
        if (mainPresenter.isLocationEnabled(getViewContext())) {
            if (mainPresenter.isDeviceConnected()) {
                mainNoteListener.showConnectedState();
            } else {
                mainNoteListener.openBluetoothPage();
            }
        } else {
            mainNoteListener.showDisconnectedState();
        }
    }

    /**
     * The more-settings bar is only revealed when delete mode actually starts. The checked count
     * is pushed to the presenter on every call.
     */
    public final void enterDeleteMode() {
        if (!isShowLongDeleteFlag) {
            isShowLongDeleteFlag = true;
            binding.relativeMoreSetting.setVisibility(View.VISIBLE);
        }
        mainPresenter.updateSelectedCount(bookAdapter.countChecked());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainPresenter != null) {
            mainPresenter.registerEventBus();
            mainPresenter.ignoreResult(this);
        } else {
            Logger.getInstance().warn("error");
        }
        showExitDialog();
        Logger.getInstance().debug("onResume");
    }


    @Override
    public void onPermissionDenied() {
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        final BasePopupView basePopupView = new BluetoothPermissionsHint(getHostActivity(), type -> {
            switch (type) {
                case BLE:
                    Logger.getInstance().debug("BLE");
                    break;
                case READ_WRITE:
                    requestPermissions();
                    Logger.getInstance().debug("READ_WRITE");
                    break;
                case LOCAL:
                    Logger.getInstance().debug("LOCAL");
                    break;
                default:
                    break;
            }
        });
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        new XPopup.Builder(getHostActivity()).asCustom(basePopupView);
        basePopupView.show();
    }

    @Override
    public void setPenConfig(WifiConfig packageInfo) {
        if (mainPresenter == null || !mainPresenter.isAuthorized() || getHostActivity() == null) {
            Logger.getInstance().warn("newPartByRealContentPackage error!");
            return;
        }
        if (partPackageManager == null) {
            Logger.getInstance().warn("newPartByRealContentPackage error!");
            return;
        }
        final boolean openPackageFlag = partPackageManager.openPackageFile(packageInfo.getIp(), 0);
        if (openPackageFlag) {
            final boolean newPartFlag = partPackageManager.addPart(new File(packageInfo.getIp()));
            if (newPartFlag) {
                final ContentPart part = partPackageManager.getCurrentPart();
                if (part != null) {
                    NoteFileInfo model = new NoteFileInfo();
                    model.setPageCount(partPackageManager.getCurrentPartIndex());
                    model.setCreatedTime(part.getId());
                    model.setName(packageInfo.getPassword());
                    model.setAuthor(packageInfo.getSsid());
                    mainPresenter.savePart(model, 1);
                } else {
                    Logger.getInstance().warn("getCurrentPart error!");
                }
            } else {
                Logger.getInstance().warn("error!");
            }
            Logger.getInstance().warn("newPartFlag : " + newPartFlag);
        } else {
            Logger.getInstance().warn("newPartByRealContentPackage error!");
        }
    }

    /**
     * Uses the same guards as setPenConfig. The package manager creates a package named after the
     * book, and its callback gives the file path, part index and part id. The presenter links
     * these to the book, page id and page key; if that fails, a toast is shown.
     */
    public final void createPackage(final int bookId, final String book, int pageId, String pageKey) {
        if (mainPresenter == null || !mainPresenter.isAuthorized() || getHostActivity() == null) {
            Logger.getInstance().warn("newPackage error!");
            return;
        }
        if (partPackageManager == null) {
            Logger.getInstance().warn("newPackage error!");
            return;
        }
        partPackageManager.createNewPackage(book, (filePath, partIndex, partId) -> {
            Logger.getInstance().debug("newPackage filePath : " + filePath + ",partIndex : " + partIndex + ",partId : " + partId);
            Logger.getInstance().debug("newPackage getScriptLanguage : " + mainPresenter.getScriptSettingLanguage());
            Logger.getInstance().debug("newPackage pageID : " + pageId + ",pageKey : " + pageKey);
            final boolean scriptSetFlag = mainPresenter.createNoteScript(filePath, partIndex, bookId, book, partId, pageId, pageKey);
            if (!scriptSetFlag) {
                ToastUtil.show("Identify file creation exception!");
            }
            Logger.getInstance().warn("newPackage partAndFilePathCallback flag : " + scriptSetFlag);
        });
    }

    /**
     * Sets the label to the setting_delete string followed by the checked count in brackets; for 3
     * checked books it ends in "(3)". Hidden buttons are shown.
     */
    public final void updateDeleteButton() {
        final String msg = getString(R.string.setting_delete) + "(" + bookAdapter.countChecked() + ")";
        binding.btnDelete.setText(msg);
        if (binding.btnDelete.getVisibility() == View.GONE) {
            binding.btnDelete.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public @Nullable Context getViewContext() {
        return getHostActivity();
    }

    /**
     * Returns true when the back press was used. It first closes the hint popup, then the import
     * popup, and only then leaves select mode. When the last line is reached, select mode is
     * already off, so it returns false.
     */
    public boolean handleBackPressed() {
        if (hintPopupView != null && hintPopupView.isShow()) {
            hintPopupView.dismiss();
            return true;
        }

        if (offlinePopup != null && offlinePopup.isShow()) {
            offlinePopup.dismiss();
            return true;
        }

        if (bookAdapter != null) {
            if (bookAdapter.isSelectMode()) {
                bookAdapter.setSelectMode(false);
                exitDeleteMode();
                return true;
            }
        } else {
            return false;
        }
        return bookAdapter.isSelectMode();
    }


    /**
     * Adds and removes carousel items over 150 ms each.
     */
    public final void setupItemAnimator() {
        itemAnimator.setAddDuration(150L);
        itemAnimator.setRemoveDuration(150L);
        binding.noteBookDiscreteScrollView.setItemAnimator(itemAnimator);
    }

    /**
     * Runs on every list refresh from showNoteList. It wires the listener, adapter and fling
     * behaviour, and takes the card transition time from AppSettings. Side cards shrink to 95% of
     * their size. The carousel then scrolls to the presenter's last book.
     */
    public final void setupBookList() {
        bookAdapter.setNoteBookListener(this);
        binding.noteBookDiscreteScrollView.setOrientation(DSVOrientation.HORIZONTAL);
        // Registers this fragment for carousel item-change callbacks (onCurrentItemChanged). Because setupBookList
        // runs on every data refresh, this listener may be added more than once.
        binding.noteBookDiscreteScrollView.addOnItemChangedListener(this);
        binding.noteBookDiscreteScrollView.setAdapter(bookAdapter);
        binding.noteBookDiscreteScrollView.setSlideOnFling(true);
        binding.noteBookDiscreteScrollView.setItemTransitionTimeMillis(AppSettings.getStoredValue());
        final DiscreteScrollView scrollView = binding.noteBookDiscreteScrollView;
        final ScaleTransformer.Builder transformerBuilder = new ScaleTransformer.Builder();
        transformerBuilder.setMinScale(0.95F);
        scrollView.setItemTransformer(transformerBuilder.build());
        setupItemAnimator();
        binding.noteBookDiscreteScrollView.scrollToPosition(mainPresenter.getBookIdLast());
    }

    @Override
    public void noteImportEnd() {
        if (mainPresenter != null) {
            ToastUtil.show(getString(R.string.import_finish));
            MainThreadHandler.getInstance().post(() -> {
                binding.reShowOffline.setVisibility(View.GONE);
            });
            showAndHideOfflineScript(false);
        }
    }


    /**
     * The order matters: the pen view is resumed and its pen set before the BLE callback is
     * registered and the progress popup shown. The canvas is revealed before the import starts.
     */
    public final void importLogic() {
        if (mainPresenter == null) {
            Logger.getInstance().warn("error!");
            return;
        }
        binding.fileImageView.onResume();
        setupPen();
        mainPresenter.registerBleCallback();
        if (offlinePopup != null) {
            offlinePopup.show();
        }
        showAndHideOfflineScript(true);
        startImport();
    }

    /**
     * Only logs when the presenter is missing; it stops nothing.
     */
    public final void checkPresenter() {
        if (mainPresenter == null) {
            Logger.getInstance().warn("error");
        }
    }

    /**
     * Hides the loading dialog (BaseFragment.onFailure is the dialog's hide step).
     */
    @Override
    public void hideLoading() {
        onFailure();
    }

    @Override
    public void showPageNumber(int connectType) {
        if (connectType == 19) {
            mainNoteListener.showConnectFailed();
        } else {
            MainThreadHandler.getInstance().post(() -> {
                checkPresenter();
                Logger.getInstance().debug("ConnectType type : " + connectType);
            });
        }
        showExitDialog();
    }

    @Override
    public SinglePenView getPenView() {
        return binding.fileImageView;
    }

    /**
     * Asks the presenter to import memo data with argument 1, passing the presenter itself as the
     * callback.
     */
    public final void startImport() {
        if (mainPresenter != null) {
            mainPresenter.importMemoData(1, mainPresenter);
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    public void openBookOrCreate() {
        if (null != bookAdapter) {
            // With no books, this creates one with type 2. setPenEnabled then opens it.
            if (bookAdapter.getItemCount() > 0) {
                // A sticky event stays on the bus, so the book page gets the centred book's data
                // when it subscribes after it opens.
                EventBus.getDefault().postSticky(mainPresenter.buildNoteBookPageEvent(currentBookIndex));
                mainNoteListener.openBookPage();
            } else {
                addBookByType(2);
            }
        }
    }

    @Override
    public void addNoteBook(NoteBookModel nb) {
        addBookModel(nb);
        DorneNoChildBean cld = (DorneNoChildBean) nb.getNoteDataBeanChildArrayList().get(0);
        createPackage(nb.getBookId(), nb.getDescription(), cld.getPagerId(), cld.getPagerKey());
    }


    /**
     * Stores whether the saved update time is stale and binds the activity if the user is signed
     * in. When it is not stale, only a debug line is logged.
     */
    public final void checkVersionUpdate() {
        if (mainPresenter == null) {
            Logger.getInstance().warn("error!");
            return;
        }
        final boolean flag = mainPresenter.isSaveTimeStale();
        mainPresenter.setUpdatedVersionFlag(flag);
        mainPresenter.bindActivityIfSignedIn(getHostActivity());
        Logger.getInstance().debug("versionUpdateLogic flag : " + flag);
        if (!flag) {
            Logger.getInstance().debug("The time difference is less than 1 (<1)");
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, final int adapterPosition) {
        if (adapterPosition >= 0) {
            onBookSelected(adapterPosition);
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    /**
     * Only acts while in delete mode. It turns select mode off in the adapter, hides the bar and
     * reports 0 selected to the presenter.
     */
    public final void exitDeleteMode() {
        if (isShowLongDeleteFlag) {
            bookAdapter.setSelectMode(false);
            isShowLongDeleteFlag = false;
            binding.relativeMoreSetting.setVisibility(View.GONE);
            if (mainPresenter != null) {
                mainPresenter.updateSelectedCount(0);
            } else {
                Logger.getInstance().warn("error!");
            }
        }
    }

    @Override
    public void setPageIndex(int errorNum) {
        MainThreadHandler.getInstance().post(() -> {
            ToastUtil.show("import fail ! errorType : " + errorNum);
            if (offlinePopup != null) {
                offlinePopup.dismiss();
                binding.reShowOffline.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCanvasReady() {
        Logger.getInstance().debug("EditorViewCallbackFinish");
    }

    @Override
    public void onClick(View v) {
        if (mainNoteListener == null) {
            Logger.getInstance().warn("error! mainNoteListener is null .");
            return;
        }
        if (mainPresenter == null) {
            Logger.getInstance().warn("error!");
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_delete_) {
            onDeleteClick();
        } else if (id == R.id.relative_main_note_bg) {
            exitDeleteMode();
            Logger.getInstance().debug("relative");
        } else if (id == R.id.btn_default_book || id == R.id.ib_add_note) {
            //添加笔记
            addBookByType(0);
        } else if (id == R.id.btn_connect_device) {
            onConnectClick();
        } else if (id == R.id.btn_device_setting) {
            //设置手写笔
            mainNoteListener.openDeviceSettings();
        } else if (id == R.id.linear_search_start) {
            EventBus.getDefault().postSticky(mainPresenter.buildSearchEvent());
            mainNoteListener.openSearchPage();
        } else if (id == R.id.tv_show_offline) {
            setFullscreen(mainPresenter.hasNoFile());
        }
    }


    /**
     * Synchronized because it runs on the background-init thread and again from the posted show in
     * showAndHideOfflineScript; the lock keeps the two runs from overlapping. It sets the pen view
     * to offline mode, with the first large page background and the default pen, and makes this
     * fragment its init callback. It ends by pausing the view.
     */
    public final synchronized void initOfflinePen() {
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        if (null == mainPresenter) {
            Logger.getInstance().warn("error!");
            return;
        }
        binding.fileImageView.onInit(getHostActivity());
        binding.fileImageView.setOfflineFlag(true);
        binding.fileImageView.setPagerType(BitmapFactory.decodeResource(getResources(), BaseNoteAdapter.PAGE_BG_BIG_RES[0]));
        Logger.getInstance().debug("offlinePenWidth : " + penWidth);
        binding.fileImageView.setPaintWidth(penWidth);
        binding.fileImageView.setPaintColor(Color.BLACK);
        binding.fileImageView.setPaintType(TypesOfPensEnum.BrushPen);
        binding.fileImageView.setIViewInitCallback(this);
        // The pen view reports its set-up through ConnectionCallback: onMessage = failed,
        // onConnected = done, onDisconnected = started.
        binding.fileImageView.setIInitCustomViewCallBack(new ConnectionCallback() {
            @Override
            public void onMessage(final String errorInfo) {
                Logger.getInstance().warn("onInitViewFail s : " + errorInfo);
            }

            @Override
            public void onConnected() {
                Logger.getInstance().debug("onInitViewSuccess");
            }

            @Override
            public void onDisconnected() {
                Logger.getInstance().debug("onInitViewStart");
            }
        });
        binding.fileImageView.onPause();
    }

    @Override
    public void initSuccess() {
    }

    /**
     * false selects the checked-books delete in the shared hint popup.
     */
    public final void onDeleteClick() {
        showDeleteHint(getString(R.string.delete_hint_list), false);
    }

    /**
     * Does nothing without a host listener. The selected book's model is sent as a sticky
     * attribute event before the attribute page opens, so that page can read it on arrival.
     */
    public final void openBookAttr() {
        if (mainNoteListener == null) {
            return;
        }
        MessageEvent event = new MessageEvent<>();
        event.setClassType(MessageEvent.ClassType.NoteBookAttr);
        event.setBookModel(mainPresenter.getNoteBookModel(currentBookIndex));
        EventBus.getDefault().postSticky(event);
        mainNoteListener.openBookAttrPage();
    }

    @Override
    public <ApkDataInfo> void onVersionInfoReceived(ApkDataInfo apkDataInfo) {
        try {
            MainThreadHandler.getInstance().post(() -> {
                if (apkDataInfo instanceof AppUpdateInfoJson) {
                    final AppUpdateInfoJson json = (AppUpdateInfoJson) apkDataInfo;
                    if (newVersionPopup == null) {
                        if (getHostActivity() == null) {
                            Logger.getInstance().warn("error!");
                            return;
                        }
                        newVersionPopup = new NewVersionHintPopup(getHostActivity(), () -> {
                            if (getHostActivity() == null) {
                                newVersionPopup.dismiss();
                                return;
                            }
                            MarketLauncher.getInstance().openMarket(getHostActivity(), "com.xp.altenix", "");
                            newVersionPopup.dismiss();
                        });
                    }
                    final XPopup.Builder builder = new XPopup.Builder(getViewContext());
                    builder.setPopupCallback(new UpdateHintTask(this, json));
                    builder.asCustom(newVersionPopup).show();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A sticky subscription, so a value posted before this fragment registered is still delivered.
     * Only the Integer value 1024 acts: it sets the presenter's reload flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) @Override public <T> void onEventLuckBg(@NonNull T t) {
        if (t instanceof Integer) {
            Logger.getInstance().warn("onResume mainNote onEventLuckBg t : " + t);
            if ((Integer) t == 1024) {
                if (mainPresenter != null) {
                    mainPresenter.setReloadFlag(true);
                } else {
                    Logger.getInstance().warn("error!");
                }
            }
        }
    }


    /**
     * Asks the user to confirm a delete. On confirm, a list delete removes the adapter's checked
     * books through the presenter, and a single delete goes to deleteBook. Cancel does nothing.
     */
    public final void showDeleteHint(String msg, boolean flag) {
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        // Created once; the listener reads the delete kind of the latest call from deleteSingleFlag,
        // and the text shown is updated on each call.
        deleteSingleFlag = flag;
        if (deleteHintPopup == null) {
            deleteHintPopup = new NoteMainHintPopup(getHostActivity(), new NoteMainHintPopup.FirstActionListener() {
                @Override
                public void onImport() {
                    if (!deleteSingleFlag) {
                        if (mainPresenter != null && bookAdapter != null) {
                            final boolean b = mainPresenter.deleteNoteBooks(bookAdapter.getCheckedNoteBooks());
                            Logger.getInstance().debug("delete list flag : " + b);
                        } else {
                            Logger.getInstance().warn("error!");
                        }
                        return;
                    }
                    deleteBook();
                }

                @Override
                public void onCancel() {

                }
            }
            );
        }
        final XPopup.Builder builder = new XPopup.Builder(getViewContext());
        // Texts are set when the popup is created and before each show, so they reflect this call's msg.
        builder.setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                deleteHintPopup.setButtonText(getString(R.string.delete_ok));
                deleteHintPopup.setTextTitle(getString(R.string.save_title));
                deleteHintPopup.setTextHint(msg);
            }

            @Override
            public void beforeShow() {
                deleteHintPopup.setButtonText(getString(R.string.delete_ok));
                deleteHintPopup.setTextTitle(getString(R.string.save_title));
                deleteHintPopup.setTextHint(msg);
            }
        });
        final BasePopupView popupView = deleteHintPopup;
        builder.asCustom(popupView);
        popupView.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        penWidth = DimenUtils.dpToPx(AlteNixApplication.getInstance(), 0.205F);
    }

    /**
     * Deletes the note of the centred card, then scrolls back to the same index so the carousel
     * stays where it was. Any exception, such as an index outside the list, is printed and
     * swallowed.
     */
    public final void deleteBook() {
        try {
            mainPresenter.deleteNoteBook(bookAdapter.getNoteBook(currentBookIndex).getNoteId());
            binding.noteBookDiscreteScrollView.scrollToPosition(currentBookIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once. Both share actions show the loading dialog and then ask the presenter to render
     * the centred book at the pen view's size. onFileSelected and setSaveEnabled both call
     * onFailure, which hides that dialog.
     */
    public final void showSharePopup() {
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        if (sharePopup == null) {
            sharePopup = new ShareBookPopup(getHostActivity(), new ShareBookPopup.ShareBookListener() {
                @Override
                public void onMoreClick() {
                    onLoading();
                    mainPresenter.sharePdf(currentBookIndex, getPenView().getViewWidth(), getPenView().getViewHeight());
                }

                @Override
                public void onSavePdfClick() {
                    Logger.getInstance().warn("onSavePdf");
                    onLoading();
                    mainPresenter.savePngNote(currentBookIndex, getPenView().getViewWidth(), getPenView().getViewHeight());
                }
            });
        }
        // The first call attaches the popup through a builder and remembers it; later calls only
        // show the remembered view again.
        if (sharePopupShown == null) {
            final XPopup.Builder builder = new XPopup.Builder(getViewContext());
            final BasePopupView popupView = sharePopup;
            builder.asCustom(popupView);
            popupView.show();
            sharePopupShown = popupView;
        } else {
            sharePopupShown.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The presenter stores the position as the real-time book, and the adapter highlights the
     * presenter's last real-time index.
     */
    public final void enableRealTime(int position) {
        Logger.getInstance().debug("showRealTimeLogic realByPosition : " + position);
        if (null != mainPresenter) {
            mainPresenter.setBookEndRealId(position);
            bookAdapter.setSelectedPosition(mainPresenter.getBookRealIdLast());
        } else {
            Logger.getInstance().warn("error!");
        }
    }

    /**
     * Type 0 goes through addDefaultBook and its 50-book cap. Any other type shows the list and
     * asks the presenter to add a book with that type. setPenEnabled handles the follow-up for
     * types 1 (import) and 2 (open).
     */
    public final void addBookByType(int type) {
        synchronized (this) {
            Logger.getInstance().debug("defaultBookAdd type : " + type);
            if (type == 0) {
                addDefaultBook();
            } else {
                showBookList();
                mainPresenter.addNoteBookAndNotify(type);
            }
        }
    }

    @Override
    public void showNoteList(List<NoteBookModel> list) {
        if (list == null) {
            Logger.getInstance().warn("refreshListNoteData error!");
            return;
        }
        final int size = list.size();
        if (size > 0) {
            binding.btnDefaultBook.setVisibility(View.GONE);
            binding.noteBookDiscreteScrollView.setVisibility(View.VISIBLE);
        } else {
            binding.btnDefaultBook.setVisibility(View.VISIBLE);
            binding.noteBookDiscreteScrollView.setVisibility(View.GONE);
        }
        if (size == 0) {
            bookAdapter.setNoteBooks(new ArrayList<>());
            binding.tvShowBookNum.setText("0/0");
            binding.tvNoteName.setText(R.string.add_book_hint);
            binding.tvNoteDate.setVisibility(View.GONE);
            updateDeleteButton();
            binding.btnDelete.setVisibility(View.GONE);
            exitDeleteMode();
        } else {
            binding.tvNoteDate.setVisibility(View.VISIBLE);
        }
        bookAdapter.setSelectedPosition(mainPresenter.getBookRealIdLast());
        bookAdapter.setNoteBooks(list);
        Logger.getInstance().warn("size : " + size);
        setupBookList();
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileSelected(File file) {
        MainThreadHandler.getInstance().post(() -> {
            if (file != null && file.exists()) {
                shareFile(getViewContext(), file);
                onFailure();
                ToastUtil.show(getString(R.string.save_pdf_success));
            } else {
                onFailure();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && file != null) {
                    ToastUtil.show(getString(R.string.save_pdf_success));
                } else {
                    ToastUtil.show("End");
                }
            }
        });
    }

    @Override
    public void setFullscreen(boolean isNow) {
        Logger.getInstance().warn("getFileIsNull isNow : " + isNow);
        MainThreadHandler.getInstance().post(() -> {
            if (hintPopupView != null) {
                if (isNow) {
                    offlineHintPopup.setTextColorByHint(getString(R.string.re_offline_import_tips));
                } else {
                    offlineHintPopup.setTextHint(getString(R.string.popup_offline_hint));
                }
                hintPopupView.show();
            } else {
                Logger.getInstance().warn("error!");
            }
        });
    }

    /**
     * Both popups ignore touches outside them. Only the import progress popup can be closed with
     * back. Each builder is configured and attached before the fields keep the popup.
     */
    public final void setupPopups() {
        createOfflineImportPopup();
        //离线模式
        final XPopup.Builder builder = new XPopup.Builder(getViewContext());
        builder.dismissOnBackPressed(Boolean.TRUE);
        builder.dismissOnTouchOutside(Boolean.FALSE);
        builder.asCustom(offlineImportPopup);
        offlinePopup = offlineImportPopup;

        final XPopup.Builder builder2 = new XPopup.Builder(getViewContext());
        builder2.dismissOnBackPressed(Boolean.FALSE);
        builder2.dismissOnTouchOutside(Boolean.FALSE);
        builder2.asCustom(offlineHintPopup);
        hintPopupView = offlineHintPopup;
    }

    /**
     * Confirming the hint first gives the presenter the editor again and resets the import state.
     * If the empty-state button is showing, there are no books, so a type 1 book is created and
     * setPenEnabled starts the import. Otherwise the import starts at once. Cancel shows the
     * re-show entry. The presenter must already be injected, because its memo count sets the
     * import popup's page number.
     */
    public final void createOfflineImportPopup() {
        offlineHintPopup     = new NoteMainHintPopup(Objects.requireNonNull(getViewContext()), new NoteMainHintPopup.SecondActionListener() {
            @Override
            public void onImport() {
                bindEditorToPresenter();
                resetPresenterState();
                if (binding.btnDefaultBook.getVisibility() == View.VISIBLE) {
                    addBookByType(1);
                } else {
                    importLogic();
                }
            }

            @Override
            public void onCancel() {
                binding.reShowOffline.setVisibility(View.VISIBLE);
            }
        });
        offlineImportPopup = new NoteOfflineImportPopup(Objects.requireNonNull(getViewContext()), () -> {
            Logger.getInstance().debug("onOfflineImport");
            Logger.getInstance().debug("--");
        });
        offlineImportPopup.setPageNum(mainPresenter.getMemoCount());
    }

    /**
     * Clears the presenter's import state before a new import; does nothing without a presenter.
     */
    public final void resetPresenterState() {
        if (mainPresenter != null) {
            mainPresenter.resetImportState();
        }
    }

    /**
     * Applies status bar style 2 through the presenter, so the host must be an AppCompatActivity,
     * and sets this fragment as the presenter's view.
     */
    public final void setupPresenterAndActivity() {
        if (mainPresenter == null) {
            Logger.getInstance().warn("error!");
            return;
        }
        mainPresenter.applyStatusBarStyle((AppCompatActivity) getActivity(), 2);
        mainPresenter.ignoreResult(this);
    }

    /**
     * Runs initOfflinePen off the main thread when the view is created.
     */
    public final void startBackgroundInit() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                initOfflinePen();
            }
        }.start();
    }

    /**
     * Returns the same editor it was given. Sizing needs both the editor and the presenter;
     * otherwise only a warning is logged.
     */
    public final synchronized Editor applyEditorSize(Editor editor) {
        if (editor != null && mainPresenter != null) {
            Logger.getInstance().warn("viewSettingCallback share data width : " + mainPresenter.getSavedWidth());
            Logger.getInstance().warn("viewSettingCallback share data width : " + mainPresenter.getSavedHeight());
            editor.setViewSize(mainPresenter.getSavedWidth(), mainPresenter.getSavedHeight());
        } else {
            Logger.getInstance().warn("viewSettingCallback scriptSetSize error!");
        }
        return editor;
    }

    /**
     * Every listener is this fragment, so all of these views are handled in onClick.
     */
    public final void bindClickListeners() {
        binding.btnDefaultBook.setOnClickListener(this);
        binding.ibAddNote.setOnClickListener(this);
        binding.btnConnectDevice.setOnClickListener(this);
        binding.btnDeviceSetting.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
        binding.tvShowOffline.setOnClickListener(this);
        // reShowOffline has no branch in onClick, so a click on it passes the checks and does
        // nothing.
        binding.reShowOffline.setOnClickListener(this);
        binding.btnDelete.setOnClickListener(this);
        binding.linearSearchStart.setOnClickListener(this);
    }

    @Override
    public void setPenEnabled(boolean success, int type) {
        if (success) {
            if (type == 1) {
                MainThreadHandler.getInstance().post(() -> {
                    Logger.getInstance().debug("addNoteBookCallback importLogic type : " + type);
                    bindEditorToPresenter();
                    importLogic();
                });
            } else if (type == 2) {
                openBookOrCreate();
            }
        } else {
            Logger.getInstance().warn("error ! type : " + type);
        }
    }

    @Override
    public void onUpdateFlag(boolean checked) {
        if (mainPresenter != null) {
            mainPresenter.setUpdatedVersionTime(System.currentTimeMillis());
        }
    }

    @Override
    public void setSaveEnabled(boolean success) {
        if (!isActivityAlive()) {
            Logger.getInstance().warn("error!");
            return;
        }
        MainThreadHandler.getInstance().post(() -> {
            if (success) {
                ToastUtil.show(getString(R.string.save_success));
            } else {
                ToastUtil.show(getString(R.string.save_fail));
            }
        });
        onFailure();
    }

    @Override
    public void showExitDialog() {
        MainThreadHandler.getInstance().post(() -> {
            if (mainPresenter != null) {
                if (mainPresenter.isDeviceConnected()) {
                    binding.btnConnectDevice.setImageResource(R.mipmap.hg_connect);
                } else {
                    binding.btnConnectDevice.setImageResource(R.mipmap.hg_connect_2);
                    setLocked(false);
                }
            }
        });
    }

    @Override
    public void onSaved() {
        MainThreadHandler.getInstance().post(() -> {
            if (offlinePopup != null && hintPopupView != null) {
                offlinePopup.dismiss();
                hintPopupView.dismiss();
            }
        });
    }

    @Override
    public void openRealTimeBook() {
        if (bookAdapter != null) {
            if (bookAdapter.getItemCount() > mainPresenter.getBookRealIdLast() && mainPresenter.getBookEndRealId() > -1) {
                EventBus.getDefault().postSticky(mainPresenter.buildNoteBookPageEvent(mainPresenter.getBookRealIdLast()));
                mainNoteListener.openBookPage();
            } else {
                addBookByType(2);
            }
        }
    }


    /**
     * Returns the host activity, which is null when the fragment is detached.
     */
    public Activity getViewActivity() {
        return getHostActivity();
    }

    /**
     * Sets this fragment as the presenter's view and makes the presenter BleManager's command
     * callback. It also recomputes the shared pen width.
     */
    public final void initPresenter() {
        if (mainPresenter != null) {
            mainPresenter.ignoreResult(this);
            BleManager.getInstance().setCommandCallback(mainPresenter);
        } else {
            Logger.getInstance().warn("error!");
        }
        penWidth = DimenUtils.dpToPx(AlteNixApplication.getInstance(), 0.205F);
    }

}

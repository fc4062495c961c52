/*
 * Hosts one notebook's pages for drawing and handwriting recognition. A ViewPager2 backed by
 * BookPagerListAdapter shows the pages, and DorneNoPresenter loads and saves them. A SinglePenView
 * overlay draws on the current page and forwards pen points to an Editor through onPointEvent.
 * onCreateView wires the pager, pen settings, popups and click listeners. A sticky MessageEvent
 * then runs initEditor, which opens the page's ink package part. Selecting a page opens the part
 * at the same index, and editor content changes are debounced into refreshList, which posts the
 * recognized text. nowPagerIndex, canEdit, penState, isCache and addPageBusy are shared between
 * the main thread and the worker threads that save canvas bitmaps before page switches, adds,
 * shares and pauses.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.core.BasePopupView;
import com.evtatec.iink.ContentPart;
import com.evtatec.iink.ConversionState;
import com.evtatec.iink.Editor;
import com.evtatec.iink.Engine;
import com.evtatec.iink.IEditorListener;
import com.evtatec.iink.ParameterSet;
import com.evtatec.iink.PointerType;
import com.evtatec.iink.uireferenceimplementation.Canvas;
import com.evtatec.iink.uireferenceimplementation.EditorView;
import com.evtatec.iink.uireferenceimplementation.FontUtils;
import com.evtatec.iink.uireferenceimplementation.ImageLoader;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.PointEvent;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.selnolin.ugcustomsketchpadlib.component.repository.IBookPagerCallback;
import com.selnolin.ugcustomsketchpadlib.component.repository.IViewInitCallback;
import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.NoteBookPagerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;
import com.xp.altenix.view.component.label.RenameLabelPopup;
import com.xp.altenix.view.component.main.NoteMainHintPopup;
import com.xp.altenix.view.component.pager.PageSettingAttachPopup;
import com.xp.altenix.view.component.pager.PenEnum;
import com.xp.altenix.view.component.pager.ZoomView;
import com.xp.altenix.view.component.pager.label.PageLabelCenterPopup;
import com.xp.altenix.view.component.pager.list.BookPagerListBottomPopup;
import com.xp.altenix.view.component.pager.width.PenSwitchAttachPopup;

import app.ink.InkBox;
import app.logging.Logger;
import app.popup.PopupBuilder;
import app.popup.callback.PopupCallback;
import app.pen.protocol.ConnectionCallback;
import app.sketch.PointListener;
import app.ui.binding.NoteBookBinding;
import app.di.component.NoteBookPagerComponent;
import app.notebook.presenter.DorneNoPresenter;
import app.notebook.editor.EditorPackageManager;
import app.note.pager2.BookPagerListAdapter;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.view.MainListView;
import app.notes.core.ui.thread.MainThreadHandler;
import app.util.ToastUtil;
import app.util.BitmapUtil;
import app.altenix.core.util.pen.PenSettingUtil;
import config.CssStyle;
import page.PageBitmapData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class NoteBookPageFragment extends BaseFragment implements MainListView, ConnectionCallback, IBookPagerCallback, ZoomView.ZoomListener, PointListener, IViewInitCallback, View.OnClickListener, CancelAdapt {

    /**
     * Index of the page the pager last selected, set in onPageSelected. Delete, share,
     * hand-and-pen and notifyItemChanged all act on this index. It is volatile because the worker
     * threads in switchToHandAndPen, addPage and shareCurrentPager read it.
     */
    public volatile int nowPagerIndex = 0;
    /**
     * True only while saveCanvasBitmap is running, and cleared again by the pager list's
     * onDismissed. isEditMode reports true while it is set.
     */
    public volatile boolean isCache = false;
    /**
     * Gate for pen forwarding: onPointEvent passes points to the editor only while this is false.
     * enableEditing, refreshEditorSize (view larger than 100x100) and opening the package in
     * initEditor clear it. exitEditing and the editor's partChanging set it, which stops
     * forwarding.
     */
    public volatile boolean canEdit = true;

    // 0: pointer down sent, 1: pointer move sent, 2: idle
    public int penState = 2;
    /**
     * Last point forwarded to the editor. finishPointerStroke uses it to close a stroke that is
     * still open when a page is added.
     */
    public float lastX = 0;
    public float lastY = 0;

    /**
     * Created once by applyPenColorLogic and then reused. applyPenType updates its selection and
     * width slider only when it already exists.
     */
    public PenSwitchAttachPopup penSwitchPopup;
    /**
     * Points at the same object as penSwitchPopup after its first show, so later calls to
     * showPenAttrPopup just show it again instead of rebuilding the options.
     */
    public BasePopupView penAttrDialog;

    /**
     * Inflated in onCreateView. Most methods dereference it without a check, so they must run
     * between onCreateView and the end of the view's lifetime.
     */
    public NoteBookBinding binding;

    /**
     * Set once by initEditor. onEventLuckBg only calls initEditor while engine or
     * documentController is null, and releaseResources nulls engine so that a later event can
     * rebuild it.
     */
    public Engine engine;
    /**
     * Re-read from editorView in initEditor and again in convertEditorContent. Every pointer call
     * checks it first, because it stays null until the editor view is set up.
     */
    public Editor editor;
    public EditorView editorView;
    /**
     * Wraps editorView and owns the open ink package. Parts inside the package are addressed by
     * the same index as the pager's pages.
     */
    public EditorPackageManager documentController;

    /**
     * Injected in onCreate when the activity exposes NoteBookPagerComponent, otherwise created in
     * initPagerViewPager. It is set to null in onDestroyView and onDestroy, which is why many
     * callbacks check it.
     */
    @Inject
    public DorneNoPresenter presenter;

    public NoteMainHintPopup deleteBookPopup;
    public NoteMainHintPopup deletePagerPopup;
    public RenameLabelPopup renamePopup;
    public PageLabelCenterPopup labelPopup;
    public BasePopupView labelDialog;

    /**
     * Once createPagerListDialog has run, pagerListDialog and pagerListPopup refer to the same
     * popup object.
     */
    public BasePopupView pagerListDialog;
    public BookPagerListBottomPopup pagerListPopup;

    public PageSettingAttachPopup settingPopup;

    /**
     * Injected with the presenter. If injection did not happen it stays null, and the
     * adapter-dependent paths only log an error.
     */
    @Inject
    public BookPagerListAdapter bookPagerAdapter;

    /**
     * Set in onAttach only when the host activity is a NoteBookPagerActivity, and cleared in
     * onDestroyView.
     */
    public PagerHost host;

    /**
     * Posted 1800 ms after each contentChanged, removing the previous post first, so refreshList
     * runs once the ink has stopped changing. For example, changes at 0 ms and 1000 ms give a
     * single run at 2800 ms.
     */
    public final Runnable startScriptTask = () -> {
        refreshList();
        Logger.getInstance().debug("runStartScript");
    };

    /**
     * Posted with a 350 ms delay by scheduleFirstConvert after a part opens. A new schedule
     * removes any pending run.
     */
    public final Runnable firstConvertTask = () -> {
        Logger.getInstance().debug("firstConvertRun");
        firstConvert();
    };

    /**
     * Makes initSuccess apply the stored pen settings only on its first call.
     */
    public boolean firstInit = true;

    /**
     * Posted 2000 ms after each runScriptAuth so the presenter's "result started" flag drops even
     * when no result arrives. refreshList removes it when it delivers a result, and onDestroy
     * removes it as well.
     */
    public final Runnable scriptResultResetTask = new Runnable() {
        @Override
        public void run() {
            if (presenter != null) {
                presenter.setScriptResultStarted(false);
            } else {
                Logger.getInstance().info("error!");
            }
            Logger.getInstance().debug("runnable ScriptResultFlag Init");
        }
    };


    /**
     * Set while addPage saves the canvas and creates a new part, and cleared by resetAddPageFlag
     * on the main thread. While set, addPage returns early and onPointEvent ignores pen events.
     */
    public volatile boolean addPageBusy = false;

    /**
     * Counts how often the sketch view was hidden during the current drag, so it is paused and
     * hidden only once per drag. The idle and settling states reset it to 0.
     */
    public int pageSwitchCount = 0;

    /**
     * With a single page, the first idle state reloads the cached bitmap and then clears this
     * flag. With more pages it is set back to true. While the canvas has pending writes, a drag on
     * a one-page book only reloads the page if this is true.
     */
    public boolean pagerSwitchable = true;

    /**
     * Callbacks to the host activity. onPagerReady runs after recognized text is posted,
     * onPagerRefresh after the hand-and-pen event is posted, and onPagerExit when editing ends.
     */
    public interface PagerHost {
        void onPagerReady();

        void onPagerRefresh();

        void onPagerExit();
    }

    /**
     * setRetainInstance(true) keeps this instance across activity recreation, so fields such as
     * engine, editor and presenter survive a configuration change while the view is rebuilt.
     */
    public NoteBookPageFragment() {
        setRetainInstance(true);
    }

    /**
     * Only the first call does any work. It creates the pen setting module with 0 if none exists,
     * then applies color, width and pen type to the sketch view. It finally re-applies width and
     * color through applyPenSettings.
     */
    @Override
    public void initSuccess() {
        if (firstInit) {
            if (PenSettingUtil.penSettingModule == null) {
                PenSettingUtil.initPenSetting(0);
            }
            applyPenColor(PenSettingUtil.penSettingModule, binding.sketchView);
            float paintWidth = PenSettingUtil.penSettingModule.getPenWidth();
            Logger.getInstance().debug("paintWidth : " + paintWidth);
            binding.sketchView.setPaintWidth(paintWidth);

            applyPenType();
            //通过获取上次的参数设置笔触
            applyPenSettings(binding.sketchView);
            firstInit = false;
        }
    }

    /**
     * Re-applies the stored pen width and color to the sketch view each time it is called.
     */
    @Override
    public void notifyDataChanged() {
        applyPenSettings(binding.sketchView);
    }

    /**
     * Maps the stored pen type to both pen enums: 0 is SteelPen, 1 is BallPen and 2 is
     * Marker/MarkerPen. Any other value keeps the SteelPen defaults. For example, type 2 selects
     * Marker in the popup and MarkerPen on the sketch view. The popup is only synced when it
     * already exists, but the sketch view is always updated.
     */
    public final void applyPenType() {
        PenEnum pe = PenEnum.SteelPen;
        TypesOfPensEnum tope = TypesOfPensEnum.SteelPen;
        int type = PenSettingUtil.getPenType();
        switch (type) {
            case 0:
                break;
            case 1:
                pe = PenEnum.BallPen;
                tope = TypesOfPensEnum.BallPen;
                break;
            case 2:
                pe = PenEnum.Marker;
                tope = TypesOfPensEnum.MarkerPen;
                break;
            default:
                break;
        }
        if (penSwitchPopup != null) {
            penSwitchPopup.onPenSelected(pe, PenSettingUtil.getPenType());
            penSwitchPopup.setPenWidthFromUser(PenSettingUtil.penSettingModule.getPenWidth());
        }

        binding.sketchView.setPaintType(tope);
    }

    @Override
    public void onConnected() {
        Logger.getInstance().debug("onInitViewStart");
    }

    @Override
    public void onDisconnected() {
        Logger.getInstance().debug("onInitViewSuccess");
    }

    @Override
    public void onMessage(String s) {
        Logger.getInstance().info("onInitViewFail s : " + s);
    }

    /**
     * Turns sketch-view pen events into Editor pointer calls using penState (2 idle, 0 down sent,
     * 1 move sent), with timestamp -1 and pressure 0. Trace: DOWN at (10,20) while idle gives
     * pointerDown(10,20) and state 0. MOVE at (12,22) gives pointerMove(14,24) and state stays 0.
     * UP at (15,25) gives pointerMove(15,25), state 1, then pointerUp(17,27), state 2.
     */
    @Override
    public void onPointEvent(PointEvent e, float x, float y, float z) {
        // Points are forwarded only while editing is enabled (canEdit false) and no page is being
        // added. lastX and lastY are updated only inside this gate.
        if (!canEdit && !addPageBusy) {
            lastX = x;
            lastY = y;
            Logger.getInstance().info("pointEvent : " + e.toString());
            if (editor != null) {
                if (e == PointEvent.MOVE) {
                    // A MOVE while idle opens a stroke with pointerDown, so strokes still start
                    // when no DOWN arrived first. Moves inside an open stroke are shifted by 2 on
                    // both axes and leave penState at 0.
                    if (penState == 2) {
                        clearEditorHint();
                        InkBox.getInstance().clear();
                        editor.pointerDown(x, y, -1L, 0.0f, PointerType.PEN, -1);
                        penState = 0;
                    } else {
                        editor.pointerMove(x + 2, y + 2, -1L, 0.0f, PointerType.PEN, -1);
                    }
                } else if (e == PointEvent.DOWN) {
                    // A DOWN while a stroke is already open is only logged; the open stroke
                    // continues.
                    if (penState == 2) {
                        clearEditorHint();
                        InkBox.getInstance().clear();
                        editor.pointerDown(x, y, -1L, 0.0f, PointerType.PEN, -1);
                        penState = 0;
                    } else {
                        Logger.getInstance().info("----------------------------------------------------、error!");
                    }
                } else if (e == PointEvent.UP) {
                    // Because penState moves from 0 to 1 in the same call, a single UP always
                    // closes the stroke with a move and then an up. An UP while idle reaches the
                    // else branch and is only logged.
                    if (penState == 0) {
                        editor.pointerMove(x, y, -1L, 0.0f, PointerType.PEN, -1);
                        penState = 1;
                    }
                    if (penState == 1) {
                        editor.pointerUp(x + 2, y + 2, -1L, 0.0f, PointerType.PEN, -1);
                        penState = 2;
                    } else {
                        Logger.getInstance().info("error! eventFlag : " + penState);
                    }
                }
            }
        }
    }

    /**
     * Runs only when InkBox holds no strokes. It refreshes the view size, feeds the editor a
     * one-unit stroke from (0,0) to (1,1), and then converts the content. Any exception is printed
     * and swallowed.
     */
    public final void firstConvert() {
        int size = InkBox.getInstance().getStrokeCount();
        Logger.getInstance().debug("firstConvert size : " + size);
        if (size <= 0) {
            try {
                if (editor != null) {
                    refreshEditorSize();
                    editor.pointerDown(0, 0, -1L, 0.0f, PointerType.PEN, -1);
                    editor.pointerMove(1, 1, -1L, 0.0f, PointerType.PEN, -1);
                    editor.pointerUp(1, 1, -1L, 0.0f, PointerType.PEN, -1);
                    boolean convert = convertEditorContent();
                    Logger.getInstance().info("firstConvert add drawText convertFlag : " + convert);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Confirmation dialog for deleting the whole notebook. On confirm, the current package file is
     * deleted only if the presenter's deleteScript succeeds, while deleteNoteBook2 runs either
     * way. The dialog texts are filled in the builder's onCreated callback, once the popup view
     * exists.
     */
    public final void showDeleteBookPopup() {
        if (getActivity() == null) {
            Logger.getInstance().info("error!");
            return;
        }
        deleteBookPopup = new NoteMainHintPopup(Objects.requireNonNull(getActivity()), new NoteMainHintPopup.SecondActionListener() {
            @Override
            public void onCancel() {
                deleteBookPopup.dismiss();
            }

            @Override
            public void onImport() {
                if (presenter != null) {
                    if (presenter.deleteScript()) {
                        boolean flag = documentController.deleteCurrentFile();
                        Logger.getInstance().info("deletePackageFlag : " + flag);
                    } else {
                        Logger.getInstance().info("error!");
                    }
                    presenter.deleteNoteBook2();
                }
                if (deleteBookPopup != null) {
                    deleteBookPopup.dismiss();
                }
            }
        });
        PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getActivity());
        options.setCallback(new PopupCallback() {
            @Override
            public void onCreated() {
                deleteBookPopup.setButtonText(Objects.requireNonNull(getActivity()).getString(R.string.delete_ok));
                deleteBookPopup.setTextTitle(getActivity().getString(R.string.save_title));
                deleteBookPopup.setTextHint(getActivity().getString(R.string.delete_note_book_hint));
            }
        });
        options.setPopupView(deleteBookPopup);
        deleteBookPopup.show();
    }

    /**
     * Deletes the page at nowPagerIndex after confirmation. When an ink package is open, the part
     * at the same index is removed first, and the page record is deleted only if that succeeds, so
     * pages and parts keep matching indexes. Without a package, only the page record is deleted.
     */
    public final void showDeletePagerPopup() {
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        deletePagerPopup = new NoteMainHintPopup(getHostActivity(), new NoteMainHintPopup.SecondActionListener() {
            @Override
            public void onCancel() {
                deletePagerPopup.dismiss();
            }

            @Override
            public void onImport() {
                if (presenter == null) {
                    Logger.getInstance().info("error!");
                    return;
                }
                if (documentController != null && presenter.getScriptInkFilePath() != null) {
                    if (removePartAt(nowPagerIndex)) {
                        presenter.deletePagerAt(nowPagerIndex);
                    } else {
                        ToastUtil.showToast("error!");
                        Logger.getInstance().info("error!");
                    }
                } else {
                    presenter.deletePagerAt(nowPagerIndex);
                }

                deletePagerPopup.dismiss();
            }
        });
        PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getViewContext());
        options.setCallback(new PopupCallback() {
            @Override
            public void onCreated() {
                deletePagerPopup.setButtonText(getString(R.string.delete_ok));
                deletePagerPopup.setTextTitle(getString(R.string.save_title));
                deletePagerPopup.setTextHint(getString(R.string.delete_pager_hint));
            }
        });
        options.setPopupView(deletePagerPopup);
        deletePagerPopup.show();
    }


    /**
     * Builds the list dialog options only once and expects pagerListPopup to exist already. The
     * popup receives the current notebook when created, and it can't be dismissed by touching
     * outside.
     */
    public final void createPagerListDialog() {
        if (pagerListDialog == null) {
            PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getViewContext());
            options.setCallback(new PopupCallback() {
                @Override
                public void onCreated() {
                    super.onCreated();
                    pagerListPopup.setPagerList(presenter.getCurrentNoteBook());
                }
            });
            options.setDismissOnTouchOutside(false);
            options.setPopupView(pagerListPopup);
            pagerListDialog = pagerListPopup;
        }
    }

    /**
     * Handles the top-bar buttons. Each button is disabled only around its own synchronous call to
     * block repeated taps while it runs. onClick passes every view here and to onPageToolClick,
     * and the two sets of ids don't overlap, so only one handler acts.
     */
    public void onPagerToolClick(@NotNull View v) {
        if (v.getId() == R.id.ib_pager_back) {
            binding.pagerBackView.setEnabled(false);
            exitEditing();
            binding.pagerBackView.setEnabled(true);
        } else if (v.getId() == R.id.ib_pager_setting) {
            binding.pagerSettingButton.setEnabled(false);
            showPagerSettingPopup(binding.pagerSettingButton);
            binding.pagerSettingButton.setEnabled(true);
        } else if (v.getId() == R.id.ib_switch_color) {
            binding.switchColorButton.setEnabled(false);
            setToolbarHighlight(2);
            showPenColorPopup(binding.switchColorButton, 0, 105, null, binding.sketchView, 0);
            binding.switchColorButton.setEnabled(true);
        } else if (v.getId() == R.id.ib_switch_pen) {
            switchToPen();
        } else if (v.getId() == R.id.ib_book_pager_list) {
            showPagerList();
        } else if (v.getId() == R.id.ib_script_auth) {
            runScriptAuth();
        }
    }

    /**
     * Registers this fragment as the sketch view's custom-view callback and sets it to pen mode
     * (true).
     */
    public final void initPenView() {
        binding.sketchView.setIInitCustomViewCallBack(this);
        binding.sketchView.onSettingPenOrHand(true);
    }

    /**
     * Highlights one of six toolbar buttons and resets the other five: 1 pen, 2 color, 3 add page,
     * 4 label, 5 share, 6 hand-and-pen. Any other value leaves all backgrounds unchanged.
     */
    public final void setToolbarHighlight(int flag) {
        switch (flag) {
            case 1:
                binding.switchPenButton.setBackgroundResource(R.mipmap.notepage_pen_click);

                binding.switchColorButton.setBackgroundResource(R.mipmap.notepage_swatches_nor);
                binding.shareButton.setBackgroundResource(R.mipmap.notepage_share_nor);
                binding.addPageButton.setBackgroundResource(R.mipmap.notepage_add_nor);
                binding.labelButton.setBackgroundResource(R.mipmap.notepage_label_nor);
                binding.handAndPenButton.setBackgroundResource(R.mipmap.notepage_switchl_nor);
                break;
            case 2:
                binding.switchColorButton.setBackgroundResource(R.mipmap.notepage_swatches_click);
                binding.switchPenButton.setBackgroundResource(R.mipmap.notepage_pen_nor);
                binding.shareButton.setBackgroundResource(R.mipmap.notepage_share_nor);
                binding.addPageButton.setBackgroundResource(R.mipmap.notepage_add_nor);
                binding.labelButton.setBackgroundResource(R.mipmap.notepage_label_nor);
                binding.handAndPenButton.setBackgroundResource(R.mipmap.notepage_switchl_nor);
                break;
            case 3:
                binding.shareButton.setBackgroundResource(R.mipmap.notepage_share_nor);
                binding.addPageButton.setBackgroundResource(R.mipmap.notepage_add_click);
                binding.switchPenButton.setBackgroundResource(R.mipmap.notepage_pen_nor);
                binding.switchColorButton.setBackgroundResource(R.mipmap.notepage_swatches_nor);
                binding.labelButton.setBackgroundResource(R.mipmap.notepage_label_nor);
                binding.handAndPenButton.setBackgroundResource(R.mipmap.notepage_switchl_nor);
                break;
            case 4:
                binding.addPageButton.setBackgroundResource(R.mipmap.notepage_add_nor);
                binding.shareButton.setBackgroundResource(R.mipmap.notepage_share_nor);
                binding.labelButton.setBackgroundResource(R.mipmap.notepage_label_click);
                binding.switchColorButton.setBackgroundResource(R.mipmap.notepage_swatches_nor);
                binding.handAndPenButton.setBackgroundResource(R.mipmap.notepage_switchl_nor);
                binding.switchPenButton.setBackgroundResource(R.mipmap.notepage_pen_nor);
                break;
            case 5:
                binding.shareButton.setBackgroundResource(R.mipmap.notepage_share_click);
                binding.addPageButton.setBackgroundResource(R.mipmap.notepage_add_nor);
                binding.labelButton.setBackgroundResource(R.mipmap.notepage_label_nor);
                binding.switchColorButton.setBackgroundResource(R.mipmap.notepage_swatches_nor);
                binding.handAndPenButton.setBackgroundResource(R.mipmap.notepage_switchl_nor);
                binding.switchPenButton.setBackgroundResource(R.mipmap.notepage_pen_nor);
                break;
            case 6:
                binding.shareButton.setBackgroundResource(R.mipmap.notepage_share_nor);
                binding.addPageButton.setBackgroundResource(R.mipmap.notepage_add_nor);
                binding.labelButton.setBackgroundResource(R.mipmap.notepage_label_nor);
                binding.switchColorButton.setBackgroundResource(R.mipmap.notepage_swatches_nor);
                binding.handAndPenButton.setBackgroundResource(R.mipmap.notepage_switchl_click);
                binding.switchPenButton.setBackgroundResource(R.mipmap.notepage_pen_nor);
                break;
        }
    }

    @Override
    public SinglePenView getSinglePenView() {
        return binding.sketchView;
    }

    /**
     * Routes every toolbar button to onClick, and zoom gestures to this fragment's ZoomListener
     * methods. A long press on the script button only re-enables it and consumes the event.
     */
    public final void bindClickListeners() {
        binding.switchPenButton.setOnClickListener(this);
        binding.zoomView.setListener(this);
        binding.switchColorButton.setOnClickListener(this);
        binding.addPageButton.setOnClickListener(this);
        binding.bookPagerListButton.setOnClickListener(this);
        binding.handAndPenButton.setOnClickListener(this);
        binding.labelButton.setOnClickListener(this);

        binding.pagerBackView.setOnClickListener(this);
        binding.pagerSettingButton.setOnClickListener(this);
        binding.shareButton.setOnClickListener(this);
        binding.scriptAuthButton.setOnClickListener(this);
        binding.scriptAuthButton.setOnLongClickListener(v -> {
            binding.scriptAuthButton.setEnabled(true);
            return true;
        });
    }

    /**
     * The host is set only for a NoteBookPagerActivity. For any other activity it stays null, and
     * the host callbacks guarded by a null check are skipped.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getHostActivity() instanceof NoteBookPagerActivity) {
            host = ((PagerHost) getHostActivity());
        }
        Logger.getInstance().debug("onAttach");
    }

    /**
     * Builds the bottom pager list popup once, and if the activity is not alive it returns before
     * creating the dialog. Otherwise it ends by creating the dialog.
     */
    public final void initPagerListPopup() {
        if (pagerListPopup == null) {
            if (!isActivityAlive()) {
                Logger.getInstance().info("error!");
                return;
            }
            pagerListPopup = new BookPagerListBottomPopup(getHostActivity(), new BookPagerListBottomPopup.PagerListCallback() {
                @Override
                public <Pager> void onPagerAction(Pager t) {
                    Logger.getInstance().debug("bottom pager : " + t);
                    if (t instanceof Integer) {
                        Integer intPager = ((Integer) t);
                        if (intPager != nowPagerIndex) {
                            if (!binding.sketchView.isWriteCanvas()) {
                                binding.sketchView.onPause();
                                if (binding.sketchView.getVisibility() == View.VISIBLE) {
                                    binding.sketchView.setVisibility(View.GONE);
                                }
                                binding.pager.setCurrentItem(intPager, true);
                            }
                        } else {
                            Logger.getInstance().debug("showCheckPager identical");
                        }
                    }
                }

                @Override
                public void onDismissed() {
                    showSketchView();
                    isCache = false;
                }

                @Override
                public void onSelectionEmpty() {
                    showDeleteBookPopup();
                }

                @Override
                public void onDeleteRequested(ArrayList<DorneNoChildBean> selectedPages) {
                    if (presenter == null) {
                        Logger.getInstance().info("error!");
                        return;
                    }
                    if (presenter.deletePages(selectedPages)) {
                        pagerListPopup.setPagerList(presenter.loadNoteBook());
                        binding.sketchView.onCleanCanvas();
                    } else {
                        Logger.getInstance().info("error!");
                    }
                }

                @Override
                public void onDeleteIndexes(List<Integer> stringListHand) {
                    if (stringListHand == null) {
                        Logger.getInstance().info("error!");
                        return;
                    }
                    boolean flag = removePartsByIndex(stringListHand);
                    Logger.getInstance().info("--->deletePartList removePart : " + flag);
                }
            });
        }
        createPagerListDialog();
    }

    /**
     * The canvas is saved on a worker thread. Only when that save succeeds does the main thread
     * refresh the list, the current page and the write flag. The dialog is shown straight away
     * with the current notebook, so it can appear before the save finishes and be refreshed
     * afterwards. The button is re-enabled before the worker ends.
     */
    public final void showPagerList() {
        binding.bookPagerListButton.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (saveCanvasBitmap()) {
                    MainThreadHandler.getHandler().post(() -> {
                        refreshPagerListPopup();
                        updatePager(presenter.getCurrentPager());
                        boolean flagSKetchVisible = false;
                        if (binding.sketchViewLayout.getVisibility() == View.VISIBLE) {
                            flagSKetchVisible = true;
                        }
                        Logger.getInstance().info("isShow sketchView : " + flagSKetchVisible);
                        if (pagerListPopup != null) {
                            pagerListPopup.refreshPagerList();
                        }

                        if (flagSKetchVisible) {
                            binding.sketchView.setWriteCanvasFalse();
                        }
                    });
                } else {
                    Logger.getInstance().debug("------showPageList--not write-----");
                }
            }
        }.start();
        if (pagerListDialog != null && pagerListPopup != null) {
            pagerListPopup.setPagerList(presenter.getCurrentNoteBook());
            pagerListDialog.show();
        } else {
            Logger.getInstance().info("error!");
        }
        binding.bookPagerListButton.setEnabled(true);
    }

    /**
     * Builds the pen popup once and attaches a listener that updates the sketch view and passes
     * each change to setPaintWidthLogic or setPaintTypeLogic. The type codes match applyPenType: 0
     * SteelPen, 1 BallPen, 2 MarkerPen. Pen settings are reloaded on every call, including after
     * the popup already exists. A null view returns at once.
     */
    public final void applyPenColorLogic(SinglePenView back) {
        if (back == null) {
            return;
        }
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        if (penSwitchPopup == null) {
            penSwitchPopup = new PenSwitchAttachPopup(getHostActivity());
            penSwitchPopup.setPenSwitchAttachPopupListener(new PenSwitchAttachPopup.PenWidthListener() {
                @Override
                public void onWidthChanged(float progress) {
                    back.setPaintWidth(progress);
                    setPaintWidthLogic(progress, 0);
                }

                @Override
                public void onPenSelected(PenEnum pe) {
                    switch (pe) {
                        case Marker:
                            back.setPaintType(TypesOfPensEnum.MarkerPen);
                            setPaintTypeLogic(2, 0);
                            break;
                        case BallPen:
                            back.setPaintType(TypesOfPensEnum.BallPen);
                            setPaintTypeLogic(1, 0);
                            break;
                        case SteelPen:
                            back.setPaintType(TypesOfPensEnum.SteelPen);
                            setPaintTypeLogic(0, 0);
                            break;
                        default:
                            break;
                    }
                    Logger.getInstance().info("PenEnum : " + pe);
                }
            });
        }
        PenSettingUtil.loadPenSettings();
    }

    /**
     * The label popup is created once, but every call resets it to the current page's id and its
     * labels. The dialog options are built only on the first call, anchored to the function layout
     * with a vertical offset of -80.
     */
    public final void showLabelPopup() {
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        if (labelPopup == null) {
            labelPopup = new PageLabelCenterPopup(getHostActivity(), new PageLabelCenterPopup.LabelActionListener() {
                @Override
                public void onRemovedLabels(List<SingleLabelModule> removedLabels) {
                    presenter.saveLabelList(removedLabels);
                }

                @Override
                public boolean addLabel(SingleLabelModule label) {
                    return presenter.saveSingleLabel(label);
                }

                @Override
                public void saveLabels(List<SingleLabelModule> selectedLabel) {
                    Logger.getInstance().debug("stringListLabel : " + selectedLabel);
                    presenter.addPagerToLabels(selectedLabel);
                }
            });
        }

        labelPopup.setNowPageId(presenter.getCurrentPager().getPagerId() + "");
        labelPopup.setPageLabelEntity(presenter.splitLabelsForPager());

        if (labelDialog == null) {
            PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getViewContext());
            options.setTargetView(binding.pagerFunctionLayout);
            options.setOffsetY(-80);
            options.setDismissOnTouchOutside(true);
            options.setPopupView(labelPopup);
            labelDialog = labelPopup;
        }
        labelDialog.show();
    }

    /**
     * 设置ViewPager
     */
    public final void initPagerViewPager() {
        // Falls back to a plain presenter when injection did not supply one, so the later
        // presenter calls in onCreateView have an object.
        if (presenter == null) {
            presenter = new DorneNoPresenter();
        }
        presenter.ignoreResult(this);
        presenter.applyStatusBarStyleWithColor(((AppCompatActivity) getHostActivity()), 2, R.color.main_color_bg);

        if (bookPagerAdapter != null) {
            bookPagerAdapter.setPagerClickListener(new BookPagerListAdapter.OnPagerClickListener() {
                @Override
                public <Pager> void onPagerClick(Pager pager) {
                    Logger.getInstance().debug("clickPager pager : " + pager);
                }
            });
        } else {
            Logger.getInstance().info("error!");
        }

        binding.pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.pager.setVisibility(View.VISIBLE);
        binding.pager.setAdapter(bookPagerAdapter);

        // Page changes drive page switching: selection loads the page's data and ink part, and
        // scroll states manage the sketch overlay.
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                Logger.getInstance().info("viewpager2 onPageSelected position : " + i + ",bookPagerListAdapter.getItemCount() : " + bookPagerAdapter.getItemCount());
                if (bookPagerAdapter.getItemCount() > i) {
                    nowPagerIndex = i;
                    presenter.showPagerAt(nowPagerIndex);

                    bookPagerAdapter.logCheckPosition(i);
                    showCacheBitmap();
                    boolean openPartFlag = openPart(i);
                    if (openPartFlag) {
                        scheduleFirstConvert();
                    }
                    Logger.getInstance().info("--->firstConvert openPartFlag : " + openPartFlag);
                    setTitleName(presenter.getCurrentPagerName());
                }
                hideLoading();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        binding.sketchView.onResume();
                        if (binding.sketchView.getVisibility() == View.GONE) {
                            binding.sketchView.setVisibility(View.VISIBLE);
                        }
                        Logger.getInstance().info("bookPagerListAdapter.getItemCount() : " + bookPagerAdapter.getItemCount() + ",isCache : " + pagerSwitchable);
                        if (bookPagerAdapter.getItemCount() <= 1) { //唯一一页
                            if (pagerSwitchable) {
                                showCacheBitmap();
                                pagerSwitchable = false;
                            }
                        } else { //可滑动
                            if (nowPagerIndex == 0 || nowPagerIndex == bookPagerAdapter.getItemCount() - 1) {
                                showCacheBitmap();
                            }
                            pagerSwitchable = true;
                        }
                        pageSwitchCount = 0;

                        hideLoading();
                        Logger.getInstance().debug("---->onPageScrollStateChanged无动作");
                        Logger.getInstance().info("---->binding.sketchView.isWriteCanvas() : " + binding.sketchView.isWriteCanvas());
                        Logger.getInstance().debug("---->binding.relativeSketchView.getVisibility()==View.VISIBLE : " + (binding.sketchViewLayout.getVisibility() == View.VISIBLE));
                        Logger.getInstance().debug("---->binding.viewpager2.getVisibility()==View.VISIBLE : " + (binding.pager.getVisibility() == View.VISIBLE));
                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        // A drag with pending canvas writes saves and reloads the current page
                        // instead of hiding the overlay. Without pending writes, a book of several
                        // pages pauses and hides the sketch view once per drag.
                        if (binding.sketchView.isWriteCanvas()) {
                            if (bookPagerAdapter.getItemCount() > 1 || pagerSwitchable) {
                                reloadCurrentPager();
                            }
                        } else {
                            if (bookPagerAdapter.getItemCount() > 1) {
                                if (pageSwitchCount == 0) {
                                    binding.sketchView.onPause();
                                    binding.sketchView.setVisibility(View.GONE);
                                    pageSwitchCount++;
                                }
                            }
                        }
                        Logger.getInstance().info("---->onPageScrollStateChanged点击、滑屏  --binding.sketchView.isWriteCanvas() : " + binding.sketchView.isWriteCanvas());
                        Logger.getInstance().info("---->binding.relativeSketchView.getVisibility()==View.VISIBLE : " + (binding.sketchViewLayout.getVisibility() == View.VISIBLE));
                        Logger.getInstance().info("---->binding.viewpager2.getVisibility()==View.VISIBLE : " + (binding.pager.getVisibility() == View.VISIBLE));
                        break;
                    case ViewPager2.SCROLL_STATE_SETTLING:
                        pageSwitchCount = 0;
                        Logger.getInstance().debug("---->onPageScrollStateChanged释放");
                        break;
                }
                Logger.getInstance().debug("viewpager2 onPageScrollStateChanged state : " + state);
            }
        });
    }

    /**
     * DELETE removes a single page only when the presenter has more than one page; otherwise it
     * opens the whole-notebook delete dialog. The popup is created once, while new builder options
     * are made on every call.
     */
    public final void showPagerSettingPopup(View rightButton) {
        if (settingPopup == null) {
            if (!isActivityAlive()) {
                Logger.getInstance().info("error!");
                return;
            }
            settingPopup = new PageSettingAttachPopup(getHostActivity());
            settingPopup.setSettingAttachPopupListener(spe -> {
                switch (spe) {
                    case RENAME:
                        showRenamePopup(presenter.getCurrentPager());
                        Logger.getInstance().debug("pager RENAME");
                        break;

                    case DELETE:
                        if (presenter != null && presenter.getPagerCount() > 1) {
                            showDeletePagerPopup();
                        } else {
                            showDeleteBookPopup();
                        }
                        break;

                    default:
                        break;
                }
            });
        }

        PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getViewContext());
        options.setTargetView(rightButton);
        options.setOffsetX(0);
        options.setOffsetY(-75);
        options.setDismissOnTouchOutside(false);
        options.setPopupView(settingPopup);
        settingPopup.show();
    }

    /**
     * Injects presenter and bookPagerAdapter from the activity's component. When the activity does
     * not provide one, both stay null here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NoteBookPagerComponent activityComponent = getActivityAs(NoteBookPagerComponent.class);
        if (activityComponent != null) {
            activityComponent.inject(this);
        }
    }

    /**
     * Shows the script layout only when the presenter reports the authorization switch on. A
     * missing presenter leaves its visibility unchanged.
     */
    public final void updateAuthorizedSwitch() {
        if (presenter != null) {
            boolean isAuthorizedSwitch = presenter.isAuthorizationKeySwitchOn();
            Logger.getInstance().info("isAuthorizedSwitch---> " + isAuthorizedSwitch);
            if (isAuthorizedSwitch) {
                binding.myScriptLayout.setVisibility(View.VISIBLE);
            } else {
                binding.myScriptLayout.setVisibility(View.GONE);
            }
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Returns true on failure and false on success. It fails when the view or presenter is null,
     * no setting module exists, or the stored color index falls outside pen_color_array. For
     * example, index 3 in an array of 8 parses colorArr[3], while index 8 returns true. The width
     * is applied before the color check, so it remains set even when the color fails.
     */
    public final boolean applyPenSettings(SinglePenView back) {
        Logger.getInstance().info("showPenAttrLogic");
        if (back == null || presenter == null) {
            Logger.getInstance().info("error!");
            return true;
        }
        PenSettingUtil.initPenSetting(0);
        Logger.getInstance().info("showPenAttrLogic PenSettingUtil");
        if (PenSettingUtil.penSettingModule == null) {
            Logger.getInstance().info("showPenAttrLogic error!");
            return true;
        }
        float paintWidth = PenSettingUtil.penSettingModule.getPenWidth();

        back.setPaintWidth(paintWidth);

        int color = PenSettingUtil.penSettingModule.getPenColor();
        String[] colorArr = getResources().getStringArray(R.array.pen_color_array);
        // Color is an index into pen_color_array.
        if (color < colorArr.length && color >= 0) {
            int paintColor = Color.parseColor(colorArr[color]);
            Logger.getInstance().info("color : " + paintColor);
            back.setPaintColor(paintColor);
        } else {
            Logger.getInstance().info("showPenAttrLogic error!");
            return true;
        }
        return false;
    }

    /**
     * Sets canEdit back to true, which stops pen forwarding, and then tells the host. With no
     * host, nothing changes.
     */
    public final void exitEditing() {
        if (host != null) {
            canEdit = true;
            host.onPagerExit();
        }
    }

    /**
     * Stops early when applyPenSettings reports failure. The first show builds the options with a
     * custom seek-bar thumb set in onCreated, and later calls reuse penAttrDialog.
     */
    public final void showPenAttrPopup(View btnSwitchPen, SinglePenView sketchView) {
        if (applyPenSettings(sketchView)) {
            return;
        }
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        applyPenColorLogic(sketchView);
        applyPenType();
        if (penAttrDialog == null) {
            PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getHostActivity());
            options.setTargetView(btnSwitchPen);
            options.setOffsetX(-60);
            options.setOffsetY(106);
            options.setDismissOnTouchOutside(false);
            options.setCallback(new PopupCallback() {
                @Override
                public void onCreated() {
                    super.onCreated();
                    BitmapDrawable bitmapDrawable = createSeekBarThumbDrawable(getResources());
                    penSwitchPopup.setSeekBarThumb(bitmapDrawable);
                }
            });
            options.setPopupView(penSwitchPopup);
            penSwitchPopup.show();
            penAttrDialog = penSwitchPopup;
        } else {
            penAttrDialog.show();
        }
    }

    /**
     * A new rename popup is made on every call. The title changes only when the presenter saves
     * the renamed page.
     */
    public final void showRenamePopup(DorneNoChildBean pageRename) {
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        renamePopup = new RenameLabelPopup(getHostActivity(), new RenameLabelPopup.PagerRenameListener() {
            @Override
            public void onCancel() {
                renamePopup.dismiss();
            }

            @Override
            public void onSave(DorneNoChildBean resultPagerData) {
                if (presenter.updateSinglePager(resultPagerData)) {//修改成功
                    setTitleName(resultPagerData.getPagerName());
                } else {
                    Logger.getInstance().info("error!");
                }
                renamePopup.dismiss();
            }
        });

        renamePopup.setData(pageRename);
        PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getViewContext());
        options.setCallback(new PopupCallback() {
            @Override
            public void onCreated() {
                renamePopup.setTitle(getString(R.string.rename));
            }
        });
        options.setPopupView(renamePopup);
        renamePopup.show();
    }

    /**
     * Posted to the main thread so worker threads can call it. It acts only when the sketch layout
     * is gone, making it visible and resuming the view.
     */
    public final void showSketchView() {
        MainThreadHandler.getHandler().post(() -> {
            if (binding.sketchViewLayout.getVisibility() == View.GONE) {
                binding.sketchViewLayout.setVisibility(View.VISIBLE);
                binding.sketchView.onResume();
                if (binding.sketchView.getVisibility() == View.GONE) {
                    binding.sketchView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.getInstance().debug("onCreateView");
        binding = NoteBookBinding.inflate(inflater, container, false);
        applyPenColorLogic(binding.sketchView);
        initPenColorPopups(null, binding.sketchView);
        prepareView();
        initPagerViewPager();
        initPenView();
        updateAuthorizedSwitch();
        bindClickListeners();
        initPagerListPopup();
        setMarqueeText(binding.titleText);
        binding.sketchView.setIViewInitCallback(this);
        binding.sketchView.setViewHeightAndWidth(presenter.getSavedHeight(), presenter.getSavedWidth());
        return binding.getRoot();
    }

    /**
     * Highlights the pen button and opens the pen popup, disabling the button only while that
     * runs.
     */
    public final void switchToPen() {
        binding.switchPenButton.setEnabled(false);
        setToolbarHighlight(1);
        showPenAttrPopup(binding.switchPenButton, binding.sketchView);
        binding.switchPenButton.setEnabled(true);
    }

    /**
     * Removes the pending recognition and reset tasks so they do not run on a destroyed fragment.
     * It releases repositories only if the presenter is still set, since onDestroyView may already
     * have cleared it.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.releaseRepositories();
        }
        MainThreadHandler.getHandler().removeCallbacks(startScriptTask);
        MainThreadHandler.getHandler().removeCallbacks(scriptResultResetTask);
        presenter = null;
        binding.sketchView.onDestroy();
        super.onDestroy();
        Logger.getInstance().info("onDestroy");
    }

    /**
     * Posted to the main thread. It only turns the pager visible when it is gone.
     */
    public final void showViewPager() {
        MainThreadHandler.getHandler().post(() -> {
            if (binding.pager.getVisibility() == View.GONE) {
                binding.pager.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A worker thread saves the canvas and builds a sticky hand-and-pen event for nowPagerIndex.
     * When the presenter returns no event, the main thread hides loading and re-enables the button
     * before the worker stops. Otherwise the event is posted, and the host is refreshed on the
     * main thread.
     */
    public final void switchToHandAndPen() {
        binding.handAndPenButton.setEnabled(false);
        onLoading();
        setToolbarHighlight(6);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Logger.getInstance().info("----nowViewPager2Item : " + nowPagerIndex);
                saveCanvasBitmap();
                binding.sketchView.setWriteCanvasFalse();// 图片不需要写入
                Logger.getInstance().info("nowViewPager2Item : " + nowPagerIndex);
                if (presenter != null) {
                    MessageEvent<NoteBookModel> eventData = presenter.buildHandPageEvent(nowPagerIndex);
                    if (eventData == null) {
                        Logger.getInstance().info("error!");
                        MainThreadHandler.getHandler().post(() -> {
                            hideLoading();
                            binding.handAndPenButton.setEnabled(true);
                        });
                        return;
                    }
                    EventBus.getDefault().postSticky(eventData);
                } else {
                    Logger.getInstance().info("error!");
                }
                MainThreadHandler.getHandler().post(() -> {
                    if (host != null) {
                        host.onPagerRefresh();
                    }
                    binding.handAndPenButton.setEnabled(true);
                });

                //刷新
                hideLoading();
            }
        }.start();
    }

    /**
     * Saves the last page's bitmap before repositories are released, because that save goes
     * through the presenter. It relies on the presenter still being set here. The label popup
     * references are dropped so a new view builds fresh ones, and InkBox strokes are cleared.
     */
    @Override
    public void onDestroyView() {
        //保存最后一页
        saveAndClearCanvasLogic();
        //清除数据
        presenter.releaseRepositories();
        binding.sketchView.onDestroy();
        super.onDestroyView();
        clearPopupRefs();
        InkBox.getInstance().clear();
        host = null;
        presenter = null;
    }

    /**
     * Jumps only when the stored position lies within 0 to count-1 and differs from the current
     * page. For example, with 5 pages, stored position 4 and current page 0, it animates to page
     * 4.
     */
    public final void scrollToLastEditedPager() {
        if (presenter != null) {
            int backPosition = presenter.getBackPosition();
            if (bookPagerAdapter == null) {
                Logger.getInstance().info("error!");
                return;
            }
            Logger.getInstance().debug("noteBookPagerPresenter.getEditEndPosition() : " + backPosition + "getItemCount : " + (bookPagerAdapter.getItemCount() - 1));
            if (backPosition >= 0 && backPosition <= (bookPagerAdapter.getItemCount() - 1)) {
                if (backPosition != nowPagerIndex) {
                    binding.pager.setCurrentItem(backPosition, true);
                    Logger.getInstance().debug("----startLastPager-----");
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.getInstance().debug("onDetach");
    }

    /**
     * Entering edit mode only hides the loading indicator; leaving it does nothing.
     */
    @Override
    public void setSelectMode(boolean onEdit) {
        if (onEdit) {
            hideLoading();
        }
    }

    /**
     * Hides the pager while zooming so that only the sketch overlay is visible and takes the
     * gesture. onZoomEnded shows the pager again.
     */
    @Override
    public void onZoomStart(float zoomLevel, float scaleX, float scaleY, Matrix matrix) {
        showSketchView();
        if (binding.pager.getVisibility() == View.VISIBLE) {
            binding.pager.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether the add-page button is enabled. addPage disables it until the new page is in
     * place, so this is false during an add.
     */
    @Override
    public boolean isAllChecked() {
        return binding.addPageButton.isEnabled();
    }

    /**
     * The x and y values are stored as the saved view size. A new worker thread pushes that size
     * to the editor on each call. refreshEditorSize is synchronized, so concurrent calls apply one
     * at a time.
     */
    @Override
    public void onPointMove(float x, float y, float stylus) {
        if (presenter != null) {
            presenter.saveViewSize(x, y);
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                refreshEditorSize();
            }
        }.start();
    }

    /**
     * Needs a presenter that is authorized and a live activity, otherwise it returns. The engine
     * is configured only once. The editor, theme, view size and listener are then set, a package
     * manager is created, and a main-thread post opens the saved package part. Any exception is
     * printed and swallowed, leaving whatever fields were set.
     */
    public final void initEditor() {
        try {
            String confDir = "en_US";
            if (presenter == null || !presenter.isAuthorized() || getHostActivity() == null) {
                Logger.getInstance().info("error!");
                return;
            }


            Canvas.setCallback(presenter);
            // MyScript
            if (editorView == null) {
                editorView = binding.getRoot().findViewById(R.id.editor_view);
            }


            if (engine == null) {
                engine = getEngine();

                // initialize the recognition engine; use the conf folder at the root of the assets
                ParameterSet configuration = engine.getConfiguration();
                String confDirEn = "zip://" + getHostActivity().getPackageCodePath() + "!/assets/conf";
                Logger.getInstance().info("---confDirEn : " + confDirEn);
                confDir = presenter.getScriptSettingLanguageFilePath();
                boolean flag = confDir.contains("en_US");
                Logger.getInstance().info("---confDir : " + confDir + ",flag : " + flag);
                // A language path containing "en_US" uses only the configuration bundled in the
                // APK. Any other language searches its own path first and then the bundled one.
                if (flag) {
                    configuration.setStringArray("configuration-manager.search-path", new String[]{confDirEn});
                } else {
                    configuration.setStringArray("configuration-manager.search-path", new String[]{confDir, confDirEn});
                }

                String tempDir = getHostActivity().getFilesDir().getPath() + File.separator + "tmp";
                configuration.setString("content-package.temp-folder", tempDir);
                // enable guide lines
                configuration.setBoolean("text.guides.enable", true);
                if (presenter != null) {
                    confDir = presenter.getScriptSettingLanguage();
                }
                // confDir is reused: it first held the language file path for the search-path
                // decision, and now holds the language name written to "lang".
                configuration.setString("lang", confDir);

                Logger.getInstance().info("engine : " + engine.toString());
                Logger.getInstance().info("confDir lang : " + confDir + ",tempDir : " + tempDir);

                Map<String, Typeface> fonts = null;
                fonts = FontUtils.loadFontsFromAssets(getHostActivity().getApplicationContext().getAssets());
                editorView.setTypefaces(fonts);
                editorView.setEngine(engine);
            }
            Logger.getInstance().debug("editorView setTypefaces setEngine");

            editor = editorView.getEditor();
            if (editor != null) {
                //设置主题
                String theme = CssStyle.toCss();
                editor.setTheme(theme);
                refreshEditorSize();
                editor.addListener(new IEditorListener() {
                    @Override
                    public void contentChanged(@NonNull Editor editor, @NonNull String[] blocksIds) {
                        if (blocksIds != null) {
                            Logger.getInstance().debug("Box IEditorListener----contentChanged------- blockIds.length : " + blocksIds.length);
                            if (blocksIds.length > 0) {
                                Logger.getInstance().info("Box IEditorListener----contentChanged------- blockIds[0] :" + blocksIds[0]);
                            }
                        }
                        InkBox.getInstance().contentChanged(editor, blocksIds);
                        MainThreadHandler.getHandler().removeCallbacks(startScriptTask);
                        MainThreadHandler.getHandler().postDelayed(startScriptTask, 1800);
                    }

                    @Override
                    public void onError(@NonNull Editor editor, @NonNull String s, @NonNull String s1) {
                        Logger.getInstance().info("IEditorListener Failed to edit block \"" + s + "\"" + s1);
                        InkBox.getInstance().onError(editor, s, s1);
                    }

                    @Override
                    public void partChanged(@NonNull Editor editor) {
                        Logger.getInstance().debug("Box IEditorListener----partChanged-------");
                        InkBox.getInstance().partChanged(editor);
                    }

                    @Override
                    public void partChanging(@NonNull Editor editor, @Nullable ContentPart contentPart, @Nullable ContentPart contentPart1) {
                        Logger.getInstance().debug("Box IEditorListener ----partChanging-------");
                        canEdit = true;
                        InkBox.getInstance().partChanging(editor, contentPart, contentPart1);
                    }
                });
            }
            editorView.setImageLoader(new ImageLoader(editor));
            documentController = new EditorPackageManager(getHostActivity(), editorView);

            // Posted so the package opens after this setup returns. It opens only when the path is
            // non-null and doesn't contain "error", using the presenter's saved part index. The
            // sketch view forwards pen points to this fragment only when the editor exists and the
            // package opened; otherwise the callback is cleared.
            MainThreadHandler.getHandler().post(() -> {
                String fileName = presenter.getScriptInkFilePath();
                int partIndex = (presenter == null) ? 0 : presenter.getScriptPartPosition();
                Logger.getInstance().debug("documentController fileName : " + fileName + ",partIndex : " + partIndex);
                boolean openMyScriptFlag = false;
                if (fileName != null && !fileName.contains("error")) {
                    openMyScriptFlag = true;
                }
                Logger.getInstance().info("fileName : " + fileName + ",partIndex : " + partIndex);
                if (openMyScriptFlag) {
                    boolean ancientNoteBookFlag = documentController.openPackageFile(fileName, partIndex);
                    Logger.getInstance().info("firstConvert openPart flag : " + ancientNoteBookFlag);
                    if (ancientNoteBookFlag) {
                        scheduleFirstConvert();
                    }
                    canEdit = false;
                } else {
                    Logger.getInstance().info("error! fileName : " + fileName);
                }
                if (editor != null && openMyScriptFlag) {
                    binding.sketchView.setIMyScriptPointEventCallback(this);
                } else {
                    binding.sketchView.setIMyScriptPointEventCallback(null);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Clears presenter state, pauses drawing, and then saves the current canvas synchronously on
     * the main thread.
     */
    @Override
    public void onPause() {
        Logger.getInstance().debug("-------------->onPause");
        super.onPause();
        presenter.clearState();
        binding.sketchView.onPause();
        Logger.getInstance().info("onPause binding.sketchView : " + binding.sketchView);
        saveCanvasBitmap();
    }


    /**
     * Handles the middle-toolbar buttons: add page, labels, share and hand-and-pen.
     */
    public void onPageToolClick(@NotNull View v) {
        if (v.getId() == R.id.ib_add_page) {
            addPage();
        } else if (v.getId() == R.id.ib_label) {
            binding.labelButton.setEnabled(false);
            //设置中间工具栏高亮显示
            setToolbarHighlight(4);
            showLabelPopup();
            binding.labelButton.setEnabled(true);
        } else if (v.getId() == R.id.ib_share) {
            shareCurrentPager();
        } else if (v.getId() == R.id.ib_handAndPen) {
            switchToHandAndPen();
        }
    }

    /**
     * Returns true only when it closed a visible label dialog, so the caller can tell whether
     * anything was dismissed.
     */
    public boolean dismissLabelPopup() {
        if (labelDialog != null && labelDialog.isShow()) {
            labelDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Opens the ink part with the same index as the page. Success enables editing, while a missing
     * controller or presenter returns false.
     */
    public final boolean openPart(int partIndex) {
        if (documentController != null && presenter != null) {
            boolean openFlag = documentController.openPartByIndex(partIndex);
            if (openFlag) {
                enableEditing();
            } else {
                Logger.getInstance().info("error!");
            }
            return openFlag;
        } else {
            Logger.getInstance().info("error! indexPart : " + partIndex);
            return false;
        }
    }

    /**
     * Clearing canEdit opens the onPointEvent gate. Any pending drawing in the presenter is then
     * cleared.
     */
    public final void enableEditing() {
        canEdit = false;
        if (presenter != null) {
            presenter.clearDrawing();
        }
    }

    /**
     * Posted to the main thread: it reloads the notebook into the adapter and then restores the
     * last position.
     */
    public final void refreshPagerAdapter() {
        MainThreadHandler.getHandler().post(() -> {
            if (bookPagerAdapter != null && presenter != null) {
                showViewPager();
                bookPagerAdapter.setBookModel(presenter.loadNoteBook());
                restorePagerPosition();
            } else {
                Logger.getInstance().info("error!");
            }
        });
    }

    /**
     * True while the pager list is showing, while a page is being added (add button disabled), or
     * while the canvas is being cached.
     */
    @Override
    public boolean isEditMode() {
        return (pagerListPopup != null && pagerListPopup.isShow()) || !isAllChecked() || isCache;
    }

    /**
     * refreshPagerAdapter only posts its work, so scrollToLastEditedPager runs first against the
     * adapter's current count. The presenter registers its event bus here on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().info("onResume");
        binding.sketchView.setIViewInitCallback(this);
        binding.sketchView.onResume();
        refreshPagerAdapter();
        scrollToLastEditedPager();
        if (presenter != null) {
            presenter.registerEventBus();
        }
        hideKeyboard();
    }

    /**
     * Writes the open ink package to temporary storage before the framework saves the instance
     * state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.getInstance().info("-------------->saveToTemp start");
        saveToTemp();
        Logger.getInstance().info("-------------->saveToTemp end");
        super.onSaveInstanceState(outState);
    }

    /**
     * Unlike refreshPagerAdapter, this runs synchronously and reattaches the adapter, which
     * rebinds every page before the position is restored.
     */
    public final void resetPagerAdapter() {
        if (bookPagerAdapter != null && presenter != null) {
            showViewPager();
            bookPagerAdapter.setBookModel(presenter.getCurrentNoteBook());
            binding.pager.setAdapter(bookPagerAdapter);
            restorePagerPosition();
        } else {
            Logger.getInstance().info("error!");
        }
    }

    @Override
    public void setEditMode(boolean isAllChecked) {
        if (isAllChecked) {
            host.onPagerExit();
        }
    }

    /**
     * Posted to the main thread. It refreshes the list popup with the current page when both
     * exist.
     */
    public final void refreshPagerListPopup() {
        MainThreadHandler.getHandler().post(() -> {
            if (presenter.getCurrentPager() != null) {
                if (pagerListPopup != null) {
                    pagerListPopup.setPagerList(presenter.getCurrentPager());
                }
            } else {
                Logger.getInstance().info("error!");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Appends the page to the adapter and makes sure the pager is visible; a null adapter or page
     * is logged.
     */
    public final void insertPager(DorneNoChildBean dorneNoChildBean) {
        if (bookPagerAdapter != null && dorneNoChildBean != null) {
            showViewPager();
            bookPagerAdapter.addPagerBean(dorneNoChildBean);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * 笔画结束后调取当前Drawable画布开始识别当前的内容
     */
    @Override
    public void refreshList() {
        if (presenter == null) {
            Logger.getInstance().info("error!");
            return;
        }
        boolean isStartMyScriptResultFlag = presenter.isScriptResultStarted();
        Logger.getInstance().debug("drawText startScript isStartMyScriptResultFlag : " + isStartMyScriptResultFlag);
        int sizeFlag = InkBox.getInstance().getStrokeCount();
        Logger.getInstance().debug("startScript result size : " + sizeFlag);
        if (isStartMyScriptResultFlag && sizeFlag > 0) {
            MainThreadHandler.getHandler().removeCallbacks(scriptResultResetTask);
            final String result = InkBox.getInstance().getResultText();
            StringBuilder builder = new StringBuilder(result);
            //通知可以检索
            EventBus.getDefault().postSticky(builder);

            presenter.setScriptResultStarted(false);
            presenter.setClearPending(false);
            if (host != null) {
                host.onPagerReady();
            }
        } else {
            Logger.getInstance().debug("--->init");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("AndroidRuntime", "onStop");
        Logger.getInstance().debug("-------------->onStop");
    }

    /**
     * Replaces the page's entry in the adapter; a null adapter or page is logged.
     */
    public final void updatePager(DorneNoChildBean dorneNoChildBean) {
        if (bookPagerAdapter != null && dorneNoChildBean != null) {
            showViewPager();
            bookPagerAdapter.updateSinglePager(dorneNoChildBean);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Returns false when no package manager exists, otherwise the manager's own result.
     */
    public final boolean removePartAt(final int nPosition) {
        boolean removePartFlag = false;
        if (documentController != null) {
            removePartFlag = documentController.removePartByIndex(nPosition);
            Logger.getInstance().info("removePartFlag : " + removePartFlag);
        } else {
            Logger.getInstance().info("removePart error!");
        }
        return removePartFlag;
    }

    /**
     * Removes the ink parts for the given page indexes in one call, returning false when no
     * package manager exists.
     */
    public boolean removePartsByIndex(final List<Integer> lst) {
        if (documentController == null) {
            Logger.getInstance().info("error!");
            return false;
        }

        boolean removePartFlag = documentController.removeParts(lst);
        Logger.getInstance().info("removePartByIndex List removeFlag : " + removePartFlag);
        return removePartFlag;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public <T> void onEventLuckBg(@NonNull T s) {
        Logger.getInstance().debug("pager onEventLuckBg t : " + s);
        if (s instanceof MessageEvent<?>) {
            MessageEvent<?> eventData = (MessageEvent<?>) s;
            if (presenter != null) {
                if (engine == null || documentController == null) {
                    presenter.onEventData((MessageEvent<NoteBookModel>) eventData);
                    initEditor();
                } else {
                    Logger.getInstance().info("error!");
                }
            } else {
                Logger.getInstance().info("pager onEventLuckBg error!");
            }
        } else if (s instanceof PageBitmapData) {
            PageBitmapData bitmapData = (PageBitmapData) s;
            Integer msgId = bitmapData.getPageIndex();
            Logger.getInstance().info("Integer getMsgId : " + msgId);
            if (msgId == 1025) {
                if (bookPagerAdapter != null) {
                    presenter.updateEditBitmap(bitmapData.getBitmapBytes());
                    showCacheBitmap();
                    bookPagerAdapter.setBookModel(presenter.getCurrentNoteBook());
                    bookPagerAdapter.notifyItemChanged(nowPagerIndex);
                } else {
                    Logger.getInstance().info("error");
                }
            }
        }

    }

    @Override
    public void onPagerCallback(int nowPager, int allPager, String pager) {
        Logger.getInstance().info("nowPager : " + nowPager + ",allPager : " + allPager + ",pagerStr : " + pager);
    }

    /**
     * Synchronized because onPointMove calls it from new worker threads, while firstConvert and
     * initEditor call it too. The saved size is always sent to the editor, but editing is enabled
     * only when both sides exceed 100. For example, 1080x1920 enables it, while 80x1920 is only
     * logged.
     */
    public final synchronized void refreshEditorSize() {
        if (editor != null && presenter != null) {
            Logger.getInstance().info("viewSettingCallback share data width : " + presenter.getSavedWidth());
            Logger.getInstance().info("viewSettingCallback share data width : " + presenter.getSavedHeight());
            editor.setViewSize(presenter.getSavedWidth(), presenter.getSavedHeight());
            clearEditorHint();
            if (presenter.getSavedWidth() > 100 && presenter.getSavedHeight() > 100) {
                canEdit = false;
            } else {
                Logger.getInstance().info("editorViewSizeFlag error!width ： " + presenter.getSavedWidth());
            }
        } else {
            Logger.getInstance().info("viewSettingCallback error!");
        }
    }

    /**
     * Starts recognition only when none is running, resetting the script count and marking it
     * started before converting. The reset task is always reposted 2000 ms ahead. For example, a
     * first tap at 0 ms starts recognition, and a second tap at 1000 ms only logs and moves the
     * reset to 3000 ms.
     */
    public final void runScriptAuth() {
        if (presenter == null) {
            Logger.getInstance().info("error!");
            return;
        }

        binding.scriptAuthButton.setEnabled(false);
        onLoading();
        MainThreadHandler.getHandler().removeCallbacks(scriptResultResetTask);
        if (!presenter.isScriptResultStarted()) {
            presenter.setScriptCount(0);
            presenter.setScriptResultStarted(true);
            convertPendingDrawing();
        } else {
            Logger.getInstance().info("drawText error!");
        }
        // reset the result flag after two seconds
        MainThreadHandler.getHandler().postDelayed(scriptResultResetTask, 2000);

        binding.scriptAuthButton.setEnabled(true);
    }


    /**
     * Allows another addPage call and re-enables the button. addPage calls it on the main thread
     * after the new page is inserted.
     */
    public void resetAddPageFlag() {
        addPageBusy = false;
        binding.addPageButton.setEnabled(true);
    }

    /**
     * Re-reads the editor from the view and converts with a null block, using the first supported
     * target state. It returns true once convert has been called; the result does not describe
     * what the conversion produced.
     */
    public final synchronized boolean convertEditorContent() {
        boolean convertFlag = false;
        if (editorView == null) {
            Logger.getInstance().info("error!");
            return convertFlag;
        }
        editor = editorView.getEditor();

        if (editor == null) {
            Logger.getInstance().info("error!");
            return convertFlag;
        }
        final ConversionState[] conversionStates = editor.getSupportedTargetConversionStates(null);
        if (conversionStates.length == 0) {
            Logger.getInstance().info("error!");
            return convertFlag;
        }
        final ConversionState targetState = conversionStates[0];
        editor.convert(null, targetState);
        convertFlag = true;
        return convertFlag;
    }

    /**
     * Refuses to add when the adapter already holds more than 99 pages. For example, 99 pages can
     * grow to 100, but at 100 only a toast appears. An open stroke is closed first. A worker then
     * saves the canvas, adds an ink part from the package file and waits 1500 ms. The main thread
     * adds the page record, inserts it, and jumps to the last page, where onPageSelected opens the
     * new part.
     */
    public final synchronized void addPage() {
        if (bookPagerAdapter == null) {
            return;
        } else if (bookPagerAdapter.getItemCount() > 99) {
            ToastUtil.showToast("100");
            return;
        }

        Logger.getInstance().debug("showAddPageEnableFlag : " + addPageBusy);

        // Checking both the busy flag and the button state blocks a second add while the first is
        // still running on its worker thread.
        if (addPageBusy || !binding.addPageButton.isEnabled()) {
            return;
        }

        addPageBusy = true;
        if (presenter == null) {
            Logger.getInstance().info("error!");
            addPageBusy = false;
            return;
        }
        binding.addPageButton.setEnabled(false);
        finishPointerStroke();
        Logger.getInstance().info("showAddPage----nowViewPager2Item : " + nowPagerIndex);
        onLoading();
        //设置中间工具栏高亮显示
        setToolbarHighlight(3);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    boolean saveFlag = saveCanvasBitmap();
                    Logger.getInstance().info("showAddPage addPage saveFlag : " + saveFlag);
                    createPartFromFile();

                    Thread.sleep(1500);
                    if (saveFlag) {
                        binding.sketchView.onCleanCanvas();
                    }
                    MainThreadHandler.getHandler().post(() -> {
                        refreshPagerListPopup();
                        if (presenter == null || presenter.getCurrentPager() == null) {
                            Logger.getInstance().info("error!");
                            return;
                        }

                        Logger.getInstance().debug("showAddPage getNotePageChildBean() id : " + presenter.getCurrentPager().get_id());
                        DorneNoChildBean dorneNoChildBean = presenter.addDefaultPager();
                        Logger.getInstance().debug("showAddPage addPageByBookId dorneNoChildBean id : " + presenter.getCurrentPager().get_id());
                        Logger.getInstance().debug("showAddPage notePageChildBean id : " + dorneNoChildBean.get_id());
                        if (pagerListPopup == null) {
                            Logger.getInstance().info("error!");
                            return;
                        }
                        pagerListPopup.logPagerSize();
                        pagerListPopup.updatePager(dorneNoChildBean);
                        pagerListPopup.logPagerSize();
                        insertPager(dorneNoChildBean);
                        pagerListPopup.logPagerSize();
                        Logger.getInstance().info("showAddPager- setCurrentItem - before--nowViewPager2Item : " + nowPagerIndex);
                        binding.pager.setCurrentItem(bookPagerAdapter.getItemCount() - 1, true);
                        Logger.getInstance().debug("showAddPager viewpager2.setCurrentItem dorneNoChildBean id : " + presenter.getCurrentPager().get_id());
                        Logger.getInstance().info("showAddPager- setCurrentItem - after--nowViewPager2Item : " + nowPagerIndex);
                        resetAddPageFlag();
                        //刷新
                        hideLoading();
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();

        Logger.getInstance().debug("binding.ibAddPage");
    }

    /**
     * Drops the label popup references so showLabelPopup builds fresh ones for the next view.
     */
    public void clearPopupRefs() {
        labelDialog = null;
        labelPopup = null;
    }

    /**
     * Posted to the main thread; a null or empty title leaves the current text unchanged.
     */
    public final void setTitleName(String strTitle) {
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        MainThreadHandler.getHandler().post(() -> {
            if (strTitle != null && !strTitle.equals("")) {
                binding.titleText.setText(strTitle);
            }
            Logger.getInstance().debug("titleName : " + strTitle);
        });
    }

    /**
     * A marquee only scrolls when the text view is single-line and selected, so both are set along
     * with focusability.
     */
    public void setMarqueeText(TextView txtTitle) {
        if (txtTitle != null) {
            txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtTitle.setSingleLine(true);
            txtTitle.setSelected(true);
            txtTitle.setFocusable(true);
            txtTitle.setFocusableInTouchMode(true);
        }
    }

    // Completes a pending stroke so the editor receives its pointer up.
    public final void finishPointerStroke() {
        if (penState == 0) {
            if (editor != null) {
                editor.pointerMove(lastX, lastY, -1L, 0.0f, PointerType.PEN, -1);
                penState = 1;
            } else {
                Logger.getInstance().info("error!");
            }
        }
        if (penState == 1) {
            if (editor != null) {
                editor.pointerUp(lastX + 2, lastY + 2, -1L, 0.0f, PointerType.PEN, -1);
                penState = 2;
            } else {
                Logger.getInstance().info("error!");
            }
        }
    }

    /**
     * Saves the package to temporary storage before the view and session are closed, then saves
     * the note script. Clearing the Canvas callback and the engine lets a later MessageEvent run
     * initEditor again.
     */
    public synchronized void releaseResources() {
        saveToTemp();

        if (editorView != null) {
            editorView.close();
        }
        if (documentController != null) {
            documentController.closeSession();
        }
        if (presenter != null) {
            presenter.saveNoteScript(true);
        }

        Canvas.setCallback(null);
        engine = null;
    }

    public final void prepareView() {
    }

    /**
     * A worker thread saves the canvas and renders the current page at the sketch view's size. It
     * hands the bitmap to sharePagerImage, which posts to the main thread. The button is
     * re-enabled only while the activity is alive.
     */
    public final void shareCurrentPager() {
        binding.shareButton.setEnabled(false);
        setToolbarHighlight(5);
        //起子线程保存图片
        new Thread(() -> {
            onLoading();
            saveCanvasBitmap();
            Bitmap bitmap = null;
            bitmap = bookPagerAdapter.renderPagerBitmap(nowPagerIndex, binding.sketchView.getViewWidth(), binding.sketchView.getViewHeight());
            sharePagerImage(bitmap);
            if (!isActivityAlive()) {
                Logger.getInstance().info("error!");
                return;
            }

            MainThreadHandler.getHandler().post(() -> {
                binding.shareButton.setEnabled(true);
            });

            //刷新
            hideLoading();
        }).start();
    }

    public final void sharePagerImage(final Bitmap mBitmap) {
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        MainThreadHandler.getHandler().post(() -> {
            if (mBitmap == null) {
                ToastUtil.showToast(getHostActivity(), getString(R.string.share_hint));
                return;
            }
            ContentResolver contentResolver = getHostActivity().getContentResolver();
            String url = MediaStore.Images.Media.insertImage(contentResolver, mBitmap, null, null);
            if (url == null) {
                ToastUtil.showToast(getHostActivity(), getString(R.string.share_hint));
                return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "Here is the title of Select box"));
        });

    }

    @Override
    public void onClick(View v) {
        this.onPageToolClick(v);
        this.onPagerToolClick(v);
    }

    /**
     * Returns true only when the sketch view produced bytes and the presenter stored them, and
     * then clears the write flag. isCache stays true for the whole call. It is called from both
     * the main thread and worker threads.
     */
    public final boolean saveCanvasBitmap() {
        boolean saveEditCanvasFlag = false;
        isCache = true;
        byte[] bytes = binding.sketchView.getCacheByteNotThread();

        if (bytes != null) {
            saveEditCanvasFlag = presenter.saveEditCanvas(bytes);
            if (saveEditCanvasFlag) {
                binding.sketchView.setWriteCanvasFalse();
            }
            Logger.getInstance().info("saveBitmapByPager saveEditCanvas flag ： " + saveEditCanvasFlag);
        } else {
            Logger.getInstance().debug("error!null");
        }
        isCache = false;
        return saveEditCanvasFlag;
    }

    @Override
    public void onNoteOpen(NoteBookModel noteBookModel) {

        Logger.getInstance().debug("deleteSinglePagerCallback");
        if (bookPagerAdapter != null && bookPagerAdapter.getItemCount() > 0) {
            Logger.getInstance().debug("deleteSinglePagerCallback bookPagerListAdapter.getItemCount() : " + bookPagerAdapter.getItemCount());
            resetPagerAdapter();
            showCacheBitmap();
            showSketchView();
        }
    }

    /**
     * Clears the canvas only when the save succeeded, so unsaved strokes are kept.
     */
    public final void saveAndClearCanvasLogic() {
        clearCanvasIfSaved(saveCanvasBitmap());
    }

    @Override
    public void onNoteDelete(NoteBookModel noteBookModel) {
        if (presenter == null) {
            Logger.getInstance().info("error!");
            return;
        }
        NoteBookModule noteBookModel2 = presenter.toNoteBookModule(noteBookModel);
        if (!isActivityAlive()) {
            Logger.getInstance().info("error!");
            return;
        }
        binding.sketchView.onInit(getHostActivity());
        binding.sketchView.setTransparent();
        if (noteBookModel2 != null && noteBookModel2.getPagerBg() != 0) {
            binding.sketchView.setPagerType(BitmapFactory.decodeResource(getResources(), BaseNoteAdapter.PAGE_BG_BIG_RES[noteBookModel2.getPagerBg()]));
        } else {
            binding.sketchView.setPagerType(TypesOfPapersEnum.WhitePager);
        }
        showViewPager();
        if (noteBookModel2 == null || noteBookModel == null) {
            ToastUtil.showToast("---user error---");
            exitEditing();
        } else {
            bookPagerAdapter.setBookModel(noteBookModel);
            clearEditorHint();
            bookPagerAdapter.notifyDataSetChanged();
            String pageId = Long.toHexString(System.currentTimeMillis());
            Logger.getInstance().debug("-----------------pagerNum : " + noteBookModel.getPagerNum() + ",deviceId : " + pageId + ",length : " + pageId.length());
        }
    }


    /**
     * Runs only while no page is being added (add button enabled). It saves and clears the canvas,
     * then refreshes the current page's item.
     */
    public final void reloadCurrentPager() {
        if (isAllChecked()) {
            onLoading();
            saveAndClearCanvasLogic();
            updatePager(presenter.getCurrentPager());
            hideLoading();
        }
    }


    @Override
    @Nullable
    public Context getViewContext() {
        return getHostActivity();
    }

    /**
     * Synchronized so it does not overlap with itself. A missing package manager is logged, and
     * any exception is printed and swallowed.
     */
    public final synchronized void saveToTemp() {

        try {
            if (documentController != null) {
                documentController.saveToTemporary();
            } else {
                Logger.getInstance().info("error!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs an ink package path, otherwise it shows a toast. When the canvas save succeeds, the
     * content is converted and the started flag takes the conversion result. When nothing was
     * saved, the flag is forced true and refreshList runs at once, delivering text only if InkBox
     * already has strokes.
     */
    public final void convertPendingDrawing() {
        if (presenter == null) {
            ToastUtil.showToast("convert logic error!");
            return;
        }
        if (presenter.getScriptInkFilePath() != null) {
            boolean saveResult = saveCanvasBitmap();
            presenter.setClearPending(saveResult);
            Canvas.setCallback(presenter);
            if (presenter.isClearPending()) {
                boolean convertFlag = convertEditorContent();
                Logger.getInstance().info("drawText convertFlag : " + convertFlag);
                presenter.setScriptResultStarted(convertFlag);
            } else {
                presenter.setScriptResultStarted(true);
                refreshList();
            }
        } else {
            ToastUtil.showToast(getString(R.string.old_noteBook_tips));
        }
    }

    /**
     * Decodes the current page's stored bitmap on a worker thread while holding the
     * DorneNoPresenter class lock. Missing or empty bytes clear the canvas instead. It expects the
     * presenter and its current page to exist when the thread runs.
     */
    public final void showCacheBitmap() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Logger.getInstance().debug("showCacheBitmapLogic thread");
                synchronized (DorneNoPresenter.class) {
                    byte[] bitmapDb = presenter.getCurrentPager().getGetByteBitmap();
                    if (bitmapDb != null && bitmapDb.length > 0) {
                        Bitmap bitmap = null;
                        bitmap = BitmapUtil.toBitmap(bitmapDb);
                        binding.sketchView.setCacheBitmap(bitmap);
                    } else {
                        Logger.getInstance().debug("error!");
                        binding.sketchView.onCleanCanvas();
                    }
                }
            }
        }.start();
    }


    @Override
    public void onZooming(float zoomLevel, float scaleX, float scaleY, Matrix matrix) {
        Logger.getInstance().info("onZooming zoom : " + zoomLevel + ",zoomX : " + scaleX + ",zoomY : " + scaleY);
        binding.sketchView.setMatrix(matrix);
    }

    @Override
    public void onZoomEnded(float zoomLevel, float scaleX, float scaleY, Matrix matrix) {
        if (binding.sketchViewLayout.getVisibility() == View.GONE) {
            Logger.getInstance().debug("matrix hashCode ：" + matrix.hashCode());
            binding.sketchView.onResume();
            showSketchView();
        }
        binding.sketchView.setMatrix(matrix);
        if (binding.pager.getVisibility() == View.GONE) {
            binding.pager.setVisibility(View.VISIBLE);
        }
        Logger.getInstance().debug("onZoomEnded zoom : " + zoomLevel + ",zoomX : " + scaleX + ",zoomY : " + scaleY);
    }

    /**
     * Adds a part only when the package file exists. On success, it stores the new part's index
     * and id through the presenter, so the new page maps to its ink part. addPage calls it on a
     * worker thread before the page record is created.
     */
    public final void createPartFromFile() {
        if (documentController != null && presenter != null) {
            if (presenter.getScriptInkFilePath() != null && !presenter.getScriptInkFilePath().equals("")) {
                File file = new File(presenter.getScriptInkFilePath());
                boolean createPartByPackageFlag = false;
                if (file.exists()) {
                    createPartByPackageFlag = documentController.addPart(file);
                    if (createPartByPackageFlag) { //如果创建成功 保持这个part到db
                        if (documentController.getCurrentPart() != null) {
                            presenter.savePart(documentController.getCurrentPartIndex(), documentController.getCurrentPart().getId());
                        } else {
                            Logger.getInstance().info("----> error!");
                        }
                    }
                }
                Logger.getInstance().info("createPartByPackageFlag : " + createPartByPackageFlag + ",file.exists() : " + file.exists());
            }

        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * A stored position within range is restored without animation. Otherwise the presenter is
     * told to show the last page, and the pager moves to whatever getBackPosition returns after
     * that call. For example, with 3 pages and stored position 5, it calls showPagerAt(2) and then
     * setCurrentItem(getBackPosition()). An empty adapter is only logged.
     */
    public final void restorePagerPosition() {
        //显示上次最后编辑页码
        if (bookPagerAdapter != null && presenter != null) {
            if (bookPagerAdapter.getItemCount() > presenter.getBackPosition()) {//返回位置
                binding.pager.setCurrentItem(presenter.getBackPosition(), false);//不要播放动画
                presenter.showPagerAt(presenter.getBackPosition());
            } else if (bookPagerAdapter.getItemCount() - 1 >= 0) {//最后一页
                presenter.showPagerAt(bookPagerAdapter.getItemCount() - 1);
                binding.pager.setCurrentItem(presenter.getBackPosition(), false);//不要播放动画
            } else {
                Logger.getInstance().info("error!");
            }
        } else {
            Logger.getInstance().info("error!");
        }
    }

    public final void clearCanvasIfSaved(boolean saved) {
        if (saved) {
            binding.sketchView.onCleanCanvas();
        } else {
            Logger.getInstance().debug("error!");
        }
    }

    /**
     * Collapses repeated schedules into a single firstConvert run 350 ms after the last call.
     */
    public final void scheduleFirstConvert() {
        MainThreadHandler.getHandler().removeCallbacks(firstConvertTask);
        MainThreadHandler.getHandler().postDelayed(firstConvertTask, 350);
    }

    @Override
    public void hideLoading() {
        onFailure();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> eventData) {
    }

    public final void clearEditorHint() {
    }
}

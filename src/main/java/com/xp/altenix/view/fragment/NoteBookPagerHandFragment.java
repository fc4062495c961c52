/*
 * Runs one notebook page's handwriting screen: a drawing canvas inside a zoomable container, with
 * a toolbar for pen, colour, eraser, undo, redo, save and back. A sticky MessageEvent delivered
 * after onRegister supplies the notebook and page, and its stored image and background are then
 * loaded into the canvas. The canvas's undo-stack callback keeps the toolbar icons and the unsaved
 * flag up to date. Saving renders the canvas on a pool thread and passes the bytes to the
 * presenter. Leaving posts a sticky page event and tells the host activity through PagerCallback.
 * The expected order is onAttach, onCreate (injection), onCreateView (binding and canvas setup),
 * then onRegister so events can arrive.
 */
package com.xp.altenix.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.BasePopupView;
import com.selnolin.ugcustomsketchpadlib.component.IStackCallback;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.repository.IViewInitCallback;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;
import com.selnolin.ugcustomsketchpadlib.component.view.LcqDesignView;
import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.NoteBookPagerHandActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;
import com.xp.altenix.view.component.main.NoteMainHintPopup;
import com.xp.altenix.view.component.pager.PenEnum;
import com.xp.altenix.view.component.pager.ZoomView;
import com.xp.altenix.view.component.pager.width.PenSwitchAttachPopup;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import app.logging.Logger;
import app.notes.view.SearchView;
import app.di.component.NoteBookPagerComponent;
import app.notebook.presenter.NoteBookPagerPresenter;
import app.util.BitmapUtil;
import app.util.ToastUtil;
import app.altenix.core.util.pen.PenSettingUtil;
import app.notes.view.BaseView;
import app.widget.core.InitCustomViewCallback;
import app.notes.adapter.BaseNoteAdapter;
import app.altenix.core.ui.fragment.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;


public class NoteBookPagerHandFragment extends BaseFragment implements BaseView, SearchView, InitCustomViewCallback, ZoomView.ZoomListener, IViewInitCallback, IStackCallback {

    /**
     * Injected in onCreate, or again in onCreateView when it is null. It is cleared in
     * onDestroyView, so a rebuilt view injects it again.
     */
    @Inject
    public NoteBookPagerPresenter mPresenter;
    @Bind(R.id.relative_hand_pager_pen)
    public RelativeLayout relative_hand_pager_pen;
    @Bind(R.id.relative_hand_pager_color)
    public RelativeLayout relative_hand_pager_color;
    @Bind(R.id.relative_hand_pager_eraser)
    public RelativeLayout relative_hand_pager_eraser;
    @Bind(R.id.relative_hand_pager_undo)
    public RelativeLayout relative_hand_pager_undo;
    @Bind(R.id.relative_hand_pager_redo)
    public RelativeLayout relative_hand_pager_redo;
    @Bind(R.id.ib_hand_pager_pen)
    public ImageButton ib_hand_pager_pen;
    @Bind(R.id.ib_hand_pager_color)
    public ImageButton ib_hand_pager_color;
    @Bind(R.id.ib_hand_pager_eraser)
    public ImageButton ib_hand_pager_eraser;
    @Bind(R.id.ib_hand_pager_undo)
    public ImageButton ib_hand_pager_undo;
    @Bind(R.id.ib_hand_pager_redo)
    public ImageButton ib_hand_pager_redo;
    @Bind(R.id.ib_pager_back_hand)
    public ImageButton ib_pager_back_hand;
    @Bind(R.id.ib_pager_save_hand)
    public ImageButton ib_pager_save_hand;
    @Bind(R.id.frame_sketch_view)
    public LcqDesignView frame_sketch_view;
    @Bind(R.id.relative_hand_bg)
    public ZoomView relative_hand_bg;
    @Bind(R.id.ib_test_cache)
    public ImageView ib_test_cache;
    @Bind(R.id.relative_pager_hand_function)
    public LinearLayout relative_pager_hand_function;
    /**
     * Limits the pen setup in initSuccess to one run per instance. The instance is retained, so
     * this flag stays false even when the view is rebuilt.
     */
    private boolean isFirstInit = true;
    /**
     * Stroke width shared by the pen and eraser tools. It starts at 5, is replaced by the saved
     * device width in initSuccess, and is replaced by the width slider later.
     */
    private float paintWidth = 5f;
    private NoteMainHintPopup hintPopup;
    private BasePopupView colorPresetPopup;
    /**
     * Only stackInPenSize changes this. It is true while the canvas's undo stack is non-empty.
     */
    private boolean isUnsaved = false;
    private PenSwitchAttachPopup penSwitchPopup;
    private NoteBookModel noteBookModel;
    private DorneNoChildBean dorneNoChildBean;
    /**
     * Decoded stored image of the current page. stackInPenSize puts it back on the canvas whenever
     * the undo stack becomes empty.
     */
    private Bitmap lastSavePagerBmp;

    /**
     * Set in onAttach only when the host is NoteBookPagerHandActivity. showNoteBook calls it once
     * the page has been handed back.
     */
    private PagerCallback pagerCallback;

    public interface PagerCallback {
        void onFinished();
    }

    /**
     * Ends the loading state by delegating to onFailure.
     */
    @Override
    public void hideLoading() {
        onFailure();
    }

    /**
     * Keeping the instance across activity recreation preserves fields such as noteBookModel,
     * paintWidth and isFirstInit while the view is rebuilt.
     */
    public NoteBookPagerHandFragment() {
        setRetainInstance(true);
    }

    /**
     * 在后台线程中保存当前画布到笔记本页面
     * */
    private void saveSketch() {
        // Captures the canvas under the fixed key "pagerKey". If it cannot be converted to bytes,
        // the loading state ends and nothing reaches the presenter.
        ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
            Bitmap bitmap = frame_sketch_view.onGetNowBitmapByPagerId("pagerKey");
            byte[] bytes = BitmapUtil.toBytes(bitmap);
            if (bytes == null) {
                hideLoading();
                Logger.getInstance().e("error!");
                return;
            }
            mPresenter.saveBitmap(bytes, noteBookModel, dorneNoChildBean);
        });
    }

    /**
     * - 监听
     * */
    private void bindListeners() {
        // A long press on the eraser wipes the whole canvas. Returning true consumes the press, so
        // no click follows it.
        ib_hand_pager_eraser.setOnLongClickListener(v -> {
            frame_sketch_view.onCleanCanvas();
            return true;
        });
        // Zoom gestures come back through onZoomStart, onZooming and onZoomEnded, which forward
        // the matrix to the canvas.
        relative_hand_bg.setListener(this);
    }

    /**
     * - 数据缓存是否有更改
     * */
    public boolean hasUnsavedChanges() {
        // Reflects the undo-stack size from the most recent stackInPenSize callback, not a
        // comparison with the stored page.
        return isUnsaved;
    }

    /**
     * - 不保存，直接返回当前笔记本数据
     * */
    public void saveNoteBook() {
        // Hands the unchanged model to showNoteBook, which posts the page event and finishes
        // through the host callback.
        showNoteBook(noteBookModel);
    }

    /**
     * 应用当前画笔设置
     * */
    private void applyPenSettings() {
        // Maps the stored pen type to the popup's enum and the canvas's enum: 1 is ball pen, 2 is
        // marker, and any other value is steel pen. For example, type 2 gives PenEnum.Marker and
        // TypesOfPensEnum.MarkerPen. devicePenSetting must already exist, which initSuccess
        // ensures.
        PenEnum mAttachPenEnum = PenEnum.SteelPen;
        TypesOfPensEnum pen = TypesOfPensEnum.SteelPen;
        switch (PenSettingUtil.devicePenSetting.getPenType()) {
            case 1:
                mAttachPenEnum = PenEnum.BallPen;
                pen = TypesOfPensEnum.BallPen;
                break;
            case 2:
                mAttachPenEnum = PenEnum.Marker;
                pen = TypesOfPensEnum.MarkerPen;
                break;
            default:
                break;
        }
        // The popup exists only after initPenSwitchPopup, so before that only the canvas gets the
        // pen type.
        if (penSwitchPopup != null) {
            penSwitchPopup.onPenSelected(mAttachPenEnum, PenSettingUtil.devicePenSetting.getPenType());
            penSwitchPopup.setPenWidthFromUser(PenSettingUtil.devicePenSetting.getPenWidth());
        }
        if (frame_sketch_view != null) {
            frame_sketch_view.setPaintType(pen);
        }
    }

    /**
    - 用户页面有更改时，显示弹框选择
      - 保存
      - 不保存*/
    public void showSavePopup() {
        // Without pending changes there is nothing to ask about, and no popup appears.
        if (!hasUnsavedChanges()) {
            return;
        }
        if (!isAdded()) {
            Logger.getInstance().e("error!");
            return;
        }
        // Cancel dismisses the prompt and leaves without saving. Save shows loading and starts the
        // background save, leaving the prompt open.
        hintPopup = new NoteMainHintPopup(requireActivity(), new NoteMainHintPopup.FirstActionListener() {
            @Override
            public void onCancel() {// 不要了
                hintPopup.dismiss();
                saveNoteBook();
            }

            @Override
            public void onImport() {// 要
                onLoading();
                saveSketch();
            }
        });
        XPopup.Builder builder = new XPopup.Builder(getViewContext());
        // The texts are set in onCreated because the popup's own views exist only once it has been
        // created.
        builder.setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                hintPopup
                        .setButtonText(NoteBookPagerHandFragment.this.getString(R.string.save));
                hintPopup
                        .setTextTitle(NoteBookPagerHandFragment.this.getString(R.string.save_title));
                hintPopup
                        .setTextHint(NoteBookPagerHandFragment.this.getString(R.string.save_hand_pager_hint));
            }
        });
        // asCustom applies the builder's settings, including the callback above, to hintPopup
        // before it is shown.
        builder.asCustom(hintPopup);
        hintPopup.show();
    }

    /**手动画笔单击事件
     * <br/>
     * <br/>- 画笔：画笔按钮显示高亮，弹出换笔弹窗
     * <br/>- 颜色：颜色按钮显示高亮，弹出颜色弹窗
     * <br/>- 橡皮擦：橡皮擦按钮显示高亮，切换为橡皮擦
     * <br/>- 上一步：撤销
     * <br/>- 下一步：重做
     * <br/>- 保存：弹出保存确认框
     * <br/>- 后退：有更改时弹出保存确认框，否则直接返回
     * <br/>- 测试Cache */
    @OnClick({R.id.ib_hand_pager_pen,
            R.id.ib_hand_pager_color, R.id.ib_hand_pager_eraser,
            R.id.ib_hand_pager_undo, R.id.ib_hand_pager_redo,
            R.id.ib_pager_save_hand, R.id.ib_pager_back_hand,
            R.id.ib_test_cache})
    public void handClick(View view) {
        // The view is nulled in onDestroyView, so clicks arriving after teardown are ignored.
        if (frame_sketch_view == null) {
            Logger.getInstance().e("singlePenView : " + frame_sketch_view);
            return;
        }
        int id = view.getId();
        // Shows the current canvas bitmap in the test image and also sets it as the canvas
        // background.
        if (id == R.id.ib_test_cache) {
            ib_test_cache.setImageBitmap(frame_sketch_view.getBitmap());
            frame_sketch_view.setBackgroundBitmap(frame_sketch_view.getBitmap());
        }

        else if (id == R.id.ib_pager_save_hand) {// 保存
            showSavePopup();
        }

        else if (id == R.id.ib_pager_back_hand) {// 后退
            // Unsaved work routes through the save prompt. Otherwise the page is left right away.
            if (hasUnsavedChanges()) {
                showSavePopup();
                return;
            }
            saveNoteBook();
        }

        else if (id == R.id.ib_hand_pager_pen) {// 画笔
            // Reselecting the pen restores the normal width and turns the eraser off. This undoes
            // the enlarged width the eraser sets.
            highlightTool(1);
            showColorPopup(ib_hand_pager_pen, frame_sketch_view);
            Logger.getInstance().d("paintWidth : " + paintWidth);
            frame_sketch_view.setPaintWidth(paintWidth);
            frame_sketch_view.setPaintEraser(false);
        }

        else if (id == R.id.ib_hand_pager_color) {// 颜色
            highlightTool(2);
            // Opens the colour popup anchored to the colour button, offset by -60 and -45, for the
            // canvas in mode 1.
            showPenColorPopup(ib_hand_pager_color, -60, -45, frame_sketch_view, null, 1);
        }

        else if (id == R.id.ib_hand_pager_eraser) {// 橡皮擦
            highlightTool(3);
            Logger.getInstance().d("paintWidth : " + paintWidth);
            // The eraser uses a hundred times the pen width. For example, a width of 5 gives an
            // eraser of 500.
            frame_sketch_view.setPaintWidth(paintWidth * 100);
            frame_sketch_view.setPaintEraser(true);
        }

        else if (id == R.id.ib_hand_pager_undo) {// 撤销
            // The undo result is only logged. The toolbar icons change through stackInPenSize.
            boolean flag = frame_sketch_view.onUndo();
            Logger.getInstance().d("undo flag : " + flag);
        }

        else if (id == R.id.ib_hand_pager_redo) {// 重做
            frame_sketch_view.onRedo();
        }
    }

    /**
     * 画笔笔迹初始化回调
     * */
    @Override
    public void initSuccess() {
        if (isFirstInit) {
            // With no stored device setting, a default one is created with argument 1, so the
            // lines below can read it.
            if (PenSettingUtil.devicePenSetting == null) {
                PenSettingUtil.initPenSetting(1);
            }
            // Applies colour, width and pen type once the canvas reports it is ready.
            if (frame_sketch_view != null) {
                applyPenColor(PenSettingUtil.devicePenSetting, frame_sketch_view);
                // Stores the saved width in the paintWidth field, so later pen and eraser clicks
                // reuse it.
                paintWidth = PenSettingUtil.devicePenSetting.getPenWidth();
                frame_sketch_view.setPaintWidth(paintWidth);
                applyPenSettings();
            }
            isFirstInit = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Order matters: the canvas is shut down before ButterKnife.unbind, which clears
        // frame_sketch_view. Afterwards the null field makes late clicks and zoom callbacks return
        // early.
        if (mPresenter != null) {
            mPresenter.releaseRepositories();
        }
        if (lastSavePagerBmp != null) {
            lastSavePagerBmp = null;
        }
        // The popups hold the old sketch view in their listeners. Dropping them makes the next
        // view build fresh ones.
        hintPopup = null;
        penSwitchPopup = null;
        colorPresetPopup = null;
        frame_sketch_view.onDestroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
        frame_sketch_view = null;
        mPresenter = null;
        pagerCallback = null;
    }

    /**
     * Sticky delivery on the main thread means an event posted before onRegister still arrives
     * once registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
        // Events for other screens, and null events, are ignored.
        if (messageEvent == null || messageEvent.getClassType() != MessageEvent.ClassType.NoteBookHandPage) {
            Logger.getInstance().d("onEventMessageEvent error!" +
                    "sketch_view : " + frame_sketch_view +
                    ",messageEvent : " + messageEvent);
            return;
        }
        String msg = "";
        msg += messageEvent.getBookModel().getNoteId();
        Logger.getInstance().d("bookIds : " + msg);

        // The model is replaced before the page check, so a null page still leaves the new model
        // stored.
        noteBookModel = messageEvent.getBookModel();
        dorneNoChildBean = messageEvent.getPagerChild();
        if (dorneNoChildBean == null) {
            Logger.getInstance().e("error!");
            return;
        }
        if (frame_sketch_view != null) {
            frame_sketch_view.onSendNoteBookModel(noteBookModel);
            // 设置笔记本页面背景
            Logger.getInstance().e("noteBookModel.getPagerBg() : " + noteBookModel.getPagerBg());
            // A background index of 0 means a plain white page. Any other value indexes PAGE_BG_BIG_RES,
            // so it must be in range of that array.
            if (noteBookModel.getPagerBg() != 0) {
                // For example, a background index of 3 loads PAGE_BG_BIG_RES[3] and hands that
                // bitmap to the canvas as the page type.
                int bgRes = BaseNoteAdapter.PAGE_BG_BIG_RES[noteBookModel.getPagerBg()];
                Bitmap bmp = loadResBitmap(bgRes);
                Logger.getInstance().d("NoteAppBaseAdapter.PAGE_BG_BIG_RES bmp : " + bmp);
                frame_sketch_view.setPagerType(bmp);
            } else {
                frame_sketch_view.setPagerType(TypesOfPapersEnum.WhitePager);
            }
            // 加载笔记本子页当前缓存图片
            for (DorneNoChildBean noteDataBeanChild : noteBookModel.getNoteDataBeanChildArrayList()) {
                if (noteDataBeanChild.get_id() == dorneNoChildBean.get_id()) {
                    dorneNoChildBean = noteDataBeanChild;
                    lastSavePagerBmp = BitmapUtil.toBitmap(noteDataBeanChild.getGetByteBitmap());
                    frame_sketch_view.setCacheBitmap(lastSavePagerBmp);
                    Logger.getInstance().e("[---------------------------------------------------------------------------");
                    Logger.getInstance().e("setBackgroundBitmap noteDataBeanChild.get_ids() : " + noteDataBeanChild.get_ids());
                    Logger.getInstance().e("setBackgroundBitmap dorneNoChildBean.get_ids() : " + dorneNoChildBean.get_ids());
                    Logger.getInstance().e("setBackgroundBitmap noteDataBeanChild.getPagerId() : " + noteDataBeanChild.getPagerId());
                    Logger.getInstance().e("setBackgroundBitmap dorneNoChildBean.getPagerId() : " + dorneNoChildBean.getPagerId());
                    Logger.getInstance().e("---------------------------------------------------------------------------]");
                }
            }
        } else {
            Logger.getInstance().d("onEventMessageEvent error!" +
                    "sketch_view : " + frame_sketch_view);
        }
    }

    /**
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded, and that null
     * is passed on to the caller.
     */
    private Bitmap loadResBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        Logger.getInstance().d("bitmap : " + bitmap);
        return bitmap;
    }

    /**
     * 高亮显示当前工具
     *
     * @param type          1：画笔，2：颜色，3：橡皮擦
     * */
    private void highlightTool(int type) {
        // Exactly one of the three tool buttons gets its highlighted image. A type other than 1, 2
        // or 3 changes nothing.
        switch (type) {
            case 1:// 画笔模式
                ib_hand_pager_pen.setBackgroundResource(R.mipmap.notepage_pen_click);
                ib_hand_pager_color.setBackgroundResource(R.mipmap.notepage_swatches_nor);
                ib_hand_pager_eraser.setBackgroundResource(R.mipmap.notepafe_eraser_nor);
                break;
            case 2:// 颜色按钮
                ib_hand_pager_pen.setBackgroundResource(R.mipmap.notepage_pen_nor);
                ib_hand_pager_color.setBackgroundResource(R.mipmap.notepage_swatches_click);
                ib_hand_pager_eraser.setBackgroundResource(R.mipmap.notepafe_eraser_nor);
                break;
            case 3:// 橡皮擦按钮
                ib_hand_pager_pen.setBackgroundResource(R.mipmap.notepage_pen_nor);
                ib_hand_pager_color.setBackgroundResource(R.mipmap.notepage_swatches_nor);
                ib_hand_pager_eraser.setBackgroundResource(R.mipmap.notepafe_eraser_click);
                break;
        }
    }

    /**
     * The three view-init callbacks only log progress.
     */
    @Override
    public void onInitViewStart() {
        Logger.getInstance().d("onInitViewStart");
    }

    @Override
    public void onInitViewSuccess() {
        Logger.getInstance().d("onInitViewSuccess");
    }

    @Override
    public void onInitViewFail(String s) {
        Logger.getInstance().d("onInitViewFail s : " + s);
    }

    @Override
    public void showKeyword(String s) {
        if (!isAdded()) {
            Logger.getInstance().e("error!");
            return;
        }
        // runOnUiThread runs the toast at once on the main thread, or posts it there from any
        // other thread.
        requireActivity().runOnUiThread(() -> ToastUtil.show(s));
    }

    public void onRegister() {
        // Must be called by the host before onEventTest can receive the page event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onZoomStart(float moveX, float moveY, float zoom, Matrix matrix) {
        if (frame_sketch_view != null) {
            frame_sketch_view.setMatrix(matrix);
        }
    }

    @Override
    public void onZooming(float zoom, float focusX, float focusY, Matrix matrix) {
        Logger.getInstance().e("zoom : " + zoom);
        if (frame_sketch_view != null) {
            frame_sketch_view.setMatrix(matrix);
        }
    }

    @Override
    public void onZoomEnded(float moveX, float moveY, float zoom, Matrix matrix) {
        if (frame_sketch_view != null) {
            frame_sketch_view.setMatrix(matrix);
        }
    }

    @Override
    public <NoteBook> void showNoteBook(NoteBook noteBook) {
        // A null result ends the loading state and stops; the host is not notified.
        if (noteBook == null) {
            Logger.getInstance().e("error!");
            hideLoading();
            return;
        }
        // The sticky event built by the presenter stays available to subscribers that register
        // later. onFinished runs whenever the presenter exists, even when the object is not a
        // NoteBookModel.
        if (mPresenter != null) {
            if (noteBook instanceof NoteBookModel) {
                EventBus.getDefault().postSticky(mPresenter.createPageEvent((NoteBookModel) noteBook));
            } else {
                Logger.getInstance().e("error!");
            }
            pagerCallback.onFinished();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to come first because every later step uses the bound fields.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.include_pager_hand_layout, container, false);
        ButterKnife.bind(this, view);
        initPenColorPopups(frame_sketch_view, (SinglePenView) null);
        frame_sketch_view.onInit(requireActivity());
        frame_sketch_view.setIInitCustomViewCallBack(this);
        frame_sketch_view.setIsOpenUndoAddStep(true);
        // Covers views rebuilt after onDestroyView cleared the presenter, since a retained
        // fragment does not run onCreate again.
        if (mPresenter == null && getComponent(NoteBookPagerComponent.class) != null) {
            getComponent(NoteBookPagerComponent.class).inject(this); // 依赖注入
        }
        mPresenter.ignoreResult(this);
        // Needs both injection and an attached host. A missing presenter would throw
        // here.
        mPresenter.applyStatusBarStyle((AppCompatActivity) requireActivity(), 2);

        // 设置撤销/重做堆栈回调
        frame_sketch_view.setStackCallback(this);
        frame_sketch_view.setIViewInitCallback(this);
        initPenSwitchPopup(frame_sketch_view);
        bindListeners();
        return view;
    }

    /**
     * - 初始化换笔
     * */
    private void initPenSwitchPopup(LcqDesignView sketchView) {
        // The popup needs an attached activity to be built.
        if (!isAdded()) {
            Logger.getInstance().e("error!");
            return;
        }
        // Built once per view and reused, so its listener keeps the sketch view passed when built.
        if (penSwitchPopup == null) {
            penSwitchPopup = new PenSwitchAttachPopup(requireActivity());
            penSwitchPopup.setPenSwitchAttachPopupListener(new PenSwitchAttachPopup.PenWidthListener() {
                @Override
                public void onPenSelected(PenEnum penEnum) {
                    switch (penEnum) {
                        case BallPen://圆珠笔
                            sketchView.setPaintType(TypesOfPensEnum.BallPen);
                            setPaintTypeLogic(1, 1);
                            break;
                        case Marker:
                            sketchView.setPaintType(TypesOfPensEnum.MarkerPen);
                            setPaintTypeLogic(2, 1);
                            break;
                        case SteelPen://硬笔
                            sketchView.setPaintType(TypesOfPensEnum.SteelPen);
                            setPaintTypeLogic(0, 1);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onWidthChanged(float progress) {
                    // Storing the slider value in paintWidth makes later pen and eraser clicks use
                    // it.
                    paintWidth = progress;
                    sketchView.setPaintWidth(progress);
                    setPaintWidthLogic(progress, 1);
                }
            });
        }
    }

    /**
     * - 显示换笔弹窗，设置画笔的宽度为{@link #paintWidth}
     * */
    private void showColorPopup(View view, @NotNull LcqDesignView sketchView) {
        // Shows the pen-switch popup, not a colour picker. It first reapplies the width and pen
        // type so the popup and canvas agree.
        if (!isAdded()) {
            Logger.getInstance().e("error!");
            return;
        }
        sketchView.setPaintWidth(paintWidth);
        applyPenSettings();
        initPenSwitchPopup(sketchView);
        // The popup is built on the first show after the view is created. Later shows reuse it
        // along with its offsets and background.
        if (colorPresetPopup == null) {
            XPopup.Builder popupBuilder = new XPopup.Builder(requireActivity());
            popupBuilder.atView(view);
            // The popup is placed 50 px left of and 45 px above its anchor. Touching outside does
            // not close it.
            popupBuilder.offsetX(-50);
            popupBuilder.offsetY(-45);
            popupBuilder.dismissOnTouchOutside(false);
            popupBuilder.setPopupCallback(new SimpleCallback() {
                @Override
                public void onCreated() {
                    super.onCreated();
                    // The seek bar thumb is set in onCreated, once the popup's views exist.
                    BitmapDrawable bmp = createSeekBarThumbDrawable(NoteBookPagerHandFragment.this.getResources());
                    penSwitchPopup.setSeekBarThumb(bmp);
                }
            });
            popupBuilder.asCustom(penSwitchPopup);
            penSwitchPopup.show();
            // The same object is stored here as the reusable handle.
            colorPresetPopup = penSwitchPopup;
        } else {
            colorPresetPopup.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects only when the host provides the component. onCreateView repeats the attempt if
        // the presenter is still missing.
        if (getComponent(NoteBookPagerComponent.class) != null) {
            getComponent(NoteBookPagerComponent.class).inject(this); // 依赖注入
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes that activity implements PagerCallback. With other hosts pagerCallback
        // stays null.
        if (getActivity() instanceof NoteBookPagerHandActivity) {
            pagerCallback = (PagerCallback) getActivity();
        }
    }

    @Nullable
    @Override
    public Context getViewContext() {
        // Returns null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The canvas's pause and resume follow the fragment's own lifecycle.
        frame_sketch_view.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        frame_sketch_view.onResume();
        // Presenter event registration is renewed on every resume.
        mPresenter.registerEventBus();
        Logger.getInstance().d("onResume");
    }

    @Override
    public void stackInPenSize(int undoSize, int redoSize) {
        if (!isAdded()) {
            Logger.getInstance().e("error!");
            return;
        }
        // The icon updates and isUnsaved are posted to the main thread, so hasUnsavedChanges shows
        // the new value only after the runnable runs. For example, undo 0 and redo 2 give a
        // disabled save icon, isUnsaved false, a disabled undo icon and an enabled redo icon.
        requireActivity().runOnUiThread(() -> {
            if (undoSize > 0) {// 可以后退
                ib_pager_save_hand.setBackgroundResource(R.mipmap.notepage_save_click);
                isUnsaved = true;
            } else {// 不可以后退
                ib_pager_save_hand.setBackgroundResource(R.mipmap.notepage_save_unclick);
                isUnsaved = false;
            }
            if (undoSize > 0) {// 可以
                ib_hand_pager_undo.setBackgroundResource(R.mipmap.notepage_last_step_unclivk_1);
            } else {// 不可以
                ib_hand_pager_undo.setBackgroundResource(R.mipmap.notepage_last_step_unclivk);
            }
            if (redoSize > 0) {// 可以
                ib_hand_pager_redo.setBackgroundResource(R.mipmap.notepage_next_step_unclivk_4);
            } else {// 不可以
                ib_hand_pager_redo.setBackgroundResource(R.mipmap.notepage_next_step_unclivk);
            }
        });
        // This runs on the calling thread right away, not posted. An empty undo stack clears the
        // canvas and restores the last stored page image, if there is one.
        if (undoSize <= 0) {
            frame_sketch_view.onCleanCanvas();
            if (lastSavePagerBmp != null) {
                frame_sketch_view.setCacheBitmap(lastSavePagerBmp);
            }
        }
    }
}

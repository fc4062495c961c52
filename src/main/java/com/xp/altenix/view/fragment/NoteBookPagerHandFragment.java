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

import j.i.b.f.a_2;
import j.i.b.i.h_2;

import app.logging.Logger;
import shared.mvp.core.ViewCallback;
import shared.note.app.di.component.AppComponent;
import shared.note.app.presenter.NotePresenter;
import app.util.BitmapUtil;
import app.util.ToastUtil;
import shared.note.app.util.pen.PenSettings;
import shared.note.app.view.BaseView;
import shared.note.app.view.NoteFragmentHelper;
import app.notes.adapter.BaseNoteAdapter;
import app.altenix.core.ui.fragment.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import p.c.a.c;

/**
 * Hand-drawing page editor for one notebook page. It receives its notebook and page via a sticky
 * event, draws on the sketch view, and reports save results through onNoteBookResult, which
 * forwards a rebuilt notebook event and then calls the hosting activity's callback.
 */
public class NoteBookPagerHandFragment extends BaseFragment implements BaseView, ViewCallback, ZoomView.ZoomListener, IViewInitCallback, IStackCallback {

    @Inject
    public NotePresenter mPresenter;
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
     * Guards initSuccess so pen style and width are applied only on the first init callback, not
     * again on later ones.
     */
    private boolean isFirstInit = true;
    /**
     * Shared by the pen and eraser buttons. The pen uses it as is, while the eraser uses it times
     * 100, so with the default 5 the eraser draws 500 wide.
     */
    private float paintWidth = 5f;
    private NoteMainHintPopup hintPopup;
    private BasePopupView colorPresetPopup;
    /**
     * Driven only by stackInPenSize. It is true while the undo stack is non-empty, so undoing
     * every stroke counts as "no changes", even if the page differed from its saved bitmap.
     */
    private boolean isUnsaved = false;
    private PenSwitchAttachPopup penSwitchPopup;
    private NoteBookModel noteBookModel;
    private DorneNoChildBean dorneNoChildBean;
    /**
     * Last saved page image, decoded from the page bean. It is re-applied as the cache bitmap
     * whenever the undo stack empties, so the saved page stays visible.
     */
    private Bitmap lastSavePagerBmp;

    /**
     * Set in the attach callback only when the host is a NoteBookPagerHandActivity, so it stays
     * null under any other host.
     */
    private PagerCallback pagerCallback;

    public interface PagerCallback {
        void onFinished();
    }

    public NoteBookPagerHandFragment() {
        n(true);
    }

    /**
     * 在后台线程中保存当前画布到笔记本页面
     * */
    private void saveSketch() {
        // Runs on a pooled thread, so the save path must not touch views directly. Failure only
        // hides the loading indicator and logs. On success, the result is left to the presenter.
        ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
            Bitmap bitmap = frame_sketch_view.onGetNowBitmapByPagerId("pagerKey");
            byte[] bytes = BitmapUtil.toBytes(bitmap);
            // A null byte array means the bitmap could not be encoded. Returning here keeps a bad
            // page from reaching the presenter.
            if (bytes == null) {
                hideLoading();
                Logger.get().e("error!");
                return;
            }
            mPresenter.savePager(bytes, noteBookModel, dorneNoChildBean);
        });
    }

    /**
     * - 监听
     * */
    private void bindListeners() {
        // A long press on the eraser wipes the whole canvas, while a short press only switches to
        // the eraser.
        ib_hand_pager_eraser.setOnLongClickListener(v -> {
            frame_sketch_view.onCleanCanvas();
            return true;
        });
        relative_hand_bg.setListener(this);
    }

    /**
     * - 数据缓存是否有更改
     * */
    public boolean hasUnsavedChanges() {
        // Reflects the undo stack size, not a comparison with stored data.
        return isUnsaved;
    }

    /**
     * - 不保存，直接返回当前笔记本数据
     * */
    public void saveNoteBook() {
        // Returns the notebook as last received, without writing the canvas. It is used by both
        // the "don't save" choice and a back press with no changes.
        onNoteBookResult(noteBookModel);
    }

    /**
     * 应用当前画笔设置
     * */
    private void applyPenSettings() {
        PenEnum mAttachPenEnum = PenEnum.SteelPen;
        TypesOfPensEnum pen = TypesOfPensEnum.SteelPen;
        // Pen type codes: 1 is ball pen, 2 is marker, and any other value falls back to the steel
        // pen. These match the codes written by savePenType in the pen switch listener.
        switch (PenSettings.getPenType()) {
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
        if (penSwitchPopup != null) {
            penSwitchPopup.setPen(mAttachPenEnum, PenSettings.getPenType());
            penSwitchPopup.setPenWidth(PenSettings.currentPen.getPenWidth());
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
        // Does nothing when there are no changes, so the save button is inert on an empty undo
        // stack.
        if (!hasUnsavedChanges()) {
            return;
        }
        // Needs an attached host, because the popup is built on the hosting activity.
        if (!P0()) {
            Logger.get().e("error!");
            return;
        }
        hintPopup = new NoteMainHintPopup(J0(), new NoteMainHintPopup.HintPopupListener() {
            @Override
            public void onCancel() {// 不要了
                // Dismisses the dialog before returning the unsaved notebook.
                hintPopup.f();
                saveNoteBook();
            }

            @Override
            public void onConfirm() {// 要
                // The loading indicator shown here is hidden on the failure paths in saveSketch
                // and onNoteBookResult.
                showLoading();
                saveSketch();
            }
        });
        a_2 builder = new a_2(c());
        builder.a(new h_2() {
            // Texts are set in this callback rather than right after construction, so they are
            // applied once the popup is being set up.
            @Override
            public void a() {
                hintPopup
                        .setButtonText(NoteBookPagerHandFragment.this.i(R.string.save));
                hintPopup
                        .setTextTitle(NoteBookPagerHandFragment.this.i(R.string.save_title));
                hintPopup
                        .setTextHint(NoteBookPagerHandFragment.this.i(R.string.save_hand_pager_hint));
            }
        });
        builder.a(hintPopup);
        hintPopup.t();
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
        // The view is nulled in n0, so clicks arriving after teardown are ignored.
        if (frame_sketch_view == null) {
            Logger.get().e("singlePenView : " + frame_sketch_view);
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_test_cache) {
            ib_test_cache.setImageBitmap(frame_sketch_view.getBitmap());
            // Copies the current drawing into the preview image and back as the canvas background.
            frame_sketch_view.setBackgroundBitmap(frame_sketch_view.getBitmap());
        }

        else if (id == R.id.ib_pager_save_hand) {// 保存
            showSavePopup();
        }

        else if (id == R.id.ib_pager_back_hand) {// 后退
            // Unsaved work goes through the confirm dialog. Otherwise the notebook is returned
            // directly.
            if (hasUnsavedChanges()) {
                showSavePopup();
                return;
            }
            saveNoteBook();
        }

        else if (id == R.id.ib_hand_pager_pen) {// 画笔
            highlightTool(1);
            showColorPopup(ib_hand_pager_pen, frame_sketch_view);
            Logger.get().d("paintWidth : " + paintWidth);
            frame_sketch_view.setPaintWidth(paintWidth);
            frame_sketch_view.setPaintEraser(false);
        }

        else if (id == R.id.ib_hand_pager_color) {// 颜色
            highlightTool(2);
            showPenColorPopup(ib_hand_pager_color, -60, -45, frame_sketch_view, null, 1);
        }

        else if (id == R.id.ib_hand_pager_eraser) {// 橡皮擦
            highlightTool(3);
            Logger.get().d("paintWidth : " + paintWidth);
            // The eraser width is 100 times the pen width. Switching back to the pen restores the
            // plain width.
            frame_sketch_view.setPaintWidth(paintWidth * 100);
            frame_sketch_view.setPaintEraser(true);
        }

        else if (id == R.id.ib_hand_pager_undo) {// 撤销
            boolean flag = frame_sketch_view.onUndo();
            Logger.get().d("undo flag : " + flag);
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
            // Initialises pen type 1 only when no pen has been set, so a stored pen choice is
            // kept.
            if (PenSettings.currentPen == null) {
                PenSettings.initPen(1);
            }
            if (frame_sketch_view != null) {
                applyPenStyle(PenSettings.currentPen, frame_sketch_view);
                // This local shadows the paintWidth field, which keeps its default until the width
                // slider is moved.
                float paintWidth = PenSettings.currentPen.getPenWidth();
                frame_sketch_view.setPaintWidth(paintWidth);
                applyPenSettings();
            }
            isFirstInit = false;
        }
    }

    @Override
    public void n0() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (lastSavePagerBmp != null) {
            lastSavePagerBmp = null;
        }
        hintPopup = null;
        // Must run before the views are unbound below, which set frame_sketch_view to null.
        frame_sketch_view.onDestroy();
        super.n0();
        ButterKnife.unbind(this);
        frame_sketch_view = null;
        mPresenter = null;
        pagerCallback = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
        // The event is sticky, so one posted before registration is still delivered. Events of any
        // other type are ignored.
        if (messageEvent == null || messageEvent.getClassType() != MessageEvent.ClassType.NoteBookHandPager) {
            Logger.get().d("onEventMessageEvent error!" +
                    "sketch_view : " + frame_sketch_view +
                    ",messageEvent : " + messageEvent);
            return;
        }
        String msg = "";
        msg += messageEvent.getNoteBookModel().getBookId();
        Logger.get().d("bookIds : " + msg);

        noteBookModel = messageEvent.getNoteBookModel();
        dorneNoChildBean = messageEvent.getDorneNoChildBean();
        if (dorneNoChildBean == null) {
            Logger.get().e("error!");
            return;
        }
        if (frame_sketch_view != null) {
            frame_sketch_view.onSendNoteBookModel(noteBookModel);
            // 设置笔记本页面背景
            Logger.get().e("noteBookModel.getPagerBg() : " + noteBookModel.getPagerBg());
            // A background index of 0 means a plain white page. Any other value indexes resIdBig,
            // so it must be in range of that array.
            if (noteBookModel.getPagerBg() != 0) {
                int bgRes = BaseNoteAdapter.resIdBig[noteBookModel.getPagerBg()];
                Bitmap bmp = loadResBitmap(bgRes);
                Logger.get().d("NoteAppBaseAdapter.resIdBig bmp : " + bmp);
                frame_sketch_view.setPagerType(bmp);
            } else {
                frame_sketch_view.setPagerType(TypesOfPapersEnum.WhitePager);
            }
            // 加载笔记本子页当前缓存图片
            for (DorneNoChildBean noteDataBeanChild : noteBookModel.getPagerList()) {
                // Matches the page by _id and swaps in the notebook's own bean, so later saves use
                // that instance. The cached bitmap becomes both the canvas cache and the
                // undo-empty fallback.
                if (noteDataBeanChild.get_id() == dorneNoChildBean.get_id()) {
                    dorneNoChildBean = noteDataBeanChild;
                    lastSavePagerBmp = BitmapUtil.toBitmap(noteDataBeanChild.getGetByteBitmap());
                    frame_sketch_view.setCacheBitmap(lastSavePagerBmp);
                    Logger.get().e("[---------------------------------------------------------------------------");
                    Logger.get().e("setBackgroundBitmap noteDataBeanChild.get_ids() : " + noteDataBeanChild.get_ids());
                    Logger.get().e("setBackgroundBitmap dorneNoChildBean.get_ids() : " + dorneNoChildBean.get_ids());
                    Logger.get().e("setBackgroundBitmap noteDataBeanChild.getPagerId() : " + noteDataBeanChild.getPagerId());
                    Logger.get().e("setBackgroundBitmap dorneNoChildBean.getPagerId() : " + dorneNoChildBean.getPagerId());
                    Logger.get().e("---------------------------------------------------------------------------]");
                }
            }
        } else {
            Logger.get().d("onEventMessageEvent error!" +
                    "sketch_view : " + frame_sketch_view);
        }
    }

    private Bitmap loadResBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(V(), resId);
        Logger.get().d("bitmap : " + bitmap);
        return bitmap;
    }

    /**
     * 高亮显示当前工具
     *
     * @param type          1：画笔，2：颜色，3：橡皮擦
     * */
    private void highlightTool(int type) {
        // Type 1 highlights the pen, 2 the color swatch, and 3 the eraser. Any other value leaves
        // every background unchanged.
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

    @Override
    public void onInitViewStart() {
        Logger.get().d("onInitViewStart");
    }

    @Override
    public void onInitViewSuccess() {
        Logger.get().d("onInitViewSuccess");
    }

    @Override
    public void onInitViewFail(String s) {
        Logger.get().d("onInitViewFail s : " + s);
    }

    @Override
    public void showMessage(String s) {
        if (!P0()) {
            Logger.get().e("error!");
            return;
        }
        // Toasts are posted to the UI thread because presenter results may arrive off the main
        // thread.
        J0().runOnUiThread(() -> ToastUtil.show(s));
    }

    @Override
    public void onRegister() {
        NoteFragmentHelper.register(this);
    }

    @Override
    public void onMove(float moveX, float moveY, float zoom, Matrix matrix) {
        if (frame_sketch_view != null) {
            frame_sketch_view.setMatrix(matrix);
        }
    }

    @Override
    public void onZoom(float zoom, float focusX, float focusY, Matrix matrix) {
        Logger.get().e("zoom : " + zoom);
        if (frame_sketch_view != null) {
            frame_sketch_view.setMatrix(matrix);
        }
    }

    @Override
    public void onMatrixChanged(float moveX, float moveY, float zoom, Matrix matrix) {
        if (frame_sketch_view != null) {
            frame_sketch_view.setMatrix(matrix);
        }
    }

    @Override
    public <NoteBook> void onNoteBookResult(NoteBook noteBook) {
        if (noteBook == null) {
            Logger.get().e("error!");
            hideLoading();
            return;
        }
        if (mPresenter != null) {
            if (noteBook instanceof NoteBookModel) {
                // Posts the rebuilt notebook event through EventBus before closing the page.
                c.d().c(mPresenter.buildNoteBookEvent((NoteBookModel) noteBook));
            } else {
                Logger.get().e("error!");
            }
            pagerCallback.onFinished();
        }
    }

    @Override
    public View a(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.include_pager_hand_layout, container, false);
        ButterKnife.bind(this, view);
        // Binding must happen first, since it is what fills frame_sketch_view.
        bindSketchView(frame_sketch_view, (SinglePenView) null);
        frame_sketch_view.onInit(J0());
        frame_sketch_view.setIInitCustomViewCallBack(this);
        // Enables undo-step tracking, which is what drives stackInPenSize and so isUnsaved.
        frame_sketch_view.setIsOpenUndoAddStep(true);
        mPresenter.attachView(this);
        // Needs both injection in c(Bundle) and an attached host. A missing presenter would throw
        // here.
        mPresenter.init((AppCompatActivity) J0(), 2);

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
        if (!P0()) {
            Logger.get().e("error!");
            return;
        }
        // Built once and reused, so its listener keeps the sketch view passed in the first call.
        if (penSwitchPopup == null) {
            penSwitchPopup = new PenSwitchAttachPopup(J0());
            penSwitchPopup.setPenSwitchAttachPopupListener(new PenSwitchAttachPopup.Listener() {
                @Override
                public void onPenSwitch(PenEnum penEnum) {
                    switch (penEnum) {
                        case BallPen://圆珠笔
                            sketchView.setPaintType(TypesOfPensEnum.BallPen);
                            // The codes written here (1 ball pen, 2 marker, 0 steel pen) are the
                            // ones applyPenSettings reads back.
                            savePenType(1, 1);
                            break;
                        case Marker:
                            sketchView.setPaintType(TypesOfPensEnum.MarkerPen);
                            savePenType(2, 1);
                            break;
                        case SteelPen://硬笔
                            sketchView.setPaintType(TypesOfPensEnum.SteelPen);
                            savePenType(0, 1);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPenWidthChanged(float progress) {
                    // Stores the slider value so later pen and eraser clicks reuse it.
                    paintWidth = progress;
                    sketchView.setPaintWidth(progress);
                    savePenWidth(progress, 1);
                }
            });
        }
    }

    /**
     * - 显示换笔弹窗，设置画笔的宽度为{@link #paintWidth}
     * */
    private void showColorPopup(View view, @NotNull LcqDesignView sketchView) {
        if (!P0()) {
            Logger.get().e("error!");
            return;
        }
        sketchView.setPaintWidth(paintWidth);
        applyPenSettings();
        initPenSwitchPopup(sketchView);
        // The popup is built on the first show only. Later shows reuse it along with its offsets
        // and background.
        if (colorPresetPopup == null) {
            a_2 popupBuilder = new a_2(J0());
            popupBuilder.a(view);
            popupBuilder.a(-50);
            popupBuilder.b(-45);
            popupBuilder.c(false);
            popupBuilder.a(new h_2() {
                @Override
                public void a() {
                    super.a();
                    BitmapDrawable bmp = getPopupBackground(NoteBookPagerHandFragment.this.V());
                    penSwitchPopup.setPopupBackground(bmp);
                }
            });
            popupBuilder.a(penSwitchPopup);
            penSwitchPopup.t();
            colorPresetPopup = penSwitchPopup;
        } else {
            colorPresetPopup.t();
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (getComponent(AppComponent.class) != null) {
            getComponent(AppComponent.class).inject(this); // 依赖注入
        }
    }

    @Override
    public void a(@NonNull Context context) {
        super.a(context);
        // The cast is guarded by the instanceof check, so a different host simply leaves
        // pagerCallback null.
        if (J0() instanceof NoteBookPagerHandActivity) {
            pagerCallback = (PagerCallback) J0();
        }
    }

    @Nullable
    @Override
    public Context c() {
        return J0();
    }

    @Override
    public void p0() {
        super.p0();
        frame_sketch_view.onPause();
    }

    @Override
    public void q0() {
        super.q0();
        frame_sketch_view.onResume();
        mPresenter.resume();
        Logger.get().d("onResume");
    }

    @Override
    public void stackInPenSize(int undoSize, int redoSize) {
        if (!P0()) {
            Logger.get().e("error!");
            return;
        }
        // The stack callback may come off the main thread, so button images and isUnsaved are
        // updated on the UI thread.
        J0().runOnUiThread(() -> {
            if (undoSize > 0) {// 可以后退
                ib_pager_save_hand.setBackgroundResource(R.mipmap.notepage_save_click);
                isUnsaved = true;
            } else {// 不可以后退
                ib_pager_save_hand.setBackgroundResource(R.mipmap.notepage_save_unclick);
                isUnsaved = false;
            }
            // The undo image changes with undoSize > 0, just like the save button.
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
        // Runs on the calling thread. When the undo stack is empty, the canvas is cleared and the
        // last saved page is redrawn, so undoing past the start shows the stored page instead of
        // blank paper.
        if (undoSize <= 0) {
            frame_sketch_view.onCleanCanvas();
            if (lastSavePagerBmp != null) {
                frame_sketch_view.setCacheBitmap(lastSavePagerBmp);
            }
        }
    }
}

/*
 * Shows and edits a notebook's name, cover and page background. A sticky MessageEvent fills the
 * labels and passes the notebook model to the injected presenter. The user can then edit the name
 * inline or pick a cover or background from a shared bottom popup, and each of these edits sets
 * changed. The save text, and the back button once something has changed, open showSavePopup,
 * which commits any open name edit and offers to save. The result comes back through onSaveResult,
 * and the host learns the outcome through AttrCallback.
 */
package com.xp.altenix.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.logging.Logger;
import com.lxj.xpopup.core.BasePopupView;
import com.notes.app.di.component.NoteBookAttrComponent;
import com.notes.app.presenter.NoteBookAttrPresenter;
import app.util.StatusBarUtils;
import app.util.ToastUtil;
import com.notes.app.view.NoteBookAttrView;
import com.notes.app.view.NoteFragmentHelper;
import app.altenix.core.ui.fragment.BaseFragment;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.NoteBookAttrActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;
import com.xp.altenix.view.component.main.CoverAndBgBottomPopup;
import com.xp.altenix.view.component.main.NoteMainHintPopup;

import j.i.b.f.a_2;
import j.i.b.i.h_2;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import p.c.a.c;

public class NoteBookAttrFragment extends BaseFragment implements NoteBookAttrView {

    @Inject
    public NoteBookAttrPresenter presenter;

    @Bind(R.id.tv_edit_cover)
    public TextView tv_edit_cover;
    @Bind(R.id.tv_edit_bg)
    public TextView tv_edit_bg;
    @Bind(R.id.tv_attr_note_name)
    public TextView tv_attr_note_name;
    @Bind(R.id.tv_attr_note_date)
    public TextView tv_attr_note_date;
    @Bind(R.id.tv_pager_num)
    public TextView tv_pager_num;
    @Bind(R.id.tv_label_num)
    public TextView tv_label_num;
    @Bind(R.id.tv_attr_save)
    public TextView tv_attr_save;
    @Bind(R.id.relative_attr_book)
    public RelativeLayout relative_attr_book;
    @Bind(R.id.ib_back_attr)
    public ImageButton ib_back_attr;
    @Bind(R.id.tv_attr_name_edit)
    public TextView tv_attr_name_edit;
    @Bind(R.id.btn_clear_edit)
    public Button btn_clear_edit;
    @Bind(R.id.et_attr_name)
    public AppCompatEditText et_attr_name;
    @Bind(R.id.relative_attr_main_bg)
    public RelativeLayout relative_attr_main_bg;
    @Bind(R.id.relative_book_name_attr)
    public RelativeLayout relative_book_name_attr;

    /**
     * Each of these caches the popup that was shown the first time its kind was opened; later
     * opens show the cached instance instead of building a new one.
     */
    public BasePopupView coverPopup;
    public BasePopupView bgPopup;

    /**
     * One picker is shared by cover and background choices; showCoverBgPopup replaces it whenever
     * the requested type differs from the type it was built for.
     */
    public CoverAndBgBottomPopup coverBgPopup;
    public AttrCallback callback;

    public NoteMainHintPopup hintPopup;

    /**
     * Every cover or background pick sets this, and so does every text-watcher callback while the
     * name is being edited. Nothing in this class resets it, so while it stays true handleBack
     * goes to the save prompt.
     */
    public boolean changed = false;

    public NoteBookAttrFragment() {
        // A retained instance survives activity recreation, so changed, the popups and presenter
        // carry over, while the views are inflated and bound again in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View inflateView = inflater.inflate(R.layout.fragment_book_attr,container,false);
        ButterKnife.bind(this,inflateView);

        // The presenter is field-injected in onCreate(Bundle), so it has to be non-null by the time the
        // view is built.
        initPresenter();
        initListeners();
        StatusBarUtils.setStatusBar(tv_edit_bg);
        StatusBarUtils.setStatusBar(tv_edit_cover);
        StatusBarUtils.setStatusBar(tv_attr_note_name);
        return inflateView;
    }

    public final void initListeners() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only when a component of this type is returned; presenter is non-null
        // only after that.
        if (a(NoteBookAttrComponent.class) != null) {
            a(NoteBookAttrComponent.class).inject(this);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host leaves callback null. handleBack, the save prompt and onSaveResult all
        // call callback without checking it, so they need this host.
        if (getActivity() instanceof NoteBookAttrActivity){
            callback = (AttrCallback) getActivity();
        }
    }

    public final void initCoverBgPopup() {
        // Each call builds a new popup whose listener writes the chosen position into the
        // presenter's editing book and marks the screen changed.
        coverBgPopup = new CoverAndBgBottomPopup(getActivity(), new CoverAndBgBottomPopup.ImageSelectListener() {
            @Override
            public void onCoverSelected(int imageId, int position) {
                presenter.getEditingBook().setCover(position);
                changed = true;
            }
            @Override
            public void onBgSelected(int imageId, int position) {
                Logger.getInstance().debug("imageId : " + imageId +",position : " + position);
                presenter.getEditingBook().setBg(position);
                // Only a background pick repaints the preview; a cover pick records the position
                // and changes no view.
                relative_attr_book.setBackgroundResource(imageId);
                changed = true;
            }
        });
    }

    public final void initPresenter() {
        // This runs from onCreateView, when getActivity is set; the cast needs the host to be an
        // AppCompatActivity.
        presenter.init((AppCompatActivity) getActivity(),2);
        presenter.attachView(this);
    }

    public void handleBack() {
        // With no edits the host is told to confirm at once; otherwise the save prompt decides.
        if (changed){
            showSavePopup();
        }else {
            callback.onConfirm();
        }
    }

    @Override
    @Nullable
    public Context c() {
        return getActivity();
    }

    /**
     * Ends inline editing. A visible edit button means editing is not active, so the call returns
     * early, which lets the background tap and showSavePopup call it at any time.
     */
    public final void saveNoteName() {
        if (tv_attr_name_edit.getVisibility() == View.VISIBLE){
            return;
        }
        tv_attr_name_edit.setVisibility(View.VISIBLE);
        tv_attr_note_name.setVisibility(View.VISIBLE);
        relative_book_name_attr.setVisibility(View.GONE);
        Editable text = et_attr_name.getText();
        Logger.getInstance().debug("noteName : "+ text);
        tv_attr_note_name.setText(text);
        setSaveEnabled(true);
        // getText must be non-null here. The edited text becomes the editing book's name even when
        // it has not changed.
        presenter.getEditingBook().setName(Objects.requireNonNull(text).toString());
        O0();
    }

    public final void startNameEdit() {
        // Starts inline editing and is the reverse of saveNoteName. A hidden edit button means
        // editing is already active, so a repeated tap returns early.
        if (tv_attr_name_edit.getVisibility() == View.GONE){
            return;
        }

        // The key listener only logs and returns false, so every key still reaches the edit text.
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            Logger.getInstance().debug("keyCode : " + keyCode);
            return false;
        };

        TextWatcher textChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.getInstance().debug("start : " + start + ",count : " + count);
                changed = true;
            }

            @Override
            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                Logger.getInstance().debug("start : " + start +
                        ",before : " + before + ",count : " + count);
                String str = s.toString();
                // Length is counted in UTF-16 chars. Example: pasting text that makes 53 chars
                // shows the toast and sets the first 50. That setText fires this watcher again
                // with 50 chars, which goes to the else branch, so the truncation does not loop.
                if (str.length() > 50){
                    //不满足条件，删掉
                    String limitStr = getString(R.string.input_length)
                            + "50"
                            + getString(R.string.input_length_end);
                    ToastUtil.show(limitStr);
                    if (et_attr_name != null){
                        et_attr_name.setText(str.substring(0,50));
                        et_attr_name.requestFocus();
                        et_attr_name.setSelection(Objects.requireNonNull(et_attr_name.getText()).length());
                    }
                }else {
                    Logger.getInstance().debug("str.length() : " + str.length());
                }
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        };
        tv_attr_name_edit.setVisibility(View.GONE);
        tv_attr_note_name.setVisibility(View.GONE);
        relative_book_name_attr.setVisibility(View.VISIBLE);
        // The current name is copied in before this watcher is added below, so the copy alone does
        // not set changed through it.
        et_attr_name.setText(tv_attr_note_name.getText());
        setSaveEnabled(true);
        et_attr_name.setOnKeyListener(onKeyListener);
        et_attr_name.addTextChangedListener(textChangedListener);
        a(et_attr_name);
    }

    /**
     * saveNoteName runs first, so an open name edit is written to the editing book before a save
     * is offered.
     */
    public final void showSavePopup() {
        saveNoteName();
        // The prompt is built once and reused. onCancel leaves through callback.onConfirm without
        // saving, and onConfirm calls presenter.save, whose result arrives in onSaveResult.
        if (hintPopup == null){
            hintPopup = new NoteMainHintPopup(getActivity(), new NoteMainHintPopup.OnHintClickListener() {
                @Override
                public void onCancel() {
                    callback.onConfirm();
                }

                @Override
                public void onConfirm() {
                    presenter.save();
                }
            });
        }
        a_2 builder = new a_2(c());
        builder.a(new h_2() {
            @Override
            public void a() {
                hintPopup.setButtonText(NoteBookAttrFragment.this.getString(R.string.save));
                hintPopup.setTextTitle(NoteBookAttrFragment.this.getString(R.string.save_title));
                hintPopup.setTextHint(NoteBookAttrFragment.this.getString(R.string.save_hint_));
            }
        });
        builder.a(hintPopup);
        hintPopup.t();
    }

    /**
     * 点击更换封面图
     * @param position  位置
     */
    public void showCoverPopup(int position) {
        // position is only logged, and onClick passes 0. showCoverBgPopup first makes sure
        // coverBgPopup is a cover picker.
        Logger.getInstance().debug("click coverPosition : " + position);
        showCoverBgPopup(CoverAndBgBottomPopup.ImageBookType.COVER);
        if (coverPopup == null){
            a_2 builder = new a_2(c());
            builder.c(false);
            builder.a(coverBgPopup);
            coverBgPopup.t();
            coverPopup = coverBgPopup;
        }else {
            coverPopup.t();
        }
    }

    /**
     * 点击更换背景图
     * @param position 位置
     */
    public void showBgPopup(int position) {
        Logger.getInstance().debug("click bgPosition : " + position);
        showCoverBgPopup(CoverAndBgBottomPopup.ImageBookType.BACKGROUND);
        if (bgPopup == null){
            a_2 builder = new a_2(c());
            builder.c(false);
            builder.a(coverBgPopup);
            coverBgPopup.t();
            bgPopup = coverBgPopup;
        }else {
            bgPopup.t();
        }
    }

    /**
     * Only the text colour changes; the view stays clickable for either value, and the code here
     * only ever passes true.
     */
    public void setSaveEnabled(boolean enable){
        if (enable){
            tv_attr_save.setTextColor(getResources().getColor(R.color.main_note_name));
        }else {
            //变成灰色
            tv_attr_save.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 弹窗选择，是封面图片还是背景图片
     * @param type COVER或者BACKGROUND
     */
    public final void showCoverBgPopup(CoverAndBgBottomPopup.ImageBookType type) {
        // An existing popup built for the requested type is kept. One of the other type is
        // dropped, and in that case or when none exists a new popup is built and given the type.
        if (coverBgPopup != null){
            if (coverBgPopup.getImageBookType() == type){
                //说明类型是一样的，不需要特殊处理
                return;
            }
            //说明类型不一样，封面要换成背景,背景要换成封面
            coverBgPopup = null;
        }
        initCoverBgPopup();
        coverBgPopup.setImageBookType(type);
    }

    @Override
    public void onSaveResult(boolean result) {
        // Success ends with callback.onDismiss; failure logs and calls l() without notifying the
        // host.
        if (result){
            c.d().c(1024);
            callback.onDismiss();
        }else {
            Logger.getInstance().error("error!");
            l();
        }
    }

    @Override
    public void onDestroyView() {
        // Because a retained instance outlives its views, the presenter is detached and the fields
        // are unbound here. callback is cleared, and onAttach sets it again when the next host is
        // a NoteBookAttrActivity.
        super.onDestroyView();
        presenter.detachView();
        ButterKnife.unbind(this);
        callback = null;
    }

    @Override
    public void onRequestError() {
        NoteFragmentHelper.handleRequestError(this);
    }

    /**
     * 接收到修改笔记本属性的消息
     * @param messageEvent messageEvent
     * @param <T> T
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public <T> void onEventTest(@NotNull MessageEvent<T> messageEvent) {
        Logger.getInstance().debug("event : " + messageEvent.toString());
        // Sticky delivery on the main thread means the last posted event reaches this method when
        // the subscriber registers, so the screen can be filled even if the event was posted
        // earlier. Other class types are ignored.
        if (messageEvent.getClassType() == MessageEvent.ClassType.NoteBookAttr){
            if (presenter != null){
                //获取笔记本详细信息
                NoteBookModel noteBookModel = presenter.getNoteBook(messageEvent.getData());
                tv_attr_note_date.setText(noteBookModel.getDate());
                tv_attr_note_name.setText(noteBookModel.getName());

                Logger.getInstance().debug("NoteBookModel label num : " + noteBookModel.getLabelNum());
                // Each count is shown as a resource prefix followed by the number; for example, a
                // label count of 3 is appended as "3" after the attr_label_num text.
                String labelNum = getString(R.string.attr_label_num)
                        + noteBookModel.getLabelNum();
                tv_label_num.setText(labelNum);
                String pagerNum = getString(R.string.attr_pager_num)
                        + noteBookModel.getPagerNum();
                tv_pager_num.setText(pagerNum);
                Logger.getInstance().error("noteBookModel.getImage() : " + noteBookModel.getImage());
                relative_attr_book.setBackgroundResource(noteBookModel.getImage());
                // The picker is built only if it is missing, then updated in place with the stored
                // cover and page positions.
                if (coverBgPopup == null){
                    initCoverBgPopup();
                }
                //image type
                int coverPosition = noteBookModel.getCoverType();
                int bgPosition = noteBookModel.getPageBg();
                Logger.getInstance().debug("coverType : "+ coverPosition
                        +",pageBg : " + bgPosition);
                coverBgPopup.setCoverAndPagePosition(coverPosition,bgPosition);
                //设置属性
                presenter.setNoteBookModel(noteBookModel);

            }else {
                Logger.getInstance().error("error!");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.relative_attr_main_bg,R.id.tv_attr_name_edit,
            R.id.tv_edit_cover,R.id.tv_edit_bg,R.id.tv_attr_save,
            R.id.ib_back_attr,R.id.btn_clear_edit})
    public void onClick(@NotNull View v) {
        // Dispatches the seven ids bound in the view binder.
        switch (v.getId()) {
            case R.id.relative_attr_main_bg:
                saveNoteName();
                break;
            case R.id.tv_attr_name_edit:
                startNameEdit();
                break;
            case R.id.tv_edit_cover:
                showCoverPopup(0);
                break;
            case R.id.tv_edit_bg:
                showBgPopup(0);
                break;
            case R.id.tv_attr_save:
                showSavePopup();
                break;
            case R.id.ib_back_attr:
                handleBack();
                break;
            case R.id.btn_clear_edit:
                // Clearing the text fires any attached text watcher, which sets changed.
                et_attr_name.setText("");
                break;
            default:
                //nothing
        }
    }

    /**
     * onConfirm is called to leave without saving, either with no edits or from the prompt's
     * cancel; onDismiss follows a successful save.
     */
    public interface AttrCallback {
        void onConfirm();
        void onDismiss();
    }
}

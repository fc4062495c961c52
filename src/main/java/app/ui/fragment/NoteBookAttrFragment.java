/*
 * Edits a notebook's name, cover and page background, and saves them through NoteBookPresenter.
 * The notebook arrives as a sticky MessageEvent of class type NoteBookAttr, which loads the model
 * into the presenter and fills the screen. Name edits and cover and background choices then write
 * into presenter.getNoteBook() and set modified. Pressing back with modified set, or tapping save,
 * opens a hint popup whose save action calls presenter.saveNoteBook. setEditable(true) then posts
 * a sticky event and tells the host through onSaved. The name switches between a label and an
 * EditText, and the edit button's visibility shows which mode is active.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.core.BasePopupView;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.NoteBookAttrActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;
import com.xp.altenix.view.component.main.CoverAndBgBottomPopup;
import com.xp.altenix.view.component.main.NoteMainHintPopup;

import app.logging.Logger;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import app.ui.binding.BookAttrBinding;
import app.di.component.MainNoteComponent;
import app.notebook.presenter.NoteBookPresenter;
import app.note.core.utils.DateFormatter;
import app.notes.main.util.FontUtils2;
import app.util.ToastUtil;
import app.notes.view.ToggleView;
import app.notes.view.ViewBinder;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 笔记本属性
 */
public final class NoteBookAttrFragment extends BaseFragment
        implements ToggleView, View.OnClickListener {

    /** 是否编辑标志 */
    public boolean modified = false;

    public BookAttrBinding binding;

    /**
     * Filled in by the activity's MainNoteComponent during onCreate; if the host activity
     * provides no such component it stays null and onCreateView fails on first use.
     */
    @Inject
    public NoteBookPresenter presenter;

    /**
     * Popup wrappers built on the first show of each picker and reused afterwards through show().
     */
    public BasePopupView coverPopup;
    public BasePopupView bgPopup;
    /**
     * Shared content for both pickers; showImagePicker replaces it when the other image type is
     * requested.
     */
    public CoverAndBgBottomPopup coverBgPopup;
    /**
     * Save prompt, built once in showSavePopup and reused.
     */
    public NoteMainHintPopup hintPopup;
    /**
     * Set only for a NoteBookAttrActivity host and cleared in onDestroyView.
     */
    public NoteBookAttrListener listener;

    public interface NoteBookAttrListener {
        /** 不保存时的回调 */
        void onSaveRequested();

        /** 保存完成后的回调 */
        void onSaved();
    }

    public NoteBookAttrFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getHostActivity() instanceof NoteBookAttrActivity) {
            listener = (NoteBookAttrListener) getHostActivity();
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // true posts the Integer 1024 as a sticky event on the default EventBus before calling
        // onSaved; false logs and calls onFailure.
        if(editable){
            EventBus.getDefault().postSticky(1024);
            listener.onSaved();
        }else{
            Logger.getInstance().a("error!");
            onFailure();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only when the host activity exposes a MainNoteComponent.
        if(getActivityAs(MainNoteComponent.class) != null){
            getActivityAs(MainNoteComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = BookAttrBinding.inflate(inflater, container, false);
        // The presenter is set up before the click listeners are bound.
        initPresenter();
        bindClickListeners();
        FontUtils2.applyFont(binding.tvEditBg);
        FontUtils2.applyFont(binding.tvEditCover);
        FontUtils2.applyFont(binding.tvAttrNoteName);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Here the superclass tears down first, then the presenter's repositories are released and
        // the listener is cleared.
        presenter.releaseRepositories();
        listener = null;
    }

    public final void saveNoteName() {
        // A visible edit button means the name is not being edited, so repeated calls do nothing,
        // for example when showSavePopup runs after the background was already tapped.
        if (binding.tvAttrNameEdit.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.tvAttrNameEdit.setVisibility(View.VISIBLE);
        binding.tvAttrNoteName.setVisibility(View.VISIBLE);
        binding.relativeBookNameAttr.setVisibility(View.GONE);
        Editable noteName = binding.etAttrName.getText();
        Logger.getInstance().d("noteName : " + noteName);
        binding.tvAttrNoteName.setText(noteName);
        setNameColor(true);
        // The typed text is written into the presenter's current notebook; requireNonNull throws
        // if the EditText returns null text.
        presenter.getNoteBook().setNoteName(Objects.requireNonNull(noteName).toString());
        hideKeyboard();
    }

    public final void showImagePicker(CoverAndBgBottomPopup.ImageBookType type) {
        if (coverBgPopup != null) {
            // The same type keeps the existing popup, and a different type discards it and builds
            // a new one. For example, opening the cover picker and then the background picker
            // builds two popups, while opening the background picker twice builds one.
            if (coverBgPopup.getImageBookType() == type) {
                return;
            }
            coverBgPopup = null;
        }
        createCoverPopup();
        coverBgPopup.setImageBookType(type);
    }

    public final void createCoverPopup() {
        coverBgPopup = new CoverAndBgBottomPopup(getHostActivity(),
                new CoverAndBgBottomPopup.CoverPageListener() {
                    @Override
                    public void onCoverSelected(int imageRes, int position) {
                        // This callback stores the position with setPagerBg and does not change
                        // the preview.
                        presenter.getNoteBook().setPagerBg(position);
                        // Both callbacks set modified, so pressing back afterwards asks whether to
                        // save.
                        modified = true;
                    }
                    @Override
                    public void onPageSelected(int imageRes, int position) {
                        Logger.getInstance().d(
                                "imageId : " + imageRes + ",position : " + position);
                        // This callback stores the position as the cover type and shows the chosen
                        // image on the book preview.
                        presenter.getNoteBook().setCoverType(position);
                        binding.relativeAttrBook.setBackgroundResource(imageRes);
                        modified = true;
                    }
                });
    }

    @Override
    public void onClick(@NotNull View v) {
        int viewId = v.getId();
        // Tapping the view with id relative_attr_main_bg leaves name editing and commits the typed
        // name.
        if (viewId == R.id.relative_attr_main_bg) {
            saveNoteName();
        } else if (viewId == R.id.tv_attr_name_edit) {
            startNameEdit();
        } else if (viewId == R.id.tv_edit_cover) {
            showCoverPicker(0);
        } else if (viewId == R.id.tv_edit_bg) {
            showBgPicker(0);
        } else if (viewId == R.id.tv_attr_save) {
            showSavePopup();
        } else if (viewId == R.id.ib_back_attr) {
            handleBackPressed();
        } else if (viewId == R.id.btn_clear_edit) {
            // Once startNameEdit has attached its watcher, clearing the field also marks the
            // notebook as modified.
            binding.etAttrName.setText("");
        }
    }

    public final void bindClickListeners() {
        binding.tvEditCover.setOnClickListener(this);
        binding.tvEditBg.setOnClickListener(this);
        binding.tvAttrSave.setOnClickListener(this);
        binding.ibBackAttr.setOnClickListener(this);
        binding.tvAttrNameEdit.setOnClickListener(this);
        binding.bookAttrLayout.setOnClickListener(this);
        binding.btnClearEdit.setOnClickListener(this);
    }

    public final void initPresenter() {
        presenter.applyStatusBarStyle((AppCompatActivity) getActivity(), 2);
        presenter.ignoreResult(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 返回操作
    public void handleBackPressed() {
        // Without edits, back calls onSaveRequested directly; with edits, the save popup decides.
        if (modified) {
            // 如果有编辑过，弹窗提示保存
            showSavePopup();
        } else {
            listener.onSaveRequested();
        }
    }

    public void showBgPicker(int position) {
        // The position argument is only logged.
        Logger.getInstance().d("click bgPosition : " + position);
        showImagePicker(CoverAndBgBottomPopup.ImageBookType.BACKGROUND);
        // bgPopup wraps whichever coverBgPopup exists at its first show and is reused afterwards.
        if (bgPopup == null) {
            XPopup.Builder options = new XPopup.Builder(getContext());
            options.hasShadowBg(Boolean.FALSE);
            bgPopup = options.asCustom(coverBgPopup).show();
        } else {
            bgPopup.show();
        }
    }

    public void showCoverPicker(int position) {
        Logger.getInstance().d("click coverPosition : " + position);
        showImagePicker(CoverAndBgBottomPopup.ImageBookType.COVER);
        if (coverPopup == null) {
            XPopup.Builder options = new XPopup.Builder(getContext());
            options.hasShadowBg(Boolean.FALSE);
            coverPopup = options.asCustom(coverBgPopup).show();
        } else {
            coverPopup.show();
        }
    }

    public void setNameColor(boolean isBack) {
        // true uses the main_note_name color for the save button and false uses gray #999999; the
        // callers here always pass true.
        if (isBack) {
            binding.tvAttrSave.setTextColor(
                    getResources().getColor(R.color.main_note_name));
        } else {
            binding.tvAttrSave.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void startNameEdit() {
        // A hidden edit button means editing is already in progress, so the call returns.
        if (binding.tvAttrNameEdit.getVisibility() == View.GONE) {
            return;
        }
        View.OnKeyListener keyListener = (v, keyCode, event) -> {
            Logger.getInstance().d("keyCode : " + keyCode);
            return false;
        };
        // Every callback sets modified, so any change to the name counts as an edit.
        TextWatcher watcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.getInstance().d("start : " + start + ",count : " + count);
                modified = true;
            }

            @Override
            public void onTextChanged(@NotNull CharSequence str, int start,
                                      int before, int count) {
                Logger.getInstance().d(
                        "start : " + start + ",before : " + before + ",count : " + count);
                // Names are capped at 50 characters. For example, a paste that reaches 53 shows
                // the toast, the text is cut to its first 50 characters and the cursor moves to
                // the end. The setText call re-enters this method with length 50 and takes the
                // else branch.
                if(str.length() > 50) {
                    ToastUtil.show(getString(R.string.input_length)
                            + "50"+ getString(R.string.input_length_end));
                    binding.etAttrName.setText(str.toString().substring(0,
                            50));
                    binding.etAttrName.requestFocus();
                    binding.etAttrName.setSelection(Objects.requireNonNull(
                            binding.etAttrName.getText()).length());
                }else{
                    Logger.getInstance().d("str.length() : " + str.length());
                }
                modified = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        };
        // Swaps the label and edit button for the edit row, then copies the current name in before
        // the listeners are attached, so this watcher does not see the copy.
        binding.tvAttrNameEdit.setVisibility(View.GONE);
        binding.tvAttrNoteName.setVisibility(View.GONE);
        binding.relativeBookNameAttr.setVisibility(View.VISIBLE);
        binding.etAttrName.setText(binding.tvAttrNoteName.getText());
        setNameColor(true);
        binding.etAttrName.setOnKeyListener(keyListener);
        binding.etAttrName.addTextChangedListener(watcher2);
        showSoftInput2(binding.etAttrName);
    }

    public final void showSavePopup() {
        // Commits any name being edited before the prompt appears, so the saved notebook has the
        // typed name.
        saveNoteName();
        if(hintPopup == null){
            hintPopup = new NoteMainHintPopup(getHostActivity(),
                    new NoteMainHintPopup.ThirdActionListener() {
                        @Override
                        public void onCancel() {
                           // Cancel leaves without saving.
                           listener.onSaveRequested();
                        }

                        @Override
                        public void onImport() {
                            // Save passes the notebook held by the presenter to saveNoteBook.
                            presenter.saveNoteBook();
                        }
                    });
        }
        XPopup.Builder options = new XPopup.Builder(getContext());
        // The texts are set in onCreated each time a new builder shows the popup.
        options.setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                hintPopup.setButtonText(getString(R.string.save));
                hintPopup.setTextTitle(getString(R.string.save_title));
                hintPopup.setTextHint(getString(R.string.save_hint_));
            }
        });
        options.asCustom(hintPopup).show();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity, which the popups use as their context.
        return getHostActivity();
    }

    /**
     * As a sticky subscriber, the fragment receives the last posted event of this type even if it
     * was posted before the fragment subscribed.
     */
    @Override
    @Subscribe(sticky = true, threadMode= ThreadMode.MAIN)
    public <T> void onEventTest(@NotNull MessageEvent<T> messageEvent) {
        Logger.getInstance().d("event : " + messageEvent.toString());
        // Only NoteBookAttr events are handled; any other event is only logged.
        if (messageEvent.getClassType() == MessageEvent.ClassType.NoteBookAttr) {
            if (presenter != null) {
                NoteBookModel dataModel = messageEvent.getBookModel();
                // loadBook returns the model that fills the screen; setNoteBook stores it back
                // into the presenter at the end.
                NoteBookModel mNoteBookModel = presenter.loadBook(dataModel);
                binding.tvAttrNoteDate.setText(
                        DateFormatter.format(mNoteBookModel.getLastEditTimeLong())
                );
                // 记录书本名称的数据
                binding.tvAttrNoteName.setText(mNoteBookModel.getNoteName());
                // 书本中的标签数量
                Logger.getInstance().d("NoteBookModel label num : " + mNoteBookModel.getLabelNum());
                // The label and page counts are appended to their resource prefixes, for example
                // the label prefix followed by 3.
                String labelNum = getString(R.string.attr_label_num) + mNoteBookModel.getLabelNum();
                binding.tvLabelNum.setText(labelNum);
                // 记录书本中有多少页笔记的数据
                String pagerNum = getString(R.string.attr_pager_num)+ mNoteBookModel.getPagerNum();
                binding.tvPagerNum.setText(pagerNum);
                // 记录书本封面图片样式
                Logger.getInstance().a("noteBookModel.getImage() : " +
                        mNoteBookModel.getImage());
                binding.relativeAttrBook.setBackgroundResource(mNoteBookModel.getImage());
                // The picker is created now so it can preselect the stored cover type and page
                // background before it is first opened.
                if (coverBgPopup == null) {
                    createCoverPopup();
                }
                int coverType = mNoteBookModel.getCoverType();
                int pageBg = mNoteBookModel.getPagerBg();
                Logger.getInstance().d("coverType : " + coverType + ",pageBg : " + pageBg);
                coverBgPopup.setCoverAndPagePosition(coverType, pageBg);
                // Later edits from the name field and the pickers go into this model.
                presenter.setNoteBook(mNoteBookModel);
            }else{
                Logger.getInstance().a("error!");
            }
        }
    }

    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }
}

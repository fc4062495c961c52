/*
 * Binds the main note screen. inflate creates the layout, and bind resolves 24 child ids one after
 * another. The root is cast rather than looked up. If any lookup returns null, control leaves the
 * labelled block and an error is thrown that names that id. Otherwise all 26 views go to the
 * constructor. The constructor keeps 18 of them as public final fields and drops the share button,
 * the search text, four head or list containers, the relative_lan_top_root view and relative_note.
 * Callers reach the screen's controls through these fields after inflate or bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * 笔记主页布局，映射fragment_main_note.xml
 */
public final class FragmentMainNoteBinding {

  /**
   * Root of the layout. When the binding is built through bind, rootLayout refers to this same
   * object. bind casts the view it receives to RelativeLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  // 设备连接
  @NonNull
  public final AppCompatImageButton btnConnectDevice;

  // 默认笔记本按钮
  @NonNull
  public final AppCompatImageButton btnDefaultBook;

  // 删除笔记
  @NonNull
  public final TextView btnDelete;

  // 设备设置按钮
  @NonNull
  public final AppCompatImageButton btnDeviceSetting;

  /**
   * Bound from file_image_view. The view there must be a SinglePenView, or the generic
   * findViewById assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SinglePenView fileImageView;

  // 添加笔记按钮
  @NonNull
  public final ImageButton ibAddNote;

  // 搜索笔记
  @NonNull
  public final LinearLayout linearSearchStart;

  // 笔记本滚动容器
  @NonNull
  public final DiscreteScrollView noteBookDiscreteScrollView;

  // 离线显示容器
  @NonNull
  public final RelativeLayout reShowOffline;

  // 笔记本列表
  @NonNull
  public final RecyclerView recycleNoteBookList;

  // 根布局
  @NonNull
  public final RelativeLayout rootLayout;

  // 更多设置容器
  @NonNull
  public final RelativeLayout relativeMoreSetting;

  /**
   * Found under the id scriptAndOfflineBg. It must be a ConstraintLayout, unlike most containers
   * here, which are RelativeLayout.
   */
  @NonNull
  public final ConstraintLayout scriptAndOfflineBg;

  // 笔记的创建日期
  @NonNull
  public final TextView tvNoteDate;

  // 笔记的名称
  @NonNull
  public final TextView tvNoteName;

  // 笔记本数量显示
  @NonNull
  public final TextView tvShowBookNum;

  // 离线显示布局
  @NonNull
  public final TextView tvShowOffline;


  /**
   * Accepts all 26 views in the order bind passes them. btnShare, etMainSearch, relativeBookHead,
   * relativeBookList, relativeBottomMain, relativeHead, relativeLanTopRoot and relativeNote are
   * not stored, so callers can reach them only by searching from the root.
   */
  public FragmentMainNoteBinding(@NonNull RelativeLayout rootView,
                                 @NonNull AppCompatImageButton btnConnectDevice,
                                 @NonNull AppCompatImageButton btnDefaultBook,
                                 @NonNull TextView btnDelete,
                                 @NonNull AppCompatImageButton btnDeviceSetting,
                                 @NonNull TextView btnShare,
                                 @NonNull TextView etMainSearch,
                                 @NonNull SinglePenView fileImageView,
                                 @NonNull ImageButton ibAddNote,
                                 @NonNull LinearLayout linearSearchStart,
                                 @NonNull DiscreteScrollView noteBookDiscreteScrollView,
                                 @NonNull RelativeLayout reShowOffline,
                                 @NonNull RecyclerView recycleNoteBookList,
                                 @NonNull RelativeLayout relativeBookHead,
                                 @NonNull RelativeLayout relativeBookList,
                                 @NonNull LinearLayout relativeBottomMain,
                                 @NonNull RelativeLayout relativeHead,
                                 @NonNull RelativeLayout relativeLanTopRoot,
                                 @NonNull RelativeLayout relativeLanTopRoot2,
                                 @NonNull RelativeLayout relativeMoreSetting,
                                 @NonNull RelativeLayout relativeNote,
                                 @NonNull ConstraintLayout scriptAndOfflineBg,
                                 @NonNull TextView tvNoteDate,
                                 @NonNull TextView tvNoteName,
                                 @NonNull TextView tvShowBookNum,
                                 @NonNull TextView tvShowOffline) {
    this.rootView = rootView;
    this.btnConnectDevice = btnConnectDevice;
    this.btnDefaultBook = btnDefaultBook;
    this.btnDelete = btnDelete;
    this.btnDeviceSetting = btnDeviceSetting;
    this.fileImageView = fileImageView;
    this.ibAddNote = ibAddNote;
    this.linearSearchStart = linearSearchStart;
    this.noteBookDiscreteScrollView = noteBookDiscreteScrollView;
    this.reShowOffline = reShowOffline;
    this.recycleNoteBookList = recycleNoteBookList;
    // rootLayout takes relativeLanTopRoot2, not relativeLanTopRoot. Through bind, that argument is
    // the root itself, so rootLayout equals rootView, while the child with id
    // relative_lan_top_root is not kept anywhere.
    this.rootLayout = relativeLanTopRoot2;
    this.relativeMoreSetting = relativeMoreSetting;
    this.scriptAndOfflineBg = scriptAndOfflineBg;
    this.tvNoteDate = tvNoteDate;
    this.tvNoteName = tvNoteName;
    this.tvShowBookNum = tvShowBookNum;
    this.tvShowOffline = tvShowOffline;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can build fitting layout params. The view is added
    // afterwards, and only if attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_main_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // The 24 lookups run in this exact order, and the first null ends the search. For example, if
    // both btn_share_ and tv_show_offline are missing, the error names btn_share_, and the later
    // ids are never checked.
    missingId:
    {
      id = R.id.btn_connect_device;
      AppCompatImageButton btnConnectDevice = rootView.findViewById(id);
      if (btnConnectDevice == null) {
        break missingId;
      }
      id = R.id.btn_default_book;
      AppCompatImageButton btnDefaultBook = rootView.findViewById(id);
      if (btnDefaultBook == null) {
        break missingId;
      }
      // The resource id carries a trailing underscore (btn_delete_), unlike the field btnDelete.
      // An error here therefore prints the underscore form.
      id = R.id.btn_delete_;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }
      id = R.id.btn_device_setting;
      AppCompatImageButton btnDeviceSetting = rootView.findViewById(id);
      if (btnDeviceSetting == null) {
        break missingId;
      }
      id = R.id.btn_share_;
      TextView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }
      id = R.id.et_main_search;
      // Looked up as TextView, so any TextView subclass placed under et_main_search satisfies the
      // check.
      TextView etMainSearch = rootView.findViewById(id);
      if (etMainSearch == null) {
        break missingId;
      }
      id = R.id.file_image_view;
      SinglePenView fileImageView = rootView.findViewById(id);
      if (fileImageView == null) {
        break missingId;
      }
      id = R.id.ib_add_note;
      ImageButton ibAddNote = rootView.findViewById(id);
      if (ibAddNote == null) {
        break missingId;
      }
      id = R.id.linear_search_start;
      LinearLayout linearSearchStart = rootView.findViewById(id);
      if (linearSearchStart == null) {
        break missingId;
      }
      // The id keeps its mixed case, and getResourceName reports it exactly as
      // note_book_DiscreteScrollView if it is missing.
      id = R.id.note_book_DiscreteScrollView;
      DiscreteScrollView noteBookDiscreteScrollView = rootView.findViewById(id);
      if (noteBookDiscreteScrollView == null) {
        break missingId;
      }
      id = R.id.re_show_offline;
      RelativeLayout reShowOffline = rootView.findViewById(id);
      if (reShowOffline == null) {
        break missingId;
      }
      id = R.id.recycle_note_book_list;
      RecyclerView recycleNoteBookList = rootView.findViewById(id);
      if (recycleNoteBookList == null) {
        break missingId;
      }
      id = R.id.relative_book_head;
      RelativeLayout relativeBookHead = rootView.findViewById(id);
      if (relativeBookHead == null) {
        break missingId;
      }
      id = R.id.relative_book_list;
      RelativeLayout relativeBookList = rootView.findViewById(id);
      if (relativeBookList == null) {
        break missingId;
      }
      id = R.id.relative_bottom_main;
      LinearLayout relativeBottomMain = rootView.findViewById(id);
      if (relativeBottomMain == null) {
        break missingId;
      }
      id = R.id.relative_head;
      RelativeLayout relativeHead = rootView.findViewById(id);
      if (relativeHead == null) {
        break missingId;
      }
      // relative_lan_top_root is a child found by id and must not be confused with
      // relativeLanTopRoot2 below, which is the root.
      id = R.id.relative_lan_top_root;
      RelativeLayout relativeLanTopRoot = rootView.findViewById(id);
      if (relativeLanTopRoot == null) {
        break missingId;
      }
      // This step does no lookup and does not change id, so it can never take the missing-view
      // path. A non-RelativeLayout root fails here with ClassCastException before any later id is
      // checked.
      RelativeLayout relativeLanTopRoot2 = (RelativeLayout) rootView;
      id = R.id.relative_more_setting;
      RelativeLayout relativeMoreSetting = rootView.findViewById(id);
      if (relativeMoreSetting == null) {
        break missingId;
      }
      id = R.id.relative_note;
      RelativeLayout relativeNote = rootView.findViewById(id);
      if (relativeNote == null) {
        break missingId;
      }
      id = R.id.scriptAndOfflineBg;
      ConstraintLayout scriptAndOfflineBg = rootView.findViewById(id);
      if (scriptAndOfflineBg == null) {
        break missingId;
      }
      id = R.id.tv_note_date;
      TextView tvNoteDate = rootView.findViewById(id);
      if (tvNoteDate == null) {
        break missingId;
      }
      id = R.id.tv_note_name;
      TextView tvNoteName = rootView.findViewById(id);
      if (tvNoteName == null) {
        break missingId;
      }
      // The id is tv_show_bookNum, with an upper-case N, which differs from the field name
      // tvShowBookNum.
      id = R.id.tv_show_bookNum;
      TextView tvShowBookNum = rootView.findViewById(id);
      if (tvShowBookNum == null) {
        break missingId;
      }
      id = R.id.tv_show_offline;
      TextView tvShowOffline = rootView.findViewById(id);
      if (tvShowOffline == null) {
        break missingId;
      }
      return new FragmentMainNoteBinding((RelativeLayout) rootView, btnConnectDevice, btnDefaultBook, btnDelete, btnDeviceSetting, btnShare, etMainSearch, fileImageView, ibAddNote, linearSearchStart, noteBookDiscreteScrollView, reShowOffline, recycleNoteBookList, relativeBookHead, relativeBookList, relativeBottomMain, relativeHead, relativeLanTopRoot, relativeLanTopRoot2, relativeMoreSetting, relativeNote, scriptAndOfflineBg, tvNoteDate, tvNoteName, tvShowBookNum, tvShowOffline);
    }
    // At this point id still holds the value of the lookup that failed. For example, a missing
    // tv_note_name gives "Missing required view with ID: <package>:id/tv_note_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Label manager screen: lists labels, filters them by search text, and opens per-label popups for
 * renaming or deleting. Dependencies are injected in onCreate, and onCreateView then inflates the
 * layout, attaches the presenter and wires the listeners in setupViews. The presenter is the
 * source of every list: loadLabels gives all labels and a pending list holds search matches. Each
 * delete or rename is followed by reloading the adapter from it. Clicking a label posts a sticky
 * event and notifies the host through LabelManagerCallback.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.core.BasePopupView;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.LabelManagerActivity;
import com.xp.altenix.view.component.label.LabelItemManagerAttachPopup;
import com.xp.altenix.view.component.label.LabelManagerListLinearLayoutManager;
import com.xp.altenix.view.component.label.RenameLabelPopup;
import com.xp.altenix.view.component.main.NoteMainHintPopup;

import app.logging.Logger;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import app.notes.core.ui.thread.MainThreadHandler;
import app.ui.binding.LabelManagerBinding;
import app.di.component.LabelComponent;
import app.notebook.presenter.NotePresenter;
import app.notebook.LabelManagerAdapter;
import app.notes.view.ToolbarView;
import app.notes.view.ViewBinder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class LabelManagerFragment extends BaseFragment
    implements ToolbarView {

  /**
   * Latest non-blank search text, written by the text watcher and read by the posted search
   * runnable; volatile makes the watcher's write visible to the runnable's read.
   */
  public volatile Editable searchText;
  /**
   * Filled by LabelManagerFragmentInjector through the activity's LabelComponent; stays null if
   * that component is absent.
   */
  @Inject public LabelManagerAdapter labelManagerListAdapter;
  @Inject public NotePresenter labelListPresenter;

  /**
   * Set in onAttach only when the host is a LabelManagerActivity; otherwise it stays null, so
   * every use checks it first.
   */
  public LabelManagerCallback labelManagerListener;
  public LabelManagerBinding binding;
  /**
   * Kept in a field so the builder's onCreated callback in showDeleteHint can reach the same popup
   * instance it configures.
   */
  public NoteMainHintPopup hintPopup;
  /**
   * Kept in a field so its own listener can dismiss it and the onCreated callback can set its
   * title.
   */
  public RenameLabelPopup renamePopup;

  public LabelManagerFragment() {
    // A retained instance is kept when the host activity is recreated, so injected fields survive
    // while only the views are rebuilt.
    setRetainInstance(true);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (getHostActivity() instanceof LabelManagerActivity) {
      labelManagerListener = (LabelManagerActivity) getHostActivity();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs only when the host activity provides a LabelComponent; without it the @Inject
    // fields stay null.
    if (getActivityAs(LabelComponent.class) != null) {
      getActivityAs(LabelComponent.class).inject(this);
    }
  }

  @NotNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // attachToParent is false because the fragment manager adds the returned root view to the
    // container itself.
    binding = LabelManagerBinding.inflate(inflater, container, false);
    // The presenter is attached before setupViews, which already loads labels through it.
    labelListPresenter.attachView(this);
    labelListPresenter.attachActivity((AppCompatActivity) getHostActivity(), 2);
    setupViews();
    hideKeyboard();
    return binding.getRoot();
  }

  /**
   * Switches between the label list and the empty-label hint: vis true hides the list and shows
   * the hint, false does the reverse. The change is posted to the main thread, so callers on any
   * thread may use it.
   */
  @Override
  public void setToolbarVisible(boolean vis) {
    if (!isActivityAlive()) {
      Logger.getInstance().a("error!");
      return;
    }
    MainThreadHandler.getHandler().post(() -> {
      if (!vis) {
        binding.recycleLabelListManager.setVisibility(View.VISIBLE);
        binding.tvLabelNullHint.setVisibility(View.GONE);
      } else {
        binding.recycleLabelListManager.setVisibility(View.GONE);
        binding.tvLabelNullHint.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with attachView in onCreateView, so the presenter never holds a destroyed view.
    labelListPresenter.detachView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // onSearchTextChanged checks for this null before using the presenter.
    labelListPresenter = null;
  }

  /**
   * Sets the back button, loads the full list and installs the adapter's click listener; if the
   * activity is gone it returns before the RecyclerView and search setup.
   */
  public final void setupViews() {
    binding.ibLabelBack.setOnClickListener(v -> {
      if (labelManagerListener != null) labelManagerListener.onBackClicked();
    });
    showAllLabels();
    labelManagerListAdapter
        .setListener(new LabelManagerAdapter.LabelListener() {
          @Override
          public void onLabelClick(SingleLabelModule label) {
            if (labelManagerListener != null) {
              // The sticky event stays on the bus, so a subscriber registered later still receives
              // the chosen label; the host is told only after the event is posted.
              EventBus.getDefault().postSticky(labelListPresenter.createLabelEvent(label));
              labelManagerListener.onLabelChanged();
            } else {
              Logger.getInstance().a("error!");
            }
          }

          @Override
          public void onMoreClick(SingleLabelModule label, View view) {
            showLabelItemPopup(label, view);
          }
        });
    // The layout manager below needs a live host activity as its context.
    if (!isActivityAlive()) {
      Logger.getInstance().a("error!");
      return;
    }
    binding.recycleLabelListManager.setLayoutManager(
        new LabelManagerListLinearLayoutManager(getHostActivity()));
    binding.recycleLabelListManager.setAdapter(labelManagerListAdapter);
    // Searches with the latest entered text on the main thread
    Handler handler = new Handler(Looper.getMainLooper());
    // The runnable reads searchText when it runs, not when it is posted, so it always searches
    // with the last value stored.
    Runnable runnable = () -> onSearchTextChanged(searchText);

    binding.etLabelSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unused
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Empty or whitespace-only input, for example "   ", restores the full list at once
        // instead of searching.
        if (s.length() == 0 || s.toString().trim().length() == 0) {
          showAllLabels();
        } else {
          // Removing any pending runnable before posting leaves at most one search queued on this
          // handler.
          handler.removeCallbacks(runnable);
          // Stored before posting so the queued runnable sees this text.
          searchText = s;
          Logger.getInstance().d("editable : " + s);
          handler.postAtTime(runnable, 1000);
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Asks for confirmation before deleting. The popup's onImport action is the confirm path, which
   * deletes through the presenter and reloads the list; cancel does nothing.
   */
  public final void showDeleteHint(SingleLabelModule label) {
    if (!isActivityAlive()) {
      Logger.getInstance().a("error!");
      return;
    }
    hintPopup = new NoteMainHintPopup(
        getHostActivity(), new NoteMainHintPopup.SecondActionListener() {
          @Override
          public void onImport() {
            labelListPresenter.deleteLabel(label);
            showAllLabels();
          }

          @Override
          public void onCancel() {
          }
        });
    XPopup.Builder builder =
        new XPopup.Builder(getViewContext());
    // Title, hint and button text are applied in the builder's onCreated callback, once the popup
    // has been created.
    builder.setPopupCallback(new SimpleCallback() {
      @Override
      public void onCreated() {
        hintPopup.setButtonText(getString(R.string.delete_ok));
        hintPopup.setTextTitle(getString(R.string.save_title));
        hintPopup.setTextHint(getString(R.string.delete_label_hint));
      }
    });
    BasePopupView popup = hintPopup;
    // asCustom attaches the builder's options, including the callback above, to this popup, so it
    // has to run before show().
    builder.asCustom(popup);
    popup.show();
  }

  /**
   * Shows the presenter's pending list, which onSearchTextChanged has just refilled with the
   * matches.
   */
  public final void showSearchResults() {
    ArrayList<SingleLabelModule> labels = labelListPresenter
        .getPendingLabels();
    labelManagerListAdapter.setLabels(labels);
  }

  /**
   * Rebuilds the pending list from scratch: it clears it, adds each current label whose name
   * contains the text as a case-sensitive substring, then shows it. Example: "wo" matches "work"
   * and "homework" but not "Work". Empty text shows all labels instead.
   */
  public final void onSearchTextChanged(Editable s) {
    if (labelListPresenter == null) {
      Logger.getInstance().a("error!");
      return;
    }
    labelListPresenter.clearPendingLabels();
    String str;
    if (!s.toString().equals("")) {
      str = s.toString();
      List<SingleLabelModule> labels = labelListPresenter.getCurrentLabels();
      for (final SingleLabelModule label : labels) {
        String noteName = label.getLabelName();
        if (noteName.contains(str)) {
          labelListPresenter.addPendingLabel(label);
          Logger.getInstance().a("search noteName : " + noteName);
        }
      }
      Logger.getInstance().a("afterTextChanged str : " + str);
      showSearchResults();
    } else {
      showAllLabels();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Replaces the adapter contents with a fresh load from the presenter; used at startup, for blank
   * searches and after a delete or rename.
   */
  public final void showAllLabels() {
    ArrayList<SingleLabelModule> labels = labelListPresenter.loadLabels();
    labelManagerListAdapter.setLabels(labels);
  }

  /**
   * Opens an attached menu anchored at the clicked row's view. RENAME opens the rename popup,
   * DELETE opens the delete confirmation, and any other value is ignored.
   */
  public final void showLabelItemPopup(
      @NotNull final SingleLabelModule label, View v) {
    Logger.getInstance().a("getLabelName : " + label.getLabelName());
    LabelItemManagerAttachPopup popup =
        new LabelItemManagerAttachPopup(getHostActivity());
    popup.setSettingAttachPopupListener(spe -> {
      switch (spe) {
        case RENAME:
          showRenamePopup(label);
          break;
        case DELETE:
          showDeleteHint(label);
          break;
        default:
          break;
      }
    });
    XPopup.Builder builder =
        new XPopup.Builder(getViewContext());
    builder.atView(v);
    // The x offset of 0 and y offset of -10 place the popup relative to the anchor view set by
    // atView(v).
    builder.offsetX(0);
    builder.offsetY(-10);
    // No dimmed background behind the attached menu.
    builder.hasShadowBg(false);
    builder.asCustom(popup);
    popup.show();
  }

  /**
   * Implemented by the host activity: onBackClicked for the back button, onLabelChanged after a
   * label was picked and its event posted.
   */
  public interface LabelManagerCallback {

    void onBackClicked();

    void onLabelChanged();
  }

  /**
   * Opens a rename dialog prefilled with the label. onSave receives the label from the popup,
   * stores it through replaceLabel, dismisses the dialog and reloads the list; cancel only
   * dismisses.
   */
  public final void showRenamePopup(final SingleLabelModule label) {
    if (!isActivityAlive()) {
      Logger.getInstance().a("error!");
      return;
    }
    renamePopup =
        new RenameLabelPopup(getHostActivity(),
            new RenameLabelPopup.LabelRenameListener() {
              @Override
              public void onSave(SingleLabelModule label) {
                // This label is the onSave parameter, which shadows the outer one, so the popup's
                // label is what gets stored.
                labelListPresenter.replaceLabel(label);
                renamePopup.dismiss();
                showAllLabels();
              }

              @Override
              public void onCancel() {
                renamePopup.dismiss();
              }
            });

    // The popup is filled with the current label before it is shown.
    renamePopup.setData(label);
    XPopup.Builder builder =
        new XPopup.Builder(getViewContext());
    builder.setPopupCallback(new SimpleCallback() {
      @Override
      public void onCreated() {
        renamePopup.setTitle(getString(R.string.rename));
      }
    });
    BasePopupView popup = renamePopup;
    builder.asCustom(popup);
    popup.show();
  }

  @Nullable
  @Override
  public Context getViewContext() {
    return getHostActivity();
  }

  @Override
  public void hideLoading() {
    ViewBinder.bind(this);
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public <T> void onEventTest(MessageEvent<T> event) {
  }
}

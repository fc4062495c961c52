package app.ui.fragment;

import com.xp.altenix.utils.update.AppUpdateInfoJson;

import i.j.b.j.h_2;

/**
 * Builder callback that fills the version popup with hint lines built from the given update info.
 */
public class AppUpdateHintAction extends h_2 {

  public final AboutFragment fragment;
  public final AppUpdateInfoJson updateInfo;

  public AppUpdateHintAction(
      AboutFragment fragment,
      AppUpdateInfoJson updateInfo) {
    this.fragment = fragment;
    this.updateInfo = updateInfo;
  }

  @Override
  public void a() {
    AboutFragment.getVersionPopup(fragment)
        .setTextListHint(fragment.presenter.getUpdateHintList(updateInfo));
  }
}

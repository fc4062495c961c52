/*
 * Popup callback that, once the new-version popup is created, fills its hint list with text that
 * the about screen's presenter builds from the given update info.
 */
package app.ui.fragment;

import com.xp.altenix.utils.update.AppUpdateInfoJson;

import app.popup.callback.PopupCallback;

public class AppUpdateHintAction extends PopupCallback {

  public final AboutFragment fragment;
  public final AppUpdateInfoJson updateInfo;

  public AppUpdateHintAction(
      AboutFragment fragment,
      AppUpdateInfoJson updateInfo) {
    this.fragment = fragment;
    this.updateInfo = updateInfo;
  }

  @Override
  public void onCreated() {
    AboutFragment.getNewVersionHintPopup(fragment)
        .setTextListHint(fragment.presenter.toUpdateInfo(updateInfo));
  }
}

package app.ui.fragment;

import com.xp.altenix.utils.update.AppUpdateInfoJson;

import app.popup.callback.PopupCallback;

/**
 * 更新提示任务
 */
public class UpdateHintTask extends PopupCallback
{
    public final MainNoteFragment presenter; /**< main note fragment */
    public final AppUpdateInfoJson updateInfo; /**< 应用更新信息 */

    /**
     * 更新提示任务
     * @param presenter main note fragment
     * @param updateInfo 应用更新信息
     */
    public UpdateHintTask(MainNoteFragment presenter, AppUpdateInfoJson updateInfo)
    {
        super();
        this.presenter = presenter;
        this.updateInfo = updateInfo;
    }

    /**
     * 设置更新提示文本
     */
    @Override
    public void onCreated() {
        // Without the main presenter no text is set; the fragment's newVersionPopup must not be
        // null here.
        if (presenter.mainPresenter != null)
            presenter.newVersionPopup
                .setTextListHint(presenter.mainPresenter.toUpdateInfo(updateInfo));
    }
}

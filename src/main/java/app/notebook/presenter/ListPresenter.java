/*
 * Presenter that only exposes the inherited device info list and repository release, with no state
 * of its own.
 */
package app.notebook.presenter;

import com.xp.altenix.di.PerActivity;
import device.CurrentDeviceAttributes;

import java.util.List;

import javax.inject.Inject;

@PerActivity
public class ListPresenter extends NoteBleController {
    @Inject
    public ListPresenter() {

    }

    @Override
    public List<CurrentDeviceAttributes> getDeviceInfoList() {
        return super.getDeviceInfoList();
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}

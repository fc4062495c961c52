/*
 * Presenter with no state or behaviour of its own beyond the inherited controller.
 */
package app.notebook.presenter;

import com.xp.altenix.di.PerActivity;

import javax.inject.Inject;

@PerActivity
public class SimplePresenter extends NoteBleController {
    @Inject
    public SimplePresenter() {
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}

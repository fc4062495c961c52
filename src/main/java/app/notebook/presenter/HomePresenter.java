/*
 * An injectable presenter that sets up its inherited repositories as soon as it is built; both
 * overrides only pass the call on to NoteBleController.
 */
package app.notebook.presenter;

import com.xp.altenix.di.PerActivity;

import javax.inject.Inject;

@PerActivity
public class HomePresenter extends NoteBleController {

    @Inject
    public HomePresenter() {
        initRepositories();
    }

    @Override
    public <T> void ignoreResult(T viewContext) {
        super.ignoreResult(viewContext);
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}

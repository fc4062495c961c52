/*
 * A presenter that adds no behaviour of its own: it has an injectable constructor, and both
 * overrides only pass the call on to NoteBleController.
 */
package app.notebook.presenter;

import android.app.Activity;

import com.xp.altenix.di.PerActivity;

import javax.inject.Inject;

@PerActivity
public class ActivityPresenter extends NoteBleController {

    //通过注解方式得到presenter的实例化
    @Inject
    public ActivityPresenter() {

    }

    @Override
    public void bindActivity(Activity activity) {
        super.bindActivity(activity);
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}

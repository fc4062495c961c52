/*
 * An injectable presenter that initialises its inherited repositories when it is built;
 * releaseRepositories only passes the call on to NoteBleController.
 */
package app.notebook.presenter;

import com.xp.altenix.di.PerActivity;

import javax.inject.Inject;

@PerActivity
public class ThemePresenter extends NoteBleController {

    //通过注解方式得到presenter的实例化
    @Inject
    public ThemePresenter() {

        initRepositories();

    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}

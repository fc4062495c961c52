package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.StubModule;
import app.note.core.view.fragment.DeviceBindingAboutFragment;
import com.xp.altenix.di.PerActivity;
import dagger.Component;

/**
 * A scope {@link NoteActivityComponent} component
 */
@
		PerActivity @Component(
		modules = {
				ActivityModule.class,
				StubModule.class
		},
		dependencies = ActivityComponent.class
)
public interface NoteActivityComponent {
	// The method name says activity, but it injects DeviceBindingAboutFragment from the fragment package.
	void injectNoteActivity(DeviceBindingAboutFragment alertActivity);
}

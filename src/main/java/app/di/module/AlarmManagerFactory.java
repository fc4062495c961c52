/*
 * Provides a LabelManagerAdapter from a ManagerModule. get delegates to the static method, which
 * calls the module's provider and throws NullPointerException with a message if it returns null.
 */
package app.di.module;

import app.notebook.LabelManagerAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AlarmManagerFactory implements Provider<LabelManagerAdapter> {
  private final ManagerModule module;

  public AlarmManagerFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public LabelManagerAdapter get() {
    return provideAlarmManager(module);
  }

  public static LabelManagerAdapter provideAlarmManager(ManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideAlarmManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides a NotebookPagerAdapter from ManagerModule. get delegates to the static method, which
 * calls provideSyncManager each time and throws NullPointerException with a message when the
 * module returns null.
 */
package app.di.module;

import app.notebook.NotebookPagerAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncManagerFactory implements Provider<NotebookPagerAdapter> {
  private final ManagerModule module;

  public SyncManagerFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public NotebookPagerAdapter get() {
    return provideSyncManager(module);
  }

  public static NotebookPagerAdapter provideSyncManager(ManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideSyncManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

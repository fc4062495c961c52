/*
 * Provides the CloudNoteBookAdapter from provideBackup in BackupModule. get and the static method
 * both call the module anew, throwing NullPointerException with a message if it yields null.
 */
package app.di.module;

import app.ui.spacing.CloudNoteBookAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BackupFactory implements Provider<CloudNoteBookAdapter> {
  private final BackupModule module;

  public BackupFactory(BackupModule module) {
    this.module = module;
  }

  @Override
  public CloudNoteBookAdapter get() {
    return provideBackup(module);
  }

  public static CloudNoteBookAdapter provideBackup(BackupModule instance) {
    return Preconditions.checkNotNull(instance.provideBackup(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides the CloudNoteBookAdapter bound under Recovery. get delegates to the static method,
 * which calls provideRecovery in BackupModule each time and throws NullPointerException with a
 * message on a null result.
 */
package app.di.module;

import app.ui.spacing.CloudNoteBookAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RecoveryFactory implements Provider<CloudNoteBookAdapter> {
  private final BackupModule module;

  public RecoveryFactory(BackupModule module) {
    this.module = module;
  }

  @Override
  public CloudNoteBookAdapter get() {
    return provideRecovery(module);
  }

  public static CloudNoteBookAdapter provideRecovery(BackupModule instance) {
    return Preconditions.checkNotNull(instance.provideRecovery(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

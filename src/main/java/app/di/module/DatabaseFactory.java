/*
 * Provides a LanguageAdapter from DatabaseModule. get delegates to the static method, which calls
 * the module each time and throws NullPointerException with a message on a null result.
 */
package app.di.module;

import app.language.LanguageAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Provider<LanguageAdapter> {
  private final DatabaseModule module;

  public DatabaseFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public LanguageAdapter get() {
    return provideDatabase(module);
  }

  public static LanguageAdapter provideDatabase(DatabaseModule instance) {
    return Preconditions.checkNotNull(instance.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

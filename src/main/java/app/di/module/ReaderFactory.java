/*
 * Provides a ScriptLanguagePresenter from ReaderModule. get delegates to the static method, which
 * ReaderComponent calls directly for each settings injection, and a null module result throws
 * NullPointerException.
 */
package app.di.module;

import app.script.language.ScriptLanguagePresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReaderFactory implements Provider<ScriptLanguagePresenter> {
  private final ReaderModule module;

  public ReaderFactory(ReaderModule module) {
    this.module = module;
  }

  @Override
  public ScriptLanguagePresenter get() {
    return provideReader(module);
  }

  public static ScriptLanguagePresenter provideReader(ReaderModule instance) {
    return Preconditions.checkNotNull(instance.provideReader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides a SearchResultAdapter from SettingsModule. get delegates to the static method, which
 * ThemeComponent calls directly on each search fragment injection, and a null module result throws
 * NullPointerException.
 */
package app.di.module;

import app.notes.adapter.item.SearchResultAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory implements Provider<SearchResultAdapter> {
  private final SettingsModule module;

  public SettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public SearchResultAdapter get() {
    return provideSettings(module);
  }

  public static SearchResultAdapter provideSettings(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

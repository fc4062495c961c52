/*
 * Provides a BookPagerListAdapter from ThemeModule. get delegates to the static method, which
 * SearchComponent calls directly per page injection, and a null module result throws
 * NullPointerException.
 */
package app.di.module;

import app.note.pager2.BookPagerListAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThemeFactory implements Provider<BookPagerListAdapter> {
  private final ThemeModule module;

  public ThemeFactory(ThemeModule module) {
    this.module = module;
  }

  @Override
  public BookPagerListAdapter get() {
    return provideTheme(module);
  }

  public static BookPagerListAdapter provideTheme(ThemeModule instance) {
    return Preconditions.checkNotNull(instance.provideTheme(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

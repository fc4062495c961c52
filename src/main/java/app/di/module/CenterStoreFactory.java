/*
 * Provides a MainNoteAdapter from a LayoutModule. get delegates to the static method, which
 * EditorComponent also calls directly, and a null result from the module throws
 * NullPointerException.
 */
package app.di.module;

import app.notes.adapter.item.MainNoteAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CenterStoreFactory implements Provider<MainNoteAdapter> {
  private final LayoutModule module;

  public CenterStoreFactory(LayoutModule module) {
    this.module = module;
  }

  @Override
  public MainNoteAdapter get() {
    return provideCenterStore(module);
  }

  public static MainNoteAdapter provideCenterStore(LayoutModule instance) {
    return Preconditions.checkNotNull(instance.provideCenterStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

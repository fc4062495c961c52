/*
 * Provides a NoteCenterLayoutManager from a LayoutModule. get delegates to the static method,
 * which EditorComponent calls directly per injection, and a null module result throws
 * NullPointerException with a message.
 */
package app.di.module;

import com.xp.altenix.view.adapter.book.NoteCenterLayoutManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LayoutManagerFactory implements Provider<NoteCenterLayoutManager> {
  private final LayoutModule module;

  public LayoutManagerFactory(LayoutModule module) {
    this.module = module;
  }

  @Override
  public NoteCenterLayoutManager get() {
    return provideLayoutManager(module);
  }

  public static NoteCenterLayoutManager provideLayoutManager(LayoutModule instance) {
    return Preconditions.checkNotNull(instance.provideLayoutManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

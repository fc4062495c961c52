/*
 * Provides a DeviceListAdapter from StorageModule. get delegates to the static method, which calls
 * the module each time and throws NullPointerException with a message if it returns null.
 */
package app.di.module;

import app.ui.device.DeviceListAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory implements Provider<DeviceListAdapter> {
  private final StorageModule module;

  public StorageFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public DeviceListAdapter get() {
    return provideStorage(module);
  }

  public static DeviceListAdapter provideStorage(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

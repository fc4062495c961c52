/*
 * Declares an empty Dagger module with no provider methods.
 */
package app.di.module;

import dagger.Module;

@Module
public class PlaceholderModule {
}

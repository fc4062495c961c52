/*
 * Implements EmptyComponent, which declares no injection methods, so the object holds no providers
 * or fields. The Builder still requires an ActivityComponent: build() throws IllegalStateException
 * when component() was not called.
 */
package app.di.component;

import app.di.module.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerEmptyComponent implements EmptyComponent{
    public DaggerEmptyComponent(ActivityComponent activityComponent) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ActivityComponent component;

        public Builder() {
        }

        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder component(ActivityComponent component) {
            // Rejects null immediately with NullPointerException, rather than at build().
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public EmptyComponent build() {
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerEmptyComponent(this.component);
        }
    }
}

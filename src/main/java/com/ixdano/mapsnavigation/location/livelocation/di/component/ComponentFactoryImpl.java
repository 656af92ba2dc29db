/*
 * Builds activity-scoped injectors on top of an application component. The builder requires an
 * AppComponent; each activityComponent call wraps the given module in a new inner component, which
 * injects a freshly constructed presenter into the main activity or the compass fragment. Each
 * presenter receives the repository from the application component's dataManager, so presenters
 * are new per injection while the repository is the one shared instance held there.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.component;

import com.ixdano.mapsnavigation.location.livelocation.di.module.ActivityModule;
import com.ixdano.mapsnavigation.location.livelocation.ui.presenter.MainPresenter;
import com.ixdano.mapsnavigation.location.livelocation.ui.presenter.WeatherPresenter;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.CompassWeatherFragment;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.CompassWeatherFragmentMembersInjector;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.MainTabbedActivity;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.MainTabbedActivityMembersInjector;

import dagger.internal.Preconditions;

public final class ComponentFactoryImpl implements ComponentFactory {
    private AppComponent applicationComponent;

    public static final class ComponentBuilder {
        private AppComponent applicationComponent;

        private ComponentBuilder() {
        }

        public ComponentBuilder applicationComponent(AppComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public ComponentFactory build() {
            if (this.applicationComponent != null) {
                return new ComponentFactoryImpl(this);
            }
            throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
        }
    }

    /**
     * Inner, non-static class so it can reach the enclosing factory's application component; a
     * null module makes construction throw.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        private final ActivityModule activityModule;

        private ActivityComponentImpl(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
        }

        @Override
        public void inject(MainTabbedActivity mainTabbedActivity) {
            injectMainTabbedActivity(mainTabbedActivity);
        }

        @Override
        public void inject(CompassWeatherFragment compassWeatherFragment) {
            injectCompassWeatherFragment(compassWeatherFragment);
        }

        private MainTabbedActivity injectMainTabbedActivity(MainTabbedActivity instance) {
            MainTabbedActivityMembersInjector.injectMPresenter(instance, getMainPresenter());
            return instance;
        }

        private CompassWeatherFragment injectCompassWeatherFragment(CompassWeatherFragment instance) {
            CompassWeatherFragmentMembersInjector.injectMPresenter(instance, getWeatherPresenter());
            return instance;
        }

        /**
         * Builds a new MainPresenter on each call; a null repository from the application
         * component throws NullPointerException with the message shown instead of reaching the
         * presenter.
         */
        private MainPresenter getMainPresenter() {
            return new MainPresenter(Preconditions.checkNotNull(ComponentFactoryImpl.this.applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
        }

        /**
         * Same pattern as the main presenter: a new WeatherPresenter per injection, sharing the
         * application component's repository.
         */
        private WeatherPresenter getWeatherPresenter() {
            return new WeatherPresenter(Preconditions.checkNotNull(ComponentFactoryImpl.this.applicationComponent.dataManager(), "Cannot return null from a non-@Nullable component method"));
        }
    }

    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    private ComponentFactoryImpl(ComponentBuilder builder) {
        initialize(builder);
    }

    private void initialize(ComponentBuilder builder) {
        this.applicationComponent = builder.applicationComponent;
    }

    /**
     * Returns a new activity component on every call; nothing is cached, so two calls with the
     * same module give independent injectors.
     */
    @Override
    public ActivityComponent activityComponent(ActivityModule activityModule) {
        return new ActivityComponentImpl(activityModule);
    }
}

/*
 * Dagger MembersInjector that fills a CompassWeatherFragment's presenter field: create wraps a
 * provider, and injectMembers takes one WeatherPresenter from it on each call and passes it to
 * injectMPresenter.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import com.ixdano.mapsnavigation.location.livelocation.ui.presenter.WeatherPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CompassWeatherFragmentMembersInjector implements MembersInjector<CompassWeatherFragment> {
    private final Provider<WeatherPresenter> mPresenterProvider;

    public CompassWeatherFragmentMembersInjector(Provider<WeatherPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<CompassWeatherFragment> create(Provider<WeatherPresenter> mPresenterProvider) {
        return new CompassWeatherFragmentMembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(final CompassWeatherFragment instance) {
        // get() runs on every injection, so whether the same presenter comes back depends on the
        // provider's scope.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(CompassWeatherFragment instance, WeatherPresenter mPresenter) {
        // The field is written directly, so mPresenter must not be private.
        instance.mPresenter = mPresenter;
    }
}

/*
 * Dagger MembersInjector for MainTabbedActivity: create wraps a MainPresenter provider, and
 * injectMembers takes one presenter from it on each call and assigns it through injectMPresenter.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import com.ixdano.mapsnavigation.location.livelocation.ui.presenter.MainPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainTabbedActivityMembersInjector implements MembersInjector<MainTabbedActivity> {
    private final Provider<MainPresenter> mPresenterProvider;

    public MainTabbedActivityMembersInjector(Provider<MainPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MainTabbedActivity> create(Provider<MainPresenter> mPresenterProvider) {
        return new MainTabbedActivityMembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(final MainTabbedActivity instance) {
        // get() runs on every injection; the provider's scope decides whether the same presenter
        // comes back.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(MainTabbedActivity instance, MainPresenter mPresenter) {
        // Writes the field directly, so mPresenter must not be private.
        instance.mPresenter = mPresenter;
    }
}

/*
 * Presenter for LocationView that receives a WeatherRepository at construction and stores it. It
 * adds no behavior beyond MvpPresenter's attach and detach handling.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.ixdano.mapsnavigation.location.livelocation.data.WeatherRepository;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.MvpPresenter;
import com.ixdano.mapsnavigation.location.livelocation.ui.view.LocationView;

public final class MainPresenter extends MvpPresenter<LocationView> {
    private final WeatherRepository mDataManager;

    public MainPresenter(WeatherRepository dataManager) {
        super();
        // Rejects a null repository immediately.
        Intrinsics.checkParameterIsNotNull(dataManager, "dataManager");
        this.mDataManager = dataManager;
    }
}

/*
 * View contract for a screen that, beyond BaseView's callbacks, accepts WeatherData to display.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view;

import com.ixdano.mapsnavigation.location.livelocation.data.model.WeatherData;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseView;

public interface WeatherView extends BaseView {

    void showWeatherData(WeatherData weatherData);

}

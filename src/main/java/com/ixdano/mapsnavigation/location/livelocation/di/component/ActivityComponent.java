/*
 * Injection contract for the tabbed main activity and the compass weather fragment; an
 * implementation sets each one's presenter before it is used.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.component;

import com.ixdano.mapsnavigation.location.livelocation.ui.view2.CompassWeatherFragment;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.MainTabbedActivity;

public interface ActivityComponent {
    void inject(CompassWeatherFragment compassWeatherFragment);

    void inject(MainTabbedActivity mainTabbedActivity);
}

/*
 * Creates activity-scoped injectors, one for each activity module passed in.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.component;

import com.ixdano.mapsnavigation.location.livelocation.di.module.ActivityModule;

public interface ComponentFactory {
    ActivityComponent activityComponent(ActivityModule activityModule);
}

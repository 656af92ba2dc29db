/*
 * Main-screen tabs, each with a display title that starts as the listed string and can be replaced
 * at run time.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import kotlin.jvm.internal.Intrinsics;

public enum MainTab {
    NAVIGATION("NAVIGATION"),
    NEARBY("NEARBY"),
    STREET_VIEW("STREET VIEW"),
    COMPASS("COMPASS"),
    SPEED("SPEED");

    private CharSequence title;

    MainTab(CharSequence title) {
        this.title = title;
    }

    public final CharSequence getTitle() {
        return this.title;
    }


    /**
     * Throws on null; each constant is one shared instance, so a new title shows everywhere the
     * tab is used.
     */
    public final void setTitle(CharSequence title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }
}

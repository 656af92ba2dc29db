package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

public interface PageTitleProvider {
    /**
     * Returns the title for the page at index position.
     */
    CharSequence getPageTitle(int position);
}

/*
 * Empty marker extending MvpView; MvpPresenter requires its view type to implement it.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.base;

public interface BaseView extends MvpView {

}

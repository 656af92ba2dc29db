package com.ixdano.mapsnavigation.location.livelocation.ui.base;

/**
 * Progress, toast and error hooks every screen implements, taking either a resource id or text.
 */
public interface MvpView {

    void displayProgressDialog(int i);

    void displayProgressDialog(String s);

    void cancelProgressDialog();

    void displayLongToast(int i);

    void displayLongToast(String s);

    void networkError(Throwable t);
}

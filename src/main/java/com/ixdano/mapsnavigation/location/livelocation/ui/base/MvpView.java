/*
 * Callbacks a screen offers presenters: progress dialogs and long toasts by resource id or text,
 * plus network error reporting.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.base;

public interface MvpView {

    void displayProgressDialog(int messageId);

    void displayProgressDialog(String message);

    void cancelProgressDialog();

    void displayLongToast(int messageId);

    void displayLongToast(String message);

    void networkError(Throwable throwable);
}

/*
 * Holds at most one view reference between attachView and detachView. Callers check
 * isViewAttached, or call checkViewAttached, before using getMvpView, which returns null after
 * detachView.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.base;

import kotlin.jvm.internal.Intrinsics;

public class MvpPresenter<T extends BaseView> {
    private T mvpView = null;

    public void attachView(T mvpView) {
        Intrinsics.checkParameterIsNotNull(mvpView, "mvpView");
        this.mvpView = mvpView;
    }

    public void detachView() {
        this.mvpView = null;
    }

    public final boolean isViewAttached() {
        return mvpView != null;
    }

    public final T getMvpView() {
        return this.mvpView;
    }

    /**
     * Throws ViewNotAttachedException when no view is set, so a presenter fails early instead of
     * dereferencing a null view.
     */
    public final void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpPresenter.ViewNotAttachedException();
        }
    }

    public static final class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before requesting data to the Presenter");
        }
    }
}

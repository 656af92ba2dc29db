/*
 * Generic RecyclerView holder that remembers the last item, its adapter position and the list size
 * passed to bindData. Subclasses read these values later through the protected accessors, for
 * example inside click listeners.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T mObject;
    private int mPosition;
    private int mSize;

    public BaseViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }

    /**
     * Subclasses that override this must call super first, or getMObject and getMPosition still
     * return the previous binding's values.
     */
    public void bindData(T obj, int position, int listSize) {
        this.mObject = obj;
        this.mPosition = position;
        this.mSize = listSize;
    }

    protected final T getMObject() {
        return this.mObject;
    }

    protected final void setMObject(T obj) {
        this.mObject = obj;
    }

    protected final int getMPosition() {
        return this.mPosition;
    }

    protected final void setMPosition(int position) {
        this.mPosition = position;
    }

    protected final int getMSize() {
        return this.mSize;
    }

    protected final void setMSize(int size) {
        this.mSize = size;
    }

}

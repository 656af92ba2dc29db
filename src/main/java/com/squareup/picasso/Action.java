/*
 * Abstract base for one pending Picasso image load: it bundles the request with its memory and
 * network policies, error fallback, cache key and tag, and holds the target only weakly.
 * Subclasses deliver the outcome through complete or error. Each target reference is registered on
 * the Picasso instance's reference queue and carries its action, so when the target is collected
 * the queue yields the action that owned it. The cancelled and willReplay flags are plain mutable
 * fields.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class Action<T> {
    boolean cancelled;
    boolean willReplay;
    final int errorResId;
    final Drawable errorDrawable;
    final boolean noFade;
    final String key;
    final int memoryPolicy;
    final int networkPolicy;
    final Picasso picasso;
    final Object tag;
    final WeakReference<T> target;

    Action(Picasso picasso, T target, Request request, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        WeakReference<T> reference;
        if (target == null) {
            reference = null;
        } else {
            // With a null target no reference is made, so getTarget returns null; otherwise
            // TargetReference ties the target back to this action.
            reference = new TargetReference<>(this, target, picasso.referenceQueue);
        }
        this.target = reference;
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a caller tag the action uses itself, so getTag never returns null.
        if (tag == null) {
            tag = this;
        }
        this.tag = tag;
    }

    void cancel() {
        this.cancelled = true;
    }

    abstract void complete(Bitmap bitmap, Picasso.LoadedFrom loadedFrom);

    abstract void error(Exception exception);

    final Request request;

    Request getRequest() {
        return this.request;
    }

    T getTarget() {
        // Null both when no target was given and once the target has been garbage collected.
        return this.target == null ? null : this.target.get();
    }

    String getKey() {
        return this.key;
    }

    boolean isCancelled() {
        return this.cancelled;
    }

    boolean willReplay() {
        return this.willReplay;
    }

    int getMemoryPolicy() {
        return this.memoryPolicy;
    }

    int getNetworkPolicy() {
        return this.networkPolicy;
    }

    Picasso getPicasso() {
        return this.picasso;
    }

    Picasso.Priority getPriority() {
        // Read from the request on every call; no priority is stored in the action.
        return this.request.priority;
    }

    Object getTag() {
        return this.tag;
    }

    /**
     * Weak reference that keeps its owning action, so whoever polls the reference queue can tell
     * which action lost its target.
     */
    static class TargetReference<M> extends WeakReference<M> {
        final Action action;

        TargetReference(Action action, M referent, ReferenceQueue<? super M> referenceQueue) {
            super(referent, referenceQueue);
            this.action = action;
        }
    }
}

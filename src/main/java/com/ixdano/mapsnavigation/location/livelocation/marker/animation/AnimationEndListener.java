/*
 * Adapts an Animator listener so that only the end of an animation runs the supplied Kotlin
 * callback; start, repeat and cancel do nothing here.
 */
package com.ixdano.mapsnavigation.location.livelocation.marker.animation;

import android.animation.Animator;

import kotlin.jvm.functions.Function0;

public final class AnimationEndListener implements Animator.AnimatorListener {
    final Function0 onEnd;

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also reports end after a cancel, so the callback runs then too.
        onEnd.invoke();
    }

    AnimationEndListener(Function0 onEnd) {
        this.onEnd = onEnd;
    }

}

/*
 * Requests a set of runtime permissions through the KotlinPermissions library and reacts to each
 * outcome with small function objects. requestAllPermissions registers three handlers: on
 * acceptance the caller's onSuccess runs; on denial a persistent snackbar offers Retry, which
 * calls requestAllPermissions again with the same permissions and callback; on permanent denial a
 * snackbar offers Grant, which opens this app's system settings page. Both snackbars attach to the
 * first child of the activity's content view and are skipped when that child is absent. Each
 * handler logs, through Timber, the permission names it receives.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionsKt {

    /**
     * Opens the system details screen for this app; the result comes back to the activity under
     * request code 101.
     */
    public static final void openSettings(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "receiver$0");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme URI holding the package name selects this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }

    /**
     * The activity must be a FragmentActivity or the cast below throws ClassCastException;
     * allPerms is copied before being passed to the library.
     */
    public static final void requestAllPermissions(Activity activity, Function0<Unit> onSuccess, String... allPerms) {
            Intrinsics.checkParameterIsNotNull(activity, "receiver$0");
            Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
            Intrinsics.checkParameterIsNotNull(allPerms, "allPerms");
            com.kotlinpermissions.KotlinPermissions.with((FragmentActivity) activity).permissions(Arrays.copyOf(allPerms, allPerms.length))
                    .onAccepted(new AcceptedHandler(onSuccess))
                    .onDenied(new DeniedHandler(activity, onSuccess, allPerms))
                    .onForeverDenied(new ForeverDeniedHandler(activity))
                    .ask();
    }


    /**
     * Runs on permanent denial; unlike DeniedHandler, its action does not ask again but sends the
     * user to the settings page.
     */
    public static class ForeverDeniedHandler extends Lambda implements Function1 {
        final  Activity activity;
        ForeverDeniedHandler(Activity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Object invoke(Object p1) {
            // Function1 entry point: casts to List, delegates to the typed overload, and returns
            // Unit as Kotlin expects.
            invoke((List) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(List<String> list) {
            Intrinsics.checkParameterIsNotNull(list, "permissions");
            for (String permission : list) {
                timber.log.Timber.i("onForeverDenied  " + permission);
            }
            // The snackbar needs a view inside the activity's own layout, so it uses the first
            // child of android.R.id.content; a missing or non-group content view means no prompt
            // is shown.
            View content = this.activity.findViewById(android.R.id.content);
            ViewGroup group = content instanceof ViewGroup ? (ViewGroup) content : null;
            View rootView = group != null ? group.getChildAt(0) : null;
            if (rootView != null) {
                // The prompt stays until its action is used or it is dismissed.
                Snackbar snackbar = Snackbar.make(rootView,
                        "Location Permissions are Required.", Snackbar.LENGTH_INDEFINITE).setAction("Grant",
                        new GrantClickListener(new GrantActionHandler(this.activity)));
                snackbar.show();
            }
        }
    }

    /**
     * Grant action: the clicked view is only null-checked, then the settings page opens.
     */
    static class GrantActionHandler extends Lambda implements Function1 {
        final  Activity activity;
        GrantActionHandler(Activity activity) {
            super(1);
            this.activity = activity;
        }
        public final void invoke(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            PermissionsKt.openSettings(this.activity);
        }
        @Override
        public Object invoke(Object p1) {
            invoke((View) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Keeps the activity, callback and permission array so that Retry can repeat exactly the same
     * request.
     */
    public static class  DeniedHandler extends Lambda implements Function1 {
        final  Activity activity;
        final  Function0 onSuccess;
        final   String[] allPerms;
        DeniedHandler(Activity activity, Function0 onSuccess, String[] allPerms) {
            super(1);
            this.activity = activity;
            this.onSuccess = onSuccess;
            this.allPerms = allPerms;
        }

        @Override
        public Object invoke(Object p1) {
            invoke((List) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(List<String> list) {
            Intrinsics.checkParameterIsNotNull(list, "permissions");
            for (String permission : list) {
                timber.log.Timber.i("onDenied  " + permission);
            }
            View content = this.activity.findViewById(android.R.id.content);
            // Same anchoring as the forever-denied case: null when the content view is absent or
            // not a ViewGroup.
            View view = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : null;

            if (view != null) {
                Snackbar snackbar = Snackbar.make(view,
                        "Location Permissions are Required.", Snackbar.LENGTH_INDEFINITE).setAction("Retry",
                        new RetryClickListener(new RetryActionHandler(this.activity, this.onSuccess, this.allPerms)));
                snackbar.show();
            }
        }
    }
    /**
     * Each Retry click starts a full new request with fresh handlers, so a further denial shows a
     * new snackbar and the cycle can repeat.
     */
    static class RetryActionHandler extends Lambda implements Function1 {
        final  Activity activity;
        final  Function0 onSuccess;
        final  String[] allPerms;
        RetryActionHandler(Activity activity, Function0 onSuccess, String[] allPerms) {
            super(1);
            this.activity = activity;
            this.onSuccess = onSuccess;
            this.allPerms = allPerms;
        }
        public final void invoke(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            // Passes a copy of the stored array, so the new request never shares the array held
            // here.
            PermissionsKt.requestAllPermissions(this.activity, this.onSuccess, Arrays.copyOf(this.allPerms, this.allPerms.length));
        }
        @Override
        public Object invoke(Object p1) {
            invoke((View) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * onSuccess runs once, after every accepted permission is logged.
     */
    public static class AcceptedHandler extends Lambda implements Function1 {
        final Function0 onSuccess;
        AcceptedHandler(Function0 onSuccess) {
            super(1);
            this.onSuccess = onSuccess;
        }

        @Override
        public Object invoke(Object p1) {
            invoke((List) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(List<String> list) {
            Intrinsics.checkParameterIsNotNull(list, "permissions");
            for (String permission : list) {
                timber.log.Timber.i("onAccepted  " + permission);
            }
            // onSuccess takes no arguments; the list of accepted permissions is not passed on.
            this.onSuccess.invoke();
        }
    }
}

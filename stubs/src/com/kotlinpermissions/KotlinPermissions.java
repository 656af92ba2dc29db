// Stand-in for the KotlinPermissions library: asks the platform through a headless fragment and sorts the answer.
package com.kotlinpermissions;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KotlinPermissions {
    private static final String TAG = "KotlinPermissionsFragment";

    public static PermissionCore with(FragmentActivity activity) {
        return new PermissionCore(activity);
    }

    public static final class PermissionCore {
        private final FragmentActivity activity;
        private List<String> permissions = new ArrayList<>();
        private Function1<List<String>, Unit> accepted;
        private Function1<List<String>, Unit> denied;
        private Function1<List<String>, Unit> foreverDenied;

        PermissionCore(FragmentActivity activity) {
            this.activity = activity;
        }

        public PermissionCore permissions(String... permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public PermissionCore onAccepted(Function1<List<String>, Unit> callback) {
            accepted = callback;
            return this;
        }

        public PermissionCore onDenied(Function1<List<String>, Unit> callback) {
            denied = callback;
            return this;
        }

        public PermissionCore onForeverDenied(Function1<List<String>, Unit> callback) {
            foreverDenied = callback;
            return this;
        }

        public void ask() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (accepted != null) accepted.invoke(permissions);
                return;
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.core = this;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(missing.toArray(new String[0]), PermissionFragment.REQUEST_CODE);
        }

        void onResult(Fragment fragment, String[] asked, int[] results) {
            List<String> deniedList = new ArrayList<>();
            List<String> foreverList = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) continue;
                if (fragment.shouldShowRequestPermissionRationale(asked[i])) deniedList.add(asked[i]);
                else foreverList.add(asked[i]);
            }
            if (deniedList.isEmpty() && foreverList.isEmpty()) {
                if (accepted != null) accepted.invoke(permissions);
                return;
            }
            if (!deniedList.isEmpty() && denied != null) denied.invoke(deniedList);
            if (!foreverList.isEmpty() && foreverDenied != null) foreverDenied.invoke(foreverList);
        }
    }

    public static class PermissionFragment extends Fragment {
        static final int REQUEST_CODE = 23;
        PermissionCore core;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            PermissionCore answered = core;
            core = null;
            if (answered != null && permissions.length > 0) answered.onResult(this, permissions, grantResults);
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

// Stand-in for XXPermissions, old API (com.hjq.permissions), written from this app's callers:
// checks runtime permissions with ContextCompat (SYSTEM_ALERT_WINDOW with Settings.canDrawOverlays) and asks
// for the missing ones through a headless fragment (runtime dialog, then the overlay settings screen), then
// reports to OnPermission.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private String[] permissions = new String[0];

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        if (!hasPermission(activity, permissions) && activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.callback = callback;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "XXPermissions").commitAllowingStateLoss();
        } else {
            report(activity, permissions, callback, false);
        }
    }

    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) return false;
        }
        return true;
    }

    private static boolean isOverlay(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        if (isOverlay(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void report(Activity activity, String[] permissions, OnPermission callback, boolean asked) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // asked and denied with no rationale to show: the system will not ask again
                quick |= asked && !isOverlay(permission)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (!granted.isEmpty()) callback.hasPermission(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.noPermission(denied, quick);
    }

    /** Asks for the runtime permissions, then opens the overlay settings if needed, then reports. */
    public static final class RequestFragment extends Fragment {
        private static final int RUNTIME = 1, OVERLAY = 2;
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> runtime = new ArrayList<>();
            for (String permission : permissions) {
                if (!isOverlay(permission) && !isGranted(requireContext(), permission)) runtime.add(permission);
            }
            if (runtime.isEmpty()) askOverlay();
            else requestPermissions(runtime.toArray(new String[0]), RUNTIME);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (requestCode == RUNTIME) askOverlay();
        }

        private void askOverlay() {
            for (String permission : permissions) {
                if (isOverlay(permission) && !isGranted(requireContext(), permission)) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + requireContext().getPackageName())), OVERLAY);
                    return;
                }
            }
            finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == OVERLAY) finish();
        }

        private void finish() {
            report(requireActivity(), permissions, callback, true);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

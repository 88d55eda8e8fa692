/*
 * Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry here serves:
 * only the members that the app calls. It checks each permission, asks the activity for the
 * missing ones through a headless fragment, and reports granted or the list denied.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Reports the result of a runtime permission check to the listener; when any permission is missing
 * the context must be a FragmentActivity or the cast throws, and no rationale or denial dialog is
 * ever shown, unlike TedPermission, which can show both.
 */
public class TedPermission {
    Context context;
    String[] permissions;
    PermissionListener listener;

    public static TedPermission with(Context context) {
        TedPermission ted = new TedPermission();
        ted.context = context;
        return ted;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        Request request = new Request();
        request.listener = listener;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                request.missing.add(permission);
            }
        }
        if (request.missing.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(request, "tedpermission").commitAllowingStateLoss();
        }
    }

    public static class Request extends Fragment {
        ArrayList<String> missing = new ArrayList<>();
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(missing.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

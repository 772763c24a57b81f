/*
 * Checks a set of runtime permissions for an Activity or a support Fragment and asks the system
 * for any that are not granted. Each requestPermissions overload walks the map of permission to
 * label. Its checkPermission twin adds every ungranted permission to a shared list. If that list
 * is not empty, one system request is sent with the caller's request code, and the answer comes
 * back through the caller's onRequestPermissionsResult.
 */
package com.taldetor.haidiaoyouque.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    /** Requests the missing permissions; returns true if all are already granted. */
    public static boolean requestPermissions(Activity activity, HashMap<String, String> map, final int requestCode) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        Activity heldActivity = weakReference.get();
        if (heldActivity == null) {
            return false;
        }

        // A null or empty map returns false and sends no request.
        if (map == null || (map != null && map.size() == 0)) {
            return false;
        }

        List<String> noPermission = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Map keys are the permission strings and values are their labels. A label is
            // collected only when its permission is not granted and no rationale should be shown.
            if (!checkPermission(heldActivity, permissionsList, key)) {
                noPermission.add(value);
            }
        }

        // false means a request was sent and the answer comes later under requestCode; true means
        // every permission in the map is already granted. For example, with CAMERA granted and
        // STORAGE not, only STORAGE is requested and false is returned.
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(heldActivity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds the permission to permissionsList when it is not granted. Returns false only for an
     * ungranted permission whose rationale should not be shown, and true otherwise.
     */
    private static boolean checkPermission(Activity activity, List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                return false;
            }
        }

        return true;
    }

    // fragment
    /** Requests the missing permissions; returns true if all are already granted. */
    public static boolean requestPermissions(Fragment fragment, HashMap<String, String> map, final int requestCode) {
        WeakReference<Fragment> weakReference = new WeakReference<>(fragment);
        Fragment heldFragment = weakReference.get();
        if (heldFragment == null) {
            return false;
        }

        if (map == null || (map != null && map.size() == 0)) {
            return false;
        }

        List<String> noPermission = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!checkPermission(heldFragment, permissionsList, key)) {
                noPermission.add(value);
            }
        }

        if (permissionsList.size() > 0) {
            // Asking through the fragment sends the result to the fragment's
            // onRequestPermissionsResult, not the activity's.
            fragment.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), requestCode);

            return false;
        } else {
            return true;
        }
    }

    private static boolean checkPermission(Fragment fragment, List<String> permissionsList, String permission) {
        // The grant is checked against the host activity, so the fragment must be attached when
        // this is called.
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!fragment.shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }

        return true;
    }
}

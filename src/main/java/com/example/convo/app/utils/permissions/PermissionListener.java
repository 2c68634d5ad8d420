/*
 * Callbacks through which permission checks and request results are reported, one permission at a
 * time.
 */
package com.example.convo.app.utils.permissions;

public interface PermissionListener {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission, boolean permanentlyDenied);

    void onPermissionRationaleNeeded(String permission);

    void onPermissionRequestCanceled(String[] permissions);
}

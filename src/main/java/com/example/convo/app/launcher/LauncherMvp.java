/*
 * Declares the calls LauncherPresenterImpl makes into the permission screen: a full snapshot of
 * grant states, per-permission updates, disabling a button, and the dialog shown after an optional
 * permission is permanently denied.
 */
package com.example.convo.app.launcher;

import android.os.Bundle;

/**
 * Contract between the permission request screen and LauncherPresenterImpl.
 */
public interface LauncherMvp {

    interface View {
        /**
         * permissions maps each permission string to whether it is granted.
         */
        void initPermissionsState(Bundle permissions);

        /**
         * Marks the permission's button as granted; requiredGranted true also enables Confirm.
         */
        void updatePermissionsRequestUI(String permission, boolean requiredGranted);

        void disableRequestPermissionButton(String permission);

        void showPermanentlyDeniedDialog();
    }
}

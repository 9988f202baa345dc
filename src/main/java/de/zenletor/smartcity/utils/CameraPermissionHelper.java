/*
 * Asks the user about camera access through a custom dialog that cannot be cancelled, shown over
 * the app's main activity. The constructor fixes the permission list. showCameraPermissionDialog
 * inflates the layout, attaches listeners to its two buttons and keeps the created dialog in the
 * dialog field.
 */
package de.zenletor.smartcity.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

public final class CameraPermissionHelper {

    public final Context context;
    public final String[] permissions;
    public AlertDialog dialog = null;


    public CameraPermissionHelper(final Context context) {
        this.context = context;

        // The list holds only CAMERA before it is turned into the permissions array.
        final List<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.CAMERA);

        this.permissions = permissions.toArray(new String[permissions.size()]);
    }



    /**
     * Shows a dialog to ask the user for permission to use the camera. Nothing is shown while
     * there is no main activity.
     */

    public final void showCameraPermissionDialog() {
        Activity activity = SwaApp.instance.mainActivity;
        if (activity == null){
            return;
        }

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_camera_permissions, null);
        SwaTextview laterButton = dialogView.findViewById(R.id.scanner_dialog_permission_button_later);
        Button nowButton = dialogView.findViewById(R.id.scanner_dialog_permission_button_now);

        // Both listeners receive this helper, and the now button's listener also receives the
        // activity the dialog is shown over.
        laterButton.setOnClickListener(new androidx.appcompat.app.b(this, 27));
        nowButton.setOnClickListener(new androidx.appcompat.widget.c(12, this, activity));


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setView(dialogView);
        // Neither the back key nor a tap outside cancels the dialog, so the two buttons are the
        // only way out.
        alertDialog.setCancelable(false);

        dialog = alertDialog.create();
        dialog.show();
    }

}

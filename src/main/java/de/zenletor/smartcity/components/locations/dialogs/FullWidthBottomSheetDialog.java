/*
 * A bottom sheet dialog with the SwaBottomSheetDialog theme. Once it is created, its window is
 * resized to 40dp narrower than the screen and as tall as its parent.
 * LocationCardDialog.onCreateDialog returns it as the window for the card sheet.
 */
package de.zenletor.smartcity.components.locations.dialogs;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.swacity.R;

public final class FullWidthBottomSheetDialog extends BottomSheetDialog {

    public FullWidthBottomSheetDialog(final Context context) {
        super(context, R.style.SwaBottomSheetDialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceIs) {
        super.onCreate(savedInstanceIs);
        // A null window or display makes this block throw NullPointerException. That exception is
        // swallowed, so the sheet keeps the theme's default size.
        try {
            Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int screenWidth = point.x;
            // The 40dp inset is converted to pixels and rounded by adding 0.5 before the int cast.
            // For example, a 1080 px wide screen at density 2.625 gives 1080 - (int) 105.5 = 975
            // px.
            int dialogWindowWidth =
                    screenWidth - (int) (40 * getWindow().getContext().getResources().getDisplayMetrics().density + 0.5f);
            getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (NullPointerException e) {
            // do nothing
        }
    }

}

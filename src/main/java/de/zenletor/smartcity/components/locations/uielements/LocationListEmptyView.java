/*
 * Inflates a location-list empty-state layout and looks up eight child views in a fixed order. It
 * builds a ToolbarScreenBinding from the root and those views, then tints the views and attaches a
 * click listener. If a lookup fails, the constructor throws with the id of the first missing view.
 * setState hides three binding views and then shows at most one of them, chosen by a numeric state
 * code. It dereferences binding, so it works only after the constructor has returned normally.
 */
package de.zenletor.smartcity.components.locations.uielements;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.b;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.databinding.ToolbarScreenBinding;
import de.swacity.R;

public class LocationListEmptyView extends LinearLayout {

  public ToolbarScreenBinding binding;

  public LocationListEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);


    // The layout is not attached on inflation. Its root is later cast to LinearLayout for the
    // binding, so it must be a LinearLayout or construction fails with a ClassCastException.
    View view = LayoutInflater.from(context).inflate(R.layout.uielement_location_list_empty_view, this, false);
    addView(view);

    // id of the view that is looked up next, reported if it is missing
    int missingId = R.id.location_list_empty_view_loading_circle;
    ProgressBar progressBar = (ProgressBar) LunamasUtils.findChildViewById(view,
        R.id.location_list_empty_view_loading_circle);
    if (progressBar != null) {
      missingId = R.id.location_list_empty_view_no_gps_info;
      ConstraintLayout noGpsInfo = (ConstraintLayout) LunamasUtils.findChildViewById(view,
          R.id.location_list_empty_view_no_gps_info);
      if (noGpsInfo != null) {
        missingId = R.id.location_list_empty_view_reload_button;
        ImageView reloadButton = (ImageView) LunamasUtils.findChildViewById(view,
            R.id.location_list_empty_view_reload_button);
        if (reloadButton != null) {
          missingId = R.id.location_list_empty_view_statusView_actionText;
          Button actionButton = (Button) LunamasUtils.findChildViewById(view,
              R.id.location_list_empty_view_statusView_actionText);
          if (actionButton != null) {
            missingId = R.id.location_list_empty_view_statusView_description;
            TextView descriptionView = (TextView) LunamasUtils.findChildViewById(view,
                R.id.location_list_empty_view_statusView_description);
            if (descriptionView != null) {
              missingId = R.id.location_list_empty_view_statusView_title;
              TextView titleView = (TextView) LunamasUtils.findChildViewById(view,
                  R.id.location_list_empty_view_statusView_title);
              if (titleView != null) {
                missingId = R.id.locations_list_empty_view_dont_show_info_again_checkbox;
                CheckBox dontShowAgainBox = (CheckBox) LunamasUtils.findChildViewById(view,
                    R.id.locations_list_empty_view_dont_show_info_again_checkbox);
                if (dontShowAgainBox != null) {
                  missingId = R.id.locations_list_empty_view_use_fallback_button;
                  Button fallbackButton = (Button) LunamasUtils.findChildViewById(view,
                      R.id.locations_list_empty_view_use_fallback_button);
                  if (fallbackButton != null) {
                    binding =
                        new ToolbarScreenBinding((LinearLayout) view, progressBar, noGpsInfo, reloadButton,
                            actionButton, descriptionView, titleView, dontShowAgainBox, fallbackButton);

                    // The spinner's indeterminate drawable is multiplied with the accent colour.
                    // The binding's progressBar field, handled here as an ImageView, then gets the
                    // text colour and the click listener.
                    progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.MULTIPLY);
                    ((ImageView) binding.progressBar).setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text), PorterDuff.Mode.MULTIPLY);

                    ((ImageView) binding.progressBar).setOnClickListener(new b(this, 20));
                    return;
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, if every view up to the checkbox exists but the fallback button does not, the
    // message names locations_list_empty_view_use_fallback_button.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  /**
   * All three views are hidden first, so afterwards at most one is visible. Codes not listed
   * below, such as 0, leave all of them hidden.
   */
  public void setState(int state) {
    ((ImageView) binding.progressBar).setVisibility(GONE);
    ((ProgressBar) binding.inputField).setVisibility(GONE);
    ((ConstraintLayout) binding.contentContainer).setVisibility(GONE);
    // 300 shows the loading circle, 400 the reload button, 500 and 600 the location info
    switch (state) {
      case 300:
        ((ProgressBar) binding.inputField).setVisibility(VISIBLE);
        break;

      case 400:
        ((ImageView) binding.progressBar).setVisibility(VISIBLE);
        break;

      // 500 falls through into 600, so both codes show the same contentContainer and cannot be
      // told apart here.
      case 500:
      case 600:
        ((ConstraintLayout) binding.contentContainer).setVisibility(VISIBLE);
        break;
    }
  }
}

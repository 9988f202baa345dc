/*
 * Inflates a layout holding a loading circle and a clickable image, then stores both in a
 * ProgressImageBinding. It tints both views, and setState shows at most one of them. The
 * constructor throws if either view is missing, naming the first one it could not find. setState
 * dereferences binding, so it only works once the constructor has returned normally.
 */
package de.zenletor.smartcity.components.locations.uielements;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.b;
import androidx.core.content.ContextCompat;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.databinding.ProgressImageBinding;
import de.swacity.R;

public class LocationCategoryEmptyView extends LinearLayout {

  public ProgressImageBinding binding;

  public LocationCategoryEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The layout is inflated with attachToRoot false and then added by hand, so view is the
    // layout's own root rather than this LinearLayout.
    View view = LayoutInflater.from(context).inflate(R.layout.uielement_location_category_empty_view, this, false);
    addView(view);

    // id of the view that is looked up next, reported if it is missing
    int missingId = R.id.location_category_empty_view_loading_circle;
    ProgressBar progressBar = (ProgressBar) LunamasUtils.findChildViewById(view,
        R.id.location_category_empty_view_loading_circle);
    if (progressBar != null) {
      missingId = R.id.location_category_empty_view_reload_button;
      ImageView reloadButton = (ImageView) LunamasUtils.findChildViewById(view,
          R.id.location_category_empty_view_reload_button);
      if (reloadButton != null) {
        binding = new ProgressImageBinding(progressBar, reloadButton);

        // Both drawables are tinted by multiplying with a colour resource: the spinner gets the
        // accent colour and binding.imageView the text colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.MULTIPLY);
        binding.imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_text), PorterDuff.Mode.MULTIPLY);

        binding.imageView.setOnClickListener(new b(this, 18));
        return;
      }
    }
    // Reached only when a lookup returned null, and missingId then holds that lookup's id. For
    // example, if the progress bar was found but the reload button was not, the message names the
    // reload button id.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  public void setState(int state) {
    // Both views are hidden first, so any code other than 300 or 400, for example 500, leaves
    // neither one visible.
    binding.imageView.setVisibility(GONE);
    binding.progressBar.setVisibility(GONE);
    // 300 shows the loading circle, 400 the reload button
    switch (state) {
      case 300:
        binding.progressBar.setVisibility(VISIBLE);
        break;

      case 400:
        binding.imageView.setVisibility(VISIBLE);
        break;
    }
  }
}

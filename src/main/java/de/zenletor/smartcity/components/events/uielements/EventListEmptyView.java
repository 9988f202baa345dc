/*
 * An empty-state view for the event list that shows either a loading spinner or a reload icon.
 * Tapping the icon passes a new RefreshEvent to com.bumptech.glide.e.post.
 */
package de.zenletor.smartcity.components.events.uielements;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.events.ottoevents.RefreshEvent;
import de.zenletor.smartcity.databinding.ProgressImageBinding;
import de.swacity.R;

public class EventListEmptyView extends LinearLayout {

    public ProgressImageBinding binding;

    public EventListEmptyView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // The layout is inflated without attaching and then added, so its root becomes this view's
        // only child.
        View view = LayoutInflater.from(context).inflate(R.layout.uielement_event_list_empty_view, this, false);
        this.addView(view);

        // missingId is set before each lookup, so the exception thrown at the end names the first
        // view the layout lacks.
        int missingId = R.id.event_list_empty_view_loading_circle;
        ProgressBar progressBar = (ProgressBar) LunamasUtils.findChildViewById(view, R.id.event_list_empty_view_loading_circle);
        if (progressBar != null) {
            missingId = R.id.event_list_empty_view_reload_button;
            ImageView reloadButton = (ImageView) LunamasUtils.findChildViewById(view, R.id.event_list_empty_view_reload_button);
            if (reloadButton != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new ProgressImageBinding(progressBar, reloadButton);

                // Both tints use MULTIPLY: the spinner takes the accent color and the reload icon
                // takes the text color.
                binding.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this
                        .getContext(), R.color.swa_color_accent), PorterDuff.Mode.MULTIPLY);
                binding.imageView.setColorFilter(ContextCompat.getColor(this
                        .getContext(), R.color.swa_text), PorterDuff.Mode.MULTIPLY);

                binding.imageView.setOnClickListener(v -> com.bumptech.glide.e.post(new RefreshEvent()));
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }


    public void setState(int state) {

        // Hiding both first leaves exactly one visible afterwards: 300 shows the spinner, and any
        // other value, such as 0, shows the reload icon.
        binding.imageView.setVisibility(GONE);
        binding.progressBar.setVisibility(GONE);

        switch (state) {

            case 300:
                binding.progressBar.setVisibility(VISIBLE);
                break;

            default:
                binding.imageView.setVisibility(VISIBLE);
                break;
        }
    }
}

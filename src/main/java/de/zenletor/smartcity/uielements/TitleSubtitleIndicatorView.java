/*
 * Inflates a header layout into this LinearLayout and keeps references to its header, title,
 * subtitle, indicator image and content FrameLayout. Title and subtitle strings are stored in
 * fields and pushed to their TextViews when set. The noContent flag hides or shows the content
 * container. The constructor looks up all child views before calling setNoContent(true), so the
 * container starts out hidden.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.swacity.R;

public final class TitleSubtitleIndicatorView extends LinearLayout {

    public FrameLayout container;
    public ImageView indicatorView;
    public LinearLayout headerView;
    public TextView titleTextView;
    public TextView subTitleTextView;
    /**
     * Mirrors the last value passed to setNoContent; it starts as true to match the constructor's
     * own call.
     */
    public boolean noContent = true;

    public String title, subtitle;

    public TitleSubtitleIndicatorView(Context context) {
        super(context, null, 0);

        // Passing this with attachToRoot true makes the inflated children descendants of this
        // view, so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.uielement_title_subtitle_indicator_container, this, true);

        headerView = (LinearLayout) findViewById(R.id.title_subtitle_container_title_header);
        titleTextView = (TextView) findViewById(R.id.title_subtitle_container_title);
        subTitleTextView = (TextView) findViewById(R.id.title_subtitle_container_subtitle);
        indicatorView = (ImageView) findViewById(R.id.title_subtitle_container_indicator);
        container = (FrameLayout) findViewById(R.id.title_subtitle_container_view_container);

        // Must come after the container lookup; if the container were still null, setNoContent
        // would only record the flag.
        setNoContent(true);
    }

    public final FrameLayout getContainer() {
        return this.container;
    }

    public final LinearLayout getHeaderView() {
        return this.headerView;
    }

    public final ImageView getIndicatorView() {
        return this.indicatorView;
    }

    public final boolean getNoContent() {
        return this.noContent;
    }

    public final TextView getSubTitleTextView() {
        return this.subTitleTextView;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final TextView getTitelTextView() {
        return this.titleTextView;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContainer(FrameLayout container) {
        this.container = container;
    }

    public final void setHeaderView(LinearLayout headerView) {
        this.headerView = headerView;
    }

    public final void setIndicatorView(ImageView indicatorView) {
        this.indicatorView = indicatorView;
    }

    /**
     * Stores the flag first, then sets the container to 8 (View.GONE) when true or 0
     * (View.VISIBLE) when false. With a null container the flag is still updated but no visibility
     * changes.
     */
    public final void setNoContent(boolean value) {
        int visibility;
        this.noContent = value;
        FrameLayout containerView;
        if (value) {
            containerView = this.container;
            if (containerView == null) {
                return;
            }
            visibility = 8;
        } else {
            containerView = this.container;
            if (containerView == null) {
                return;
            }
            visibility = 0;
        }

        containerView.setVisibility(visibility);
    }

    public final void setSubTitleTextView(TextView subTitleTextView) {
        this.subTitleTextView = subTitleTextView;
    }

    /**
     * The string is kept even when no subtitle view is bound, so getSubtitle still returns it.
     */
    public final void setSubtitle(String value) {
        this.subtitle = value;
        TextView subtitleView = this.subTitleTextView;
        if (subtitleView != null) {
            subtitleView.setText(this.subtitle);
        }
    }

    public final void setTitelTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public final void setTitle(String value) {
        this.title = value;
        TextView titleView = this.titleTextView;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

}

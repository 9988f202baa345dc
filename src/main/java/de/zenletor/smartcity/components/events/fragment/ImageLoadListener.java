/*
 * Glide request listener that makes a loading indicator invisible when an image request ends,
 * whether it loads or fails. The kind passed in says what target is. Kinds 0 and 5 are detail
 * fragments, 1, 3, 4 and 6 are view holders, and 2 is TouristLineMapFragment; for any other kind
 * target is the ProgressBar itself. Both callbacks return false, so Glide goes on to deliver the
 * image or the failure to its own target, and this listener changes only the indicator's
 * visibility.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import de.zenletor.smartcity.components.events.viewholder.EventItemViewHolder;
import de.zenletor.smartcity.components.locations.fragments.TouristLineMapFragment;
import de.zenletor.smartcity.components.locations.viewholder.TouristLineViewHolder;
import de.zenletor.smartcity.components.locations.viewholder.TouristlinePoiViewHolder;
import de.zenletor.smartcity.components.news.fragment.NewsDetailFragment;
import de.zenletor.smartcity.components.news.viewholder.NewsItemViewHolder;

// hides the progress bar of the target once an image request has finished
public final class ImageLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    /**
     * Typed Object because its class depends on kind. Every branch casts it, so a wrong pairing of
     * target and kind throws a ClassCastException on the first callback.
     */
    public final Object target;
    public final int kind;

    /**
     * kind and target are fixed at construction, so one listener instance serves exactly one
     * indicator.
     */
    public ImageLoadListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called by onResourceReady; onLoadFailed repeats the same casts and calls inline. For kinds
     * 1, 2, 3 and 6 a binding field is cast to ProgressBar, so the view behind that field must
     * really be a ProgressBar in its layout.
     */
    public final void hideProgressBarAfterLoad() {
        switch (kind) {
            case 0:
                EventDetailFragment eventDetailFragment = (EventDetailFragment) target;
                // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the
                // views around it do not shift when it disappears.
                eventDetailFragment.binding.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 1:
                EventItemViewHolder eventItemViewHolder = (EventItemViewHolder) target;
                ((ProgressBar) eventItemViewHolder.binding.f).setVisibility(View.INVISIBLE);
                return;
            case 2:
                // For kind 2 the binding field firstImage is cast to ProgressBar, so in that
                // layout it has to be the indicator view.
                TouristLineMapFragment poiDetail = (TouristLineMapFragment) target;
                ((ProgressBar) poiDetail.binding.firstImage).setVisibility(View.INVISIBLE);
                return;
            case 3:
                TouristLineViewHolder touristLineViewHolder = (TouristLineViewHolder) target;
                ((ProgressBar) touristLineViewHolder.binding.d).setVisibility(View.INVISIBLE);
                return;
            case 4:
                TouristlinePoiViewHolder touristlinePoiViewHolder = (TouristlinePoiViewHolder) target;
                // The binding field is used directly with no cast.
                touristlinePoiViewHolder.binding.imageLoadingIndicator.setVisibility(View.INVISIBLE);
                return;
            case 5:
                NewsDetailFragment newsDetailFragment = (NewsDetailFragment) target;
                // The binding field is used directly with no cast, like kind 4.
                newsDetailFragment.binding.newsDetailImageProgress.setVisibility(View.INVISIBLE);
                return;
            case 6:
                NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) target;
                ((ProgressBar) newsItemViewHolder.binding.c).setVisibility(View.INVISIBLE);
                return;
            default:
                ((ProgressBar) target).setVisibility(View.INVISIBLE);
                return;
        }
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, com.bumptech.glide.request.target.Target<Drawable> glideTarget, com.bumptech.glide.load.DataSource dataSource, boolean firstResource) {
        // Every kind ends in the same call and the same return value, so the choice of branch
        // affects only which cast hideProgressBarAfterLoad makes.
        switch (kind) {
            case 0:
                final Drawable resource = (Drawable) obj;
                hideProgressBarAfterLoad();
                // Returning false tells Glide the event was not consumed, so Glide still sets the
                // drawable on its target.
                return false;
            case 1:
                Drawable resource4 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return false;
            case 2:
                Drawable resource5 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return false;
            case 3:
                Drawable resource3 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return false;
            case 4:
                Drawable resource2 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return false;
            case 5:
                Drawable resource6 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return false;
            case 6:
                Drawable resource7 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return false;
            default:
                Drawable resource8 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return false;
        }
    }

    @Override
    public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> glideTarget, boolean firstResource) {
        // The indicator is hidden on failure too, so a missing or broken image does not leave a
        // spinner running.
        switch (kind) {
            case 0:
                EventDetailFragment eventDetailFragment = (EventDetailFragment) target;
                eventDetailFragment.binding.progressBar.setVisibility(View.INVISIBLE);
                // false lets Glide go on to apply any error drawable that the request set on its
                // target.
                return false;
            case 1:
                EventItemViewHolder eventItemViewHolder = (EventItemViewHolder) target;
                ((ProgressBar) eventItemViewHolder.binding.f).setVisibility(View.INVISIBLE);
                return false;
            case 2:
                TouristLineMapFragment poiDetail = (TouristLineMapFragment) target;
                ((ProgressBar) poiDetail.binding.firstImage).setVisibility(View.INVISIBLE);
                return false;
            case 3:
                TouristLineViewHolder touristLineViewHolder = (TouristLineViewHolder) target;
                ((ProgressBar) touristLineViewHolder.binding.d).setVisibility(View.INVISIBLE);
                return false;
            case 4:
                TouristlinePoiViewHolder touristlinePoiViewHolder = (TouristlinePoiViewHolder) target;
                touristlinePoiViewHolder.binding.imageLoadingIndicator.setVisibility(View.INVISIBLE);
                return false;
            case 5:
                NewsDetailFragment newsDetailFragment = (NewsDetailFragment) target;
                newsDetailFragment.binding.newsDetailImageProgress.setVisibility(View.INVISIBLE);
                return false;
            case 6:
                NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) target;
                ((ProgressBar) newsItemViewHolder.binding.c).setVisibility(View.INVISIBLE);
                return false;
            default:
                ((ProgressBar) target).setVisibility(View.INVISIBLE);
                return false;
        }
    }
}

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
public final class ImageLoadListener implements com.bumptech.glide.request.e {
    public final Object target;
    public final int kind;

    public ImageLoadListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void hideProgressBarAfterLoad() {
        switch (kind) {
            case 0:
                EventDetailFragment eventDetailFragment = (EventDetailFragment) target;
                eventDetailFragment.binding.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 1:
                EventItemViewHolder eventItemViewHolder = (EventItemViewHolder) target;
                ((ProgressBar) eventItemViewHolder.binding.progressBar).setVisibility(View.INVISIBLE);
                return;
            case 2:
                TouristLineMapFragment poiDetail = (TouristLineMapFragment) target;
                ((ProgressBar) poiDetail.binding.progressBar).setVisibility(View.INVISIBLE);
                return;
            case 3:
                TouristLineViewHolder touristLineViewHolder = (TouristLineViewHolder) target;
                ((ProgressBar) touristLineViewHolder.binding.progressBar).setVisibility(View.INVISIBLE);
                return;
            case 4:
                TouristlinePoiViewHolder touristlinePoiViewHolder = (TouristlinePoiViewHolder) target;
                touristlinePoiViewHolder.binding.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 5:
                NewsDetailFragment newsDetailFragment = (NewsDetailFragment) target;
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

    public final void c(Object obj, Object model, com.bumptech.glide.request.target.e glideTarget, com.bumptech.glide.load.a dataSource, boolean firstResource) {
        switch (kind) {
            case 0:
                final Drawable resource = (Drawable) obj;
                hideProgressBarAfterLoad();
                break;
            case 1:
                Drawable resource4 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return;
            case 2:
                Drawable resource5 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return;
            case 3:
                Drawable resource3 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return;
            case 4:
                Drawable resource2 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return;
            case 5:
                Drawable resource6 = (Drawable) obj;
                hideProgressBarAfterLoad();
                break;
            case 6:
                Drawable resource7 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return;
            default:
                Drawable resource8 = (Drawable) obj;
                hideProgressBarAfterLoad();
                return;
        }
    }

    public final void a() {
        switch (kind) {
            case 0:
                EventDetailFragment eventDetailFragment = (EventDetailFragment) target;
                eventDetailFragment.binding.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 1:
                EventItemViewHolder eventItemViewHolder = (EventItemViewHolder) target;
                ((ProgressBar) eventItemViewHolder.binding.progressBar).setVisibility(View.INVISIBLE);
                return;
            case 2:
                TouristLineMapFragment poiDetail = (TouristLineMapFragment) target;
                ((ProgressBar) poiDetail.binding.progressBar).setVisibility(View.INVISIBLE);
                return;
            case 3:
                TouristLineViewHolder touristLineViewHolder = (TouristLineViewHolder) target;
                ((ProgressBar) touristLineViewHolder.binding.progressBar).setVisibility(View.INVISIBLE);
                return;
            case 4:
                TouristlinePoiViewHolder touristlinePoiViewHolder = (TouristlinePoiViewHolder) target;
                touristlinePoiViewHolder.binding.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 5:
                NewsDetailFragment newsDetailFragment = (NewsDetailFragment) target;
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
}

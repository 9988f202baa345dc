/*
 * Displays one news entry in a list and opens its detail screen when tapped. The constructor looks
 * up six child views in turn (image, its progress bar, release, source, teaser and title texts)
 * and wraps them in an r4 binding, throwing as soon as one is missing. A tap passes the item's
 * server id to a new NewsDetailFragment and hands it to the main activity.
 */
package de.zenletor.smartcity.components.news.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.r4;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.news.fragment.NewsDetailFragment;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class NewsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int UNSET = 0;

    public NewsItem item;

    public final r4 binding;

    public NewsItemViewHolder(View itemView) {
        super(itemView);

        // Each successful lookup advances id to the next view, so the exception names exactly the
        // first view not found; if only the title is missing, it names
        // news_viewholder_title_textview.
        int id = R.id.news_viewholder_image;
        AspectRatioImageView image = (AspectRatioImageView) LunamasUtils.findChildViewById(itemView,
                R.id.news_viewholder_image);
        if (image != null) {
            id = R.id.news_viewholder_image_progress;
            ProgressBar progress = (ProgressBar) LunamasUtils.findChildViewById(itemView,
                    R.id.news_viewholder_image_progress);
            if (progress != null) {
                id = R.id.news_viewholder_release_textview;
                SwaTextview release = (SwaTextview) LunamasUtils.findChildViewById(itemView,
                        R.id.news_viewholder_release_textview);
                if (release != null) {
                    id = R.id.news_viewholder_source_textview;
                    SwaTextview source = (SwaTextview) LunamasUtils.findChildViewById(itemView,
                            R.id.news_viewholder_source_textview);
                    if (source != null) {
                        id = R.id.news_viewholder_teaser_textview;
                        SwaTextview teaser = (SwaTextview) LunamasUtils.findChildViewById(itemView,
                                R.id.news_viewholder_teaser_textview);
                        if (teaser != null) {
                            id = R.id.news_viewholder_title_textview;
                            SwaTextview title = (SwaTextview) LunamasUtils.findChildViewById(itemView,
                                    R.id.news_viewholder_title_textview);
                            if (title != null) {
                                // The root view must be a LinearLayout, since it is cast for the
                                // binding.
                                binding = new r4((LinearLayout) itemView, image, progress, release, source, teaser, title);
                                itemView.setOnClickListener(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View view) {

        Bundle bundle = new Bundle();
        // The detail screen gets only the server id; an item whose JSON lacked "id" carries -1
        // here.
        bundle.putInt("news_item_id", item.getServerId());

        Fragment fragment = new NewsDetailFragment();
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        // Whatever arguments were set before, the fragment ends up with this bundle.
        fragment.setArguments(bundle);
        SwaApp.instance.mainActivity.showFragment(fragment, 4);
    }
}

/*
 * Holds one sub-category row in a RecyclerView list. When tapped, it counts the click in the
 * favorite row stored under the sub-category's identifier and opens a location search filtered by
 * it. The constructor looks up the description, image, progress bar and title views, builds the
 * binding from them and the LinearLayout root, and registers itself as click listener. The tap
 * handling matches the search path of CategoryViewHolder, so categories and sub-categories share
 * one set of favorite rows keyed by identifier.
 */
package de.zenletor.smartcity.components.locations.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryFavoriteItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationSubCategoryItem;
import de.swacity.R;

/**
 * display sub category
 */
public final class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int NONE = 0;

    public final MailComposer binding;

    /**
     * Read on every tap; if it is null, onClick throws NullPointerException.
     */
    public LocationSubCategoryItem subCategory;

    public SubCategoryViewHolder(View view) {
        super(view);
        // missingId is updated before each lookup, so the throw names the first view that was not
        // found.
        int missingId = R.id.subcategory_item_description_textview;
        TextView description = (TextView) LunamasUtils.findChildViewById(view,
                R.id.subcategory_item_description_textview);
        if (description != null) {
            missingId = R.id.subcategory_item_imageview;
            ImageView image = (ImageView) LunamasUtils.findChildViewById(view, R.id.subcategory_item_imageview);
            if (image != null) {
                missingId = R.id.subcategory_item_progressbar;
                ProgressBar progressBar = (ProgressBar) LunamasUtils.findChildViewById(view,
                        R.id.subcategory_item_progressbar);
                if (progressBar != null) {
                    missingId = R.id.subcategory_item_title_textview;
                    TextView title = (TextView) LunamasUtils.findChildViewById(view,
                            R.id.subcategory_item_title_textview);
                    if (title != null) {
                        // The root view is cast to LinearLayout, so the layout root must be one or
                        // a ClassCastException is thrown.
                        binding = new MailComposer((LinearLayout) view, description, image, progressBar, title, 6);

                        view.setOnClickListener(this);
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        Context context = SwaApp.instance;
        context.getString(R.string.piwik_category_locations);
        context.getString(R.string.piwik_action_locations_category_show);
        subCategory.getName();

        // Finds the stored row whose categoryid equals the sub-category identifier. When none
        // exists, a new row is created for it, so the first tap on any sub-category still gets
        // counted.
        com.orm.query.Select query = new com.orm.query.Select(LocationCategoryFavoriteItem.class);
        com.orm.query.Condition condition = new com.orm.query.Condition("categoryid");
        condition.eq(subCategory.getIdentifier());
        query.where(new com.orm.query.Condition[]{condition});
        LocationCategoryFavoriteItem favItem = (LocationCategoryFavoriteItem) query.first();

        if (favItem == null) {
            favItem = new LocationCategoryFavoriteItem(subCategory.getIdentifier());
        }

        // The click is counted and saved before the search is shown.
        favItem.increaseClicks();
        favItem.save();

        Bundle bundle = new Bundle();
        // The identifier goes under the same argument key that CategoryViewHolder uses for
        // top-level categories.
        bundle.putString("location_search_category", subCategory.getIdentifier());
        Fragment searchFragment = LocationSearchFragment.newInstance();
        searchFragment.setArguments(bundle);

        SwaApp.instance.mainActivity.showFragment(searchFragment, 4);
    }
}

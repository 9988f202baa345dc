/*
 * Holds one category tile in a RecyclerView list and reacts to taps and long presses on it. The
 * constructor looks up the image and name views, builds the binding from them, and registers
 * itself as both click and long-click listener on the whole tile. Both handlers read category, so
 * it must be set before any touch. A tap either opens the tourist lines list, or counts the click
 * in the category's favorite row and opens a location search filtered by the category. A long
 * press on a favorite tile asks whether to remove it and passes the answer to
 * FavoriteRemoveDialogListener.
 */
package de.zenletor.smartcity.components.locations.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.ui.viewelement.SquareByWidthLinearLayout;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLinesFragment;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryFavoriteItem;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryItem;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public static final int NONE = 0;

    public final androidx.activity.result.d binding;

    /**
     * Read by both touch handlers; a tap or long press while it is null throws
     * NullPointerException.
     */
    public LocationCategoryItem category;

    public CategoryViewHolder(View view) {
        super(view);
        // missingId always holds the ID about to be looked up, so when a lookup returns null the
        // throw at the end names exactly that view.
        int missingId = R.id.location_category_viewholder_image;
        ImageView image = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_category_viewholder_image);
        if (image != null) {
            missingId = R.id.location_category_viewholder_name_textview;
            SwaTextview nameText = (SwaTextview) LunamasUtils.findChildViewById(view,
                    R.id.location_category_viewholder_name_textview);
            if (nameText != null) {
                // The root view is cast to SquareByWidthLinearLayout, so the layout root must be
                // of that type or a ClassCastException is thrown.
                binding = new androidx.activity.result.d((SquareByWidthLinearLayout) view, image, nameText, 27, 0);

                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                // Returning here skips the throw below, which is reached only when one of the two
                // views was not found.
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        // Placeholder tiles of type "empty" ignore taps.
        if (category.getType().equals("empty"))
            return;

        // Only the custom category with identifier "touristlines" opens the tourist lines list;
        // every other category goes to the search.
        if (category.isCustom() && category.getIdentifier().equals("touristlines")) {
            TouristLinesFragment fragment = new TouristLinesFragment();

            SwaApp.instance.mainActivity.showFragment(fragment, 4);
        } else {
            Context context = SwaApp.instance;
            context.getString(R.string.piwik_category_locations);
            context.getString(R.string.piwik_action_locations_category_show);
            category.getName();

            // Finds the stored favorite row whose categoryid equals this category's identifier;
            // first() yields null when there is none, and a new row is then created so the tap is
            // still counted.
            com.orm.query.Select query = new com.orm.query.Select(LocationCategoryFavoriteItem.class);
            com.orm.query.Condition condition = new com.orm.query.Condition("categoryid");
            condition.eq(category.getIdentifier());
            query.where(new com.orm.query.Condition[]{condition});
            LocationCategoryFavoriteItem favItem = (LocationCategoryFavoriteItem) query.first();

            if (favItem == null) { // has no favorit entry
                favItem = new LocationCategoryFavoriteItem(category.getIdentifier());
            }
            // The count is increased and saved on both paths, so the stored row includes this tap
            // whether it existed before or was just created.
            favItem.increaseClicks();
            favItem.save();

            Bundle bundle = new Bundle();
            // The category identifier is passed under the same key that SubCategoryViewHolder and
            // LocationViewHolder use when they open the search.
            bundle.putString("location_search_category", category.getIdentifier());
            Fragment searchFragment = LocationSearchFragment.newInstance();
            searchFragment.setArguments(bundle);

            SwaApp.instance.mainActivity.showFragment(searchFragment, 4);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Empty placeholders return false, so the long press is not consumed.
        if (category.getType().equals("empty"))
            return false;

        // Only tiles of type "fav" can be removed; the positive button gives the listener action
        // 1, which deletes, and the negative button gives action 0, which only dismisses.
        if (category.getType().equals("fav")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(SwaApp.instance.mainActivity);

            dialog.setTitle("Favorit entfernen?");
            dialog.setMessage("Soll diese diese Kategorie aus “Häufig benutzt” entfernt werden?");
            dialog.setPositiveButton("OK", new FavoriteRemoveDialogListener(this, 1));
            dialog.setNegativeButton("Abbrechen", new FavoriteRemoveDialogListener(this, 0));

            dialog.create().show();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        // False is returned when no dialog is shown, so the long press is not reported as
        // consumed.
        return false;
    }
}

/*
 * Handles a button press in the remove-favorite dialog that CategoryViewHolder opens. The action
 * set at construction decides the effect: 0 only dismisses the dialog, and any other value deletes
 * every favorite row whose categoryid matches the holder's category, posts a CategoriesLoadedEvent
 * and then dismisses.
 */
package de.zenletor.smartcity.components.locations.viewholder;

import android.content.DialogInterface;

import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationCategoryFavoriteItem;

import java.util.List;

public final class FavoriteRemoveDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * The category is read from the holder only at click time, so the rows deleted belong to
     * whatever category the holder shows when the button is pressed.
     */
    public final CategoryViewHolder holder;

    public FavoriteRemoveDialogListener(CategoryViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // action 0 only closes the dialog, any other action removes the favorite entries of the category
        switch (action) {
            case 0:
                dialog.dismiss();
                break;

            default:
                com.orm.query.Select query = new com.orm.query.Select(LocationCategoryFavoriteItem.class);
                com.orm.query.Condition condition = new com.orm.query.Condition("categoryid");
                condition.eq(holder.category.getIdentifier());
                query.where(new com.orm.query.Condition[]{condition});
                for (LocationCategoryFavoriteItem favItem : (List<LocationCategoryFavoriteItem>) query.list()) {
                    favItem.delete();
                }
                // Posted only after every matching row has been deleted.
                com.bumptech.glide.e.post(new CategoriesLoadedEvent(0));
                dialog.dismiss();
                break;
        }
    }
}

package de.zenletor.smartcity.components.citycard.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.databinding.TextBinding;
import de.swacity.R;

/**
 * This class is of type {@link RecyclerView.ViewHolder}. It shows a sub
 * account with an icon and a text.
 */
public final class SubAccountViewHolder extends RecyclerView.ViewHolder {

    /**
     * Binding for the holder
     */
    public final TextBinding binding;

    /**
     * Constructor of the viewholder
     * 
     * @param itemView  The view of the viewholder
     */
    public SubAccountViewHolder(View itemView) {
        super(itemView);

        int id;
        // Check order decides the reported id: a missing icon is reported before a missing text
        // view.
        if (((ImageView) LunamasUtils.findChildViewById(
            itemView, R.id.city_card_vh_family_sub_account_icon)) != null) {
            id = R.id.city_card_vh_family_sub_account_textview;
            TextView textView = (TextView) LunamasUtils.findChildViewById(
                itemView, id);
            if (textView != null) {
                // The root view has to be a LinearLayout
                LinearLayout root = (LinearLayout) itemView;
                // The binding keeps only the text view. The icon just has to be present.
                this.binding = new TextBinding(textView);
                return;
            }
        } else {
            id = R.id.city_card_vh_family_sub_account_icon;
        }
        
        // The message carries the resource name, so a broken layout shows up as soon as a holder
        // is built.
        throw new NullPointerException("Missing required view with ID: "
               .concat(itemView.getResources().getResourceName(id)));
    }
}

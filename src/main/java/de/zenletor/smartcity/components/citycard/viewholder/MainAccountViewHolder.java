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
 * This class is of type {@link RecyclerView.ViewHolder} and represents
 * the main account with an icon and a text.
 */
public final class MainAccountViewHolder extends RecyclerView.ViewHolder {

    /**
     * binding of the viewholder.
     */
    public final TextBinding binding;

    /**
     * Constructor of the viewholder.
     * 
     * @param itemView  The view of the holder
     */
    public MainAccountViewHolder(View itemView) {
        super(itemView);

        int id;
        // The icon is checked first. If it is missing, the error names the icon id. If the icon is
        // present but the text is missing, the error names the text id.
        if (((ImageView) LunamasUtils.findChildViewById(
            itemView, R.id.city_card_vh_family_main_account_icon)) != null) {
            id = R.id.city_card_vh_family_main_account_textview;
            TextView textView = (TextView) LunamasUtils.findChildViewById(itemView, id);
            if (textView != null) {
                // The root view has to be a LinearLayout
                LinearLayout root = (LinearLayout) itemView;
                // Only the text view goes into the binding. The icon is looked up only to prove it
                // exists.
                this.binding = new TextBinding(textView);
                return;
            }
        } else {
            id = R.id.city_card_vh_family_main_account_icon;
        }
        
        // A layout without both views fails here, when the holder is created, rather than later
        // during binding.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(itemView.getResources().getResourceName(id)));
    }
}

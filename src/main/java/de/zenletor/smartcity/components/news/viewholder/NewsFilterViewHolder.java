/*
 * Shows one news source in the filter list and toggles whether it is selected when tapped. The
 * constructor binds a check icon and a source text view, failing fast if either is missing. A tap
 * flips the item's selected flag, saves it, updates the icon, keeps the stored list of deselected
 * source keys in step with the flag, and posts a FilterChangedEvent.
 */
package de.zenletor.smartcity.components.news.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;
import com.bumptech.glide.h;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.news.ottoevents.FilterChangedEvent;
import de.zenletor.smartcity.components.news.sugaritem.NewsSourceExtItem;
import de.zenletor.smartcity.databinding.ImageTextItemBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;

public final class NewsFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int UNSET = 0;

    public NewsSourceExtItem sourceItem;
    public final ImageTextItemBinding binding;

    public NewsFilterViewHolder(View itemView) {
        super(itemView);

        int id = R.id.news_filter_check;
        // id always holds the view being looked up, so the exception names the first missing one;
        // for example, with the check found but the source view missing, the message names
        // news_filter_source.
        ImageView check = (ImageView) LunamasUtils.findChildViewById(itemView, R.id.news_filter_check);
        if (check != null) {
            id = R.id.news_filter_source;
            SwaTextview source = (SwaTextview) LunamasUtils.findChildViewById(itemView, R.id.news_filter_source);
            if (source != null) {
                binding = new ImageTextItemBinding((LinearLayout) itemView, check, source);
                itemView.setOnClickListener(this);
                return;
            }
        }
        String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View view) {

        // toggle "selected"
        boolean selected = ! sourceItem.isSelected();
        sourceItem.setSelected(selected);
        sourceItem.save();
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift on
        // toggling.
        binding.icon.setVisibility(sourceItem.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // update the list of deselected sources
        ArrayList filteredsourceitems = h.deselectedNewsSources();
        // The index checks keep the list free of duplicates and avoid removing a key that is not
        // there.
        int idx = filteredsourceitems.indexOf(sourceItem.getSource());
        if (selected) {
            // user just selected this item
            if (idx != -1) filteredsourceitems.remove(idx);
        } else {
            // user just deselected this item
            if (idx == -1) filteredsourceitems.add(sourceItem.getSource());
        }
        // The list is stored before the event is posted, so listeners that read it see the new
        // state.
        h.setDeselectedNewsSources(filteredsourceitems);

        e.post(new FilterChangedEvent());

    }
}

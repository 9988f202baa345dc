/*
 * RecyclerView adapter for numbered points of interest along a tourist line; each row shows either
 * a switch-to notice or the point of interest itself. The constructor copies the given list. On
 * each bind the adapter shows one of two containers and hides the other, because a recycled row
 * may have shown the other kind.
 */
package de.zenletor.smartcity.components.locations.adapters;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.e;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import de.zenletor.smartcity.components.events.fragment.ImageLoadListener;
import de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem;
import de.zenletor.smartcity.components.locations.viewholder.TouristlinePoiViewHolder;
import de.zenletor.smartcity.databinding.TouristlinePoiBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;

public final class TouristlinePoiAdapter extends RecyclerView.Adapter {
    /**
     * Private copy taken in the constructor, so changes to the caller's list do not reach the
     * adapter.
     */
    public final ArrayList items;

    public TouristlinePoiAdapter(ArrayList list) {
        this.items = new ArrayList<>(list);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TouristlinePoiItem item = (TouristlinePoiItem) this.items.get(position);
        if (holder instanceof TouristlinePoiViewHolder) {
            TouristlinePoiViewHolder viewHolder = (TouristlinePoiViewHolder) holder;
            viewHolder.poi = item;
            TouristlinePoiBinding binding = viewHolder.binding;
            String description;
            SwaTextview descriptionView;
            // Switch-to rows show only the switch title and description; the shared assignment at
            // the end fills either switchToDescription or buslineDescription.
            if (item.hasSwitchTo()) {
                binding.poiContainer.setVisibility(View.GONE);
                binding.switchToContainer.setVisibility(View.VISIBLE);
                binding.switchToTitle.setText(item.getSwitchToTitle());
                description = item.getSwitchToDescription();
                descriptionView = binding.switchToDescription;
            } else {
                binding.poiContainer.setVisibility(View.VISIBLE);
                binding.switchToContainer.setVisibility(View.GONE);
                // A null image URL becomes an empty string. Glide shows the slim empty-location
                // drawable as the placeholder and on error, with center crop. The loading
                // indicator is shown before the request, and an ImageLoadListener receives the
                // holder.
                String image = viewHolder.poi.getImage() != null ? viewHolder.poi.getImage() : "";
                binding.imageLoadingIndicator.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(viewHolder.itemView.getContext()).load(image)
                        .apply(((RequestOptions) ((RequestOptions) new RequestOptions().placeholder(R.drawable.location_empty_image_slim))
                        .error(R.drawable.location_empty_image_slim)).centerCrop())
                        .listener(new ImageLoadListener(viewHolder, 4)).into(binding.image);
                // Numbers are 1-based from the adapter position, so the first row shows 1.
                binding.number.setText(String.valueOf(position + 1));
                binding.title.setText(item.getTitle());
                // The bus line list is hidden on every POI bind before a new thread is started
                // with e(viewHolder, 22).
                binding.buslineList.setVisibility(View.GONE);
                new Thread(new e(viewHolder, 22)).start();
                description = item.getBuslineListDescription();
                descriptionView = binding.buslineDescription;
            }
            descriptionView.setText(description);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0, the only type getItemViewType returns, inflates the POI layout; other types
        // get a bare View.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.viewholder_touristline_poi, parent, false);
            return new TouristlinePoiViewHolder(view);
        }
        return new TouristlinePoiViewHolder(new View(parent.getContext()));
    }
}

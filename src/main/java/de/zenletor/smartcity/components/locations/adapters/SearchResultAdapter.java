/*
 * RecyclerView adapter for search results whose fixed mode picks both the row layout and the
 * binding logic. setSourceItems copies the given list into sourceItems and resets items to an
 * empty list. getItemCount and onBindViewHolder read only items, so the count is zero until items
 * is assigned elsewhere, and setSourceItems must run before the first count. getFilter lazily
 * builds one ItemFilter around this adapter and keeps returning it, and query is read at bind time
 * to highlight matches in titles.
 */
package de.zenletor.smartcity.components.locations.adapters;

import android.view.ViewGroup;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.d;
import androidx.appcompat.view.h;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.adapter.ItemFilter;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.locations.viewholder.LocationHistoryViewHolder;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsSourceExtItem;
import de.zenletor.smartcity.components.news.viewholder.NewsSearchResultViewHolder;
import de.zenletor.smartcity.databinding.TwoTextBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Search result adapter; mode 0 shows location history items, any other mode shows news items.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Unfiltered copy of the list given to setSourceItems.
     */
    public ArrayList sourceItems;
    /**
     * Rows that are actually counted and bound; they must be of the item type for the mode,
     * because binding casts each one before checking the holder type.
     */
    public List items;
    public String query;
    public ItemFilter eventFilter;
    /**
     * Fixed at construction, so every switch on it takes the same branch for the adapter's
     * lifetime.
     */
    public final int mode;

    public SearchResultAdapter(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                // Both modes count the same list, items.
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row uses view type 0, which makes onCreateViewHolder inflate the real layout.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Starts as 8 (View.GONE); the title is switched to 0 (View.VISIBLE) only when the history
        // title passes e.hasText.
        int visibility = 8;
        switch (this.mode) {
            case 0:
                {
                    LocationHistoryItem item = (LocationHistoryItem) this.items.get(position);
                    if (holder instanceof LocationHistoryViewHolder) {
                        LocationHistoryViewHolder viewHolder = (LocationHistoryViewHolder) holder;
                        String query = this.query;
                        viewHolder.historyItem = item;
                        viewHolder.query = query;
                        int iconResId = item.getIconResId();
                        h binding = viewHolder.binding;
                        // An icon id of -1 means no icon; INVISIBLE keeps the icon's space in the
                        // layout.
                        if (iconResId != -1) {
                            ((ImageView) binding.g).setImageResource(viewHolder.historyItem.getIconResId());
                            ((ImageView) binding.g).setVisibility(View.VISIBLE);
                        } else {
                            ((ImageView) binding.g).setVisibility(View.INVISIBLE);
                        }
                        View titleView;
                        if (e.hasText(viewHolder.historyItem.getTitle())) {
                            ((TextView) binding.h)
                                    .setTypeface(Typeface.createFromAsset(SwaApp.instance.getAssets(),
                                    "fonts/proxima_nova_regular.otf"), Typeface.NORMAL);
                            // Type 0 history entries show the whole title in the primary color;
                            // other types highlight the query inside the title.
                            if (viewHolder.historyItem.getType() == 0) {
                                ((TextView) binding.h).setText(viewHolder.historyItem.getTitle());
                                ((TextView) binding.h)
                                        .setTextColor(ContextCompat.getColor(SwaApp.instance, R.color.swa_color_primary));
                            } else {
                                TextView titleText = (TextView) binding.h;
                                String title = viewHolder.historyItem.getTitle();
                                // Title and query are both lowercased for the match. If the query
                                // is missing, start falls back to 0 but no span is set.
                                int match = title.toLowerCase().indexOf(viewHolder.query.toLowerCase());
                                int start = match;
                                if (start == -1) {
                                    start = 0;
                                }
                                // Example: the title Market Square with the query mar matches at
                                // 0, which gives end 3 and a span over Mar; the end check also
                                // keeps the span inside the title.
                                int end = viewHolder.query.length() + start;
                                SpannableString highlighted = new SpannableString(title);
                                if (match >= 0 && end <= title.length()) {
                                    highlighted.setSpan(
                                            new ForegroundColorSpan(ContextCompat.getColor(SwaApp.instance, R.color.swa_color_primary)),
                                            start, end, 33);
                                }
                                titleText.setText(highlighted);
                            }
                            titleView = (TextView) binding.h;
                            visibility = 0;
                        } else {
                            titleView = (TextView) binding.h;
                        }
                        titleView.setVisibility(visibility);
                        ImageView icon;
                        int color;
                        // The icon tint follows the same type split, using the primary color for
                        // type 0 and the dark text color otherwise, applied with SRC_ATOP so the
                        // drawable's shape is kept while its colors are replaced.
                        if (viewHolder.historyItem.getType() == 0) {
                            icon = (ImageView) binding.g;
                            color = ContextCompat.getColor(SwaApp.instance, R.color.swa_color_primary);
                        } else {
                            icon = (ImageView) binding.g;
                            color = ContextCompat.getColor(SwaApp.instance, R.color.swa_text_dark);
                        }
                        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                    return;
                }
            default:
                {
                    NewsItem item = (NewsItem) this.items.get(position);
                    if (holder instanceof NewsSearchResultViewHolder) {
                        NewsSearchResultViewHolder viewHolder = (NewsSearchResultViewHolder) holder;
                        String query = this.query;
                        viewHolder.newsItem = item;
                        // look up the display name of the news source
                        com.orm.query.Select select = new com.orm.query.Select(NewsSourceExtItem.class);
                        com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
                        com.orm.query.Condition condition = new com.orm.query.Condition("source");
                        condition.eq(viewHolder.newsItem.getSource());
                        conditions[0] = condition;
                        select.where(conditions);
                        NewsSourceExtItem source = (NewsSourceExtItem) select.first();
                        String sourceName = source != null ? source.getDisplayName() : "";
                        TwoTextBinding binding = viewHolder.binding;
                        binding.text2.setText(sourceName.toUpperCase());
                        long publishDate = viewHolder.newsItem.getPublishDate();
                        SwaTextview date = binding.text1;
                        // A publish date of -1 marks a missing date and hides the view; otherwise
                        // DateUtils renders the time relative to now at a one-minute minimum
                        // resolution, so an item published 90 seconds ago reads as 1 minute ago.
                        if (publishDate != -1L) {
                            long now = Calendar.getInstance().getTimeInMillis();
                            date.setText(DateUtils
                                    .getRelativeTimeSpanString(viewHolder.newsItem.getPublishDate(), now, 60000L)
                                    .toString());
                            date.setVisibility(View.VISIBLE);
                        } else {
                            date.setVisibility(View.GONE);
                        }
                        Typeface typeface = Typeface.createFromAsset(SwaApp.instance.getAssets(),
                                "fonts/proxima_nova_regular.otf");
                        // The title typeface is loaded from the bundled proxima nova asset on each
                        // bind, before the highlighted text is set.
                        TextView titleText = binding.spec2;
                        titleText.setTypeface(typeface, Typeface.NORMAL);
                        String title = item.getTitle();
                        // Only the title is lowercased here, so query must already be lowercase to
                        // match; for example, City Festival with the query fest gives start 5 and
                        // end 9. When nothing matches, start is -1 and the check below skips the
                        // span.
                        int start = title.toLowerCase().indexOf(query);
                        int end = query.length() + start;
                        SpannableString highlighted = new SpannableString(title);
                        if (start >= 0 && end <= title.length()) {
                            highlighted.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(SwaApp.instance, R.color.swa_color_primary)), start,
                                    end, 33);
                        }
                        titleText.setText(highlighted);
                    }
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 inflates the mode's layout against the parent without attaching it; any other
        // type gets a bare View.
        switch (this.mode) {
            case 0:
                {
                    LocationHistoryViewHolder viewHolder;
                    if (viewType == 0) {
                        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                        View view = inflater.inflate(R.layout.viewholder_location_search_result, parent, false);
                        viewHolder = new LocationHistoryViewHolder(view);
                    } else {
                        viewHolder = new LocationHistoryViewHolder(new View(parent.getContext()));
                    }
                    return viewHolder;
                }
            default:
                {
                    NewsSearchResultViewHolder viewHolder;
                    if (viewType == 0) {
                        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                        View view = inflater.inflate(R.layout.viewholder_news_search_result, parent, false);
                        viewHolder = new NewsSearchResultViewHolder(view);
                    } else {
                        viewHolder = new NewsSearchResultViewHolder(new View(parent.getContext()));
                    }
                    return viewHolder;
                }
        }
    }

    @Override
    public final Filter getFilter() {
        switch (this.mode) {
            case 0:
                // The filter is created on the first call and cached in eventFilter, so later
                // calls return the same instance; mode 0 passes 2 and other modes pass 4 to
                // ItemFilter.
                if (this.eventFilter == null) {
                    this.eventFilter = new ItemFilter(this, 2);
                }
                return this.eventFilter;
            default:
                if (this.eventFilter == null) {
                    this.eventFilter = new ItemFilter(this, 4);
                }
                return this.eventFilter;
        }
    }

    public final void setSourceItems(List list) {
        switch (this.mode) {
            case 0:
                // Copying the list means later changes to the caller's list do not alter
                // sourceItems.
                this.sourceItems = new ArrayList<>(list);
                this.items = new ArrayList<>();
                return;
            default:
                this.sourceItems = new ArrayList<>(list);
                this.items = new ArrayList<>();
                return;
        }
    }
}

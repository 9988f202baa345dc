/*
 * Binds either event cards (mode 0) or news cards (any other mode) into a RecyclerView from the
 * list items, while allItems keeps the full set the adapter was built with. Both lists start as
 * separate copies of the constructor list, so the filter can replace or clear items without
 * touching allItems. getFilter returns one cached ItemFilter, made for mode 0 or mode 3 depending
 * on the adapter mode, and its results swap in a new items list. Binding fills texts and dates
 * from each item and starts a Glide image load with a placeholder. For news it also looks up the
 * source's long name in the database.
 */
package de.zenletor.smartcity.components.events.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.r4;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.n;
import com.bumptech.glide.request.RequestOptions;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.fragment.ImageLoadListener;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsSourceExtItem;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Recycler view Adapater implemenatation for events and news
 */
public final class EventNewsAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * A value of 0 shows events. Every other value shows news and selects the news filter.
     */
    public final int mode;
    public List items;
    public ArrayList allItems;
    public ItemFilter filter;

    public EventNewsAdapter(int mode, List items) {
        this.mode = mode;
        // The lists are copied so that clearing items in ItemFilter.publishResults leaves both
        // allItems and the caller's list intact.
        this.items = new ArrayList(items);
        this.allItems = new ArrayList(items);
    }

    /**
     * The int parameter is the view type from getItemViewType, not an adapter position. It is 0
     * for every row.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        switch (mode) {
            case 0:
                de.zenletor.smartcity.components.events.viewholder.EventItemViewHolder eventHolder;
                if (position == 0) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    // Event cards come from a binding inflated against the parent, and the holder
                    // keeps that binding for onBindViewHolder.
                    n binding = n.i(inflater, parent);
                    eventHolder = new de.zenletor.smartcity.components.events.viewholder.EventItemViewHolder(binding);
                    return eventHolder;
                } else {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    n binding = n.i(inflater, parent);
                    eventHolder = new de.zenletor.smartcity.components.events.viewholder.EventItemViewHolder(binding);
                    return eventHolder;
                }
            default:
                LayoutInflater inflater;
                de.zenletor.smartcity.components.news.viewholder.NewsItemViewHolder newsHolder;
                if (position == 0) {
                    inflater = LayoutInflater.from(parent.getContext());
                    // The news card layout is inflated without attaching it to the parent, because
                    // RecyclerView attaches item views itself.
                    newsHolder = new de.zenletor.smartcity.components.news.viewholder.NewsItemViewHolder(inflater.inflate(R.layout.viewholder_news_item, parent, false));
                    return newsHolder;
                } else {
                    newsHolder = new de.zenletor.smartcity.components.news.viewholder.NewsItemViewHolder(new View(parent.getContext()));
                    return newsHolder;
                }
        }
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // There is a single view type, so onCreateViewHolder receives 0 for every row.
        return 0;
    }

    @Override
    public final Filter getFilter() {

        switch (mode) {
            case 0:
                // The filter is created once and then reused. Mode 0 makes it drop events whose
                // source is hidden.
                if (filter == null) {
                    filter = new ItemFilter(this, 0);
                }
                return filter;
            default:
                if (filter == null) {
                    // Mode 3 makes ItemFilter drop news whose source is deselected.
                    filter = new ItemFilter(this, 3);
                }
                return filter;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // titleString is reused as a scratch string. In the event branch it holds the place name
        // and then the image URL; in the news branch it holds the image URL and then the source
        // name.
        Object item;
        String titleString;
        String descString;
        switch (mode) {
            case 0:
                item = this.items.get(position);
                // If the holder type does not match the mode, the row is left unbound.
                if (holder instanceof de.zenletor.smartcity.components.events.viewholder.EventItemViewHolder) {
                    de.zenletor.smartcity.components.events.viewholder.EventItemViewHolder eventHolder = (de.zenletor.smartcity.components.events.viewholder.EventItemViewHolder) holder;
                    eventHolder.event = (EventItem) item;
                    n binding = eventHolder.binding;

                    // title
                    ((SwaTextview) binding.j).setText(((EventItem) item).getTitle());

                    // description /teaser
                    if (((EventItem) item).getTeaser() != null && !((EventItem) item).getTeaser().isEmpty()) {
                        // A null or empty teaser falls back to the description, so the card shows
                        // the description whenever no teaser is set.
                        descString = ((EventItem) item).getTeaser();
                        ((SwaTextview) binding.h_2).setText(descString);
                    } else {
                        descString = ((EventItem) item).getDescription();
                        ((SwaTextview) binding.h_2).setText(descString);
                    }

                    // place name
                    titleString = "";
                    // A missing place name produces an empty label instead of a call to
                    // toUpperCase on null.
                    if (((EventItem) item).getPlaceName() != null) {
                        titleString = ((EventItem) item).getPlaceName().toUpperCase();
                    }
                    ((SwaTextview) binding.g).setText(titleString);

                    // -1 means no start time, and then the date fields are cleared.
                    if (eventHolder.event.getStartAt() != -1) {
                        // The start value is used as epoch milliseconds. The three German-locale
                        // formats fill the short weekday with any dots stripped, the two-digit
                        // day, and the time; for example, a start at 18:00 shows 18:00.
                        Date date = new Date(eventHolder.event.getStartAt());

                        // WED
                        ((SwaTextview) binding.c).setText(new SimpleDateFormat("EE", Locale.GERMANY).format(date).replaceAll("\\.", ""));
                        // 23
                        ((SwaTextview) binding.d).setText(new SimpleDateFormat("dd", Locale.GERMANY).format(date));
                        // 18:00
                        ((SwaTextview) binding.i_2).setText(new SimpleDateFormat("HH:mm", Locale.GERMANY).format(date));
                        // hide the time for all-day events
                        if (eventHolder.event.isAllDay()) {
                            ((SwaTextview) binding.i_2).setVisibility(View.INVISIBLE);
                        } else {
                            ((SwaTextview) binding.i_2).setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((SwaTextview) binding.c).setText("");
                        ((SwaTextview) binding.d).setText("");
                        ((SwaTextview) binding.i_2).setText("");
                    }
                    // A null image URL becomes an empty string, so Glide always gets a non-null
                    // model. The progress bar is made visible before the request starts.
                    titleString = eventHolder.event.getImage() != null ? eventHolder.event.getImage() : "";
                    ((ProgressBar) binding.f).setVisibility(View.VISIBLE);
                    // Placeholder and error both use events_empty_image_slim, so a missing or
                    // failing image still shows the empty-event artwork. The request is tied to
                    // the card's context, and the listener receives the holder.
                    com.bumptech.glide.Glide.with(((RelativeLayout) binding.a_2).getContext()).load(titleString).apply(((RequestOptions) ((RequestOptions) new RequestOptions().placeholder(R.drawable.events_empty_image_slim)).error(R.drawable.events_empty_image_slim)).centerCrop()).listener(new ImageLoadListener(eventHolder, 1)).into((AspectRatioImageView) binding.e);
                }
                break;
            default:
                item = this.items.get(position);
                if (holder instanceof de.zenletor.smartcity.components.news.viewholder.NewsItemViewHolder) {
                    de.zenletor.smartcity.components.news.viewholder.NewsItemViewHolder newsItemViewHolder = (de.zenletor.smartcity.components.news.viewholder.NewsItemViewHolder) holder;
                    newsItemViewHolder.item = (NewsItem) item;
                    // A null news entry leaves the holder unbound.
                    if (newsItemViewHolder.item != null) {
                        titleString = "";
                        if (newsItemViewHolder.item.getImage() != null) {
                            titleString = newsItemViewHolder.item.getImage();
                        }

                        r4 binding = newsItemViewHolder.binding;
                        ((ProgressBar) binding.c).setVisibility(View.VISIBLE);
                        // This load is tied to the application instance rather than the view's
                        // context. Otherwise it mirrors the event image load, using the news
                        // placeholder.
                        com.bumptech.glide.Glide.with(SwaApp.instance).load(titleString).apply(((RequestOptions) ((RequestOptions) new RequestOptions().placeholder(R.drawable.news_empty_image_slim)).error(R.drawable.news_empty_image_slim)).centerCrop()).listener(new ImageLoadListener(newsItemViewHolder, 6)).into((AspectRatioImageView) binding.b);
                        ((SwaTextview) binding.g).setText(((NewsItem) item).getTitle());
                        ((SwaTextview) binding.f).setText(((NewsItem) item).getDescription());
                        // look up the long name of the news source
                        com.orm.query.Select param = new com.orm.query.Select(NewsSourceExtItem.class);
                        // The query has a single condition: the source column must equal this
                        // item's source.
                        com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
                        com.orm.query.Condition condition = new com.orm.query.Condition("source");
                        condition.eq(newsItemViewHolder.item.getSource());
                        conditions[0] = condition;
                        param.where(conditions);
                        // first() yields the first matching row, or null when none match. This
                        // database read runs on every bind of a news row.
                        NewsSourceExtItem source = (NewsSourceExtItem) param.first();
                        titleString = "";
                        // Without a matching source row or a long name, the source label is blank.
                        if (source != null && source.getLongName() != null) {
                            titleString = source.getLongName();
                        }
                        ((SwaTextview) binding.e_2).setText(titleString.toUpperCase());
                        // A publish time of -1 hides the label with GONE, so it takes no space in
                        // the layout.
                        if (newsItemViewHolder.item.getPublishDate() != -1) {
                            // The relative time is computed against the current clock at minute
                            // resolution. For example, a post published five minutes ago yields
                            // text like "5 minutes ago" in the device language.
                            long actualTime = Calendar.getInstance().getTimeInMillis();
                            ((SwaTextview) binding.d).setVisibility(View.VISIBLE);
                            ((SwaTextview) binding.d).setText(DateUtils.getRelativeTimeSpanString(newsItemViewHolder.item.getPublishDate(), actualTime, DateUtils.MINUTE_IN_MILLIS).toString());
                        } else {
                            ((SwaTextview) binding.d).setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }
}

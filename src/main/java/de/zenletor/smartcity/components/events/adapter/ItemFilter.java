/*
 * Filters the lists of three adapter kinds, chosen by mode. Modes 0 and 3 drop events or news
 * whose source is on a hidden list; mode 1 searches events by title or place; mode 2 searches
 * location history by title; any other value searches news titles. performFiltering builds a new
 * list from a copy of the adapter's full list, and in the search modes it also stores the
 * lowercased query on the adapter. publishResults then puts that list into the adapter and calls
 * notifyDataSetChanged. Android runs performFiltering on a worker thread and publishResults on the
 * main thread.
 */
package de.zenletor.smartcity.components.events.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Filter;


import com.bumptech.glide.e;
import com.bumptech.glide.g;
import com.bumptech.glide.h;

import de.zenletor.smartcity.components.events.ottoevents.ConnectionEvent;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.locations.adapters.SearchResultAdapter;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter impementation for the event and news list and the searcher. Matching on titles and cities.
 */
@SuppressWarnings("unchecked")
public final class ItemFilter extends Filter {

    /**
     * The adapter is cast to EventNewsAdapter, EventSearchAdapter or SearchResultAdapter according
     * to mode, so a mismatched adapter fails with ClassCastException.
     */
    public final RecyclerView.Adapter adapter;
    public final int mode;

    public ItemFilter(RecyclerView.Adapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results;
        switch (mode) {
            case 0:
                results = new Filter.FilterResults();
                // The loop iterates a snapshot of allItems rather than the live list. The
                // constraint plays no part in this mode; only the source lists decide.
                ArrayList<EventItem> fullCopy = new ArrayList<EventItem>(((EventNewsAdapter) adapter).allItems);
                ArrayList<EventItem> newItems = new ArrayList<EventItem>();
                // Events whose source appears in this list are dropped, so an empty list keeps
                // every event.
                List<String> hiddenSources = g.hiddenEventSources();

                for (EventItem event : fullCopy) {
                    if (!hiddenSources.contains(event.getSource())) {
                        newItems.add(event);
                    }
                }
                results.values = newItems;
                results.count = newItems.size();
                return results;
            case 3:
                results = new Filter.FilterResults();
                ArrayList<NewsItem> fullCopy2 = new ArrayList<NewsItem>(((EventNewsAdapter) adapter).allItems);
                ArrayList<NewsItem> newItems2 = new ArrayList<NewsItem>();
                // The same rule applies to news, using the list of deselected news sources.
                List<String> hiddenSources2 = h.deselectedNewsSources();

                for (NewsItem news : fullCopy2) {
                    if (!hiddenSources2.contains(news.getSource())) {
                        newItems2.add(news);
                    }
                }
                results.values = newItems2;
                results.count = newItems2.size();
                return results;
            case 1:
                results = new Filter.FilterResults();
                EventSearchAdapter searchAdapter = ((EventSearchAdapter) adapter);
                // The query is stored on the adapter because onBindViewHolder highlights with it.
                // The constraint must be non-null.
                searchAdapter.query = constraint.toString().toLowerCase();

                // An empty query gives an empty result, so clearing the search clears the list.
                if (searchAdapter.query.length() == 0) {
                    ArrayList<EventItem> emptyList = new ArrayList<EventItem>();
                    results.values = emptyList;
                    results.count = emptyList.size();
                } else {
                    ArrayList<EventItem> fullCopy3 = new ArrayList<EventItem>(searchAdapter.allItems);
                    ArrayList<EventItem> newItems3 = new ArrayList<EventItem>();

                    // 'event contains' matches
                    for (EventItem event : fullCopy3) {
                        // A null title or place counts as no match. For example, query "park"
                        // matches the title "Parkfest" or the place "Stadtpark".
                        boolean matchTitle = event.getTitle() != null && event.getTitle().toLowerCase().contains(((EventSearchAdapter) adapter).query);
                        boolean matchPlace = event.getPlaceName() != null && event.getPlaceName().toLowerCase().contains(((EventSearchAdapter) adapter).query);

                        if (matchTitle || matchPlace) {
                            newItems3.add(event);
                        }
                    }

                    results.values = newItems3;
                    results.count = newItems3.size();
                }
                return results;
            case 2:
                results = new Filter.FilterResults();
                SearchResultAdapter searchAdapter2 = ((SearchResultAdapter) adapter);
                searchAdapter2.query = constraint.toString().toLowerCase();

                if (searchAdapter2.query.length() == 0) {
                    ArrayList<LocationHistoryItem> emptyList = new ArrayList<LocationHistoryItem>();
                    results.values = emptyList;
                    results.count = emptyList.size();
                } else {
                    ArrayList<LocationHistoryItem> fullCopy4 = new ArrayList<LocationHistoryItem>(searchAdapter2.sourceItems);
                    ArrayList<LocationHistoryItem> newItems4 = new ArrayList<LocationHistoryItem>();

                    // 'location contains' matches
                    for (LocationHistoryItem location : fullCopy4) {
                        if (location.getTitle().toLowerCase().contains(searchAdapter2.query)) {
                            // Items of type 0 appear only once the query has at least three
                            // characters. With "ab", a type 0 location titled "Abtei" is left out;
                            // with "abt", it is kept.
                            if (((searchAdapter2.query.length() < 3) && location.getType() == 0) == false) {
                                newItems4.add(location);
                            }
                        }
                        // Results are assigned inside the loop, so an empty sourceItems leaves
                        // values null. publishResults then leaves the list empty.
                        results.values = newItems4;
                        results.count = newItems4.size();
                    }
                }
                return results;
            default:
                results = new Filter.FilterResults();
                SearchResultAdapter searchAdapter3 = ((SearchResultAdapter) adapter);
                searchAdapter3.query = constraint.toString().toLowerCase();

                if (searchAdapter3.query.length() == 0) {
                    ArrayList<NewsItem> emptyList = new ArrayList<NewsItem>();
                    results.values = emptyList;
                    results.count = emptyList.size();
                } else {
                    ArrayList<NewsItem> fullCopy4 = new ArrayList<NewsItem>(searchAdapter3.sourceItems);
                    ArrayList<NewsItem> newItems4 = new ArrayList<NewsItem>();

                    // 'title contains' matches
                    for (NewsItem newsItem : fullCopy4) {
                        // News items match on their title alone, ignoring case.
                        if (newsItem.getTitle().toLowerCase().contains(searchAdapter3.query)) {
                            newItems4.add(newsItem);
                        }
                        // As in mode 2, an empty source list leaves values null.
                        results.values = newItems4;
                        results.count = newItems4.size();
                    }
                }
                return results;
        }
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        ArrayList<Object> filteredItems;
        switch (mode) {
            case 0:
                // The old items list is cleared before it is replaced. It is a separate list from
                // allItems, so the full set survives for later filters.
                filteredItems = (ArrayList<Object>) results.values;
                ((EventNewsAdapter) adapter).items.clear();
                ((EventNewsAdapter) adapter).items = filteredItems;
                // An empty result while allItems has entries means every item was filtered out,
                // and a ConnectionEvent is posted through e. An adapter with no items at all posts
                // nothing.
                if (filteredItems.size() == 0 && ((EventNewsAdapter) adapter).allItems.size() > 0) {
                    e.post(new ConnectionEvent());
                }
                ((EventNewsAdapter) adapter).notifyDataSetChanged();
                break;
            case 3:
                filteredItems = (ArrayList<Object>) results.values;
                ((EventNewsAdapter) adapter).items.clear();
                ((EventNewsAdapter) adapter).items = filteredItems;
                if (filteredItems.size() == 0 && ((EventNewsAdapter) adapter).allItems.size() > 0) {
                    // The same case for news posts a ShowFilterEvent instead.
                    e.post(new de.zenletor.smartcity.components.news.ottoevents.ShowFilterEvent());
                }
                ((EventNewsAdapter) adapter).notifyDataSetChanged();
                break;
            case 1:
                ((EventSearchAdapter) adapter).matchedItems = (ArrayList<EventItem>) results.values;
                ((EventSearchAdapter) adapter).displayedItems.clear();
                // The previously shown list, which may be the matchedItems of the last search, was
                // just cleared. The new matches replace it only when there are any; otherwise the
                // now-empty list stays.
                if (((EventSearchAdapter) adapter).matchedItems != null && ((EventSearchAdapter) adapter).matchedItems.size() > 0) {
                    ((EventSearchAdapter) adapter).displayedItems = ((EventSearchAdapter) adapter).matchedItems;
                }
                ((EventSearchAdapter) adapter).notifyDataSetChanged();
                break;
            case 2:
                ((SearchResultAdapter) adapter).items.clear();
                // As in mode 1, items are cleared and replaced only by a non-null, non-empty
                // result.
                filteredItems = (ArrayList<Object>) results.values;
                if (filteredItems != null) {
                    if (filteredItems.size() > 0) {
                        ((SearchResultAdapter) adapter).items = filteredItems;
                    }
                }
                ((SearchResultAdapter) adapter).notifyDataSetChanged();
                break;
            default:
                ((SearchResultAdapter) adapter).items.clear();
                filteredItems = (ArrayList<Object>) results.values;
                if (filteredItems != null) {
                    if (filteredItems.size() > 0) {
                        ((SearchResultAdapter) adapter).items = filteredItems;
                    }
                }
                ((SearchResultAdapter) adapter).notifyDataSetChanged();
                break;
        }
    }
}

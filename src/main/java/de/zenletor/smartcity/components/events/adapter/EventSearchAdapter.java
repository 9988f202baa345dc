/*
 * Shows event search results and highlights the search text inside each event's place and title.
 * displayedItems is what the list shows, allItems is the pool that ItemFilter in mode 1 searches,
 * and matchedItems is the last result list. The filter also writes the lowercased query into the
 * query field, which binding reads, so filtering must run before any row is bound.
 */
package de.zenletor.smartcity.components.events.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.events.viewholder.EventSearchResultViewHolder;
import de.zenletor.smartcity.databinding.TwoTextBinding;
import de.swacity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List Adapter for the event search.
 */
public final class EventSearchAdapter extends RecyclerView.Adapter implements Filterable {

	/**
	 * This list must be non-null before the list is laid out, since getItemCount calls size on it.
	 */
	public List displayedItems;
	/* stores all known items */
	public ArrayList allItems;
	/* result of the last search */
	public ArrayList matchedItems;
	public ItemFilter filter;
	/**
	 * This holds the lowercased search text written by ItemFilter. Binding searches for it in the
	 * lowercased place and title.
	 */
	public String query;

	/**
	 * The int parameter is the view type, which is 0 for every row, not a position.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		RecyclerView.ViewHolder holder;
		if (position == 0) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View v = inflater.inflate(R.layout.viewholder_events_search_result, parent, false);
			holder = new EventSearchResultViewHolder(v);

		} else {
			holder = new EventSearchResultViewHolder(new View(parent.getContext()));
		}
		return holder;

	}

	@Override
	public final int getItemCount() {
		return displayedItems.size();
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Material ItemFilter to use for this list
	 * 
	 * @return the filter
	 */
	@Override
	public final Filter getFilter() {
		if (filter == null) {
			filter = new ItemFilter(this, 1);
		}
		return filter;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EventItem item = (EventItem) displayedItems.get(position);
		if (holder instanceof EventSearchResultViewHolder) {
			EventSearchResultViewHolder searchHolder = (EventSearchResultViewHolder) holder;
			final String query = this.query;

			searchHolder.event = item;
			TwoTextBinding binding = searchHolder.binding;

			// EVENT DATE
			if (item.getStartAt() != -1) {
				// Events with a start time show it in German day.month.year form. A start of -1
				// hides this line with GONE.
				Date eventDate = new Date(searchHolder.event.getStartAt());
				String dateString = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(eventDate);
				binding.text1.setVisibility(View.VISIBLE);
				binding.text1.setText(dateString);
			} else {
				binding.text1.setVisibility(View.GONE);
			}

			// Ort
			String locString = "";
			if (searchHolder.event.getPlaceName() != null) {
				locString = searchHolder.event.getPlaceName();
			}
			// The index is found in the lowercased text but applied to the original string. For
			// example, place "Marktplatz" with query "platz" gives start 5 and end 10, which
			// colors "platz".
			int startIndex = locString.toLowerCase().indexOf(query);
			int endIndex = startIndex + query.length();
			SpannableString highlighedString = new SpannableString(locString);
			// When the query is absent, indexOf returns -1 and no span is set.
			if (startIndex >= 0 && endIndex <= locString.length()) {
				highlighedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SwaApp.instance, R.color.swa_text_dark)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			binding.text2.setText(highlighedString);

			// Titel
			Typeface proximaNova = Typeface.createFromAsset(SwaApp.instance.getAssets(), "fonts/proxima_nova_regular.otf");
			// The title font is loaded from the app assets on each bind and set on spec2.
			binding.spec2.setTypeface(proximaNova, Typeface.NORMAL);
			locString = item.getTitle();
			startIndex = locString.toLowerCase().indexOf(query);
			endIndex = startIndex + query.length();
			highlighedString = new SpannableString(locString);
			if (startIndex >= 0 && endIndex <= locString.length()) {
				// Title matches use the accent color, while place matches use swa_text_dark.
				highlighedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SwaApp.instance, R.color.swa_color_accent)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			binding.spec2.setText(highlighedString);
		}
	}
}

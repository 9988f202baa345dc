/*
 * Search dialog over the event items stored in the database. The constructor loads the events from
 * the last update, builds the layout, gives the adapter a copy of that list, and attaches g3 (3)
 * to the text field and b (10) to the back button. It passes itself to e.register and installs
 * EventsDismissListener with kind 0, so e.unregister runs on dismiss. A StatusCodeEvent reaching
 * the @Subscribe method closes the dialog and opens the event detail screen for the item id
 * carried in the event's code.
 */
package de.zenletor.smartcity.components.events.dialogs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.orm.query.Condition;
import androidx.appcompat.widget.g3;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;
import com.bumptech.glide.g;
import com.squareup.otto.Subscribe;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.ThemedDialog;
import de.zenletor.smartcity.components.events.adapter.EventSearchAdapter;
import de.zenletor.smartcity.components.events.fragment.EventDetailFragment;
import de.zenletor.smartcity.components.events.ottoevents.StatusCodeEvent;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

public final class EventsSearchDialog extends ThemedDialog {
    public EventSearchAdapter adapter;
    /**
     * Always this same instance, set in the constructor; EventsDismissListener reads it when the
     * dialog closes.
     */
    public EventsSearchDialog dialog;

    public ImageView backButton;
    public EditText searchEditText;
    public RecyclerView resultsList;

    public String searchText = "";

    /**
     * Loaded once in the constructor and never refreshed, so events stored while the dialog is
     * open do not appear.
     */
    public final List<EventItem> items;

    public EventsSearchDialog(final FragmentActivity activity) {
        super(activity);
        // Keeps only rows whose update_time column equals the value from g.lastUpdate(200); rows
        // with any other update_time are left out of the search.
        items = new com.orm.query.Select(EventItem.class)
                .where(new Condition("update_time").eq(g.lastUpdate(200)))
                .list();

        dialog = this;

        // The no-title feature has to be requested before setContentView, because Android throws
        // an exception if it is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_events_search);

        backButton = findViewById(R.id.events_search_back);
        searchEditText = findViewById(R.id.events_search_edittext);
        resultsList = findViewById(R.id.events_search_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        resultsList.setLayoutManager(linearLayoutManager);

        // focus EditText and show the keyboard
        searchEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        searchEditText.addTextChangedListener(new g3(this, 3));

        adapter = new EventSearchAdapter();
        // The adapter gets its own copy of items, so changes to allItems leave items as it is;
        // displayedItems and matchedItems start as empty lists rather than null.
        adapter.allItems = new ArrayList<>(items);
        adapter.displayedItems = new ArrayList<>();
        adapter.matchedItems = new ArrayList<>();
        resultsList.setAdapter(adapter);

        // Registration happens only after the adapter and views exist. The dismiss listener on the
        // next line undoes it, so each dialog instance is registered once and unregistered once.
        e.register(dialog);
        dialog.setOnDismissListener(new EventsDismissListener(this,  0));

        backButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.SRC_ATOP);
        backButton.setOnClickListener(new androidx.appcompat.app.b(this, 10));
    }

    @Subscribe
    public void onEventsSearchResultClicked(final StatusCodeEvent event) {
        // The dialog is closed first so that it does not stay on top of the detail screen.
        dialog.dismiss();
        Bundle args = new Bundle();
        args.putInt("event_item_id", event.code);
        EventDetailFragment eventDetailFragment = new EventDetailFragment();
        if (eventDetailFragment.getArguments() == null) {
            eventDetailFragment.setArguments(new Bundle());
        }
        // Only args reaches the fragment, holding the id under event_item_id; it replaces the
        // empty bundle that may have been set just above.
        eventDetailFragment.setArguments(args);
        // The second argument 4 is the same value that ShareClickListener passes when it opens a
        // location detail.
        SwaApp.instance.mainActivity.showFragment(eventDetailFragment, 4);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}

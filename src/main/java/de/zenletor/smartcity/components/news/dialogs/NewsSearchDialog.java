/*
 * Shows a search over a given list of news items and opens the detail screen of the chosen one.
 * The constructor builds the views, hands the items to a SearchResultAdapter and attaches a text
 * watcher. It also registers the dialog through e.register so that onNewsSearchResultClicked
 * receives StatusEvent posts. A result event dismisses the dialog and opens a NewsDetailFragment
 * with the event code as news_item_id.
 */
package de.zenletor.smartcity.components.news.dialogs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.b;
import androidx.appcompat.widget.g3;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;
import com.squareup.otto.Subscribe;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.ThemedDialog;
import de.zenletor.smartcity.components.events.dialogs.EventsDismissListener;
import de.zenletor.smartcity.components.locations.adapters.SearchResultAdapter;
import de.zenletor.smartcity.components.news.fragment.NewsDetailFragment;
import de.zenletor.smartcity.components.news.ottoevents.StatusEvent;
import de.swacity.R;

import java.util.List;

public final class NewsSearchDialog extends ThemedDialog {
    public final List items;
    public ImageView backButton;
    public EditText searchEdit;
    public RecyclerView resultList;
    public SearchResultAdapter adapter;
    public NewsSearchDialog dialog;
    public String query = "";

    public NewsSearchDialog(FragmentActivity activity, List items) {
        super(activity);
        this.items = items;
        dialog = this;
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, or
        // Android throws.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_news_search);
        backButton = findViewById(R.id.news_search_back);
        searchEdit = findViewById(R.id.news_search_edittext);
        resultList = findViewById(R.id.news_search_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        resultList.setLayoutManager(linearLayoutManager);
        searchEdit.requestFocus();
        // Mode 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard opens with focus already in the
        // search field.
        getWindow().setSoftInputMode(4);
        searchEdit.addTextChangedListener(new g3(this, 5));
        adapter = new SearchResultAdapter(1);
        adapter.setSourceItems(items);
        resultList.setAdapter(adapter);
        // Without this registration the @Subscribe method below would receive no StatusEvent.
        e.register(dialog);
        dialog.setOnDismissListener(new EventsDismissListener(this, 2));
        backButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.swa_color_accent), PorterDuff.Mode.SRC_ATOP);
        backButton.setOnClickListener(new b(this, 21));
    }

    @Subscribe
    public void onNewsSearchResultClicked(StatusEvent statusEvent) {
        // The dialog closes before the detail fragment is shown, so it does not stay on top of it.
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("news_item_id", statusEvent.code);
        Fragment fragment = new NewsDetailFragment();
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        // This replaces the empty Bundle set just above, so the fragment ends up with only
        // news_item_id.
        fragment.setArguments(bundle);
        SwaApp.instance.mainActivity.showFragment(fragment, 4);
    }
}

/*
 * Shows news items in a list with pull-to-refresh, a search dialog and a side menu of news sources
 * that acts as a filter. onCreateView finds four child views and wraps them in binding. Each
 * onResume then rebuilds the layout manager, the scroll listener and the source adapter, and uses
 * g.cacheStrategy(100) to choose between reading the local Sugar store, loading from the network,
 * or both. loadNews queues a NewsRequest and starts a 3-second handler that ends the wait if no
 * result arrives. onNewsPopulaterFinished cancels that handler and pushes the event's items and
 * sources into both adapters. onPause reads the layoutManager set in onResume, so it needs an
 * earlier onResume.
 */
package de.zenletor.smartcity.components.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.m;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.g;
import com.bumptech.glide.h;
import com.orm.SugarRecord;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.requests.DashboardRequest;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.adapter.CountryChooserAdapter;
import de.zenletor.smartcity.components.events.adapter.EventNewsAdapter;
import de.zenletor.smartcity.components.news.dialogs.NewsSearchDialog;
import de.zenletor.smartcity.components.news.ottoevents.ClearFilterEvent;
import de.zenletor.smartcity.components.news.ottoevents.FilterChangedEvent;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.zenletor.smartcity.components.news.ottoevents.ReloadEvent;
import de.zenletor.smartcity.components.news.ottoevents.ShowFilterEvent;
import de.zenletor.smartcity.components.news.request.NewsRequest;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsSourceExtItem;
import de.zenletor.smartcity.components.news.uielements.NewsEmptyView;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;
import de.zenletor.smartcity.uielements.SideMenu;
import de.swacity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsListFragment extends Fragment
{
    /**
     * Holds the root and four child views from onCreateView: text is cast to SwipeRefreshLayout,
     * subject to EmptyRecyclerView, recipients to NewsEmptyView and attachment to SideMenu. It is
     * null between onDestroyView and the next onCreateView.
     */
    public MailComposer binding;
    /**
     * Created on the first onResume only and then reused. Its item lists are replaced in
     * onNewsPopulaterFinished.
     */
    public EventNewsAdapter newsAdapter;
    /**
     * Rebuilt on every onResume from the current newsSources.
     */
    public CountryChooserAdapter sourceAdapter;

    public LinearLayoutManager layoutManager;
    /**
     * Scroll position saved in onPause. It stays null until the first pause, so the first onResume
     * restores nothing.
     */
    public Parcelable listState;
    /**
     * The old listener is removed before a new one is added in onResume, so repeated resumes do
     * not stack listeners on the list.
     */
    private m scrollListener;

    public static final int DEFAULT_CODE = 0;

    /**
     * Non-null only while a request's 3-second timeout may still fire. Every path that ends the
     * wait cancels its callbacks and sets it to null.
     */
    public Handler timeoutHandler;
    public boolean isRegistered;

    public Menu menu;

    /**
     * Replaced as a whole rather than changed in place. It is also the list handed to the search
     * dialog.
     */
    public List newsItems = new ArrayList();
    public List newsSources = new ArrayList();

    public NewsListFragment()
    {
        // Starts unregistered, so the first onResume call registers once and onPause unregisters only after
        // that.
        isRegistered = false;
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        boolean hasOptionsMenu = true;
        // Without this call the options callbacks below are not invoked for this fragment.
        setHasOptionsMenu(hasOptionsMenu);
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater)
    {
        // Kept so updateFilterIcon can change the filter item later. Until this runs,
        // updateFilterIcon returns early.
        this.menu = menu;
        menuInflater.inflate( R.menu.menu_news, menu );
        updateFilterIcon();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate( R.layout.fragment_news_list, container, false );

        // bind the required child views, remembering which one is looked up
        int missingId = R.id.news_empty_view;
        NewsEmptyView emptyView = (NewsEmptyView) LunamasUtils.findChildViewById(view, R.id.news_empty_view);
        // Each lookup first sets missingId to the ID it is about to try. For example, if news_list
        // is missing, missingId holds R.id.news_list when the exception is built.
        if( emptyView != null )
        {
            missingId = R.id.news_list;
            EmptyRecyclerView newsList = (EmptyRecyclerView) LunamasUtils.findChildViewById(view, R.id.news_list);
            if( newsList != null )
            {
                missingId = R.id.news_list_ptr;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) LunamasUtils.findChildViewById(view, R.id.news_list_ptr);
                if( refreshLayout != null )
                {
                    missingId = R.id.news_side_menu;
                    SideMenu sideMenu = (SideMenu) LunamasUtils.findChildViewById(view, R.id.news_side_menu);
                    if( sideMenu != null )
                    {
                        RelativeLayout root = (RelativeLayout) view;
                        binding = new MailComposer(root, emptyView, newsList, refreshLayout, sideMenu, 3);

                        // Keeps this instance across activity recreation, so newsAdapter,
                        // listState and the lists survive.
                        setRetainInstance(true);
                        f.showFab();
                        getString(R.string.piwik_screen_news_index);
                        getString(R.string.piwik_screen_news_index_title);

                        // The dashboard request is queued only when e.isOnline passes; otherwise nothing
                        // is sent and no message is shown.
                        DashboardRequest dashboardRequest = new DashboardRequest(new NewsRefreshListener(this));
                        if( e.isOnline( SwaApp.instance ) ) {
                            SwaApp.instance.lunaMasClient.getRequestQueue().add(dashboardRequest);
                        }
                        return root;
                    }
                }
            }
        }
        // Reached only when one lookup returned null. The message carries the resource name of
        // that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Drops the view references. Any later use of binding needs a new onCreateView first.
        binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        //open the news-search-result dialog with the loaded news items
        if( menuItem.getItemId() == R.id.action_news_search )
        {
            getString(R.string.piwik_screen_news_search);
            getString(R.string.piwik_screen_news_search_title);
            final NewsSearchDialog newsSearchDialog = new NewsSearchDialog(getActivity(), newsItems);
            newsSearchDialog.show();
        }
        // Returns false for every item, including the search action after its dialog is shown.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the check in onResume, so e.unregister runs only after a matching
        // e.register.
        if( this.isRegistered ) {
            e.unregister(this);
            this.isRegistered = false;
        }
        if( this.timeoutHandler != null ) {
            // Cancels a pending timeout so its callback cannot run after the pause.
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        this.timeoutHandler = null;
        LunamasUtils.updateData();
        ((SwipeRefreshLayout) binding.text).setRefreshing(false);
        // Saved here and given back to the new layout manager in onResume.
        listState = layoutManager.onSaveInstanceState();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        String title = getString(R.string.toolbar_title_news);
        e.post(new DateSelectedEvent(title, true));

        // isRegistered stops a second e.register when onResume runs again without an onPause in
        // between.
        if( !isRegistered ) {
            e.register(this);
            isRegistered = true;
        }

        getActivity();

        // A new layout manager on each resume, which is why listState must be restored further
        // down.
        layoutManager = new LinearLayoutManager(getContext());
        ((EmptyRecyclerView) binding.subject).setLayoutManager(layoutManager);
        ((EmptyRecyclerView) binding.subject).setNestedScrollingEnabled(true);
        if( scrollListener != null ) {
            ((EmptyRecyclerView) binding.subject).removeOnScrollListener( scrollListener );
        }
        scrollListener = new m( this, 3 );
        ((EmptyRecyclerView) binding.subject).addOnScrollListener( scrollListener );

        // gets all News items from the local database
        newsItems = new ArrayList();
        ((NewsEmptyView) binding.recipients).setState(300);

        // Any value other than the three cases leaves newsItems as the empty list made just above
        // and newsSources unchanged.
        int cacheLevel = g.cacheStrategy(100);

        // 300: hard reload, 200: soft reload, 100: no reload
        switch( cacheLevel )
        {
            // No local read here, so newsItems stays empty until a load result arrives.
            case g.HARD_RELOAD:
                Log.d("CacheHelper", "Will do HARD_RELOAD");
                loadNews();
                break;

            // Local rows are read first and the spinner is started, then loadNews asks the network
            // for fresh data.
            case g.SOFT_RELOAD:
                Log.d("CacheHelper", "Will do SOFT_RELOAD");
                // The list is empty, so the loop below does not run and argsArray has length zero.
                List whereArgs = new ArrayList();

                String[] argsArray = new String[ whereArgs.size() ];
                for(int i = 0; i < whereArgs.size(); i++) {
                    argsArray[ i ] = whereArgs.get(i).toString();
                }

                newsItems = SugarRecord.find(NewsItem.class, "", argsArray, "", "", "" );
                List whereArgsSource = new ArrayList();

                String[] argsArraySource = new String[ whereArgsSource.size() ];
                for(int i = 0; i < whereArgsSource.size(); i++) {
                    argsArraySource[ i ] = whereArgsSource.get(i).toString();
                }
                // Sources are ordered by their weight column.
                newsSources = SugarRecord.find(NewsSourceExtItem.class, "", argsArraySource, "", "weight", "" );
                ((SwipeRefreshLayout) binding.text).setRefreshing(true);
                loadNews();
                break;

            // Local data only: no request is queued and no timeout is started.
            case g.NONE:
                Log.d("CacheHelper", "Will do NONE");
                List whereArgs2 = new ArrayList();

                String[] argsArray2 = new String[ whereArgs2.size() ];
                for(int i = 0; i < whereArgs2.size(); i++) {
                    argsArray2[ i ] = whereArgs2.get(i).toString();
                }

                newsItems = SugarRecord.find(NewsItem.class, "", argsArray2, "", "", "" );
                List whereArgsSource2 = new ArrayList();

                String[] argsArraySource2 = new String[ whereArgsSource2.size() ];
                for(int i = 0; i < whereArgsSource2.size(); i++) {
                    argsArraySource2[ i ] = whereArgsSource2.get(i).toString();
                }
                newsSources = SugarRecord.find(NewsSourceExtItem.class, "", argsArraySource2, "", "weight", "" );
                break;
        }

        // On later resumes the existing adapter keeps its own items. Only onNewsPopulaterFinished
        // replaces them.
        if(newsAdapter == null) {
            newsAdapter = new EventNewsAdapter(1, newsItems);
            newsAdapter.getFilter().filter("");
        }
        ((EmptyRecyclerView) binding.subject).setAdapter(newsAdapter);

        // Applied after the adapter is set.
        if( listState != null ) {
            layoutManager.onRestoreInstanceState(listState);
        }

        ((EmptyRecyclerView) binding.subject).setEmptyView((NewsEmptyView) binding.recipients);
        ((EmptyRecyclerView) binding.subject).updateEmptyView();

        ((SwipeRefreshLayout) binding.text).setColorSchemeResources(new int[] { R.color.swa_color_primary, R.color.swa_color_primary_dark, R.color.swa_text } );
        ((SwipeRefreshLayout) binding.text).setOnRefreshListener(new NewsRefreshListener(this));

        // Side menu handling
        ((SideMenu) binding.attachment).setTitle(R.string.news_filter_title);
        // The source list shown in the side menu comes from newsSources as read above or from the
        // last load result.
        sourceAdapter = new CountryChooserAdapter(newsSources, 6);
        ((SideMenu) binding.attachment).getRecyclerView().setAdapter(sourceAdapter);

        // Update filter icon
        updateFilterIcon();
    }

    /**
     * Offline case: a no_internet message is shown, NewsLoadedEvent(0) is posted, requestSent
     * stays false and the empty view gets state 400 at once. Online case: the request is queued
     * and a fresh 3000 ms timeout replaces any earlier one.
     */
    public final void loadNews()
    {
        NewsRequest newsRequest = new NewsRequest();
        boolean requestSent = false;
        // if connected send the request else send the event with a fail marker
        if( !e.isOnline( newsRequest.swaApp ) ) {
            LunamasUtils.showMessage(R.string.no_internet, 300);
            e.post(new NewsLoadedEvent(0));
        }
        else
        {
            SwaApp.instance.lunaMasClient.getRequestQueue().add(newsRequest);
            requestSent = true;
        }
        if( requestSent )
        {
            // Cancelling the old handler first means two reloads within 3 seconds leave only the
            // latest timeout able to fire.
            if( timeoutHandler != null ) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            timeoutHandler = null;

            timeoutHandler = new Handler();
            // After 3 seconds stop it anyway
            timeoutHandler.postDelayed(() -> {
                // Skips the UI changes when the fragment has no view. In that case timeoutHandler
                // is left set.
                if( getView() != null )
                {
                    ((SwipeRefreshLayout) binding.text).setRefreshing(false);
                    ((NewsEmptyView) binding.recipients).setState( 400 );
                    NewsListFragment.this.timeoutHandler = null;
                }
            }, 3000L);
        }
        else
        {
            ((NewsEmptyView) binding.recipients).setState( 400 );
        }
    }

    /**
     * Runs from onCreateOptionsMenu, onResume, the clear-filter handler and both filter-change
     * handlers. It returns early until the menu and its filter item exist.
     */
    public final void updateFilterIcon()
    {
        if( menu == null || menu.findItem(R.id.action_news_filter) == null) {
            return;
        }
        // Reset to the plain icon first so the active one is dropped when h.deselectedNewsSources() is empty.
        menu.findItem(R.id.action_news_filter).setIcon( getResources().getDrawable(R.drawable.ic_action_filter ));

        boolean mustDisplayBubble = h.deselectedNewsSources().size() != 0;
        if(mustDisplayBubble)
        {
            menu.findItem(R.id.action_news_filter).setIcon(getResources().getDrawable(R.drawable.ic_action_filter_active));
        }

        // Without an action view only the icon is updated; no bubble or click listener is set.
        View view = menu.findItem(R.id.action_news_filter).getActionView();
        if(view == null) {
            return;
        }

        // The bubble follows the same rule as the icon: shown only when h.deselectedNewsSources() is non-empty.
        view.findViewById(R.id.filter_bubble).setVisibility(h.deselectedNewsSources().size() != 0 ? View.VISIBLE : View.GONE);
        // A click on the action view toggles the side menu and then posts a ShowFilterEvent.
        view.setOnClickListener(v -> {
            ((SideMenu) binding.attachment).toggleVisibility();
            e.post(new ShowFilterEvent());
        });
    }

    /**
     * Cancels the timeout first, so its delayed callback cannot run after this result. The refresh
     * spinner is stopped whether or not the load succeeded.
     */
    @Subscribe
    public void onNewsPopulaterFinished(NewsLoadedEvent newsLoadedEvent)
    {
        if( timeoutHandler != null ) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;
        ((SwipeRefreshLayout) binding.text).setRefreshing(false);
        ((NewsEmptyView) binding.recipients).setState( 400 );
        // NewsLoadedEvent(0) leaves success at its default false, so on failure the current lists
        // stay and the adapters below are refilled from them.
        if( newsLoadedEvent.success )
        {
            newsItems = newsLoadedEvent.items;
            newsSources = newsLoadedEvent.sources;

            LunamasUtils.updateData();
        }

        // The null checks cover an event that arrives before onResume has built the adapters.
        // items and allItems each get their own copy of newsItems.
        if(newsAdapter != null) {
            newsAdapter.items = new ArrayList(newsItems);
            newsAdapter.allItems = new ArrayList(newsItems);
            newsAdapter.notifyDataSetChanged();
            newsAdapter.filter.filter("");
        }

        if(sourceAdapter != null) {
            sourceAdapter.setItems(newsSources);
        }
    }

    @Subscribe
    public void onEmptyItemClearFilterEvent(final ClearFilterEvent clearFilterEvent)
    {
        // Marks every source selected and saves each one, one store write per source, then passes
        // null to h.setDeselectedNewsSources.
        Iterator iterator = newsSources.iterator();

        // Each source is saved separately, so n sources mean n store writes.
        while(iterator.hasNext()) {
            NewsSourceExtItem sei = (NewsSourceExtItem) iterator.next();
            sei.setSelected(true);
            sei.save();
        }
        h.setDeselectedNewsSources(null);
        sourceAdapter.setItems(newsSources);
        newsAdapter.getFilter().filter("");
        updateFilterIcon();
    }

    /**
     * State 300 is set after loadNews, so it replaces the 400 that loadNews sets directly when
     * offline.
     */
    @Subscribe
    public void onEmptyItemReloadEvent(ReloadEvent reloadEvent)
    {
        loadNews();
        ((NewsEmptyView) binding.recipients).setState(300);
    }

    @Subscribe
    public void onEmptyShowFilterEvent(ShowFilterEvent showFilterEvent) {
        ((NewsEmptyView) binding.recipients).setState(500);
    }

    /**
     * Both this method and onNewsFilterChangedEvent take a FilterChangedEvent. This one also
     * re-runs the list filter before updating the icon.
     */
    @Subscribe
    public void onNewsFilterChanged(FilterChangedEvent filterChangedEvent) {
        newsAdapter.getFilter().filter("");
        updateFilterIcon();
    }

    @Subscribe
    public void onNewsFilterChangedEvent(FilterChangedEvent filterChangedEvent)
    {
        updateFilterIcon();
    }
}

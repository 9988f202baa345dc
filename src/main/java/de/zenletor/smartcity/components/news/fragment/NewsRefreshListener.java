/*
 * Handles swipe-to-refresh for a NewsListFragment by reloading its news and resetting its empty
 * view, and can also show a randomly picked disturber for the news tab.
 */
package de.zenletor.smartcity.components.news.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;
import de.zenletor.smartcity.components.base.utils.DisturberTab;
import de.zenletor.smartcity.components.disturber.DisturberManager;
import de.zenletor.smartcity.components.news.uielements.NewsEmptyView;

public final class NewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NewsListFragment fragment;

    public NewsRefreshListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    public final void showNewsDisturber() {
        // Nothing is shown when pickRandomItem returns null for the NEWS tab.
        DisturberItem disturber = DisturberManager.getInstance().pickRandomItem(
                DisturberTab.NEWS);
        if (disturber != null) {
            DisturberManager.getInstance().showDisturber(disturber, fragment.getContext());
        }
    }

    @Override
    public final void onRefresh() {
        // The reload is started before the empty view's state is set to 300; this reads
        // fragment.binding, which must be non-null while refresh events arrive.
        fragment.loadNews();
        ((NewsEmptyView) fragment.binding.recipients).setState(300);
    }

}

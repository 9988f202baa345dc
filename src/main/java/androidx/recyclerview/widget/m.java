package androidx.recyclerview.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.components.events.fragment.EventsPageFragment;
import de.zenletor.smartcity.components.news.fragment.NewsListFragment;

/**
 * The app's list scroll listeners that R8 merged into one class; type tells the call site.
 */
public final class m extends RecyclerView.OnScrollListener {

    public final Object owner;
    public final int type;

    public m(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        switch (type) {
            case 1: {
                // EventsPageFragment: pull to refresh only from the top of the day's list
                final EventsListFragment fragment = (EventsListFragment) ((EventsPageFragment) owner).getParentFragment();
                if (fragment != null && fragment.binding != null) {
                    ((SwipeRefreshLayout) fragment.binding.e).setEnabled(!recyclerView.canScrollVertically(-1));
                }
                break;
            }
            case 2: {
                // LocationsFragment: pull to refresh only from the top of the category grid
                final de.zenletor.smartcity.components.locations.fragments.LocationsFragment fragment = (de.zenletor.smartcity.components.locations.fragments.LocationsFragment) owner;
                if (fragment.binding != null) {
                    fragment.binding.refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
                }
                break;
            }
            case 3: {
                // NewsListFragment: pull to refresh only from the top of the list
                final NewsListFragment fragment = (NewsListFragment) owner;
                if (fragment.binding != null) {
                    ((SwipeRefreshLayout) fragment.binding.text).setEnabled(!recyclerView.canScrollVertically(-1));
                }
                break;
            }
            default:
                break;
        }
    }
}

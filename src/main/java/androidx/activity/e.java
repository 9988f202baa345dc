package androidx.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zenletor.smartcity.components.bonus.request.BonusDashboardRequest;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.utils.ScanSynchronizer;
import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.components.events.uielements.EventListEmptyView;

/**
 * The app's runnables that R8 merged into one class; type tells the call site.
 */
public final class e implements Runnable {

    public final Object owner;
    public final int type;

    public e(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 15: {
                // ScanSynchronizer: online, the dashboard request uploads the unsynced scans; again in a minute
                final ScanSynchronizer synchronizer = (ScanSynchronizer) owner;
                if (com.bumptech.glide.e.B(synchronizer.context)
                        && new com.orm.query.Select(Scan.class).where(new com.orm.query.Condition("IS_SYNCHRONIZED").eq("0")).count() > 0) {
                    new BonusDashboardRequest().submitRequest();
                }
                if (synchronizer.handler != null) {
                    synchronizer.handler.postDelayed(this, 60000L);
                }
                break;
            }
            case 16: {
                // EventsListFragment: no result 3 s after the request, stop the refresh indicator
                final EventsListFragment fragment = (EventsListFragment) owner;
                if (fragment.binding != null) {
                    ((SwipeRefreshLayout) fragment.binding.e).setRefreshing(false);
                    ((EventListEmptyView) fragment.binding.d_2).setState(400);
                }
                break;
            }
            default:
                break;
        }
    }
}

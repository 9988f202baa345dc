/*
 * Runs one of several delayed or repeating jobs on a handler; the type given at construction picks
 * the branch, and owner is cast to the class that branch needs. Most branches end a pending load
 * once its time runs out, and only if the owner's view binding still exists. The scanner branch
 * builds a scan or a voucher redemption from the fragment's state. Branches 15 and 24 post this
 * same instance again, so one object drives a repeating loop. Any other type does nothing.
 */
package androidx.activity;

import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zenletor.smartcity.components.bonus.request.BonusDashboardRequest;
import de.zenletor.smartcity.components.bonus.request.RedeemVoucherRequest;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.utils.ScanSynchronizer;
import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.components.events.uielements.EventListEmptyView;
import de.zenletor.smartcity.components.events.utils.QrCodeTask;
import de.zenletor.smartcity.uielements.citycard.CityCardQRView;

/**
 * The app's runnables that R8 merged into one class; type tells the call site.
 */
public final class e implements Runnable {

    public final Object owner;
    public final int type;

    /**
     * Both values are fixed for the life of the runnable; the object passed as owner must be an
     * instance of the class that the matching branch casts to, or run throws ClassCastException.
     */
    public e(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 13: {
                // BonusDashboardFragment: the dashboard request took 3 s; stop the refresh and show what is stored
                final BonusDashboardFragment fragment = (BonusDashboardFragment) owner;
                // The runnable fires after a delay, so the fragment's view may already be gone;
                // with a null binding nothing is updated.
                if (fragment.binding != null) {
                    fragment.updateContent();
                }
                break;
            }
            case 14: {
                // ScannerFragment: a scanned code is sent as a scan (mode 0) or redeems a voucher of the program
                final ScannerFragment fragment = (ScannerFragment) owner;
                // The pending state is shown before either path starts, so both the scan and the
                // redeem path begin from it.
                fragment.showState(ScannerFragment.SHOW_APP_STATE_PENDING);
                // A missing program forces the scan path even outside mode 0. For example,
                // scanMode 1 with program null still sends a scan, and scanMode 1 with a program
                // redeems.
                if (fragment.scanMode == 0 || fragment.program == null) {
                    final Scan scan = new Scan();
                    scan.setQrcodeId(fragment.code);
                    scan.setScannedAt(System.currentTimeMillis());
                    // The new scan starts unsynchronized; case 15 looks for rows whose
                    // IS_SYNCHRONIZED is 0 when deciding whether to upload.
                    scan.setSynchronized(false);
                    fragment.scan = scan;
                    ScannerFragment.sendScanRequest(fragment);
                } else {
                    final RedeemVoucherRequest request = new RedeemVoucherRequest();
                    request.voucherCode = fragment.code;
                    // The first voucher whose redeemedAt is -1 is taken. If none matches,
                    // voucherUuid is not reset and keeps the value it already had.
                    for (final de.zenletor.smartcity.components.bonus.sugaritem.Voucher voucher : fragment.program.getVoucherList()) {
                        if (voucher.getRedeemedAt() == -1) {
                            fragment.voucherUuid = voucher.getUuid();
                            break;
                        }
                    }
                    try {
                        request.params.put("code", fragment.code);
                        request.params.put("programUuid", fragment.program.getUuid());
                        request.params.put("voucherUuid", fragment.voucherUuid);
                    } catch (final org.json.JSONException ignored) {
                        // keys and values are plain strings
                    }
                    // Only the redeem path queues its request here; the scan path goes through
                    // sendScanRequest instead.
                    fragment.app.lunaMasClient.getRequestQueue().add(request);
                }
                break;
            }
            case 15: {
                // ScanSynchronizer: online, the dashboard request uploads the unsynced scans; again in a minute
                final ScanSynchronizer synchronizer = (ScanSynchronizer) owner;
                // Because of the short-circuit &&, the database count runs only when the device is
                // online; one unsynced row is enough to trigger the upload.
                if (com.bumptech.glide.e.isOnline(synchronizer.context)
                        && new com.orm.query.Select(Scan.class).where(new com.orm.query.Condition("IS_SYNCHRONIZED").eq("0")).count() > 0) {
                    new BonusDashboardRequest().submitRequest();
                }
                // Posting this same instance again every 60000 ms makes the check repeat: for
                // example at 0 s, 60 s and 120 s. A null handler ends the loop after the current
                // run.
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
            case 17: {
                // LocationDetailFragment: the place detail did not come within 3 s; show what is there
                final de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment fragment = (de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment) owner;
                // The handler reference is cleared before the progress indicator is hidden.
                fragment.handler = null;
                de.galdebex.android.lunamas.utils.LunamasUtils.hideProgress();
                break;
            }
            case 18: {
                // LocationSearchFragment: no places within 3 s; stop the indicator, offer the reload
                final de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment fragment = (de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment) owner;
                // The BooleanStateEvent(false) is posted whether or not the binding still exists;
                // only the empty view's state depends on the binding.
                com.bumptech.glide.e.post(new de.zenletor.smartcity.components.locations.ottoevents.BooleanStateEvent(false));
                if (fragment.binding != null) {
                    ((de.zenletor.smartcity.components.locations.uielements.LocationListEmptyView) fragment.binding.h_2).setState(400);
                }
                break;
            }
            case 19: {
                // LocationsFragment: no categories within 3 s; stop the refresh, offer the reload
                final de.zenletor.smartcity.components.locations.fragments.LocationsFragment fragment = (de.zenletor.smartcity.components.locations.fragments.LocationsFragment) owner;
                if (fragment.binding != null) {
                    fragment.binding.refreshLayout.setRefreshing(false);
                    fragment.binding.emptyView.setState(400);
                }
                break;
            }
            case 20: {
                // TouristLinesFragment: no lines within 3 s; stop the refresh, offer the reload
                final de.zenletor.smartcity.components.locations.fragments.TouristLinesFragment fragment = (de.zenletor.smartcity.components.locations.fragments.TouristLinesFragment) owner;
                if (fragment.binding != null) {
                    fragment.binding.refreshLayout.setRefreshing(false);
                    fragment.binding.emptyView.setState(400);
                }
                break;
            }
            case 21:
                // TouristLineMapFragment: the camera settled after a user move
                ((de.zenletor.smartcity.components.locations.fragments.TouristLineMapFragment) owner).isPageSettled = false;
                break;
            case 22: {
                // TouristlinePoiViewHolder: the distance to the POI, worked out off the main thread, shown on it
                final de.zenletor.smartcity.components.locations.viewholder.TouristlinePoiViewHolder holder = (de.zenletor.smartcity.components.locations.viewholder.TouristlinePoiViewHolder) owner;
                final de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem poi = holder.poi;
                // Without a POI or its location item there are no coordinates, so the row is left
                // unchanged.
                if (poi == null || poi.getLocationItem() == null) {
                    break;
                }
                final float distance = de.galdebex.android.lunamas.utils.LunamasUtils.getDistanceTo(poi.getLocationItem().getLatitude(), poi.getLocationItem().getLongitude());
                // A distance of -1 is skipped, so the row keeps whatever text it had before.
                if (distance != -1.0F) {
                    final String text = de.galdebex.android.lunamas.utils.LunamasUtils.formatDistance(distance, false);
                    // The text is set in a task posted to the item view. It checks that the holder
                    // still shows the same POI, because a recycled holder bound to another POI
                    // must not get this distance.
                    holder.itemView.post(() -> {
                        if (holder.poi == poi) {
                            holder.binding.buslineList.setText(text);
                            holder.binding.buslineList.setVisibility(android.view.View.VISIBLE);
                        }
                    });
                }
                break;
            }
            case 24: {
                // CityCardQRView: a fresh QR code now and again after the refresh interval
                final CityCardQRView view = (CityCardQRView) owner;
                // Each run creates a new QrCodeTask, stores it in view.utils and executes it.
                view.utils = new QrCodeTask(view);
                view.utils.execute();
                // Unlike case 15, the repost here has no null check, so every run schedules the
                // next one after refreshIntervalMs.
                view.handler.postDelayed(this, view.refreshIntervalMs);
                break;
            }
            // Any type not handled above, such as 23 or anything below 13, does nothing.
            default:
                break;
        }
    }
}

/*
 * Fragment that lists all stored bonus notifications, newest first, and has a menu action that
 * marks every one as read. onCreateView inflates the layout, looks up the recycler view and its
 * empty-state view, wraps them in a binding object, and loads the notifications into a
 * BonusAdapter. The list and the adapter are kept in fields, so onOptionsItemSelected later
 * updates the same objects.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.adapter.BonusAdapter;
import de.zenletor.smartcity.components.bonus.sugaritem.BonusNotification;
import de.zenletor.smartcity.components.bonus.uielements.NotificationPageEmptyView;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.EmptyRecyclerView;
import de.swacity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationOverviewFragment extends Fragment {
    public androidx.activity.result.d binding;
    public List notifications;
    public BonusAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never asks for the fragment's menu, so the mark-as-read item would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notification_overview, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_overview, container, false);
        // Id of the child view reported if the lookup below fails
        int missingId = R.id.notification_overview_recyclerview;
        EmptyRecyclerView listView = (EmptyRecyclerView) LunamasUtils.findChildViewById(view,
                R.id.notification_overview_recyclerview);
        if (listView != null) {
            // missingId moves to the next id before each lookup, so the exception at the end names
            // whichever view was missing.
            missingId = R.id.notification_page_empty_view;
            NotificationPageEmptyView emptyView = (NotificationPageEmptyView) LunamasUtils.findChildViewById(view,
                    R.id.notification_page_empty_view);
            if (emptyView != null) {
                RelativeLayout p = (this.binding = new androidx.activity.result.d((RelativeLayout) view, listView, emptyView, 19, 0)).p();
                // Keeps the fragment instance across configuration changes, so notifications and
                // adapter survive while the view is rebuilt.
                setRetainInstance(true);
                String title = getString(R.string.bonus_notification_page_title);
                com.bumptech.glide.e.post(new DateSelectedEvent(title, true));
                com.bumptech.glide.f.hideFab();
                ((EmptyRecyclerView)this.binding.g_2).setNestedScrollingEnabled(false);
                ((EmptyRecyclerView)this.binding.g_2).setHasFixedSize(true);
                androidx.recyclerview.widget.RecyclerView recyclerView = (EmptyRecyclerView) this.binding.g_2;
                this.getContext();
                // Orientation 1 is vertical, and false keeps the items in list order, so the
                // newest stays on top.
                recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext(), 1, false));
                ArrayList whereArgList = new ArrayList();
                String where = "";
                // The array is sized from an empty list, so the loop copies nothing and the query
                // gets zero arguments.
                String[] whereArgs = new String[whereArgList.size()];
                int index = 0;

                for(int count = whereArgList.size(); index < count; ++index) {
                    whereArgs[index] = whereArgList.get(index).toString();
                }

                // All stored notifications, newest first
                this.notifications = SugarRecord.find(BonusNotification.class, where, whereArgs, "", "created_at desc", "");
                // The adapter holds this same list, so changes made to its items show after
                // notifyDataSetChanged.
                adapter = new BonusAdapter(this.getContext(), this.notifications, 2);
                ((EmptyRecyclerView)this.binding.g_2).setAdapter(this.adapter);
                ((EmptyRecyclerView)this.binding.g_2).setEmptyView((NotificationPageEmptyView) this.binding.h_2);
                ((EmptyRecyclerView)this.binding.g_2).updateEmptyView();
                return p;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references while the retained fragment lives on; the list and the adapter
        // stay.
        this.binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notification_markasread) {
            // notifications is assigned only in onCreateView, so this relies on the view having been created.
            // An empty list saves nothing but still leaves the screen.
            Iterator iterator = this.notifications.iterator();

            while(iterator.hasNext()) {
                BonusNotification notification = (BonusNotification)iterator.next();
                notification.setRead(true);
            }

            // Writes every changed row in one transaction instead of saving each item separately.
            SugarRecord.saveInTx(this.notifications);
            adapter.notifyDataSetChanged();
            getActivity().onBackPressed();
        }

        // Returns false even after handling the item, so the selection is not reported as
        // consumed.
        return false;
    }
}

/*
 * Renders a list of MoreMenuItem values in a RecyclerView as three kinds of rows: plain items with
 * icon and label, section headers, and an app-info row. getItemViewType picks a kind from each
 * item's enum ordinal. onCreateViewHolder inflates the matching layout and holder for that kind.
 * onBindViewHolder then fills in only plain items and section headers. The row kinds therefore
 * depend on the declaration order of MoreMenuItem, and reordering that enum changes which rows
 * become headers or which icons appear.
 */
package de.zenletor.smartcity.components.more.adapter;

import android.content.Context;
import android.support.v4.media.b;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.more.viewholder.AppInfoViewHolder;
import de.zenletor.smartcity.components.more.viewholder.SettingsItemViewHolder;
import de.zenletor.smartcity.components.more.viewholder.SettingsSectionViewHolder;
import de.zenletor.smartcity.databinding.ImageTextItemBinding;
import de.zenletor.smartcity.enums.MoreMenuItem;
import de.swacity.R;

import java.util.ArrayList;

/**
 * This class provides an adapter to present settings on a recycler view.
 *
 */
public final class MenuAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType passes its type numbers through the same b.f call, so, for example, ordinal
     * 13 yields b.f(3), the value stored in VIEW_TYPE_APP_INFO, and onCreateViewHolder can match
     * it.
     */
    public static final int VIEW_TYPE_ITEM = b.f(1);
    public static final int VIEW_TYPE_SECTION_HEADER = b.f(2);
    public static final int VIEW_TYPE_APP_INFO = b.f(3);

    public final ArrayList items;

    public MenuAdapter(ArrayList moreMenuItems) {
        // The ArrayList copy constructor takes a snapshot, so later adds or removes on the
        // caller's list do not change what this adapter reports through getItemCount.
        items = new ArrayList(moreMenuItems);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        MoreMenuItem menuItem = (MoreMenuItem) items.get(i);
        // 1 = item, 2 = section header, 3 = app info
        int type;
        // Ordinals 0, 1 and 7 become section headers, 13 the app-info row, and every other ordinal
        // a plain item.
        switch (menuItem.ordinal()) {
            case 0:
            case 1:
            case 7:
                type = 2;
                break;
            case 13:
                type = 3;
                break;
            default:
                type = 1;
                break;
        }
        return b.f(type);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MoreMenuItem menuItem = (MoreMenuItem) items.get(i);
        if (viewHolder instanceof SettingsItemViewHolder) {
            SettingsItemViewHolder settingsItemViewHolder = (SettingsItemViewHolder) viewHolder;
            settingsItemViewHolder.menuItem = menuItem;
            // Icons are resolved against SwaApp.instance rather than the holder's view context.
            // Ordinals 2 and 3 share the logout icon, and ordinals 5 and 6 share the key icon.
            if (menuItem != null) {
                ImageTextItemBinding binding = settingsItemViewHolder.binding;
                ImageView icon = binding.icon;
                SwaApp app = SwaApp.instance;
                int drawableRes;
                switch (menuItem.ordinal()) {
                    case 2:
                    case 3:
                        drawableRes = R.drawable.ic_logout;
                        break;
                    case 4:
                        drawableRes = R.drawable.ic_intro;
                        break;
                    case 5:
                    case 6:
                        drawableRes = R.drawable.more_swa_services_key;
                        break;
                    case 8:
                        drawableRes = R.drawable.more_swa_services_meter_reading;
                        break;
                    case 9:
                        drawableRes = R.drawable.ic_imprint;
                        break;
                    case 10:
                        drawableRes = R.drawable.ic_privacy;
                        break;
                    case 11:
                        drawableRes = R.drawable.ic_contact;
                        break;
                    case 12:
                        drawableRes = R.drawable.ic_swa_newsletter;
                        break;
                    default:
                        drawableRes = -1;
                        break;
                }
                icon.setImageDrawable(ContextCompat.getDrawable(app, drawableRes));
                binding.label.setText(menuItem.getTitleResId());
            }
        }

        // Section headers only receive their title text. AppInfoViewHolder matches neither branch
        // and gets nothing bound here.
        if (viewHolder instanceof SettingsSectionViewHolder) {
            SettingsSectionViewHolder sectionViewHolder = (SettingsSectionViewHolder) viewHolder;
            int section = menuItem.getTitleResId();
            sectionViewHolder.sectionView.setText(section);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        Context context = recyclerView.getContext();
        if (i == VIEW_TYPE_ITEM) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int viewType = SettingsItemViewHolder.viewType;
            View itemView = layoutInflater.inflate(R.layout.viewholder_user_settings, recyclerView, false);
            return new SettingsItemViewHolder(itemView);
        } else if (i == VIEW_TYPE_SECTION_HEADER) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int viewType = SettingsSectionViewHolder.viewType;
            View itemView = layoutInflater.inflate(R.layout.viewholder_settings_section_header, recyclerView, false);
            return new SettingsSectionViewHolder(itemView);
        } else if (i == VIEW_TYPE_APP_INFO) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int viewType = AppInfoViewHolder.viewType;
            View itemView = layoutInflater.inflate(R.layout.viewholder_settings_app_info, recyclerView, false);
            return new AppInfoViewHolder(itemView);
        }
        // A view type matching none of the three constants still gets a holder, a
        // SettingsItemViewHolder around a bare View, so the method always returns a holder.
        return new SettingsItemViewHolder(new View(context));
    }
}

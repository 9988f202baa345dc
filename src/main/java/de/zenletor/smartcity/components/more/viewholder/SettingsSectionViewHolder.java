/*
 * Holds a section-header row of the settings list. The header text view is looked up once, so
 * callers can set its text through sectionView without searching the view again.
 */
package de.zenletor.smartcity.components.more.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class SettingsSectionViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final SwaTextview sectionView;

    public SettingsSectionViewHolder(View view) {
        super(view);
        sectionView = view.findViewById(R.id.viewholder_settings_section);
    }
}

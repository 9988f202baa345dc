package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.swacity.R;

/**
 * The dashboard's header above the footprint: the partners the user has collected scans at.
 */
public final class FootprintHeaderView extends LinearLayout {

    public FootprintHeaderView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.uielement_footprint_header_view, this, true);
    }
}

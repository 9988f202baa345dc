/*
 * Inflates the city card update layout into this ConstraintLayout and makes the whole view
 * clickable through a BonusActionListener constructed with the argument 10.
 */
package de.zenletor.smartcity.uielements.bonusdashboard;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.zenletor.smartcity.components.bonus.uielements.BonusActionListener;
import de.swacity.R;

public final class CityCardUpdateView extends ConstraintLayout {

    public static final int defaultValue = 0;

    public CityCardUpdateView(Context context) {
        super(context, null, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The two-argument inflate attaches the inflated layout to this view directly.
        inflater.inflate(R.layout.uielement_city_card_update_view, this);
        setOnClickListener(new BonusActionListener(10));
    }

}

/*
 * Binds one country row of a RecyclerView list and makes a tap on the row select that country. The
 * constructor finds the flag, key and name child views, wraps them with the root LinearLayout in
 * the h instance held as binding, and registers the holder as the row's click listener. The
 * country field must be set before a tap, because onClick reads it.
 */
package de.zenletor.smartcity.components.citycard.registration.choosecountry.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.h;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;
import com.orm.query.Condition;
import com.orm.query.Select;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.citycard.registration.events.CountryChosenEvent;
import de.zenletor.smartcity.components.citycard.registration.sugaritem.RegistrationCountryItem;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public final h binding;
    public RegistrationCountryItem country;

    public CountryViewHolder(View view) {
        super(view);
        // Remembers which child view was missing, for the error message below
        int missingId = R.id.viewholder_country_flag;
        ImageView flagView = (ImageView) LunamasUtils.findChildViewById(view, R.id.viewholder_country_flag);
        if (flagView != null) {
            // Each view that is found moves missingId on to the next lookup, so a null result
            // leaves missingId naming that view; with flag and key present but name absent, the
            // message names viewholder_country_name.
            missingId = R.id.viewholder_country_key;
            SwaTextview keyView = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.viewholder_country_key);
            if (keyView != null) {
                missingId = R.id.viewholder_country_name;
                SwaTextview nameView = (SwaTextview) LunamasUtils.findChildViewById(view,
                        R.id.viewholder_country_name);
                if (nameView != null) {
                    this.binding = new h((LinearLayout) view, flagView, keyView, nameView);
                    view.setOnClickListener(this);
                    return;
                }
            }
        }
        // getResourceName returns the full package:type/entry name, so the exception text points
        // at the exact layout id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View view) {
        // Clears the chosen flag on the record stored as chosen and saves it, then marks
        // this.country as chosen and saves it, then posts a CountryChosenEvent through e.post.
        Select select = new Select(RegistrationCountryItem.class);
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("chosen");
        condition.eq("1");
        conditions[0] = condition;
        select.where(conditions);
        // Only the first record stored with chosen = 1 is cleared; the tapped country is saved
        // after it, so it ends as chosen even if it was already the chosen one.
        RegistrationCountryItem country = (RegistrationCountryItem) select.first();
        if (country != null) {
            country.setChosen(false);
            country.save();
        }
        this.country.setChosen(true);
        this.country.save();
        e.post(new CountryChosenEvent());
    }
}

/*
 * Builds a country picker screen. onCreateView inflates a layout holding one RecyclerView, loads
 * the RegistrationCountryItem rows from the database with a "DE" language-key row placed first,
 * and gives that list to a CountryChooserAdapter in mode 0. While this fragment is registered with
 * e, a CountryChosenEvent pops it off the back stack at once, which returns to the previous
 * screen. Registration is dropped in onPause and restored in onResume.
 */
package de.zenletor.smartcity.components.citycard.registration.choosecountry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.adapter.CountryChooserAdapter;
import de.zenletor.smartcity.components.citycard.registration.events.CountryChosenEvent;
import de.zenletor.smartcity.components.citycard.registration.sugaritem.RegistrationCountryItem;
import de.zenletor.smartcity.databinding.RecyclerBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

import java.util.List;

public class CountryChooserFragment extends Fragment {

    /**
     * This field survives view recreation of the same fragment instance. A second onCreateView
     * then reuses the old adapter and its copied list instead of the freshly queried countryItems.
     */
    public CountryChooserAdapter adapter;

    public List countryItems;

    public RecyclerBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = layoutInflater.inflate(R.layout.fragment_registration_counutry_choser, container, false);
        // If the recycler id is absent, this throws NullPointerException naming the resource,
        // instead of failing later on binding.recyclerView.
        RecyclerView recyclerView = (RecyclerView) LunamasUtils.findChildViewById(inflatedView,
                R.id.registration_country_recycler_view);
        if (recyclerView == null) {
            String message = "Missing required view with ID: "
                    .concat(inflatedView.getResources().getResourceName(R.id.registration_country_recycler_view));
            throw new NullPointerException(message);
        }
        LinearLayout rootLayout = (LinearLayout) inflatedView;
        binding = new RecyclerBinding(rootLayout, recyclerView, 0);

        setRetainInstance(false);

        String str = getString(R.string.registration_country_page_title);
        e.post(new DateSelectedEvent(str, false));
        f.hideFab();
        e.register(this);

        // Two queries fix the order: all non-DE rows first, then one DE row is prepended. Example:
        // rows FR, DE, AT give [DE, FR, AT], with the non-DE order as the query returns it. With
        // no DE row the list stays as queried, and the adapter shows no highlighted entry.
        Select query = new Select(RegistrationCountryItem.class);
        // create filter query
        Condition[] qarr = new Condition[1];
        Condition pquery = new Condition("LANGUAGE_KEY");
        pquery.notEq("DE");
        qarr[0] = pquery;
        query.where(qarr);
        countryItems = query.list();
        // Put the country matching the DE filter on top
        query = new Select(RegistrationCountryItem.class);
        qarr = new Condition[1];
        pquery = new Condition("LANGUAGE_KEY");
        pquery.eq("DE");
        qarr[0] = pquery;
        query.where(qarr);
        // first() yields at most one row, so any further DE rows appear in neither list.
        RegistrationCountryItem currentCountry = (RegistrationCountryItem) query.first();
        if (currentCountry != null) {
            countryItems.add(0, currentCountry);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        if (adapter == null) {
            adapter = new CountryChooserAdapter(0, countryItems);
        }
        binding.recyclerView.setAdapter(adapter);

        return rootLayout;
    }

    @Override
    public final void onPause() {
        super.onPause();
        e.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        e.register(this);
    }

    /**
     * The chosen country travels in the event but is not read here; this handler only closes the
     * screen.
     */
    @Subscribe
    public void onCountryChange(CountryChosenEvent countryChosenEvent) {
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}

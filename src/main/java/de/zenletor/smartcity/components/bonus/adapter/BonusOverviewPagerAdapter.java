/*
 * Supplies the pages of a fragment-state view pager in one of two modes chosen by the constructor.
 * Mode 0 has three voucher pages, titled from a string array and backed by a Context. Mode 1 has
 * two tourist-line pages backed by a TouristLineItem. Every overridden method switches on type,
 * and data is cast to whatever that mode's constructor stored, so each cast holds only for the
 * matching mode. In tourist-line mode, getItem builds either a details page or a map page, and
 * decodes the line's POI JSON for the map page.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.zenletor.smartcity.components.bonus.fragments.AllPartnersFragment;
import de.zenletor.smartcity.components.bonus.fragments.MinePageFragment;
import de.zenletor.smartcity.components.bonus.fragments.RedeemedPageFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLineDetailsFragment;
import de.zenletor.smartcity.components.locations.fragments.TouristLineMapFragment;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;
import de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem;
import de.swacity.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class BonusOverviewPagerAdapter extends FragmentStatePagerAdapter {
    // 0: voucher overview pages, 1: tourist line pages
    public final int type;
    /**
     * Holds a Context when type is 0 and a TouristLineItem, possibly null, when type is 1.
     * getPageTitle and getItem cast it according to type, so the two fields must stay in step.
     */
    public final Object data;

    /**
     * Voucher mode keeps the context so that getPageTitle can resolve the titles of the three
     * pages.
     */
    public BonusOverviewPagerAdapter(Context context, FragmentManager l0Var) {
        super(l0Var);
        this.type = 0;
        this.data = context;
    }

    @Override
    public final int getCount() {
        // The page count depends on the mode: 3 voucher pages (positions 0 to 2) or 2 tourist-line
        // pages (positions 0 and 1).
        switch (this.type) {
            case 0:
                return 3;
            default:
                return 2;
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        switch (this.type) {
            // For tourist-line pages the fragment's view is detached from the container before the
            // superclass call runs.
            case 1:
                View view = ((Fragment) obj).getView();
                viewGroup.removeView(view);
                super.destroyItem(viewGroup, i, obj);
                return;
            default:
                super.destroyItem(viewGroup, i, obj);
                return;
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // In tourist-line mode this returns POSITION_NONE (-2), so the ViewPager drops and
        // recreates both pages on every notifyDataSetChanged. Voucher pages report
        // POSITION_UNCHANGED (-1) and are kept.
        switch (this.type) {
            case 1:
                return -2;
            default:
                return -1;
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.type) {
            case 0:
                // The position indexes the string array directly, so the array needs an entry for
                // each of the three positions or this throws ArrayIndexOutOfBoundsException.
                // Tourist-line pages have no titles.
                return ((Context) this.data).getResources().getStringArray(R.array.voucher_overview_pagetitles)[i];
            default:
                return null;
        }
    }

    @Override
    public final Fragment getItem(int i) {
        Object obj = this.data;
        switch (this.type) {
            case 1:
                Fragment touristLineFragment;
                // Position 1 gets the map page, and any other position (with two pages, that means
                // 0) gets the details page.
                if (i != 1) {
                    TouristLineDetailsFragment touristLineDetailsFragment = new TouristLineDetailsFragment();
                    touristLineDetailsFragment.touristLine = (TouristLineItem) obj;
                    // A null line item is replaced by an empty TouristLineItem, so the fragment
                    // always has one to read.
                    if (touristLineDetailsFragment.touristLine == null) {
                        touristLineDetailsFragment.touristLine = new TouristLineItem();
                    }
                    touristLineFragment = touristLineDetailsFragment;
                } else {
                    TouristLineMapFragment touristLineMapFragment = new TouristLineMapFragment();
                    touristLineMapFragment.touristLineItem = (TouristLineItem) obj;
                    if (touristLineMapFragment.touristLineItem == null) {
                        touristLineMapFragment.touristLineItem = new TouristLineItem();
                    }
                    touristLineMapFragment.poiItems = new ArrayList();
                    // Each POI element is turned back into a JSON string and read by Jackson as a
                    // TouristlinePoiItem. An element that fails to parse or map is logged and
                    // skipped, so five entries with one malformed give the map four items.
                    JSONArray poiJsonArray = touristLineMapFragment.touristLineItem.getPOIJSONArray();
                    ObjectMapper objectMapper = new ObjectMapper();
                    objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                    for (int i2 = 0; i2 < poiJsonArray.length(); i2++) {
                        try {
                            touristLineMapFragment.poiItems.add((TouristlinePoiItem) objectMapper.readValue(poiJsonArray.getJSONObject(i2).toString(), objectMapper.getTypeFactory().constructType(TouristlinePoiItem.class)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e2) {
                            e2.printStackTrace();
                        } catch (JsonMappingException e3) {
                            e3.printStackTrace();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    // This is called only after the loop, so the fragment receives the complete
                    // list in one step.
                    touristLineMapFragment.onPoiItemsLoaded();
                    touristLineFragment = touristLineMapFragment;
                }
                return touristLineFragment;
            default:
                // Voucher pages: position 0 is MinePageFragment, 1 is RedeemedPageFragment and 2
                // is AllPartnersFragment. An out-of-range position returns the blank Fragment
                // created here.
                Fragment pageFragment = new Fragment();
                switch (i) {
                    case 0:
                        pageFragment = new MinePageFragment();
                        // An empty Bundle is attached when none is set, so getArguments() on the
                        // new page returns a Bundle rather than null.
                        if (pageFragment.getArguments() == null) {
                            pageFragment.setArguments(new Bundle());
                        }
                        break;
                    case 1:
                        pageFragment = new RedeemedPageFragment();
                        if (pageFragment.getArguments() == null) {
                            pageFragment.setArguments(new Bundle());
                        }
                        break;
                    case 2:
                        pageFragment = new AllPartnersFragment();
                        if (pageFragment.getArguments() == null) {
                            pageFragment.setArguments(new Bundle());
                        }
                        break;
                    default:
                        break;
                }
                return pageFragment;
        }
    }

    /**
     * Tourist-line mode creates two pages, both built from the same line item.
     */
    public BonusOverviewPagerAdapter(FragmentManager l0Var, TouristLineItem touristLineItem) {
        super(l0Var);
        this.type = 1;
        this.data = touristLineItem;
    }
}

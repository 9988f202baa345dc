/*
 * Stores one entry of the location search history as a Sugar ORM record, covering a tapped
 * category, a picked location or a typed search term. The int type field tells these apart using
 * the three constants. It also decides which of the other fields matter, most visibly in
 * getIconResId.
 */
package de.zenletor.smartcity.components.locations.sugaritem;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import de.swacity.R;

public class LocationHistoryItem extends SugarRecord {

    public @Ignore
    static final int TYPE_CATEGORY = 0;
    public @Ignore static final int TYPE_LOCATION = 1;
    public @Ignore
    static final int TYPE_SEARCHTERM = 2;

    private String categoryID;
    private String city;
    /**
     * Only returned by getIconResId for category entries; for the other types the stored value is
     * passed over.
     */
    private int iconResId;
    private String placeId;
    private String street;
    private long timestamp;
    private String title;
    private int type;

    public String getCategoryID() {
        return categoryID;
    }

    public String getCity() {
        return city;
    }

    /**
     * Location entries always show the history icon and category entries show their stored
     * iconResId. Search terms and any unknown type code, say 7, fall through to the search icon.
     */
    public int getIconResId() {
        switch (this.type) {
            case TYPE_LOCATION:
                return R.drawable.ic_search_history;
            case TYPE_CATEGORY:
                return this.iconResId;
            case TYPE_SEARCHTERM:
            default:
                return R.drawable.ic_action_search;
        }
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getStreet() {
        return street;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}

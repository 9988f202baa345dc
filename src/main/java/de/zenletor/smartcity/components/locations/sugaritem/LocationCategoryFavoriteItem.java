/*
 * Sugar ORM record pairing a category id with a click counter that starts at zero, grows by one
 * per increaseClicks call and can be overwritten with setClicks.
 */
package de.zenletor.smartcity.components.locations.sugaritem;

import com.orm.SugarRecord;

public class LocationCategoryFavoriteItem extends SugarRecord {

    private String categoryid;

    private int clicks = 0;

    /**
     * Empty constructor that Sugar ORM uses when it builds records loaded from the database.
     */
    public LocationCategoryFavoriteItem() {
    }

    public LocationCategoryFavoriteItem(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public int getClicks() {
        return clicks;
    }

    public void increaseClicks() {
        this.clicks++;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }
}

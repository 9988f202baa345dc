/*
 * Holds one disturber entry read from JSON and derives its tab and its type from the stored
 * fields. Unknown JSON keys are skipped instead of failing the read.
 */
package de.zenletor.smartcity.components.base.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.zenletor.smartcity.components.base.utils.DisturberTab;
import de.zenletor.smartcity.components.base.utils.DisturberType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DisturberItem {

    String image;
    String title;
    String description;
    String place;

    String voucherId;
    int tab;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlace() {
        return place;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public int getTab() {
        return tab;
    }

    /**
     * Maps the numeric tab: 1 NEWS, 2 EVENTS, 3 LOCATION, 4 BONUS. The value -1, which the
     * deserializer uses for a missing tab, and every other value, including the default 0, give
     * null.
     */
    public DisturberTab getTabEnum() {
        switch (tab) {
            case 4: return DisturberTab.BONUS;
            case 3: return DisturberTab.LOCATION;
            case 2: return DisturberTab.EVENTS;
            case 1: return DisturberTab.NEWS;
            case -1:
            default:
                return null;
        }
    }

    /**
     * voucherId takes precedence over place: an item with both reports SINGLE_VOUCHER, and one
     * with neither is NORMAL.
     */
    public DisturberType getType() {
        if(voucherId != null) {
            return DisturberType.SINGLE_VOUCHER;
        } else if(place != null) {
            return DisturberType.LOYALTY;
        } else {
            return DisturberType.NORMAL;
        }
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}

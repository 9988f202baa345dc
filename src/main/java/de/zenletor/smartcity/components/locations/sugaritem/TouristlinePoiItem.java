/*
 * Describes one stop of a tourist line as a Sugar ORM record that Jackson fills through a custom
 * deserializer. A stop holds its texts and image, an optional switch-to section, a bus stop with
 * its position, and a linked location. copyItem produces a fresh instance with the same stored
 * values. The showBusLineMarker flag is kept only in memory and is left out of that copy.
 */
package de.zenletor.smartcity.components.locations.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import de.zenletor.smartcity.components.locations.utils.TouristlinePoiDeserializer;

/**
 * Unknown JSON fields are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = TouristlinePoiDeserializer.class)
public class TouristlinePoiItem extends SugarRecord {

    private String busLineDetailDescription;
    /**
     * Boxed Double, so a stop without bus coordinates can hold null; unboxing it into a double
     * would then throw.
     */
    private Double busLineLocationLat;
    private Double busLineLocationLng;
    private String busLineStopName;
    private String buslineListDescription;
    private String description;
    /**
     * Stored with the record and carried over by copyItem.
     */
    private boolean hide;
    private String image;
    private @Ignore boolean showBusLineMarker;
    private String switchToDescription;
    private String switchToTitle;
    private String title;
    /**
     * Reference to another record type; copyItem hands the same object to the copy rather than
     * duplicating it.
     */
    private LocationItem locationItem;

    /**
     * Creates a new instance and copies each persisted field through its setter. The copy shares
     * the same LocationItem object with this one, so changes to that location show through both.
     * showBusLineMarker is not copied and starts false, and the Sugar ORM id is not carried over.
     */
    public TouristlinePoiItem copyItem() {
        TouristlinePoiItem newItem = new TouristlinePoiItem();
        newItem.setTitle(this.title);
        newItem.setDescription(this.description);
        newItem.setSwitchToTitle(this.switchToTitle);
        newItem.setSwitchToDescription(this.switchToDescription);
        newItem.setImage(this.image);
        newItem.setBusLineStopName(this.busLineStopName);
        newItem.setBuslineListDescription(this.buslineListDescription);
        newItem.setBusLineDetailDescription(this.busLineDetailDescription);
        newItem.setBusLineLocationLat(this.busLineLocationLat);
        newItem.setBusLineLocationLng(this.busLineLocationLng);
        newItem.setLocationItem(this.locationItem);
        newItem.setHide(this.hide);
        return newItem;
    }

    public String getBusLineDetailDescription() {
        return this.busLineDetailDescription;
    }

    public Double getBusLineLocationLat() {
        return this.busLineLocationLat;
    }

    public Double getBusLineLocationLng() {
        return this.busLineLocationLng;
    }

    public String getBusLineStopName() {
        return this.busLineStopName;
    }

    public String getBuslineListDescription() {
        return this.buslineListDescription;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImage() {
        return this.image;
    }

    public LocationItem getLocationItem() {
        return this.locationItem;
    }

    public String getSwitchToDescription() {
        return this.switchToDescription;
    }

    public String getSwitchToTitle() {
        return this.switchToTitle;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * True only when switchToTitle is non-null and non-empty; switchToDescription plays no part,
     * and a title of only spaces still counts.
     */
    public boolean hasSwitchTo() {
        return (this.switchToTitle == null || this.switchToTitle.isEmpty()) ? false : true;
    }

    public boolean isHide() {
        return this.hide;
    }

    public boolean isShowBusLineMarker() {
        return this.showBusLineMarker;
    }

    public void setBusLineDetailDescription(String busLineDetailDescription) {
        this.busLineDetailDescription = busLineDetailDescription;
    }

    public void setBusLineLocationLat(Double busLineLocationLat) {
        this.busLineLocationLat = busLineLocationLat;
    }

    public void setBusLineLocationLng(Double busLineLocationLng) {
        this.busLineLocationLng = busLineLocationLng;
    }

    public void setBusLineStopName(String busLineStopName) {
        this.busLineStopName = busLineStopName;
    }

    public void setBuslineListDescription(String buslineListDescription) {
        this.buslineListDescription = buslineListDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocationItem(LocationItem locationItem) {
        this.locationItem = locationItem;
    }

    public void setShowBusLineMarker(boolean showBusLineMarker) {
        this.showBusLineMarker = showBusLineMarker;
    }

    public void setSwitchToDescription(String switchToDescription) {
        this.switchToDescription = switchToDescription;
    }

    public void setSwitchToTitle(String switchToTitle) {
        this.switchToTitle = switchToTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

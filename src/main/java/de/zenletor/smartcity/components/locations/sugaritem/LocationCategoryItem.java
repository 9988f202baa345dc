/*
 * Describes a location category as a Sugar ORM record that Jackson fills through a custom
 * deserializer. Each category carries a string icon key, and getIconResId turns that key into a
 * bundled drawable, falling back to a generic one. getSWAPartnerItem builds a custom category in
 * memory, not from JSON, and it uses the same icon mapping. The type string is not persisted and
 * starts as "item" on every new instance.
 */
package de.zenletor.smartcity.components.locations.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import de.zenletor.smartcity.components.locations.utils.LocationCategoryItemDeserializer;
import de.swacity.R;

/**
 * Fields in the JSON that this class does not know are skipped rather than failing the parse; the
 * field mapping itself is left to the named deserializer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = LocationCategoryItemDeserializer.class)
public class LocationCategoryItem extends SugarRecord {

    private String icon;
    private String identifier;
    private String name;
    private boolean showInPromoted;

    /**
     * Set to true by getSWAPartnerItem; it is stored with the record like the other plain fields.
     */
    private boolean isCustom;

    @Ignore
    String type = "item";

    public LocationCategoryItem() {
    }

    /**
     * Looks up the drawable for the icon key by exact, case-sensitive string match. For example,
     * "christmas_market" gives R.drawable.christmasmarkets, while "Cafe" or any unlisted key falls
     * to R.drawable.generic. A null icon makes the string switch throw a NullPointerException, so
     * callers need a category whose icon was set.
     */
    public int getIconResId() {
        switch (this.icon) {
            case "pharmacy":
                return R.drawable.pharmacy;
            case "bakery":
                return R.drawable.bakery;
            case "beergardens":
                return R.drawable.beergardens;
            case "bars":
                return R.drawable.bars;
            case "cafe":
                return R.drawable.cafe;
            case "christmas_market":
                return R.drawable.christmasmarkets;
            case "drinkingfountains":
                return R.drawable.drinkingfountains;
            case "drugstore":
                return R.drawable.drugstore;
            case "fast_food":
                return R.drawable.fast_food;
            case "lodging":
                return R.drawable.lodging;
            case "meal_takeaway":
                return R.drawable.meal_takeaway;
            case "icecreamshops":
                return R.drawable.icecreamshops;
            case "cinema":
                return R.drawable.cinema;
            case "fairs":
                return R.drawable.fairs;
            case "museum":
                return R.drawable.museum;
            case "night_club":
                return R.drawable.night_club;
            case "park":
                return R.drawable.park;
            case "restaurant":
                return R.drawable.restaurant;
            case "sights":
                return R.drawable.sights;
            case "shopping":
                return R.drawable.shopping;
            case "gym":
                return R.drawable.gym;
            case "supermarket":
                return R.drawable.supermarket;
            case "swimming_pool":
                return R.drawable.swimming_pool;
            case "theater":
                return R.drawable.theater;
            case "touristlines":
                return R.drawable.touristlines;
            case "spa":
                return R.drawable.spa;
            case "zoo":
                return R.drawable.zoo;
            case "swa_city_card":
                return R.drawable.ic_swa_city_card;
            case "augsburg_city_partner":
                return R.drawable.augsburg_city_partner;
            default:
                return R.drawable.generic;
        }
    }

    /**
     * Builds a new, unsaved category whose icon and identifier share one key, so getIconResId
     * returns R.drawable.ic_swa_city_card; it is flagged custom, keeps showInPromoted false and
     * gets a fixed display name.
     */
    public static LocationCategoryItem getSWAPartnerItem() {
        LocationCategoryItem item = new LocationCategoryItem();
        item.setIcon("swa_city_card");
        item.setIdentifier("swa_city_card");
        item.setCustom(true);
        item.setType("item");
        item.setName("swa City Partner");
        return item;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isShowInPromoted() {
        return showInPromoted;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowInPromoted(boolean showInPromoted) {
        this.showInPromoted = showInPromoted;
    }

    public void setType(String type) {
        this.type = type;
    }
}

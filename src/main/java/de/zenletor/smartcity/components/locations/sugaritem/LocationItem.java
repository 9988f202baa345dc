/*
 * Holds one place as a Sugar ORM record that Jackson fills through a custom deserializer: its
 * address, coordinates, contact data, partner flags and opening hours. Most members are plain
 * accessors; the logic lies in three derived views. getPartnerString joins localized labels for
 * the set partner flags, getMarkerIconRes picks one of four map marker drawables, and
 * getTodayClosingTime reads today's entry from the stored opening-hours JSON text. The attached
 * bonus program is kept in memory only and not written to the table.
 */
package de.zenletor.smartcity.components.locations.sugaritem;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.locations.utils.LocationItemDeserializer;
import de.swacity.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Unknown JSON fields are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = LocationItemDeserializer.class)
public class LocationItem extends SugarRecord {

    private String bonusProgramButtonTitle;
    private String bonusProgramUrl;
    private String category;
    private String city;
    private String cityProgramDescription;
    private String cityProgramTeaser;
    private String cityProgramTitle;
    /**
     * Stored as delivered and not derived from openingHoursJson; getTodayClosingTime does not
     * consult it.
     */
    private boolean hasOpeningData;
    private String imprint;
    private boolean isCityPartner;
    private boolean isKaroCardPartner;
    private boolean isLoyaltyPartner;
    /**
     * Stored flag, not computed from the opening hours or the current time.
     */
    private boolean isOpen;
    private boolean isSmartCityPartner;
    private boolean isSubCategory = false;
    private double latitude;
    private double longitude;
    private String mainPhoto;
    private String name;
    /**
     * JSON array text read by getTodayClosingTime. Index 0 is Monday through index 6 for Sunday,
     * and each entry is a string whose closing time follows the last en dash.
     */
    private String openingHoursJson;
    private String phone;
    private String photosJson;
    private String placeId;
    private String postalCode;
    private @Ignore
    Program program;
    private String street;
    private String vicinity;
    private String website;

    public LocationItem() {
    }

    /**
     * Builds one line of partner labels in the fixed order isLoyaltyPartner, isCityPartner,
     * isSmartCityPartner, isKaroCardPartner, with the bullet string between labels but not before
     * the first. For example, with only the loyalty and karo card flags set, the result is the
     * loyalty label, the bullet, then the karo card label. With no flag set the string stays empty
     * and null is returned, so callers must handle null.
     */
    public String getPartnerString(Context context) {
        String partnerInfos = "";
        if (isLoyaltyPartner()) {
            partnerInfos += context.getString(R.string.location_partner_swa_city_card);
        }
        if (isCityPartner()) {
            // Adds the separator only when an earlier label is already present, so no bullet leads
            // the string.
            if (!partnerInfos.isEmpty()) {
                partnerInfos = new StringBuilder(partnerInfos).append(context.getString(R.string.location_partner_bullet)).toString();
            }
            partnerInfos = new StringBuilder(partnerInfos).append(context.getString(R.string.location_partner_augsburg_city_partner)).toString();
        }
        if (isSmartCityPartner()) {
            if (!partnerInfos.isEmpty()) {
                partnerInfos = new StringBuilder(partnerInfos).append(context.getString(R.string.location_partner_bullet)).toString();
            }
            // This one label is resolved through the static SwaApp.instance instead of the context
            // argument, so it depends on that instance being set.
            partnerInfos = new StringBuilder(partnerInfos).append(SwaApp.instance.getString(R.string.location_partner_smart_city_scan_and_smile)).toString();
        }
        if (isKaroCardPartner()) {
            if (!partnerInfos.isEmpty()) {
                partnerInfos = new StringBuilder(partnerInfos).append(context.getString(R.string.location_partner_bullet)).toString();
            }
            partnerInfos = new StringBuilder(partnerInfos).append(context.getString(R.string.location_partner_karocard)).toString();
        }
        if (partnerInfos.isEmpty()) {
            return null;
        }
        return partnerInfos;
    }

    public String getBonusProgramButtonTitle() {
        return this.bonusProgramButtonTitle;
    }

    public String getBonusProgramUrl() {
        return this.bonusProgramUrl;
    }

    public String getCategory() {
        return this.category;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityProgramDescription() {
        return this.cityProgramDescription;
    }

    public String getCityProgramTeaser() {
        return this.cityProgramTeaser;
    }

    public String getCityProgramTitle() {
        return this.cityProgramTitle;
    }

    public String getImprint() {
        return this.imprint;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getMainPhoto() {
        return this.mainPhoto;
    }

    /**
     * Selected markers get an active drawable and unselected ones an inactive drawable. Within
     * each, the partner variant is used only when isSmartCityPartner is true; the other partner
     * flags do not affect the marker.
     */
    public int getMarkerIconRes(boolean markerSelected) {
        return markerSelected ? isSmartCityPartner() ? R.drawable.ic_marker_partner_active : R.drawable.ic_marker_default_active : isSmartCityPartner() ? R.drawable.ic_marker_partner_inactive : R.drawable.ic_marker_default_inactive;
    }

    public String getName() {
        return this.name;
    }

    public String getOpeningHoursJson() {
        return this.openingHoursJson;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPhotosJson() {
        return this.photosJson;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public Program getProgram() {
        return this.program;
    }

    public String getStreet() {
        return this.street;
    }

    /**
     * Finds today's entry in openingHoursJson and returns the text after its last en dash, without
     * trimming. Calendar numbers Sunday as 1 through Saturday as 7, so the switch shifts to a
     * Monday-first index; on a Wednesday DAY_OF_WEEK is 4 and index 2 is read. An entry "9:00 AM –
     * 6:00 PM" gives " 6:00 PM" with the leading space, and an entry without a dash is returned
     * whole.
     */
    public String getTodayClosingTime() {
        int todayIndex = -1;
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case 1:
                todayIndex = 6;
                break;
            case 2:
                todayIndex = 0;
                break;
            case 3:
                todayIndex = 1;
                break;
            case 4:
                todayIndex = 2;
                break;
            case 5:
                todayIndex = 3;
                break;
            case 6:
                todayIndex = 4;
                break;
            case 7:
                todayIndex = 5;
                break;
            default:
                return null;
        }
        try {
            // Returns null for places without stored hours before any parsing is attempted.
            if (this.openingHoursJson == null) {
                return null;
            }
            JSONArray openingHours = new JSONArray(this.openingHoursJson);
            // A shorter array, for example one with five entries, gives null on the days past its
            // end.
            if (todayIndex != -1 && todayIndex < openingHours.length()) {
                String[] timeSplit = openingHours.optString(todayIndex).split("\u2013");
                // split drops trailing empty strings, so an entry made only of the dash produces
                // an empty array and returns null here.
                if (timeSplit.length - 1 < 0) {
                    return null;
                }
                return timeSplit[timeSplit.length - 1];
            }
        } catch (JSONException e) {
        }
        return null;
    }

    public String getVicinity() {
        return this.vicinity;
    }

    public String getWebsite() {
        return this.website;
    }

    public boolean hasOpeningData() {
        return this.hasOpeningData;
    }

    public boolean isCityPartner() {
        return this.isCityPartner;
    }

    public boolean isKaroCardPartner() {
        return this.isKaroCardPartner;
    }

    public boolean isLoyaltyPartner() {
        return this.isLoyaltyPartner;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public boolean isSmartCityPartner() {
        return this.isSmartCityPartner;
    }

    public boolean isSubCategory() {
        return this.isSubCategory;
    }

    public void setBonusProgramButtonTitle(String bonusProgramButtonTitle) {
        this.bonusProgramButtonTitle = bonusProgramButtonTitle;
    }

    public void setBonusProgramUrl(String bonusProgramUrl) {
        this.bonusProgramUrl = bonusProgramUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityPartner(boolean cityPartner) {
        isCityPartner = cityPartner;
    }

    public void setCityProgramDescription(String cityProgramDescription) {
        this.cityProgramDescription = cityProgramDescription;
    }

    public void setCityProgramTeaser(String cityProgramTeaser) {
        this.cityProgramTeaser = cityProgramTeaser;
    }

    public void setCityProgramTitle(String cityProgramTitle) {
        this.cityProgramTitle = cityProgramTitle;
    }

    public void setHasOpeningData(boolean hasOpeningData) {
        this.hasOpeningData = hasOpeningData;
    }

    public void setImprint(String imprint) {
        this.imprint = imprint;
    }

    public void setKaroCardPartner(boolean karoCardPartner) {
        isKaroCardPartner = karoCardPartner;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLoyaltyPartner(boolean loyaltyPartner) {
        isLoyaltyPartner = loyaltyPartner;
    }

    public void setMainPhoto(String mainPhoto) {
        this.mainPhoto = mainPhoto;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setOpeningHoursJson(String openingHoursJson) {
        this.openingHoursJson = openingHoursJson;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotosJson(String photosJson) {
        this.photosJson = photosJson;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public void setSmartCityPartner(boolean smartCityPartner) {
        isSmartCityPartner = smartCityPartner;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSubCategory(boolean subCategory) {
        this.isSubCategory = subCategory;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}

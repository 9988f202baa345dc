/*
 * Country entry read from JSON by Jackson, with keys taken from the annotations and unknown keys
 * skipped, and stored as a Sugar ORM record. The chosen flag marks the selected country in the
 * local store. getImageResId builds a drawable name from the two-letter key each time it is
 * called.
 */
package de.zenletor.smartcity.components.citycard.registration.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.orm.SugarRecord;

import de.zenletor.smartcity.SwaApp;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationCountryItem extends SugarRecord {

    @JsonProperty("ISO3166-1-Alpha-2")
    private String languageKey;

    @JsonProperty("name")
    private String name;

    @JsonProperty("official_name_en")
    private String nameEn;

    @JsonProperty("Dial")
    private String dialingCode;

    private int imageResId;

    private boolean chosen;

    public int getImageResId() {
        String flagEmoji = "";
        for (int i = 0; i < languageKey.length(); i++) {
            // Adding 127397 to an uppercase letter gives its Unicode regional indicator: 'D' (68)
            // becomes 0x1f1e9 and 'E' (69) becomes 0x1f1ea, so the key "de" yields ic_1f1e9_1f1ea.
            // toUpperCase makes "DE" and "de" give the same name. languageKey must not be null.
            int code = Character.toUpperCase(languageKey.charAt(i)) + 127397;
            if (i == 0) {
                flagEmoji = String.format("%2x", code);
            } else {
                flagEmoji = flagEmoji + "_" + String.format("%2x", code);
            }
        }
        // getIdentifier returns 0 when the app package has no drawable with that name.
        int imageResId = SwaApp.instance.getResources().getIdentifier("ic_" + flagEmoji, "drawable", SwaApp.instance.getPackageName());
        return imageResId;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public String getLanguageKey() {
        return languageKey;
    }

    public String getName() {
        return name;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Lists the entries of a menu and maps each one to the string resource used as its title. Callers
 * get that title through getTitleResId, so a new constant needs its own case there or it takes the
 * fallback title.
 */
package de.zenletor.smartcity.enums;

import de.swacity.R;

/**
 * The declaration order sets ordinal() and the order in which values() returns these constants.
 */
public enum MoreMenuItem {

    SECTION_SWA,
    SECTION_CITY_AND_CARD,
    LOGIN,
    LOGOUT,
    INTRO,
    SWA_CITY_AND_CARD_ACCOUNT,
    MY_SWA_ACCOUNT,
    SECTION_APP,
    METER,
    IMPRINT,
    PRIVACY,
    CONTACT,
    NEWS_LETTER,
    APP_INFO;


    /**
     * Returns the String resource id of this item's title.
     *
     * @return resource id of the title resource
     */
    public final int getTitleResId() {
        // Each constant except APP_INFO has its own case. APP_INFO, and any constant without a
        // case, falls through to default and gets more_page_title.
        switch (this) {
            case SECTION_SWA:
                return R.string.more_swa_services_section_title;
            case SECTION_CITY_AND_CARD:
                return R.string.more_swa_city_and_card_section_title;
            case LOGIN:
                return R.string.more_app_services_login_title;
            case LOGOUT:
                return R.string.more_app_services_logout_title;
            case INTRO:
                return R.string.more_app_services_intro_title;
            case SWA_CITY_AND_CARD_ACCOUNT:
                return R.string.more_swa_city_and_card_account;
            case MY_SWA_ACCOUNT:
                return R.string.more_swa_services_my_swa_account;
            case SECTION_APP:
                return R.string.more_app_services_section_title;
            case METER:
                return R.string.more_swa_services_meter_reading;
            case IMPRINT:
                return R.string.more_app_services_imprint_title;
            case PRIVACY:
                return R.string.more_app_services_privacy_title;
            case CONTACT:
                return R.string.more_swa_services_contact;
            case NEWS_LETTER:
                return R.string.more_app_services_news_letter;
            default:
                return R.string.more_page_title;
        }
    }
}

/*
 * The reasons LocationHelper reports through onLocationError in place of a location.
 */
package de.zenletor.smartcity.utils;

public enum LocationError {

    NO_PLAYSERVICES,

    PERMISSION_DENIED,

    GPS_DEACTIVATED,

    USE_FALLBACK_LOCATION;


    LocationError() {
    }

}

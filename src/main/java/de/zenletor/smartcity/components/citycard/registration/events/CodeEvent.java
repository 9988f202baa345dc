/*
 * Holds one int code, fixed once the constructor sets it.
 */
package de.zenletor.smartcity.components.citycard.registration.events;

public final class CodeEvent {

    public final int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}

/*
 * Immutable holder for a single label string, set once in the constructor.
 */
package de.zenletor.smartcity.uielements;

public final class Label {
    public final String label;

    public Label(String label) {
        this.label = label;
    }
}

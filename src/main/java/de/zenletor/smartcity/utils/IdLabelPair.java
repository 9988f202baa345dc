/*
 * Holds an int id together with its label as a CharSequence. position is mutable and starts at 0,
 * because the constructor leaves it unset.
 */
package de.zenletor.smartcity.utils;

public final class IdLabelPair {

    public final int id;
    public final CharSequence label;
    public int position;

    public IdLabelPair(final int id, final String label) {
        this.id = id;
        this.label = (CharSequence)label;
    }

}

/*
 * Wraps a single text view in a final field so callers can hold it without looking it up.
 */
package de.zenletor.smartcity.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextBinding
{
    @NonNull
    public final TextView textView;

    public TextBinding(@NonNull final TextView textView) {
        this.textView = textView;
    }
}

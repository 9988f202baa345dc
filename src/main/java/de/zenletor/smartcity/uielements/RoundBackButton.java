/*
 * Inflates the round_back_button layout as the content of this view and puts a click listener on
 * it.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.swacity.R;

public class RoundBackButton extends LinearLayout {
    public RoundBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a non-null root, inflate attaches the layout and returns that root, so the listener
        // is set on this RoundBackButton itself.
        LayoutInflater.from(context).inflate(R.layout.round_back_button, this).setOnClickListener(new androidx.appcompat.app.b(this, 25));
    }
}

/*
 * A TextView that chooses one of three bundled fonts from the android:textStyle attribute. It
 * re-applies that font whenever text is set through the String overload. The constructor reads the
 * style once, and applyTypeface maps it: 1 gives bold, 3 gives semibold, and any other value gives
 * regular.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import de.zenletor.smartcity.utils.TypefaceUtils;

public class SwaTextview extends TextView {

    public final Context context;

    public int textStyle;

    public SwaTextview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Load font style from layout xml
        if (!isInEditMode()) {
            // The style defaults to 0 when the attribute is absent. In the layout editor the field
            // stays 0 and applyTypeface returns before loading any font.
            textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }

        applyTypeface();

    }

    public final void applyTypeface() {
        if (isInEditMode()) {
            return;
        }

        Typeface tf = null;

        switch (textStyle) {
            case 0:
                tf = TypefaceUtils.getTypeface(context, "proxima_nova_regular");
                break;
            case 1:
                tf = TypefaceUtils.getTypeface(context, "proxima_nova_bold");
                break;
            case 2:
                tf = TypefaceUtils.getTypeface(context, "proxima_nova_regular");
                break;
            case 3:
                tf = TypefaceUtils.getTypeface(context, "proxima_nova_semibold");
                break;
            default:
                tf = TypefaceUtils.getTypeface(context, "proxima_nova_regular");
        }

        // Passes Typeface.NORMAL so that the chosen font file alone determines the weight.
        setTypeface(tf, Typeface.NORMAL);
    }

    /**
     * Set text.
     */
    public void setText(String text) {
        // Re-applies the font and makes the view visible before setting the text.
        applyTypeface();
        setVisibility(VISIBLE);
        // When e.hasText returns false, an empty string is shown instead. The CharSequence cast
        // selects TextView's own overload, so this method does not call itself.
        setText(com.bumptech.glide.e.hasText(text) ? (CharSequence) text : "");
    }


}

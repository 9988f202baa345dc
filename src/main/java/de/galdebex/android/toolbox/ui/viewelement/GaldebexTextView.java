package de.galdebex.android.toolbox.ui.viewelement;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.bumptech.glide.e;

import de.swacity.R;

/**
 * Spezial TextView, das Standard-Abstände und eine Standard-Schriftgröße setzt, sofern diese nicht im
 * Layout angegeben sind. Mithilfe der Methode {@link #setText(String)} wird gesteuert, ob die TextView
 * sichtbar ist: Ist der Text leer, so ist die TextView gleich {@link android.view.View#GONE}, ansonsten
 * ist sie {@link android.view.View#VISIBLE}.
 * Wichtig! Bei Verwendung von anderen Überladungen der setText-Methode erfolgt keinerlei Änderung des
 * Visibility-Status!
 */
public class GaldebexTextView extends TextView {

    /**
     * Defaults are applied only for attributes missing from this tag in the android namespace.
     * Values that come from a style or theme do not appear in getAttributeValue, so they are still
     * overwritten here.
     */
    public GaldebexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attributes to be modified according to set values in layout xml used in TextView instance
        String attrTextColor = "textColor";
        String attrPadding = "padding";
        String attrPaddingBottom = "paddingBottom";
        String attrPaddingTop = "paddingTop";
        String attrPaddingLeft = "paddingLeft";
        String attrPaddingRight = "paddingRight";

        String ns = "http://schemas.android.com/apk/res/android";

        // get values in layout xml used in TextView instance
        attrs.getAttributeValue(ns, attrTextColor);
        String valuePadding = attrs.getAttributeValue(ns, attrPadding);
        String valuePaddingBottom = attrs.getAttributeValue(ns, attrPaddingBottom);
        String valuePaddingTop = attrs.getAttributeValue(ns, attrPaddingTop);
        String valuePaddingLeft = attrs.getAttributeValue(ns, attrPaddingLeft);
        String valuePaddingRight = attrs.getAttributeValue(ns, attrPaddingRight);

        if (valuePaddingBottom == null && valuePadding == null) {
            int padding_in_dp = 5;
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // dp to px with rounding: at density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, truncated
            // to 14 px.
            int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding_in_px);
        }

        // set default padding if not set in layout xml
        if ((valuePadding == null) &&
                (valuePaddingBottom == null) &&
                (valuePaddingTop == null) &&
                (valuePaddingLeft == null) &&
                (valuePaddingRight == null)) {
            int padding_in_dp = 0;
            int padding_bottom_in_dp = 5;
            final float scale = getContext().getResources().getDisplayMetrics().density;
            int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
            int padding_bottom_in_px = (int) (padding_bottom_in_dp * scale + 0.5f);
            setPadding(padding_in_px, padding_in_px, padding_in_px, padding_bottom_in_px);
        }

        String attrTextSize = "textSize";
        String valueTextSize = attrs.getAttributeValue(ns, attrTextSize);

        // set font size material design if not set in layout xml
        if (valueTextSize == null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float sizeInPixels = resources.getDimension(R.dimen.abc_text_size_caption_material);
            // getDimension returns pixels, while setTextSize(float) expects sp. For example, 36 px
            // at scaledDensity 3 gives 12 sp.
            float sizeInSP = sizeInPixels / metrics.scaledDensity;

            this.setTextSize(sizeInSP);
        }
    }

    public void setText(String str) {

        // hide empty texts
        if (!e.hasText(str)) {
            // Returns before super.setText, so a hidden view keeps its previous text.
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        super.setText(str);
    }
}

/*
 * Shows a text with an icon on the right and an optional bottom separator, configured from XML
 * attributes. The constructor inflates the layout, finds the four children, and then reads a text
 * resource id, an icon resource id and a separator flag from the textIconRightView attribute
 * group, applying each one. The text and icon setters cache their value and update the view when
 * it is not null. The view setters only change which child later calls write to.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.zenletor.smartcity.AttrIdGroups;
import de.swacity.R;

/**
 * Text view with icon right.
 */
public final class TextIconRightView extends ConstraintLayout {
    public TextView textView;
    public String text;
    public ImageView iconView;
    /**
     * Set only by setIconRes. An icon given in XML is applied in the constructor but not stored
     * here, so this field stays null in that case; the text field behaves the same way.
     */
    public Integer iconRes;
    public View separator;
    public ProgressBar progressBar;

    public TextIconRightView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.uielement_text_with_icon_right, this, true);
        this.textView = findViewById(R.id.text_with_icon_left_text);
        this.iconView = findViewById(R.id.text_with_icon_left_icon);
        this.separator = findViewById(R.id.text_with_icon_bottom_seperator);
        this.progressBar = findViewById(R.id.text_with_icon_left_progressbar);

        int textRes, iconRes;
        boolean seperator;

        // load values from xml
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdGroups.textIconRightView, 0, 0);
        try {
            // Index 1 is read as the text resource, index 0 as the icon resource and index 2 as
            // the separator flag. The value -1 marks a missing resource.
            textRes = attributes.getResourceId(1, -1);
            iconRes = attributes.getResourceId(0, -1);
            seperator = attributes.getBoolean(2, false);
        } finally {
            // recycle runs in finally, so the TypedArray is released even if a read throws. Only
            // the local copies are used after this point.
            attributes.recycle();
        }

        // findViewById returns null for an id the layout lacks, so each apply is guarded by a null
        // check.
        if (textRes != -1) {
            TextView textView3 = this.textView;
            if (textView3 != null) textView3.setText(textRes);
        }
        if (iconRes != -1) {
            ImageView iconView2 = this.iconView;
            if (iconView2 != null) {
                iconView2.setImageResource(iconRes);
            }
        }
        // The separator is hidden unless the attribute is true, so leaving it out of the XML means
        // GONE.
        if (seperator) {
            View seperator2 = this.separator;
            if (seperator2 != null) seperator2.setVisibility(View.VISIBLE);
        } else {
            View seperator3 = this.separator;
            if (seperator3 != null) seperator3.setVisibility(View.GONE);
        }
    }

    public final Integer getIconRes() {
        return this.iconRes;
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public final View getSeperator() {
        return this.separator;
    }

    public final String getText() {
        return this.text;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    /**
     * A null argument clears the cached id but leaves the current image unchanged.
     */
    public final void setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
        if (iconRes != null) {
            ImageView iconView = this.iconView;
            if (iconView != null) iconView.setImageResource(iconRes);
        }
    }

    public final void setIconView(ImageView imageView) {
        this.iconView = imageView;
    }

    public final void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final void setSeperator(View view) {
        this.separator = view;
    }

    public final void setText(String str) {
        this.text = str;
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public final void setTextView(TextView textView2) {
        this.textView = textView2;
    }
}

/*
 * Compound input control that inflates a title label and an AppCompatEditText, then configures
 * both from the attributes in the AttrIdGroups.EditTextWithTitleView styleable. The constructor
 * reads every attribute into locals inside try/finally, so the TypedArray is recycled even if a
 * read throws, and only afterwards applies the values to the child views. An errorState flag
 * drives the title color. showError, clearError and setErrorState all funnel through
 * updateTitleColor, which switches between the error color and the normal color resource.
 */
package de.zenletor.smartcity.uielements.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.zenletor.smartcity.AttrIdGroups;
import de.swacity.R;

public final class EditTextWithTitleView extends ConstraintLayout {

    /**
     * The title label bound by the constructor.
     */
    public TextView titleTextView;

    /**
     * Not looked up in the constructor, so it stays null unless setImageView is called.
     */
    public ImageView imageView;

    public AppCompatEditText editTextView;

    public boolean errorState;

    public EditTextWithTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.uielement_edit_text_with_title, this, true);
        titleTextView = findViewById(R.id.edittext_with_title_title);
        editTextView = findViewById(R.id.edittext_with_title_edittext);

        // The numeric indexes read below are positions in the AttrIdGroups.EditTextWithTitleView
        // array, so reordering that array changes which attribute each read returns.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdGroups.EditTextWithTitleView, 0, 0);

        int titleResourceId, hintResourceId, textResourceId, inputType, imeOptions, gravity, textAlignment;

        boolean titleIsVisible, focusable, cursorVisible, focusableInTouchMode;

        // retrieve the values from the TypedArray and apply them where necessary
        try {
            // -1 marks a resource id as unset, and each block further down skips its view on -1,
            // leaving the layout's own value in place.
            titleResourceId = a.getResourceId(10, -1);
            hintResourceId = a.getResourceId(7, -1);
            textResourceId = a.getResourceId(8, -1);
            titleIsVisible = a.getBoolean(11, true);
            // icon attribute is read but not used
            a.getResourceId(9, -1);
            // Without these attributes the field defaults to plain text input with a Next IME
            // action.
            inputType = a.getInt(4, InputType.TYPE_CLASS_TEXT);
            imeOptions = a.getInt(5, EditorInfo.IME_ACTION_NEXT);
            // Gravity and text alignment also use -1 as the unset marker, so only explicitly given
            // values override the layout.
            gravity = a.getInt(0, -1);
            textAlignment = a.getInt(6, -1);
            focusable = a.getBoolean(1, true);
            cursorVisible = a.getBoolean(3, true);
            focusableInTouchMode = a.getBoolean(2, true);
        } finally {
            a.recycle();
        }

        // initialize the UI components with the data retrieved from the TypedArray
        if (titleResourceId != -1) {
            if (titleTextView != null) {
                titleTextView.setText(titleResourceId);
            }
        }

        if (hintResourceId != -1) {
            if (editTextView != null) {
                editTextView.setHint(hintResourceId);
            }
        }

        if (textResourceId != -1) {
            if (editTextView != null) {
                editTextView.setText(textResourceId);
            }
        }

        // Hiding uses GONE, so with titleIsVisible false the title takes no space in the layout.
        if (titleIsVisible) {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }
        }

        if (gravity != -1) {
            if (editTextView != null) {
                editTextView.setGravity(gravity);
            }
        }

        if (textAlignment != -1) {
            if (editTextView != null) {
                editTextView.setTextAlignment(textAlignment);
            }
        }

        // These five setters are guarded only by the null check, so their defaults replace
        // whatever the layout XML set on the edit text. The defaults are focusable, visible
        // cursor, focusable in touch mode, text input and the Next action.
        if (editTextView != null) {
            editTextView.setFocusable(focusable);
        }

        if (editTextView != null) {
            editTextView.setCursorVisible(cursorVisible);
        }

        if (editTextView != null) {
            editTextView.setFocusableInTouchMode(focusableInTouchMode);
        }

        if (editTextView != null) {
            editTextView.setImeOptions(imeOptions);
        }

        if (editTextView != null) {
            editTextView.setInputType(inputType);
        }
    }

    public final void showError() {
        this.errorState = true;

        this.updateTitleColor();
    }

    public final void clearError() {
        this.errorState = false;

        this.updateTitleColor();
    }

    /**
     * Takes no parameter and reads errorState, so callers must update the flag first, as showError
     * and clearError do.
     */
    public final void updateTitleColor() {
        if (this.errorState) {
            if (titleTextView == null) return;

            titleTextView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.error));
        } else {
            if (titleTextView == null) return;

            titleTextView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.selector_color_dark));
        }
    }

    public final AppCompatEditText getEditTextView() {
        return this.editTextView;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final String getText() {
        // With no edit text bound, String.valueOf receives null and returns the four-character
        // string "null", not an empty string.
        return String.valueOf(this.editTextView != null ? this.editTextView.getText() : null);
    }

    public final TextView getTitleTextView() {
        return this.titleTextView;
    }

    public final void setEditTextView(AppCompatEditText editTextView) {
        this.editTextView = editTextView;
    }

    /**
     * Recolors only when the flag actually changes, whereas showError and clearError recolor every
     * time.
     */
    public final void setErrorState(boolean errorState) {
        if (errorState != this.errorState) {
            this.errorState = errorState;
            this.updateTitleColor();
        }
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public final void setText(String text) {
        TextView editText = this.editTextView;
        if (editText != null) {
            editText.setText(text);
        }
    }

    public final void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

}

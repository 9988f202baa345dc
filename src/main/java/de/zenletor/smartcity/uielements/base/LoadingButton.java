/*
 * Wraps a Button and a ProgressBar inflated from one layout and toggles a loading mode. While
 * loading, the progress bar is visible, the button is disabled and its label is blanked. The real
 * label is kept in buttonText so setLoading(false) can restore it. XML attributes supply the
 * initial label resource and loading flag, and click listeners are forwarded to the inner button.
 */
package de.zenletor.smartcity.uielements.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.zenletor.smartcity.AttrIdGroups;
import de.swacity.R;

public final class LoadingButton extends ConstraintLayout {

    public Button button;
    public ProgressBar progressBar;

    /**
     * Last label passed to setButtonText. It is restored on the button when loading ends.
     */
    public String buttonText;
    public boolean loading;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.uielement_loading_button, this, true);

        button = findViewById(R.id.loading_button);
        progressBar = findViewById(R.id.loading_button_progressbar);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIdGroups.LoadingButton, 0, 0);

        int buttonTextResourceId;

        boolean loading;

        // retrieve the values from the TypedArray and apply them where necessary
        try {
            // A missing label attribute leaves -1, so setButtonText is skipped and buttonText
            // stays null.
            buttonTextResourceId = a.getResourceId(0, -1);
            loading = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }

        if (buttonTextResourceId != -1) this.setButtonText(context.getString(buttonTextResourceId));

        // Always called, even with the false default, so the progress bar visibility and the
        // button's enabled state and label are set explicitly after inflation.
        this.setLoading(loading);
    }

    public final Button getButton() {
        return this.button;
    }

    public final String getButtonText() {
        return this.buttonText;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public final void setButton(Button button) {
        this.button = button;
    }

    public final void setButtonEnabled(boolean enabled) {
        Button buttonView = this.button;
        if (buttonView != null) {
            buttonView.setEnabled(enabled);
        }
    }

    public final void setButtonText(String value) {
        this.buttonText = value;
        Button buttonView = this.button;
        if (buttonView != null) {
            buttonView.setText((CharSequence) this.buttonText);
        }
    }

    /**
     * While loading, the label becomes a single space. Leaving loading mode restores buttonText,
     * which is null if no label was ever set.
     */
    public final void setLoading(boolean isLoading) {
        Button buttonView;
        this.loading = isLoading;
        if (isLoading) {
            ProgressBar progressView = this.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }

            buttonView = this.button;
            if (buttonView != null) {
                buttonView.setEnabled(false);
            }

            buttonView = this.button;
            if (buttonView != null) {
                buttonView.setText((CharSequence) " ");
            }
        } else {
            ProgressBar progressView = this.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            buttonView = this.button;
            if (buttonView != null) {
                buttonView.setEnabled(true);
            }

            buttonView = this.button;
            if (buttonView != null) {
                buttonView.setText((CharSequence) this.buttonText);
            }
        }

    }

    /**
     * Overridden so the listener goes to the inner button instead of this container. With no
     * button bound, the listener is dropped.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        View buttonView = this.button;
        if (buttonView != null) {
            buttonView.setOnClickListener(listener);
        }

    }

    public final void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}

/*
 * Clickable span that runs a RegistrationLinkAction on click and colors its text from
 * selector_color_blue. While the TextView is pressed and its selected text equals the span's text,
 * the color follows the view's drawable state; otherwise the plain color is used.
 */
package de.zenletor.smartcity.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.zenletor.smartcity.components.citycard.registration.RegistrationLinkAction;
import de.swacity.R;

import kotlin.jvm.functions.Function0;

public final class PressHighlightSpan extends ClickableSpan {

    public final androidx.appcompat.view.a contextHolder;
    public final String text;
    public final int colorRes;
    public final Function0 callback;
    public final TextView textView;

    public PressHighlightSpan(final RegistrationLinkAction callback, final TextView textView, final String text, final androidx.appcompat.view.a contextHolder) {
        this.callback = callback;
        this.textView = textView;
        this.text = text;
        this.contextHolder = contextHolder;
        colorRes = R.color.selector_color_blue;
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        super.updateDrawState(textPaint);

        int baseColor = colorRes;
        androidx.appcompat.view.a contextHolder = this.contextHolder;
        final TextView textView = this.textView;

        // getSelectionStart is -1 when nothing is selected, which skips the comparison. Example:
        // with "Terms" selected in a pressed view and this.text equal to "Terms", the state-list
        // color is used.
        if (textView.isPressed() && textView.getSelectionStart() != -1) {
            final String text = textView.getText().toString();
            final String substring = text.substring(textView.getSelectionStart(), textView.getSelectionEnd());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            if (kotlin.jvm.internal.Intrinsics.areEqual(substring, this.text)) {
                // Takes the state list's color for the current drawable state, or the plain color
                // if no state matches.
                textPaint.setColor(ContextCompat.getColorStateList(contextHolder.context, baseColor)
                        .getColorForState(textView.getDrawableState(), ContextCompat.getColor(contextHolder.context, baseColor)));
                return;
            }
        }
        textPaint.setColor(ContextCompat.getColor(contextHolder.context, baseColor));
    }

    @Override
    public final void onClick(final View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        Function0 action = this.callback;

        // The callback runs first, then the view is invalidated so updateDrawState runs again.
        action.invoke();

        view.invalidate();
    }

}

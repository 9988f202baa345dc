package androidx.appcompat.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import de.zenletor.smartcity.utils.LinkSpan;

/**
 * The app's link span helper that R8 merged under this name (type 8): it makes the link spans of
 * the terms texts and puts them on the text.
 */
public final class a {

    public final Context context;
    public final int type;

    public a(final Context context, final int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * A link span for the action (1 terms, 2 privacy, 3 terms of the app, 4 customer service
     * mail) on the text view.
     */
    public final LinkSpan linkSpan(final int action, final TextView textView) {
        return new LinkSpan(action, this, textView);
    }

    /**
     * Puts each span on the first occurrence of its text in the view's text and makes the links
     * clickable.
     */
    public static void applySpans(final TextView textView, final String[] texts, final ClickableSpan[] spans) {
        final SpannableString spannable = new SpannableString(textView.getText());
        for (int i = 0; i < texts.length && i < spans.length; i++) {
            final int start = texts[i] == null ? -1 : spannable.toString().indexOf(texts[i]);
            if (start >= 0) {
                spannable.setSpan(spans[i], start, start + texts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

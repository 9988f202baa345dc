/*
 * Clickable text span whose click behaviour is chosen by an action number: it opens a link, shows
 * the privacy screen or composes an email. The Context comes from the holder's context field. The
 * paint color is always set from selector_color_dark.
 */
package de.zenletor.smartcity.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.more.PrivacyFragment;
import de.swacity.R;

public final class LinkSpan extends ClickableSpan {

    /**
     * Fixed to selector_color_dark in the constructor; updateDrawState resolves it through
     * ContextCompat.getColor.
     */
    public final int colorRes;
    public final androidx.appcompat.view.a contextHolder;
    public final TextView textView;
    public final int action;

    public LinkSpan(final int action, final androidx.appcompat.view.a contextHolder, final TextView textView) {
        this.action = action;
        this.contextHolder = contextHolder;
        this.textView = textView;
        colorRes = R.color.selector_color_dark;
    }

    @Override
    public final void onClick(final View view) {
        // Throws if view is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        Context context = contextHolder.context;

        // The cases are the action minus one. Actions 1 and 3 open agb_swa_link; actions 2, 5 and
        // 6 show PrivacyFragment; action 4 composes a mail to the customer service address, for
        // example action 4 gives case 3. Any other action does nothing except the invalidate
        // below.
        switch(action - 1) {
            case 1:
            case 4:
            case 5:
                SwaApp.instance.showFragment(new PrivacyFragment());
                break;

            case 0: {
                com.bumptech.glide.load.engine.cache.e linkOpener = com.bumptech.glide.f.linkOpener(context);
                linkOpener.setTarget(R.string.agb_swa_link);
                linkOpener.open();
                break;
            }

            case 2: {
                com.bumptech.glide.load.engine.cache.e linkOpener = com.bumptech.glide.f.linkOpener(context);
                linkOpener.setTarget(R.string.agb_swa_link);
                linkOpener.open();
                break;
            }

            case 3:
                MailComposer mailComposer = new MailComposer(context);
                mailComposer.setRecipients(R.string.city_card_customer_service_email_address);
                mailComposer.sendMail();
                break;
        }
        // Redraws the view so the span's draw state is refreshed after the click.
        view.invalidate();
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        // The superclass sets the link color and underline before the color is overwritten below.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        super.updateDrawState(textPaint);

        int baseColor = this.colorRes;
        androidx.appcompat.view.a contextHolder = this.contextHolder;
        final TextView textView = this.textView;

        if (textView.isPressed() && textView.getSelectionStart() != -1) {
            final String text = textView.getText().toString();
            final String substring = text.substring(textView.getSelectionStart(), textView.getSelectionEnd());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            kotlin.jvm.internal.Intrinsics.areEqual(substring, android.support.v4.media.b.e(this.action));
        }
        // The paint color is set from colorRes through the holder's context on every call.
        textPaint.setColor(ContextCompat.getColor(contextHolder.context, baseColor));
    }

}

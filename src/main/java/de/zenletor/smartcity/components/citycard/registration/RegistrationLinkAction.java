package de.zenletor.smartcity.components.citycard.registration;

import android.widget.TextView;

import de.zenletor.smartcity.utils.LinkSpan;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a PressHighlightSpan runs on a click: the link of the action (1 terms, 2 privacy, 3 terms
 * of the app, 4 customer service mail), as a LinkSpan of the same action does it.
 */
public final class RegistrationLinkAction implements Function0<Unit> {
    public final androidx.appcompat.view.a contextHolder;
    public final TextView textView;
    public final int action;

    public RegistrationLinkAction(androidx.appcompat.view.a contextHolder, TextView textView, int action) {
        this.contextHolder = contextHolder;
        this.textView = textView;
        this.action = action;
    }

    @Override
    public final Unit invoke() {
        new LinkSpan(this.action, this.contextHolder, this.textView).onClick(this.textView);
        return Unit.INSTANCE;
    }
}

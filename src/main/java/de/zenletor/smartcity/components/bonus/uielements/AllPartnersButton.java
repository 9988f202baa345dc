/*
 * Button view that inflates its layout directly into itself and attaches a click listener, which
 * receives this view, to the inner all_partners_button container.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.swacity.R;

public final class AllPartnersButton extends LinearLayout {

	public AllPartnersButton(final Context context) {
		super(context);

		final var rootView = LayoutInflater.from(context).inflate(R.layout.uielement_all_parterns_button, this);
		final LinearLayout allPartnersButton = rootView.findViewById(R.id.all_partners_button);

		allPartnersButton.setOnClickListener(new androidx.appcompat.app.b(this, 3));
	}


}

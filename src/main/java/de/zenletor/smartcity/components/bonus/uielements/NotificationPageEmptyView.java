/*
 * Placeholder view for an empty notification page. It inflates the empty-view layout, checks that
 * the icon and message children exist, and sets the no-data message text. Its constructor takes an
 * AttributeSet, so the view can be declared in XML layouts.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public class NotificationPageEmptyView extends LinearLayout {

	public NotificationPageEmptyView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		final View rootView =
				LayoutInflater.from(context).inflate(R.layout.uielement_notification_page_empty_view, this, false);
		// The layout is added as a child rather than inflated into this view, so its root sits
		// inside this LinearLayout.
		addView(rootView);

		// id of the view that is checked next, reported if it is missing
		int missingId = R.id.notification_page_empty_view_icon;
		ImageView notificationPageEmptyViewIcon =
				(ImageView) LunamasUtils.findChildViewById(rootView, R.id.notification_page_empty_view_icon);
		if (notificationPageEmptyViewIcon != null) {
			missingId = R.id.notification_page_empty_view_message;
			SwaTextview notificationPageEmptyViewMessage =
					(SwaTextview) LunamasUtils.findChildViewById(rootView, R.id.notification_page_empty_view_message);
			if (notificationPageEmptyViewMessage != null) {
				LinearLayout root = (LinearLayout) rootView;
				notificationPageEmptyViewMessage.setText(R.string.bonus_notification_empty_view_message_nodata);
				return;
			}
		}

		// Reached when the icon or message lookup returned null; missingId names whichever view
		// was not found first.
		String resourceName = rootView.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}

/*
 * Shows a title and a description, which stay hidden until either one receives a value. The
 * constructor inflates the layout, requires both text views, stores them with the root in
 * bindings, and hides the view stored as bindings.f. setTitle and setDescription show that root
 * and their own view for non-null text, and hide only their own view for null. getRootView is
 * overridden to return this stored view instead of the top of the view hierarchy.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

public class TeaserView extends LinearLayout {
    public androidx.activity.result.d bindings;

    public TeaserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_teaser_item, this, false);
        addView(view);

        // Bind the child views; a missing one fails with its resource name
        int missingId = R.id.teaser_item_description;
        // Uses the same scheme as SideMenu: missingId names the view currently being looked up, so
        // the exception reports exactly which one is missing.
        SwaTextview descriptionView = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.teaser_item_description);
        if (descriptionView != null) {
            missingId = R.id.teaser_item_title;
            SwaTextview titleView = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.teaser_item_title);
            if (titleView != null) {
                bindings = new androidx.activity.result.d((LinearLayout) view, descriptionView, titleView, 26, 0);
                setRootView((LinearLayout) bindings.f);
                getRootView().setVisibility(GONE);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public SwaTextview getDescriptionTextView() {
        return (SwaTextview) bindings.g_2;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public SwaTextview getTitleTextView() {
        return (SwaTextview) bindings.h_2;
    }

    /**
     * The text is written before the null check. For null, the root keeps its current visibility,
     * so a title shown earlier stays visible.
     */
    public void setDescription(String description) {
        ((SwaTextview) bindings.g_2).setText(description);
        if (description != null) {
            getRootView().setVisibility(VISIBLE);
            ((SwaTextview) bindings.g_2).setVisibility(VISIBLE);
        } else {
            ((SwaTextview) bindings.g_2).setVisibility(GONE);
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Unlike setDescription, this writes text only when it is non-null. A null title hides the
     * view but leaves the old text inside it.
     */
    public void setTitle(String title) {
        if (title != null) {
            getRootView().setVisibility(VISIBLE);
            ((SwaTextview) bindings.h_2).setVisibility(VISIBLE);
            ((SwaTextview) bindings.h_2).setText(title);
        } else {
            ((SwaTextview) bindings.h_2).setVisibility(GONE);
        }
    }

    /**
     * Read by the overridden getRootView. It is assigned in the constructor before the root is
     * first hidden.
     */
    public View rootView;
}

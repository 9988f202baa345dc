/*
 * Inflates uielement_news_empty_view, looks up six children by id and keeps them in an r4 binding.
 * When a context is present, it then tints the loading circle and the reload button and attaches
 * NewsEmptyClickListener 0 to the filter button and 1 to the reload button. setState first hides
 * three of the bound views and then shows at most one of them, chosen by a state code. If any
 * child is missing, the constructor throws a NullPointerException that names the missing view's
 * resource.
 */
package de.zenletor.smartcity.components.news.uielements;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.r4;
import androidx.core.content.ContextCompat;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public class NewsEmptyView extends LinearLayout
{

    /**
     * Assigned only at the end of the constructor once every lookup has returned a view; setState
     * reads its fields.
     */
    public final r4 binding;

    // 300 shows the loading circle, 400 the reload button, 500 the filter container
    public void setState(final int newState)
    {
        ((ImageView) binding.g).setVisibility(GONE);
        ((ProgressBar) binding.f).setVisibility(GONE);
        ((LinearLayout) binding.c).setVisibility(GONE);

        // Because all three are hidden first, each call leaves at most one visible, whatever the
        // previous state was.
        switch (newState)
        {
            case 300:
                ((ProgressBar) binding.f).setVisibility(VISIBLE);
                break;

            case 400:
                ((ImageView) binding.g).setVisibility(VISIBLE);
                break;

            case 500:
                ((LinearLayout) binding.c).setVisibility(VISIBLE);
                break;

            // Any other code, for example 0, leaves all three hidden.
            default:
                break;
        }
    }

    public NewsEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // attachToRoot is false, and the inflated root is then added as a child, so the layout's
        // root sits one level below this LinearLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.uielement_news_empty_view, this, false);
        addView(rootView);

        // id is reassigned before each lookup, so when a lookup fails it still holds that view's
        // id. Example: if the filter icon is absent, the throw below names
        // news_empty_view_filter_icon.
        int id = R.id.news_empty_view_filter_button;
        Button newsEmptyViewFilterButton = (Button) LunamasUtils.findChildViewById(rootView, id);
        if (newsEmptyViewFilterButton != null)
        {
            id = R.id.news_empty_view_filter_container;
            LinearLayout newsEmptyViewFilterContainer = (LinearLayout) LunamasUtils.findChildViewById(rootView, id);
            if (newsEmptyViewFilterContainer != null)
            {
                id = R.id.news_empty_view_filter_icon;
                ImageView newsEmptyViewFilterIcon = (ImageView) LunamasUtils.findChildViewById(rootView, id);
                if (newsEmptyViewFilterIcon != null)
                {
                    id = R.id.news_empty_view_filter_message;
                    SwaTextview newsEmptyViewFilterMessage = (SwaTextview) LunamasUtils.findChildViewById(rootView, id);
                    if (newsEmptyViewFilterMessage != null)
                    {
                        id = R.id.news_empty_view_loading_circle;
                        ProgressBar newsEmptyViewLoadingCircle = (ProgressBar) LunamasUtils.findChildViewById(rootView, id);
                        if (newsEmptyViewLoadingCircle != null)
                        {
                            id = R.id.news_empty_view_reload_button;
                            ImageView newsEmptyViewReloadButton = (ImageView) LunamasUtils.findChildViewById(rootView, id);
                            if (newsEmptyViewReloadButton != null)
                            {
                                // The cast requires the layout's root element to be a
                                // LinearLayout, otherwise a ClassCastException is thrown here.
                                binding = new r4((LinearLayout) rootView, newsEmptyViewFilterButton, newsEmptyViewFilterContainer, newsEmptyViewFilterIcon, newsEmptyViewFilterMessage, newsEmptyViewLoadingCircle, newsEmptyViewReloadButton);

                                Context ctx = getContext();
                                // With a null context the binding still exists, but no tint is
                                // applied and neither button gets a click listener.
                                if (ctx != null)
                                {
                                    // MULTIPLY multiplies the spinner drawable's colors by the
                                    // accent color, so white areas take on the accent color.
                                    newsEmptyViewLoadingCircle
                                        .getIndeterminateDrawable()
                                        .setColorFilter(ContextCompat.getColor(ctx, R.color.swa_color_accent), PorterDuff.Mode.MULTIPLY);
                                    newsEmptyViewReloadButton
                                        .setColorFilter(ContextCompat.getColor(ctx, R.color.swa_text), PorterDuff.Mode.MULTIPLY);
                                    // Filter button posts ClearFilterEvent, reload button posts
                                    // ReloadEvent.
                                    newsEmptyViewFilterButton
                                        .setOnClickListener(new NewsEmptyClickListener(0));
                                    newsEmptyViewReloadButton
                                        .setOnClickListener(new NewsEmptyClickListener(1));
                                }

                                // The early return is the only way to skip the throw below, so the
                                // throw is reached only when one of the six lookups returned null.
                                return;
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/entry name of the view that was not found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}

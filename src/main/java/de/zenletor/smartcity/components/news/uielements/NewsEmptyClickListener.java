/*
 * Turns its action number into an event that onClick hands to e.post: 0 gives ClearFilterEvent,
 * and any other value gives ReloadEvent. NewsEmptyView uses 0 for its filter button and 1 for its
 * reload button.
 */
package de.zenletor.smartcity.components.news.uielements;

import android.view.View;

import com.bumptech.glide.e;

import de.zenletor.smartcity.components.news.ottoevents.ClearFilterEvent;
import de.zenletor.smartcity.components.news.ottoevents.ReloadEvent;

public final class NewsEmptyClickListener implements View.OnClickListener
{
    public final int action;

    public NewsEmptyClickListener(int n)
    {
        this.action = n;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action)
        {
            case 0:
                e.post(new ClearFilterEvent());
                break;
            // Any value other than 0 lands here, so 1 and, say, 7 both post ReloadEvent.
            default:
                e.post(new ReloadEvent());
                break;
        }
    }
}

/*
 * Shows one news search hit with date, source and title texts, and reports a tap through the event
 * bus instead of opening anything itself. The constructor looks up the three views in order and
 * throws with the resource name of the first one not found. A tap posts a StatusEvent built from
 * the item's server id.
 */
package de.zenletor.smartcity.components.news.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.news.ottoevents.StatusEvent;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.databinding.TwoTextBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class NewsSearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int UNSET = 0;
    public NewsItem newsItem;
    public final TwoTextBinding binding;

    public NewsSearchResultViewHolder(View itemView) {
        super(itemView);

        // id tracks the current lookup; with date and source present but no title, the message
        // names news_search_result_title.
        int id = R.id.news_search_result_date;
        SwaTextview date = (SwaTextview) LunamasUtils.findChildViewById(itemView, R.id.news_search_result_date);
        if (date != null) {
            id = R.id.news_search_result_source;
            SwaTextview source = (SwaTextview) LunamasUtils.findChildViewById(itemView,
                    R.id.news_search_result_source);
            if (source != null) {
                id = R.id.news_search_result_title;
                TextView title = (TextView) LunamasUtils.findChildViewById(itemView, R.id.news_search_result_title);
                if (title != null) {
                    LinearLayout root = (LinearLayout) itemView;
                    binding = new TwoTextBinding(date, source, title);
                    itemView.setOnClickListener(this);
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(itemView.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onClick(View view) {
        // newsItem must be set before a click; its server id is -1 if the JSON had no "id" key.
        e.post(new StatusEvent(newsItem.getServerId()));
    }
}

/*
 * One PagerAdapter serves two hosts, chosen by mode. Mode 0 reads images from a
 * LocationDetailImageViewpager and builds one image page per entry. Any other mode reads allDays
 * from a DaysMenuBar and builds a DaysWeekView covering seven days per page. The parent is cast to
 * the host class on every call, so mode must match the parent's class or a ClassCastException
 * follows. Each page view is also its own key object: isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package de.zenletor.smartcity.components.locations.uielements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.b;
import androidx.appcompat.view.h;
import androidx.appcompat.widget.c;
import androidx.appcompat.widget.x;
import androidx.viewpager.widget.PagerAdapter;

import de.zenletor.smartcity.uielements.DaysMenuBar;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.zenletor.smartcity.uielements.DaysWeekView;
import de.swacity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationPagerAdapter extends PagerAdapter {

  public final int mode;
  /**
   * Kept as a plain ViewGroup and cast to the host type on each use, according to mode.
   */
  public final ViewGroup aThis;

  public LocationPagerAdapter(ViewGroup parent, int mode) {
    this.mode = mode;
    this.aThis = parent;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return (view == object);
  }


  @Override
  public final int getCount() {
    // In mode 0 the count follows images.size(), which setImagesArrayString keeps at 1 or more.
    // Other modes always report 5 pages, which read 35 entries of allDays.
    switch (mode){
      case 0:
    return  ((LocationDetailImageViewpager) aThis).images.size();
      default:
        return 5;
    }
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    Object object;

    switch (mode){
      case 0:
        LocationDetailImageViewpager aThis1 = (LocationDetailImageViewpager) aThis;
        JSONObject imageObject = aThis1.images.get(position);

        LayoutInflater inflater = LayoutInflater.from(aThis1.context);
        h holder = h.f(
            inflater.inflate(R.layout.uielement_location_detail_image_page, null, false));
        RelativeLayout pageRoot = (RelativeLayout) holder.e_2;
        object = new x(aThis1, pageRoot);

        if(((x) object).f != null){
          //we only can init the holder if the views are available
          holder = (h) ((x) object).f;
          ((x) object).c = imageObject.optString("url", "");
          try {
            JSONArray htmlAttributions = imageObject.optJSONArray("htmlAttributions");
            // Only the first attribution entry is read. optString returns "" for a missing author
            // or link, so an absent author ends up in the empty check below.
            if (htmlAttributions != null && htmlAttributions.length() > 0) {
              JSONObject attr0 = htmlAttributions.getJSONObject(0);
              ((x) object).d_2 = attr0.optString("author");
              ((x) object).e = attr0.optString("link");
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }

          com.bumptech.glide.h.loadImage((ImageView) holder.f, (String) ((x) object).c, R.drawable.location_empty_image, (ProgressBar) holder.g);

          // An author value A, for example, shows the text "by A" and makes the label clickable.
          // An empty author hides the label.
          if ((String) ((x) object).d_2 != null && !((String) ((x) object).d_2).isEmpty()) {
            ((SwaTextview) holder.h).setText("by " + (String) ((x) object).d_2);
            ((SwaTextview) holder.h).setVisibility(View.VISIBLE);
            ((SwaTextview) holder.h).setOnClickListener(new b(object, 19));
          } else {
            ((SwaTextview) holder.h).setVisibility(View.GONE);
          }
        }

        container.addView(pageRoot);
        // Returning the root itself lets isViewFromObject's identity check match the view that was
        // just added to the container.
        object = pageRoot;
        break;

      default:
          DaysWeekView daysWeekView;
          DaysMenuBar spr = (DaysMenuBar) aThis;
          ArrayList<String> weekDays = new ArrayList<>();

          for (int i = 0; i < 7; i++) {
            // Page p reads entries p*7 through p*7+6; page 2, for example, takes indices 14 to 20.
            // allDays therefore needs at least (position+1)*7 entries.
            weekDays.add((String) spr.allDays.get(position * 7 + i));
          }
          daysWeekView = new DaysWeekView(spr, spr.context);
          daysWeekView.days = weekDays;

          //set date text
          SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
          for (int i = 0; i < daysWeekView.days.size(); i++) {
            Calendar date = Calendar.getInstance();
            try {
              // Entries are parsed as dd.MM.yyyy, and the day of month is shown zero-padded, so
              // day 5 shows "05". A string that fails to parse is only logged, and that day's
              // label, listener and highlight are skipped.
              date.setTime(dateFormat.parse((String) daysWeekView.days.get(i)));
              int day = date.get(Calendar.DAY_OF_MONTH);
              ((SwaTextview) daysWeekView.dayViews.get(i)).setText(String.format(Locale.GERMANY, "%02d", day));
                String d = weekDays.get(i);
              ((SwaTextview) daysWeekView.dayViews.get(i)).setOnClickListener(new c(11, daysWeekView, d));

              // selectedDayIndex is compared with i, the day's slot within this page (0 to 6), not
              // with its index into allDays.
              if (i == daysWeekView.menuBar.selectedDayIndex) {
                daysWeekView.animateDayHighlight(i, true);
              } else {
                daysWeekView.animateDayHighlight(i, false);
              }

            } catch (ParseException error) {
              error.printStackTrace();
            }
          }

          container.addView(daysWeekView);
          object = daysWeekView;
          break;
    }

    return  object;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    // Both branches remove the page view that instantiateItem added and returned.
    switch (mode){
      case 0:
        container.removeView((View) object);
        break;

      default:
        container.removeView((View) object);
        break;
    }

  }
}

/*
 * Builds an image pager from a JSON array string. The constructor inflates the layout and collects
 * the pager and image-count views into pagerViews. setImagesArrayString parses the string into
 * images and installs a fresh LocationPagerAdapter in mode 0, which reads images and context back
 * from this object. It also swaps in a new PageChangeListener and shows the image count only when
 * there is more than one image. Because the adapter reads images while creating pages, the list is
 * filled before the adapter is set.
 */
package de.zenletor.smartcity.components.locations.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.components.events.fragment.PageChangeListener;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationDetailImageViewpager extends RelativeLayout {

  public MailComposer pagerViews;
  /**
   * Read by LocationPagerAdapter for the page count and each page's JSON. Each
   * setImagesArrayString call replaces the list rather than clearing it.
   */
  public ArrayList<JSONObject> images = new ArrayList<>();
  public int selectedPosition = -1;
  public Context context;
  private PageChangeListener pageChangeListener;

  public LocationDetailImageViewpager(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.uielement_location_detail_image_viewpager, this, false);
    addView(view);

    // id of the view that is looked up next, reported if it is missing
    int missingId = R.id.location_detail_image_pager;
    ViewPager pager = (ViewPager) LunamasUtils.findChildViewById(view, R.id.location_detail_image_pager);
    if (pager != null) {
      missingId = R.id.location_detail_imagecount_contaienr;
      LinearLayout countContainer = (LinearLayout) LunamasUtils.findChildViewById(view,
          R.id.location_detail_imagecount_contaienr);
      if (countContainer != null) {
        missingId = R.id.location_detail_imagecount_icon;
        ImageView countIcon = (ImageView) LunamasUtils.findChildViewById(view,
            R.id.location_detail_imagecount_icon);
        if (countIcon != null) {
          missingId = R.id.location_detail_imagecount_text;
          SwaTextview countText = (SwaTextview) LunamasUtils.findChildViewById(view,
              R.id.location_detail_imagecount_text);
          if (countText != null) {
            // The pager is read back later as recipients, the count container as subject and the
            // count text as attachment.
            pagerViews =
                new MailComposer((RelativeLayout) view, pager, countContainer, countIcon, countText, 4);

            ((LinearLayout) pagerViews.subject).setVisibility(GONE);
            return;
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  public void setImagesArrayString(String imagesArray) {
    if (pagerViews == null) {
      //the view has not been initialized yet
      return;
    }
    // A fresh list is created on every call, so images from an earlier call never carry over.
    images = new ArrayList<>();
    if (imagesArray != null) {
      try {
        JSONArray tmpArray = new JSONArray(imagesArray);
        for (int i = 0; i < tmpArray.length(); i++) {
          // Elements that are not JSON objects, such as strings or numbers, are skipped because
          // optJSONObject returns null for them. Null input, or a string the JSONArray constructor
          // rejects, leaves the list empty.
          if (tmpArray.optJSONObject(i) != null) {
            images.add(tmpArray.optJSONObject(i));
          }
        }
      } catch (JSONException e) {
        Log.e("ImagePager", "json exception while parsing photoString");
      }
    }
    // Guarantees at least one page, so an empty or unparsable string still gives one page. The
    // adapter renders that page with an empty url and the placeholder drawable.
    if (images.size() <= 0) {
      //adding an empty object
      images.add(new JSONObject());
    }


    LocationPagerAdapter adapter = new LocationPagerAdapter(this, 0);
    ((ViewPager) pagerViews.recipients).setAdapter(adapter);
    ((ViewPager) pagerViews.recipients).setOffscreenPageLimit(1);
    // The previous listener is removed first so repeated calls do not stack several listeners on
    // the same pager.
    if (pageChangeListener != null) {
      ((ViewPager) pagerViews.recipients).removeOnPageChangeListener(pageChangeListener);
    }
    pageChangeListener = new PageChangeListener(this, 1);
    ((ViewPager) pagerViews.recipients).addOnPageChangeListener(pageChangeListener);
    // Three images, for example, set the count text to "3" and show the container. A single image,
    // including the empty placeholder, hides it.
    if (images.size() > 1) {
      ((SwaTextview) pagerViews.attachment).setText(String.valueOf(images.size()));
      ((LinearLayout) pagerViews.subject).setVisibility(VISIBLE);
    } else {
      ((LinearLayout) pagerViews.subject).setVisibility(GONE);
    }
  }

}

/*
 * A LinearLayout with no content of its own. getCloseTimeToday always returns null, so callers get
 * no closing time from it.
 */
package de.zenletor.smartcity.components.locations.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LocationOpenPeriodList extends LinearLayout {
  public LocationOpenPeriodList(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public String getCloseTimeToday() {
    return null;
  }

}

/*
 * Passes each scroll change of this nested scroll view on to at most one listener, which
 * setOnScrollChangedListener sets or replaces.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {
    public ScrollChangeListener scrollChangedListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the super call and receives no offsets; when no listener is
        // set, scroll changes are not reported.
        if (scrollChangedListener != null)
            scrollChangedListener.onScrollChanged();
    }

    public void setOnScrollChangedListener(ScrollChangeListener listener) {
        scrollChangedListener = listener;
    }
}

/*
 * Provides a five-tab bottom bar view that swaps the fragment in the main container between bonus,
 * news, events, locations and user settings screens. The constructor stores the context, registers
 * the view with e and inflates the layout; inflation builds binding, applies borderless selectable
 * backgrounds and makes this view the click listener of five views. A tap goes through onClick,
 * which either refreshes the fragment already shown for that tab or pops the back stack and hands
 * a new fragment to MainActivity.showFragment. setActiveIcon and onMeasure both recolor the icons
 * through tintIcons, with activeIconIndex as their shared state, but only setActiveIcon may also
 * show a disturber item.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.e;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;
import de.zenletor.smartcity.components.base.utils.DisturberTab;
import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.disturber.DisturberManager;
import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.components.events.ottoevents.SourcesChangedEvent;
import de.zenletor.smartcity.components.locations.fragments.LocationsFragment;
import de.zenletor.smartcity.components.more.UserSettingsFragment;
import de.zenletor.smartcity.components.news.fragment.NewsListFragment;
import de.zenletor.smartcity.databinding.ImageListBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {
    public ImageListBinding binding;

    /**
     * Reused by every onMeasure pass, which overwrites it with the current default display size
     * instead of allocating a new Point.
     */
    public final Point screenSize = new Point();
    /**
     * Index of the highlighted tab as onClick passes it to setActiveIcon: 0 news, 1 events, 2
     * locations, 3 bonus, 4 more. The default 0 makes the first entry of the tintIcons array
     * active until a tab is chosen.
     */
    public int activeIconIndex = 0;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before any measure pass or setActiveIcon call, since onMeasure
        // reaches the window manager through it and setActiveIcon passes it to showDisturber.
        this.context = context;
        // Registration comes before inflation, so this object is already registered with e even
        // when inflateLayout throws for a missing child view.
        e.register(this);
        inflateLayout(context, attrs);

    }

    /**
     * Pops only the top back stack entry; FragmentManager.popBackStack queues the pop rather than
     * running it immediately.
     */
    public static void popBackStack(MainActivity mainActivity) {
        final FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
        fragmentManager.popBackStack();
    }

    /**
     * color is a color resource id that is resolved here. SRC_ATOP paints that color over the
     * icon's opaque pixels, so the shape stays the same and only its color changes.
     */
    public final void tintIcon(ImageView imageView, int color) {
        imageView.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
    }


    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = SwaApp.instance.mainActivity;
        // Taps are ignored entirely, without any retinting, while there is no main activity or its
        // first screen has not been shown yet.
        if (mainActivity != null && mainActivity.firstScreenShown) {
            // The fragment currently in R.id.container decides whether a tap refreshes that screen
            // in place or replaces it.
            Fragment currentFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.container);
            Fragment nextFragment;
            switch (v.getId()) {
                case R.id.bottombar_user_container:
                    setActiveIcon(3);
                    if (currentFragment instanceof BonusDashboardFragment) {
                        BonusDashboardFragment bonusDashboardFragment = (BonusDashboardFragment) currentFragment;
                        // The two-argument constructor is used, so this event has smoothScroll
                        // true and keeps enabled true.
                        e.post(new DateSelectedEvent(bonusDashboardFragment.getString(R.string.toolbar_title_bonus), true));
                        ObservableScrollView scrollView = (ObservableScrollView) bonusDashboardFragment.binding.b;
                        // Scrolling by the negative of the current offsets lands at the top-left
                        // corner; for example a position of (0, 300) gives smoothScrollBy(0,
                        // -300).
                        scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
                        ((SwipeRefreshLayout) bonusDashboardFragment.binding.f).setRefreshing(true);
                        bonusDashboardFragment.loadData();
                        // Returning here skips showFragment, so the existing fragment instance and
                        // its back stack stay untouched.
                        return;
                    } else {
                        // The top back stack entry is popped before the new fragment is handed to
                        // showFragment below.
                        popBackStack(mainActivity);
                        nextFragment = new BonusDashboardFragment();
                    }
                    break;
                case R.id.bottombar_news_container:
                    setActiveIcon(0);
                    if (currentFragment instanceof NewsListFragment) {
                        NewsListFragment newsListFragment = (NewsListFragment) currentFragment;
                        // Unlike the bonus tab, the news list jumps to position 0 without
                        // animation, then turns on the refresh indicator and reloads.
                        e.post(new DateSelectedEvent(newsListFragment.getString(R.string.toolbar_title_news), true));
                        ((EmptyRecyclerView) newsListFragment.binding.subject).scrollToPosition(0);

                        ((SwipeRefreshLayout) newsListFragment.binding.text).setRefreshing(true);
                        newsListFragment.loadNews();
                        return;
                    } else {
                        popBackStack(mainActivity);
                        nextFragment = new NewsListFragment();
                        // setArguments is called only when getArguments() is still null, so an existing value is kept.
                        if (nextFragment.getArguments() == null) {
                            nextFragment.setArguments(new Bundle());
                        }
                    }
                    break;
                case R.id.bottombar_event_container:
                    setActiveIcon(1);
                    if (currentFragment instanceof EventsListFragment) {
                        EventsListFragment eventsListFragment = ((EventsListFragment) currentFragment);
                        e.post(new DateSelectedEvent(eventsListFragment.getString(R.string.toolbar_title_events), true));
                        // The events tab also posts a SourcesChangedEvent before turning on the
                        // refresh indicator and requesting events again.
                        e.post(new SourcesChangedEvent());
                        ((SwipeRefreshLayout) eventsListFragment.binding.e).setRefreshing(true);
                        eventsListFragment.requestEvents();
                        return;
                    } else {
                        popBackStack(mainActivity);
                        nextFragment = new EventsListFragment();
                        if (nextFragment.getArguments() == null) {
                            nextFragment.setArguments(new Bundle());
                        }
                    }
                    break;
                case R.id.bottombar_location_container:
                    setActiveIcon(2);
                    // A repeated tap on locations only calls refreshCategories; no title event is
                    // posted and nothing is scrolled.
                    if (currentFragment instanceof LocationsFragment) {
                        ((LocationsFragment) currentFragment).refreshCategories();
                        return;
                    } else {
                        popBackStack(mainActivity);
                        nextFragment = new LocationsFragment();
                        if (nextFragment.getArguments() == null) {
                            nextFragment.setArguments(new Bundle());
                        }
                    }
                    break;
                case R.id.bottombar_more_container:
                    setActiveIcon(4);
                    // A repeated tap here changes only the tint. Index 4 is the one tab for which
                    // setActiveIcon picks no disturber item.
                    if (currentFragment instanceof UserSettingsFragment) {
                        return;
                    } else {
                        popBackStack(mainActivity);
                        nextFragment = new UserSettingsFragment();
                        if (nextFragment.getArguments() == null) {
                            nextFragment.setArguments(new Bundle());
                        }
                    }
                    break;
                default:
                    // Clicks from any other view return before setActiveIcon, so neither the tint
                    // nor the fragment changes.
                    return;
            }
            // Only the replacing branches reach this call, and each of them has popped the back
            // stack and assigned nextFragment first.
            mainActivity.showFragment(nextFragment, 4);
        }
    }

    /**
     * Records the tab index and recolors the icons. For indices 0 to 3 it then asks
     * DisturberManager for a random item of that tab's DisturberTab and shows it if one is
     * returned. Index 4 and any value outside 0 to 4 show no disturber, and a value outside 0 to 4
     * also leaves every icon inactive.
     */
    public void setActiveIcon(int iconType) {
        activeIconIndex = iconType;
        DisturberItem item = null;

        // Exactly the chosen icon is tinted active, the others inactive.
        tintIcons(activeIconIndex);

        switch (activeIconIndex) {
            case 0:
                item = DisturberManager.getInstance().pickRandomItem(DisturberTab.NEWS);
                break;
            case 1:
                item = DisturberManager.getInstance().pickRandomItem(DisturberTab.EVENTS);
                break;
            case 2:
                item = DisturberManager.getInstance().pickRandomItem(DisturberTab.LOCATION);
                break;
            case 3:
                item = DisturberManager.getInstance().pickRandomItem(DisturberTab.BONUS);
                break;
            case 4:
                break;
        }
        if (item != null) {
            DisturberManager.getInstance().showDisturber(item, context);
        }
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // getSize writes the display width and height into screenSize. itemWidth is the width
        // divided by five, so 1080 pixels give 216.
        display.getSize(screenSize);
        int itemWidth = (screenSize.x / 5);

        // This runs on every measure pass, so tints are reapplied each time; no disturber is
        // picked here.
        tintIcons(activeIconIndex);

    }

    /**
     * Position i of this array is tinted active when iconType equals i and inactive otherwise, so
     * the array order decides which icon belongs to which tab index. With iconType 2, only
     * binding.firstImage gets the active color.
     */
    private void tintIcons(int iconType) {
        ImageView[] icons = {(ImageView) binding.thirdImage, (ImageView) binding.image,
                (ImageView) binding.firstImage, (ImageView) binding.fourthImage, (ImageView) binding.secondImage};
        for (int i = 0; i < icons.length; i++) {
            tintIcon(icons[i], i == iconType ? R.color.swa_bottombar_icon_active : R.color.swa_bottombar_icon_inactive);
        }
    }

    private void inflateLayout(Context context, AttributeSet attrs) {

        // attachToRoot is false, so inflate returns the layout's own root, which addView then
        // attaches and which is later cast to LinearLayout for binding.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_navigation_bar, BottomNavigationBar.this, false);

        addView(view);

        // Look up all required child views; the id of the first missing one is reported
        int missingViewId = R.id.bottombar_event_container;
        // Each successful lookup moves missingViewId on to the next id, so a null result leaves it
        // naming the view that failed. If the location icon is absent, for example, the exception
        // names bottombar_location_icon.
        LinearLayout eventContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.bottombar_event_container);
        if (eventContainer != null) {
            missingViewId = R.id.bottombar_event_icon;
            ImageView eventIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.bottombar_event_icon);
            if (eventIcon != null) {
                missingViewId = R.id.bottombar_location_container;
                LinearLayout locationContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.bottombar_location_container);
                if (locationContainer != null) {
                    missingViewId = R.id.bottombar_location_icon;
                    ImageView locationIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.bottombar_location_icon);
                    if (locationIcon != null) {
                        missingViewId = R.id.bottombar_more_container;
                        LinearLayout moreContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.bottombar_more_container);
                        if (moreContainer != null) {
                            missingViewId = R.id.bottombar_more_icon;
                            ImageView moreIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.bottombar_more_icon);
                            if (moreIcon != null) {
                                missingViewId = R.id.bottombar_news_container;
                                LinearLayout newsContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.bottombar_news_container);
                                if (newsContainer != null) {
                                    missingViewId = R.id.bottombar_news_icon;
                                    ImageView newsIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.bottombar_news_icon);
                                    if (newsIcon != null) {
                                        missingViewId = R.id.bottombar_user_container;
                                        LinearLayout userContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.bottombar_user_container);
                                        if (userContainer != null) {
                                            missingViewId = R.id.bottombar_user_icon;
                                            ImageView userIcon = (ImageView) LunamasUtils.findChildViewById(view, R.id.bottombar_user_icon);
                                            if (userIcon != null) {
                                                missingViewId = R.id.toolbar_shadow;
                                                LinearLayout toolbarShadow = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.toolbar_shadow);
                                                if (toolbarShadow != null) {
                                                    binding = new ImageListBinding((LinearLayout) view, eventContainer,
                                                            eventIcon, locationContainer, locationIcon, moreContainer,
                                                            moreIcon, newsContainer, newsIcon, userContainer, userIcon,
                                                            toolbarShadow);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // binding stays null unless all eleven lookups succeed; the constructor then fails with a
        // NullPointerException that names the missing view's resource.
        if (binding == null) {
            String resourceName = view.getResources().getResourceName(missingViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Borderless selectable backgrounds are applied only on Lollipop and above; on older
        // versions the views keep the backgrounds set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray outValue = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
            // getResourceId returns the default 0 when the theme does not resolve the attribute.
            int selectableItemBackgroundResId = outValue.getResourceId(0, 0);
            binding.bottomLayout.setBackgroundResource(selectableItemBackgroundResId);
            ((LinearLayout) binding.thirdItem).setBackgroundResource(selectableItemBackgroundResId);
            ((LinearLayout) binding.firstItem).setBackgroundResource(selectableItemBackgroundResId);
            ((LinearLayout) binding.fourthItem).setBackgroundResource(selectableItemBackgroundResId);
            ((LinearLayout) binding.secondItem).setBackgroundResource(selectableItemBackgroundResId);
            // The TypedArray is recycled once its single value has been read and applied.
            outValue.recycle();
        }


        // This view is the listener for all five clickable views, and onClick tells them apart by
        // their view ids.
        binding.bottomLayout.setOnClickListener(this);
        ((LinearLayout) binding.thirdItem).setOnClickListener(this);
        ((LinearLayout) binding.firstItem).setOnClickListener(this);
        ((LinearLayout) binding.fourthItem).setOnClickListener(this);
        ((LinearLayout) binding.secondItem).setOnClickListener(this);
    }

    /**
     * Set in the constructor before inflation and read later by setActiveIcon and onMeasure.
     */
    public Context context;

}

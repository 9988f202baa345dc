/*
 * Builds a side menu that opens and closes with slide and fade animations. The constructor
 * inflates the layout, requires three child views, wraps them with the root in bindings and hides
 * the layouts bindings.f and bindings.e_2, so the menu starts closed. toggleVisibility reverses
 * the visibility of both layouts with animations, calls hideFab or showFab on
 * com.bumptech.glide.f, and flips isOpen. Clicking e_2 also calls toggleVisibility.
 * getRecyclerView and setTitle reach their views through bindings, so they depend on the
 * constructor having completed.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.r2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

public class SideMenu extends LinearLayout {

    public Context context;

    /**
     * Holds the root and the three required children. Every other method reads its views from this
     * object.
     */
    public androidx.appcompat.view.h bindings;

    /**
     * True while the menu is shown. It starts false and is flipped only by toggleVisibility.
     */
    public boolean isOpen;

    public float offsetX;
    public float offsetY;

    public SideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated without attaching to this layout, then added explicitly as a child on the next
        // line.
        View view = LayoutInflater.from(context).inflate(R.layout.side_menu, this, false);
        addView(view);

        // Bind the child views; a missing one fails with its resource name
        int missingId = R.id.side_menu_list_container;
        // missingId is advanced before each lookup, so when a lookup returns null the exception
        // names that exact view. For example, a missing recycler view reports
        // side_menu_recyclerview.
        LinearLayout listContainer = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.side_menu_list_container);
        if (listContainer != null) {
            missingId = R.id.side_menu_recyclerview;
            RecyclerView recyclerView = (RecyclerView) LunamasUtils.findChildViewById(view, R.id.side_menu_recyclerview);
            if (recyclerView != null) {
                missingId = R.id.side_menu_title;
                SwaTextview titleView = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.side_menu_title);
                if (titleView != null) {
                    bindings = new androidx.appcompat.view.h((LinearLayout) view, listContainer, recyclerView, titleView);
                    ((LinearLayout) bindings.f).setVisibility(View.GONE);
                    ((LinearLayout) bindings.e_2).setVisibility(View.GONE);
                    isOpen = false;

                    // A LinearLayoutManager lays items out vertically by default, so list items
                    // stack from top to bottom.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    ((RecyclerView) bindings.g).setLayoutManager(mLayoutManager);

                    ((LinearLayout) bindings.e_2).setOnClickListener(view1 -> {
                        toggleVisibility();
                    });

                    ((LinearLayout) bindings.f).setOnTouchListener(new r2(this, 1));
                    // Returns on success. Reaching the lines below means one of the required views
                    // was not found.
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final boolean toggleVisibility() {
        // hideFab is called before the menu opens and showFab after it closes. When opening, f is
        // made visible before its slide-in starts.
        if (isOpen) {
            Animation animationSlide = AnimationUtils.loadAnimation(context, R.anim.animation_filter_slide_out);
            Animation animationFade = AnimationUtils.loadAnimation(context, R.anim.animation_filter_fade_out);

            ((LinearLayout) bindings.e_2).startAnimation(animationFade);
            ((LinearLayout) bindings.e_2).setVisibility(GONE);

            ((LinearLayout) bindings.f).startAnimation(animationSlide);
            ((LinearLayout) bindings.f).setVisibility(GONE);
            com.bumptech.glide.f.showFab();
        } else {
            com.bumptech.glide.f.hideFab();
            Animation animationSlide = AnimationUtils.loadAnimation(context, R.anim.animation_filter_slide_in);
            Animation animationFade = AnimationUtils.loadAnimation(context, R.anim.animation_filter_fade_in);

            ((LinearLayout) bindings.f).setVisibility(VISIBLE);
            ((LinearLayout) bindings.f).startAnimation(animationSlide);

            ((LinearLayout) bindings.e_2).startAnimation(animationFade);
            ((LinearLayout) bindings.e_2).setVisibility(VISIBLE);

        }
        isOpen = !isOpen;

        // Returns the new state, where true means the menu is now open.
        return isOpen;
    }

    /**
     * Resolves the string resource and passes the result to the String overload.
     */
    public void setTitle(int textId) {
        setTitle(context.getString(textId));
    }

    public void setTitle(String title) {
        ((SwaTextview) bindings.h).setText(title);
    }

    public RecyclerView getRecyclerView() {
        return (RecyclerView) bindings.g;
    }
}

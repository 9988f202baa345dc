/*
 * Provides one set of eight final fields for three different screens. The first is a form with an
 * input field and text views, the second has a checkbox and buttons, and the third is a
 * coordinator-based screen with toolbar, app bar, bottom navigation and floating action button.
 * Every field except titleText is typed View or ViewGroup, so each constructor can place a
 * different widget in the same slot. Which widget a field holds depends entirely on which
 * constructor ran.
 */
package de.zenletor.smartcity.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zenletor.smartcity.uielements.BottomNavigationBar;
import de.zenletor.smartcity.uielements.SwaTextview;

public final class ToolbarScreenBinding
{
    @NonNull
    public final View inputField;

    /**
     * A ViewGroup in every variant (a LinearLayout, a ConstraintLayout or a CoordinatorLayout), so
     * child views can be added without a cast.
     */
    @NonNull
    public final ViewGroup contentContainer;

    @NonNull
    public final View thirdText;

    @NonNull
    public final View firstText;

    @NonNull
    public final View progressBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View secondText;

    @NonNull
    public final View headerContainer;

    /**
     * Form variant. inputField is the EditText and progressBar the ProgressBar. The four
     * SwaTextviews fill titleText, firstText, secondText and thirdText in order.
     */
    public ToolbarScreenBinding(@NonNull final LinearLayout linearLayout, @NonNull final EditText editText, @NonNull final LinearLayout linearLayout1, @NonNull final ProgressBar progressBar, @NonNull final LinearLayout linearLayout2, @NonNull final SwaTextview swaTextview, @NonNull final SwaTextview swaTextview1, @NonNull final SwaTextview swaTextview2, @NonNull final SwaTextview swaTextview3) {
        this.inputField = editText;
        this.contentContainer = linearLayout1;
        this.progressBar = progressBar;
        this.headerContainer = linearLayout2;
        this.titleText = swaTextview;
        this.firstText = swaTextview1;
        this.secondText = swaTextview2;
        this.thirdText = swaTextview3;
    }

    /**
     * In this variant the slots hold different widgets: inputField gets the ProgressBar,
     * progressBar the ImageView, headerContainer the first Button, thirdText the CheckBox and
     * titleText the second Button. A cast of inputField to EditText here would throw
     * ClassCastException.
     */
    public ToolbarScreenBinding(@NonNull final LinearLayout linearLayout, @NonNull final ProgressBar progressBar, @NonNull final ConstraintLayout constraintLayout, @NonNull final ImageView imageView, @NonNull final Button button, @NonNull final TextView textView, @NonNull final TextView textView1, @NonNull final CheckBox checkBox, @NonNull final Button button1) {
        this.inputField = progressBar;
        this.contentContainer = constraintLayout;
        this.progressBar = imageView;
        this.headerContainer = button;
        this.firstText = textView;
        this.secondText = textView1;
        this.thirdText = checkBox;
        this.titleText = button1;
    }

    /**
     * Coordinator variant. The second and third CoordinatorLayouts become inputField and
     * contentContainer, and progressBar holds the AppBarLayout. headerContainer holds the
     * BottomNavigationBar, firstText the FrameLayout, secondText the FloatingActionButton and
     * thirdText the Toolbar.
     */
    public ToolbarScreenBinding(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final CoordinatorLayout coordinatorLayout1, @NonNull final AppBarLayout appBarLayout, @NonNull final BottomNavigationBar bottomNavigationBar, @NonNull final FrameLayout frameLayout, @NonNull final FloatingActionButton floatingActionButton, @NonNull final CoordinatorLayout coordinatorLayout2, @NonNull final Toolbar toolbar, @NonNull final SwaTextview swaTextview) {
        this.inputField = coordinatorLayout1;
        this.progressBar = appBarLayout;
        this.headerContainer = bottomNavigationBar;
        this.firstText = frameLayout;
        this.secondText = floatingActionButton;
        this.contentContainer = coordinatorLayout2;
        this.thirdText = toolbar;
        this.titleText = swaTextview;
    }
}

/*
 * Hosts the onboarding pages in a RegistrationViewpager and moves between them when
 * InstructionPageEvent objects reach its @Subscribe method. The pages and their click listeners
 * post those events through e.post, and this fragment calls e.register on itself so that
 * onInstructionChange is reached. The page count is chosen from a.isLoggedIn() each time the view
 * is built. Building the view also records in the default shared preferences that the instructions
 * were seen.
 */
package de.zenletor.smartcity.components.onboarding.instruction.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.a0;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.request.transition.a;
import com.squareup.otto.Subscribe;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.onboarding.instruction.adapter.InstructionPagerAdapter;
import de.zenletor.smartcity.components.onboarding.instruction.ottoevents.InstructionPageEvent;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.registration.RegistrationViewpager;
import de.swacity.R;

/**
 * This Fragment holds the pages of the instruction in a view pager.
 */
public class InstructionPagerFragment extends Fragment {

    public a0 binding;
    public RegistrationViewpager viewPager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = a0.w(inflater, container);
        RelativeLayout root = (RelativeLayout) binding.f_2;

        //save in preferences that the user has seen the instructions.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SwaApp.instance).edit();
        // Written as soon as the view is created, so the flag is true even if the user leaves on
        // the first page; apply stores it asynchronously.
        editor.putBoolean("KEY_HAS_SEEN_INSTRUCTIONS", true);
        editor.apply();

        setRetainInstance(false);

        viewPager = (RegistrationViewpager) binding.g;

        e.post(new DateSelectedEvent("", false));
        e.register(this);
        f.hideFab();
        // There are always four instruction pages. A fifth, login page is added only when a.isLoggedIn() is
        // false. Example: a.isLoggedIn() false gives 5 pages, positions 0 to 4.
        int pagesCount = 4;

        if (!a.isLoggedIn()) {
            ++pagesCount;
        }

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        InstructionPagerAdapter adapter = new InstructionPagerAdapter(getChildFragmentManager(), pagesCount);
        viewPager.setAdapter(adapter);
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        e.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        e.register(this);
    }

    @Subscribe
    public void onInstructionChange(InstructionPageEvent event) {
        // An event can arrive before onCreateView has set the pager; it is logged and ignored.
        if (viewPager == null) {
            Log.e("InstructionPagerFrag", "onRegistrationChange: viewPager is null");
            return;
        }
        // -1 is a relative step back, and any other value is an absolute page position. For
        // example, on page 2 an event of -1 sets page 1 with smooth scrolling.
        if (event.position == -1) {
            try {
                int newPage = viewPager.getCurrentItem() - 1;
                viewPager.setCurrentItem(newPage, true);
            } catch (IndexOutOfBoundsException e) {
                Log.e("InstructionPagerFrag", "onIntroChange: IndexOutOfBoundsException -- " + e);
            }
        } else {
            // Before moving to the login page, it posts a DateSelectedEvent with the login title
            // and true, unlike the empty one the pages post.
            if (event.position == 4) {
                e.post(new DateSelectedEvent(getString(R.string.city_card_login_fragment_title), true));
            }
            viewPager.setCurrentItem(event.position, true);
        }
    }
}

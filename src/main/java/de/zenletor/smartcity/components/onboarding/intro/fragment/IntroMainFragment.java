/*
 * Hosts the intro pager: on view creation it fills the RegistrationViewpager with an
 * IntroPagerAdapter, marks the intro as shown in the default shared preferences and passes itself
 * to e.register. Page changes arrive through the @Subscribe method onIntroChange, which moves the
 * pager back one page for position -1 and to the given index otherwise. e.register and
 * e.unregister are also called in onResume and onPause.
 */
package de.zenletor.smartcity.components.onboarding.intro.fragment;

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

import com.squareup.otto.Subscribe;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.onboarding.intro.adapter.IntroPagerAdapter;
import de.zenletor.smartcity.components.onboarding.intro.events.IntroPageEvent;
import de.zenletor.smartcity.uielements.registration.RegistrationViewpager;

public class IntroMainFragment extends Fragment {

	/**
	 * used for View Binding
	 */
	public a0 binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = a0.w(inflater, container);
		setRetainInstance(false);
		// e.register(this) also runs in onResume, and e.unregister(this) runs in onPause.
		com.bumptech.glide.e.register(this);

		// The child fragment manager keeps the page fragments nested under this fragment.
		IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter(getChildFragmentManager());
		((RegistrationViewpager) binding.g).setAdapter(introPagerAdapter);

		// Set a shared preferences flag that this was shown before.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SwaApp.instance);
		SharedPreferences.Editor editor = prefs.edit();
		// Written as false each time the view is created; apply commits asynchronously, so nothing
		// here waits for the write.
		editor.putBoolean("should_intro_be_shown", false);
		editor.apply();

		return (RelativeLayout) binding.f_2;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		binding = null;
	}

	@Override
	public final void onPause() {
		super.onPause();
		com.bumptech.glide.e.unregister(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		com.bumptech.glide.e.register(this);
	}

	@Subscribe
	public void onIntroChange(IntroPageEvent event) {
		if ((RegistrationViewpager) binding.g == null) {
			Log.e("IntroMainFragment", "onIntroChange: viewPager is null");
			return;
		}

		// -1 is relative: the current item minus one, so item 2 becomes 1. Any other value is an
		// absolute index, so 3 shows IntroLastFragment. Both moves use smooth scrolling.
		if (event.position == -1) {
			try {
				((RegistrationViewpager) binding.g).setCurrentItem(((RegistrationViewpager) binding.g).getCurrentItem() - 1, true);
			} catch (IndexOutOfBoundsException e) {
				// An IndexOutOfBoundsException from stepping back is logged and not rethrown.
				Log.e("IntroMainFragment", "onIntroChange: IndexOutOfBoundsException -- " + e);
			}
		} else {
			((RegistrationViewpager) binding.g).setCurrentItem(event.position, true);
		}
	}
}

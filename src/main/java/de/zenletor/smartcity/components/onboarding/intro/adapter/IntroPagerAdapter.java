package de.zenletor.smartcity.components.onboarding.intro.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r0;

import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroFirstFragment;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroLastFragment;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroSecondFragment;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroThirdFragment;

public final class IntroPagerAdapter extends r0 {
	public IntroPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Always 4, so this must stay equal to the number of cases in m.
	 */
	@Override
	public final int c() {
		return 4;
	}

	/**
	 * Positions 0 to 3 map to the four intro pages in order; any other position returns null.
	 */
	@Override
	public final Fragment m(int position) {
		switch (position) {
			case 0:
				return new IntroFirstFragment();
			case 1:
				Fragment surveyFragment = new IntroSecondFragment();
				// Only the second and last pages get an empty Bundle from g0, and only when k_2 is
				// still null.
				if (surveyFragment.k_2 == null) {
					surveyFragment.g0(new Bundle());
				}
				return surveyFragment;
			case 2:
				Fragment thirdFragment = new IntroThirdFragment();
				return thirdFragment;
			case 3:
				Fragment allDoneFragment = new IntroLastFragment();
				if (allDoneFragment.k_2 == null) {
					allDoneFragment.g0(new Bundle());
				}
				return allDoneFragment;
		}
		return null;
	}
}

package de.zenletor.smartcity.components.onboarding.intro.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroFirstFragment;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroLastFragment;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroSecondFragment;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroThirdFragment;

public final class IntroPagerAdapter extends FragmentStatePagerAdapter {
	public IntroPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Always 4, so this must stay equal to the number of cases in getItem.
	 */
	@Override
	public final int getCount() {
		return 4;
	}

	/**
	 * Positions 0 to 3 map to the four intro pages in order; any other position returns null.
	 */
	@Override
	public final Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new IntroFirstFragment();
			case 1:
				Fragment surveyFragment = new IntroSecondFragment();
				// Only the second and last pages get an empty Bundle from setArguments, and only when it is
				// still null.
				if (surveyFragment.getArguments() == null) {
					surveyFragment.setArguments(new Bundle());
				}
				return surveyFragment;
			case 2:
				Fragment thirdFragment = new IntroThirdFragment();
				return thirdFragment;
			case 3:
				Fragment allDoneFragment = new IntroLastFragment();
				if (allDoneFragment.getArguments() == null) {
					allDoneFragment.setArguments(new Bundle());
				}
				return allDoneFragment;
		}
		return null;
	}
}

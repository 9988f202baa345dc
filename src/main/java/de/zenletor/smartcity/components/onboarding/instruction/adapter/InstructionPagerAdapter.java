/*
 * Supplies the onboarding view pager with its pages by position. Positions 0 to 3 are the four
 * instruction fragments, and position 4 is a LoginFragment told to hide its toolbar. The caller
 * fixes the page count at construction, so the login page is only requested when that count is 5.
 */
package de.zenletor.smartcity.components.onboarding.instruction.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.components.onboarding.instruction.fragment.FirstInstructionFragment;
import de.zenletor.smartcity.components.onboarding.instruction.fragment.FourthInstructionFragment;
import de.zenletor.smartcity.components.onboarding.instruction.fragment.SecondInstructionFragment;
import de.zenletor.smartcity.components.onboarding.instruction.fragment.ThirdInstructionFragment;

/**
 * This Adapter holds all fragments of the instruction.
 */
public final class InstructionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Number of pages reported to the pager; InstructionPagerFragment passes 4 or 5.
     */
    public final int pageCount;

    public InstructionPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        // A new fragment is built on each call, and the pager only asks for positions below
        // getCount.
        Fragment f = null;
        switch (position) {
            case 0:
                f = new FirstInstructionFragment();
                // Pages 0 and 2 get an empty argument Bundle when they have none, so later
                // getArguments calls on them return a Bundle instead of null.
                if (f.getArguments() == null) {
                    f.setArguments(new Bundle());
                }
                break;
            case 1:
                f = new SecondInstructionFragment();
                break;
            case 2:
                f = new ThirdInstructionFragment();
                if (f.getArguments() == null) {
                    f.setArguments(new Bundle());
                }
                break;
            case 3:
                f = new FourthInstructionFragment();
                break;
            case 4:
                // The login page is the only one given an argument, SHOW_TOOLBAR set to false, and
                // it is set before the fragment is returned.
                Bundle args = new Bundle();
                args.putBoolean("SHOW_TOOLBAR", false);
                f = new LoginFragment();
                f.setArguments(args);
                break;
        }

        return f;
    }
}

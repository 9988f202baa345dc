package de.zenletor.smartcity.components.onboarding.instruction.fragment;

import android.view.View;

import com.bumptech.glide.e;
import com.bumptech.glide.request.transition.a;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.onboarding.instruction.ottoevents.InstructionPageEvent;

/**
 * Action 0 steps one page back. Any other action either goes back through the main activity or
 * jumps to position 4, depending on a.isLoggedIn().
 */
public final class InstructionBackClickListener implements View.OnClickListener {

    public final int action;

    public InstructionBackClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                e.post(new InstructionPageEvent(-1));
                break;
            default:
                if (a.isLoggedIn()) {
                    SwaApp.instance.mainActivity.onBackPressed();
                } else {
                    e.post(new InstructionPageEvent(4));
                }
        }
    }
}

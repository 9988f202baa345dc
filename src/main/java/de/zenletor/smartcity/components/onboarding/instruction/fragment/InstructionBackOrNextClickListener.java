package de.zenletor.smartcity.components.onboarding.instruction.fragment;

import android.view.View;

import com.bumptech.glide.e;
import com.bumptech.glide.request.transition.a;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.onboarding.instruction.ottoevents.InstructionPageEvent;

/**
 * Used by the third page. Action 0 steps back; otherwise it leaves via the main activity when
 * a.isLoggedIn() is true, or moves to position 3.
 */
public final class InstructionBackOrNextClickListener implements View.OnClickListener {
    public final int action;

    public InstructionBackOrNextClickListener(int action) {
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
                    e.post(new InstructionPageEvent(3));
                }
        }

    }
}

/*
 * Handles the second page's clicks: action 0 posts an InstructionPageEvent of -1, which the pager
 * treats as one page back, and any other action posts position 2, the third page.
 */
package de.zenletor.smartcity.components.onboarding.instruction.fragment;

import android.view.View;

import com.bumptech.glide.e;

import de.zenletor.smartcity.components.onboarding.instruction.ottoevents.InstructionPageEvent;

public final class InstructionNextClickListener implements View.OnClickListener {
    public final int action;

    public InstructionNextClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                e.post(new InstructionPageEvent(-1));
                break;
            default:
                e.post(new InstructionPageEvent(2));
        }

    }
}

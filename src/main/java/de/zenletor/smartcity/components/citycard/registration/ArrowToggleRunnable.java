/*
 * Runnable that swaps the owner fragment's dropdown arrow icon: mode 0 shows the collapse
 * drawable, and any other mode shows the expand drawable.
 */
package de.zenletor.smartcity.components.citycard.registration;

import android.widget.ImageView;

import de.swacity.R;

public final class ArrowToggleRunnable implements Runnable {
    public final int mode;
    public final CustomerRegistrationFragment owner;

    @Override
    public final void run() {
        ImageView dropdownIndicator;
        switch (this.mode) {
            case 0:
                dropdownIndicator = this.owner.dropdownIndicator;
                // The indicator is read from the owner when run, not at construction, so a view
                // that is null by then is just skipped.
                if (dropdownIndicator != null) {
                    dropdownIndicator.setImageResource(R.drawable.ic_arrow_collapse);
                }
                break;
            default:
                dropdownIndicator = this.owner.dropdownIndicator;
                if (dropdownIndicator != null) {
                    dropdownIndicator.setImageResource(R.drawable.ic_arrow_expand);
                }
        }

    }

    public ArrowToggleRunnable(CustomerRegistrationFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}

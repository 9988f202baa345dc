/*
 * Shows a scan failure panel. The constructor inflates the layout, checks that all five required
 * children exist, and stores them in the binding; it throws a NullPointerException naming the
 * first missing ID. bind, called after construction, fills the title and message for the given
 * error type and attaches click handlers. errorType 1 is the only type that wires binding.e with
 * the program and the request code.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.x;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.adapter.NotificationClickListener;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class ScanFailView extends LinearLayout {
    /**
     * Non-null once the constructor returns, since every failing path throws.
     */
    public x binding;

    public ScanFailView(SwaApp context) {
        super(context);
        View rootV = LayoutInflater.from(context).inflate(R.layout.uielement_scan_fail_view, this, false);
        addView(rootV);
        // rootV_id names the view currently being looked up, so the exception reports the first
        // one missing.
        int rootV_id = R.id.scanner_fail_accept_btn;
        LinearLayout rootV_id_scannerFailAcceptBtn = (LinearLayout) LunamasUtils.findChildViewById(rootV, R.id.scanner_fail_accept_btn);
        if (rootV_id_scannerFailAcceptBtn != null) {
            rootV_id = R.id.scanner_fail_message;
            SwaTextview rootV_id_scannerFailMessage = (SwaTextview) LunamasUtils.findChildViewById(rootV, R.id.scanner_fail_message);
            if (rootV_id_scannerFailMessage != null) {
                rootV_id = R.id.scanner_fail_retry_btn;
                SwaTextview rootV_id_scannerFailRetryBtn = (SwaTextview) LunamasUtils.findChildViewById(rootV, R.id.scanner_fail_retry_btn);
                if (rootV_id_scannerFailRetryBtn != null) {
                    rootV_id = R.id.scanner_fail_title;
                    SwaTextview rootV_id_scannerFailTitle = (SwaTextview) LunamasUtils.findChildViewById(rootV, R.id.scanner_fail_title);
                    if (rootV_id_scannerFailTitle != null) {
                        rootV_id = R.id.scanner_fail_view_main_container;
                        LinearLayout rootV_id_scannerFailViewMainContainer = (LinearLayout) LunamasUtils.findChildViewById(rootV, R.id.scanner_fail_view_main_container);
                        if (rootV_id_scannerFailViewMainContainer != null) {
                            binding = new x((ScrollView) rootV, rootV_id_scannerFailAcceptBtn, rootV_id_scannerFailMessage, rootV_id_scannerFailRetryBtn, rootV_id_scannerFailTitle, rootV_id_scannerFailViewMainContainer, 4);
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootV.getResources().getResourceName(rootV_id)));
    }

    /**
     * Texts are set first, then listeners. errorType 0 hides binding.e, errorType 1 gives it a
     * NotificationClickListener holding requestCode and pr, and other values leave the layout's
     * defaults.
     */
    public final void bind(Program pr, int requestCode, int errorType) {
        setupBasicInfo(errorType);
        if (errorType == 1) {
            ((SwaTextview) binding.e).setOnClickListener(new NotificationClickListener(this, requestCode, pr));
        }
        ((LinearLayout) binding.c).setOnClickListener(new androidx.appcompat.app.b(this, 5));
    }

    private void setupBasicInfo(int errorType) {
        // Values other than 0 and 1 change nothing and keep the texts from the layout.
        switch (errorType) {

            case 0: {

                ((SwaTextview) binding.f).setText(getContext().getString(R.string.scanner_fail_already_scanned_title));
                ((SwaTextview) binding.d_2).setText(getContext().getString(R.string.scanner_fail_already_scanned_message));
                ((SwaTextview) binding.e).setVisibility(View.GONE);
                break;
            }

            case 1: {

                ((SwaTextview) binding.f).setText(getContext().getString(R.string.scanner_fail_not_accepted_title));
                ((SwaTextview) binding.d_2).setText(getContext().getString(R.string.scanner_fail_not_accepted_message));
                break;
            }
            default:
                break;
        }

    }
}

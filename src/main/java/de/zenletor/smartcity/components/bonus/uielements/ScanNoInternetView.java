/*
 * Shows the no-internet panel for scanning and turns its two button clicks into events. The
 * constructor inflates the layout, requires four children, and throws a NullPointerException
 * naming the first missing ID. It then registers this view as the click listener on two binding
 * fields. onClick maps the clicked view's ID to an event object and posts it.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.ottoevents.BonusEvent;
import de.zenletor.smartcity.components.bonus.ottoevents.ScanEvent;
import de.swacity.R;

public final class ScanNoInternetView extends LinearLayout implements View.OnClickListener {

    public MailComposer binding;

    public ScanNoInternetView(SwaApp context) {
        super(context);
        View rootV = LayoutInflater.from(context).inflate(R.layout.uielement_scan_voucher_no_internet_view, this, false);
        addView(rootV);
        // rootV_id follows the lookup in progress so the error message names the missing view.
        int rootV_id = R.id.scan_voucher_no_internet_cancel_btn;
        LinearLayout rootV_id_scanVoucherNoInternetCancelBtn = (LinearLayout) LunamasUtils.findChildViewById(rootV, R.id.scan_voucher_no_internet_cancel_btn);
        if (rootV_id_scanVoucherNoInternetCancelBtn != null) {
            rootV_id = R.id.scan_voucher_no_internet_main_container;
            LinearLayout rootV_id_scanVoucherNoInternetMainContainer = (LinearLayout) LunamasUtils.findChildViewById(rootV, R.id.scan_voucher_no_internet_main_container);
            if (rootV_id_scanVoucherNoInternetMainContainer != null) {
                rootV_id = R.id.scan_voucher_no_internet_retry_btn;
                LinearLayout rootV_id_scanVoucherNoInternetRetryBtn = (LinearLayout) LunamasUtils.findChildViewById(rootV, R.id.scan_voucher_no_internet_retry_btn);
                if (rootV_id_scanVoucherNoInternetRetryBtn != null) {
                    rootV_id = R.id.voucher_view_bottom;
                    LinearLayout rootV_id_voucherViewBottom = (LinearLayout) LunamasUtils.findChildViewById(rootV, R.id.voucher_view_bottom);
                    if (rootV_id_voucherViewBottom != null) {
                        binding = new MailComposer((LinearLayout) rootV, rootV_id_scanVoucherNoInternetCancelBtn, rootV_id_scanVoucherNoInternetMainContainer, rootV_id_scanVoucherNoInternetRetryBtn, rootV_id_voucherViewBottom, 5);
                        ((LinearLayout) binding.recipients).setOnClickListener(this);
                        ((LinearLayout) binding.text).setOnClickListener(this);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootV.getResources().getResourceName(rootV_id)));
    }

    @Override
    public final void onClick(View view) {
        Object event;
        // Cancel posts a ScanEvent and retry posts a BonusEvent; any other ID returns without
        // posting.
        int id = view.getId();
        if (id != R.id.scan_voucher_no_internet_cancel_btn) {
            if (id != R.id.scan_voucher_no_internet_retry_btn) {
                return;
            }
            event = new BonusEvent();
        } else {
            event = new ScanEvent();
        }
        // Exactly one event is posted for each click on a matching button.
        com.bumptech.glide.e.post(event);
    }
}

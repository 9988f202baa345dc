/*
 * Holds the fourteen views of the voucher view layout as final, non-null fields, all set once by
 * the constructor, so code working on a voucher view reaches each one without a lookup.
 */
package de.zenletor.smartcity.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.zenletor.smartcity.uielements.SwaTextview;

/**
 * Binding of uielement_voucher_view (VoucherView); the fields follow the layout's ids in
 * alphabetical order, as the constructor takes them.
 */
public final class UielementVoucherViewBinding
{
    /**
     * A plain TextView, while the four other text fields are SwaTextview, so only TextView methods
     * are available on it here.
     */
    @NonNull
    public final TextView voucherViewAvailableVouchersText;

    @NonNull
    public final LinearLayout voucherViewBottom;

    @NonNull
    public final LinearLayout voucherViewLocationContainer;

    @NonNull
    public final SwaTextview voucherViewLocationText;

    @NonNull
    public final SwaTextview voucherViewLocationTitle;

    @NonNull
    public final LinearLayout voucherViewMainContainer;

    /**
     * A plain ImageView, so it is measured by ImageView's own rules and not by the aspect ratio
     * rule of AspectRatioImageView.
     */
    @NonNull
    public final ImageView voucherViewProgramIcon;

    @NonNull
    public final SwaTextview voucherViewProgramTitle;

    /**
     * The redeem button is a LinearLayout rather than a Button, so any click listener for
     * redeeming goes on this container.
     */
    @NonNull
    public final LinearLayout voucherViewRedeemButton;

    @NonNull
    public final LinearLayout voucherViewRedeemSuccessContainer;

    @NonNull
    public final LinearLayout voucherViewScanProgressContainer;

    @NonNull
    public final LinearLayout voucherViewScanProgressPizza;

    @NonNull
    public final SwaTextview voucherViewScanProgressText;

    @NonNull
    public final LinearLayout voucherViewTop;

    public UielementVoucherViewBinding(@NonNull final TextView voucherViewAvailableVouchersText, @NonNull final LinearLayout voucherViewBottom, @NonNull final LinearLayout voucherViewLocationContainer, @NonNull final SwaTextview voucherViewLocationText, @NonNull final SwaTextview voucherViewLocationTitle, @NonNull final LinearLayout voucherViewMainContainer, @NonNull final ImageView voucherViewProgramIcon, @NonNull final SwaTextview voucherViewProgramTitle, @NonNull final LinearLayout voucherViewRedeemButton, @NonNull final LinearLayout voucherViewRedeemSuccessContainer, @NonNull final LinearLayout voucherViewScanProgressContainer, @NonNull final LinearLayout voucherViewScanProgressPizza, @NonNull final SwaTextview voucherViewScanProgressText, @NonNull final LinearLayout voucherViewTop) {
        this.voucherViewAvailableVouchersText = voucherViewAvailableVouchersText;
        this.voucherViewBottom = voucherViewBottom;
        this.voucherViewLocationContainer = voucherViewLocationContainer;
        this.voucherViewLocationText = voucherViewLocationText;
        this.voucherViewLocationTitle = voucherViewLocationTitle;
        this.voucherViewMainContainer = voucherViewMainContainer;
        this.voucherViewProgramIcon = voucherViewProgramIcon;
        this.voucherViewProgramTitle = voucherViewProgramTitle;
        this.voucherViewRedeemButton = voucherViewRedeemButton;
        this.voucherViewRedeemSuccessContainer = voucherViewRedeemSuccessContainer;
        this.voucherViewScanProgressContainer = voucherViewScanProgressContainer;
        this.voucherViewScanProgressPizza = voucherViewScanProgressPizza;
        this.voucherViewScanProgressText = voucherViewScanProgressText;
        this.voucherViewTop = voucherViewTop;
    }
}

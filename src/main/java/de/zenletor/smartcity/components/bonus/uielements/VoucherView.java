/*
 * Shows one bonus program as a voucher card and switches its sections by a numeric state. The
 * constructor inflates the card layout, checks that each required child exists and keeps the views
 * in a binding. showProgramState stores the program and hides the progress, voucher, location,
 * redeem and success sections. It then turns on the sections the state calls for, using bindHeader
 * and bindDescription to fill the shared parts, and last tints the top and bottom backgrounds. The
 * redeem button needs parentDialog, set through setParentDialog, to be in place before it is
 * tapped.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.adapter.DialogClickListener;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.databinding.UielementVoucherViewBinding;
import de.zenletor.smartcity.uielements.PieChartDrawable;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

    public final class VoucherView extends LinearLayout {

        /**
         * Built once in the constructor from the required children; every state method reaches the
         * views through it.
         */
        public UielementVoucherViewBinding binding;

        /**
         * Dismissed by the redeem button before the scanner opens; it stays null until
         * setParentDialog is called.
         */
        public androidx.appcompat.app.AlertDialog parentDialog;

        public final Context context;

        /**
         * Overwritten by each showProgramState call, also with null; bindHeader, bindDescription
         * and the redeem listener read it.
         */
        public Program program;

        public int trackingEventLabel;

        public int trackingEventCategory;

        public int trackingEventAction;

        /**
         * The layout is inflated without attaching and then added as the single child, so rootView
         * is the inflated layout root and all lookups run inside it.
         */
        public VoucherView(Context context) {
            super(context);
            this.context = context;
            View rootView = LayoutInflater.from(context).inflate(R.layout.uielement_voucher_view,this,false);
            addView(rootView);
            TextView availableVouchersText = (TextView) requireView(rootView, R.id.voucher_view_available_vouchers_text);
            LinearLayout bottom = (LinearLayout) requireView(rootView, R.id.voucher_view_bottom);
            LinearLayout locationContainer = (LinearLayout) requireView(rootView, R.id.voucher_view_location_container);
            SwaTextview locationText = (SwaTextview) requireView(rootView, R.id.voucher_view_location_text);
            SwaTextview locationTitle = (SwaTextview) requireView(rootView, R.id.voucher_view_location_title);
            LinearLayout mainContainer = (LinearLayout) requireView(rootView, R.id.voucher_view_main_container);
            ImageView programIcon = (ImageView) requireView(rootView, R.id.voucher_view_program_icon);
            SwaTextview programTitle = (SwaTextview) requireView(rootView, R.id.voucher_view_program_title);
            // This child and the success text looked up below are not kept in the binding, but
            // they must still exist or construction throws.
            requireView(rootView, R.id.voucher_view_program_title_banner);
            LinearLayout redeemButton = (LinearLayout) requireView(rootView, R.id.voucher_view_redeem_button);
            LinearLayout redeemSuccessContainer = (LinearLayout) requireView(rootView, R.id.voucher_view_redeem_success_container);
            requireView(rootView, R.id.voucher_view_redeem_success_text);
            LinearLayout scanProgressContainer = (LinearLayout) requireView(rootView, R.id.voucher_view_scan_progress_container);
            LinearLayout scanProgressPizza = (LinearLayout) requireView(rootView, R.id.voucher_view_scan_progress_pizza);
            SwaTextview scanProgressText = (SwaTextview) requireView(rootView, R.id.voucher_view_scan_progress_text);
            LinearLayout top = (LinearLayout) requireView(rootView, R.id.voucher_view_top);
            this.binding = new UielementVoucherViewBinding(availableVouchersText, bottom, locationContainer, locationText,
                    locationTitle, mainContainer, programIcon, programTitle,
                    redeemButton, redeemSuccessContainer, scanProgressContainer, scanProgressPizza,
                    scanProgressText, top);
        }

        /**
         * A missing id throws a NullPointerException carrying the resource name, so a broken
         * layout fails when the view is built rather than later.
         */
        private static View requireView(View rootView, int id) {
            View found = LunamasUtils.findChildViewById(rootView, id);
            if(found == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            }
            return found;
        }

        public androidx.appcompat.app.AlertDialog getParentDialog() {
            return parentDialog;
        }

        public void setParentDialog(androidx.appcompat.app.AlertDialog parentDialog) {
            this.parentDialog = parentDialog;
        }

        public void setTrackingEventAction(int trackingEventAction) {
            this.trackingEventAction = trackingEventAction;
        }

        public void setTrackingEventCategory(int trackingEventCategory) {
            this.trackingEventCategory = trackingEventCategory;
        }

        public void setTrackingEventLabel(int trackingEventLabel) {
            this.trackingEventLabel = trackingEventLabel;
        }

        /**
         * Cases 0 to 4 are handled; any other value shows none of the five optional sections and
         * only recolors the card. The program is stored before the null check, so a null program
         * clears it and leaves the views as they were.
         */
        public final void showProgramState(int state, Program content) {
            this.program = content;
            if(content == null) {
                // this view can not show anything without content
                return;
            }
            String contentColor = content.getColor();
            // The bottom stays white unless state 0 replaces it with the program color; a white
            // MULTIPLY filter leaves the bottom background unchanged.
            String contentColorHex = "#FFFFFFFF";
            if(!com.bumptech.glide.e.hasText(contentColor)) {
                // Fallback when the color check fails: '#' followed by the hex of the primary
                // color's ARGB int, which for an opaque color has eight digits that
                // Color.parseColor reads as #AARRGGBB.
                contentColor = "#" + Integer.toHexString(androidx.core.content.ContextCompat.getColor(this.context,R.color.swa_color_primary));
            }
            // Each call starts with these five sections hidden, so a state only shows what it
            // needs and nothing stays visible from the previous state.
            this.binding.voucherViewScanProgressContainer.setVisibility(View.GONE);
            this.binding.voucherViewAvailableVouchersText.setVisibility(View.GONE);
            this.binding.voucherViewLocationContainer.setVisibility(View.GONE);
            this.binding.voucherViewRedeemButton.setVisibility(View.GONE);
            this.binding.voucherViewRedeemSuccessContainer.setVisibility(View.GONE);
            switch(state){
                case 0: {
                    // State 0 shows only the header and makes the whole card clickable through a
                    // DialogClickListener of type 2.
                    this.bindHeader();
                    this.setupDialogClicklistener(2);
                    // the bottom takes the program color in this state
                    contentColorHex = contentColor;
                    break;
                }
                case 1: {
                    this.bindHeader();
                    // The pie drawable is built from the program itself and set as the background
                    // of the progress area.
                    PieChartDrawable chartDrawable = new PieChartDrawable(content);
                    this.binding.voucherViewScanProgressPizza.setBackground(chartDrawable);
                    String progressString = this.context.getString(R.string.voucher_view_scan_progress_prefix);
                    String progressEnd = this.context.getString(R.string.voucher_view_scan_progress_suffix);
                    progressString = android.support.v4.media.b.r(progressString).append(String.valueOf(content.getNeededScans())).append(progressEnd).toString();
                    // With zero required scans the progress text is replaced by the single-scan
                    // description, which holds the count of not-redeemed vouchers.
                    if(content.getRequiredScans() == 0) {
                        progressString = this.context.getString(R.string.bonus_single_scan_vouchers_description_text, String.valueOf(content.getCountNotRedeemedVouchers()));
                    }
                    this.binding.voucherViewScanProgressText.setText(progressString);
                    this.binding.voucherViewScanProgressContainer.setVisibility(View.VISIBLE);
                    int availableVouchers = content.getCountNotRedeemedVouchers();
                    // With no unredeemed vouchers the voucher line keeps the hidden state from the
                    // reset above.
                    if(availableVouchers > 0) {
                        String prefix = this.context.getString(R.string.voucher_view_vouchers_prefix);
                        String voucher = this.context.getString(R.string.voucher_view_vouchers_voucher);
                        String end = this.context.getString(R.string.voucher_view_vouchers_suffix);
                        String voucherText = "";
                        voucherText += prefix;
                        int prefixLength = voucherText.length();
                        voucherText = android.support.v4.media.b.r(voucherText).append(String.valueOf(availableVouchers)).toString();
                        voucherText += voucher;
                        int voucherTextLength = voucherText.length();
                        voucherText = android.support.v4.media.b.n(voucherText, end);
                        // highlight the voucher count part of the text
                        SpannableString spannableString = new SpannableString(voucherText);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(SwaApp.instance, R.color.swa_text_dark));
                        // The span runs from prefixLength to voucherTextLength, lengths measured
                        // right after the prefix and right after the voucher word were added, so
                        // the suffix appended later stays uncolored.
                        spannableString.setSpan(fcs,prefixLength,voucherTextLength,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Typeface myTypeface = Typeface.createFromAsset(SwaApp.instance.getAssets(),"fonts/proxima_nova_regular.otf");
                        this.binding.voucherViewAvailableVouchersText.setTypeface(myTypeface,Typeface.NORMAL);
                        this.binding.voucherViewAvailableVouchersText.setText(spannableString);
                        // With zero required scans this line stays hidden, since the single-scan
                        // progress text already shows the voucher count.
                        if(content.getRequiredScans() != 0) {
                            this.binding.voucherViewAvailableVouchersText.setVisibility(View.VISIBLE);
                        } else {
                            this.binding.voucherViewAvailableVouchersText.setVisibility(View.GONE);
                        }
                    }
                    this.bindDescription();
                    break;
                }
                case 2: {
                    this.bindHeader();
                    this.bindDescription();
                    // The redeem button appears only while at least one voucher is not redeemed;
                    // otherwise it stays hidden from the reset.
                    if(content.getCountNotRedeemedVouchers() > 0) {
                        this.binding.voucherViewRedeemButton.setVisibility(View.VISIBLE);
                        // parentDialog must be set through setParentDialog before the button is
                        // tapped, because the listener reads it at click time. The scanner then
                        // redeems a voucher of this program (mode 1).
                        this.binding.voucherViewRedeemButton.setOnClickListener(v -> {
                            this.parentDialog.dismiss();
                            SwaApp.instance.mainActivity.openScanner(1, this.program);
                        });
                    }
                    break;
                }
                case 3: {
                    this.bindHeader();
                    this.binding.voucherViewRedeemButton.setVisibility(View.GONE);
                    // Shows the success section and reuses the voucher text view for the
                    // redeemed-voucher message, whose string resource is read as HTML.
                    this.binding.voucherViewRedeemSuccessContainer.setVisibility(View.VISIBLE);
                    this.binding.voucherViewAvailableVouchersText.setVisibility(View.VISIBLE);
                    String redeemSuccess = this.getResources().getString(R.string.scanner_redeem_success_message,String.valueOf(content.getCountRedeemedVouchers()));
                    this.binding.voucherViewAvailableVouchersText.setText(Html.fromHtml(redeemSuccess));
                    break;
                }
                case 4: {
                    // State 4 is state 0 plus the description; unlike state 0, its bottom keeps
                    // the white color.
                    this.bindHeader();
                    this.bindDescription();
                    this.setupDialogClicklistener(2);
                    break;
                }
            }
            // Only IllegalArgumentException (including NumberFormatException) is caught and logged,
            // and a filter already set on the top stays if the bottom one fails.
            try {
                // The top is multiplied with the program color in every state, and the bottom with
                // white or, in state 0, with the program color.
                this.binding.voucherViewTop.getBackground().setColorFilter(Color.parseColor(contentColor), PorterDuff.Mode.MULTIPLY);
                this.binding.voucherViewBottom.getBackground().setColorFilter(Color.parseColor(contentColorHex), PorterDuff.Mode.MULTIPLY);
            } catch (IllegalArgumentException nfe) {
                Log.e("NumberFormatException","programColorHex or contentColorHex not proper hex " + nfe.getLocalizedMessage());
            }
        }

        public final void bindHeader() {
            // Relies on program being set, as showProgramState does before calling it. The
            // empty-location image serves as both placeholder and error image, and the icon is
            // center-cropped without a fade.
            com.bumptech.glide.Glide.with(this.context).load(this.program.getIcon()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.location_empty_image).error(R.drawable.location_empty_image).dontAnimate().centerCrop()).into(this.binding.voucherViewProgramIcon);
            this.binding.voucherViewLocationTitle.setText(this.program.getPlaceName());
            this.binding.voucherViewProgramTitle.setText(this.program.getTitle());
        }

        public final void bindDescription() {
            // When e.hasText rejects the description, the location container keeps its hidden state.
            if(!com.bumptech.glide.e.hasText(this.program.getDescription())) {
                return;
            }
            // Only a description that passes the check shows the location container, which
            // showProgramState hid beforehand.
            this.binding.voucherViewLocationText.setText(this.program.getDescription());
            this.binding.voucherViewLocationContainer.setVisibility(View.VISIBLE);

        }

        private void setupDialogClicklistener(int type) {
            // Replaces any earlier click listener on the main container; the listener also
            // receives 1 and this view.
            this.binding.voucherViewMainContainer.setOnClickListener(new DialogClickListener(type,1,this));
        }
    }

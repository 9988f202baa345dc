/*
 * Builds one element of the bonus screen in one of two shapes, chosen by the constructor: a user
 * hint card for a BonusFlowStep, or a row of programs that share a scan count. Both constructors
 * set the fields and then call bindViews. bindViews inflates the matching layout, looks up each
 * required child, and throws a NullPointerException naming the first missing ID. The hint card
 * reads voucher and scan counts from the database, picks its texts from the flow step's ordinal
 * and the login state, and wires its buttons to BonusActionListener. The row builds a header text
 * and a horizontal RecyclerView of programs.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.r4;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.adapter.NextScansAdapter;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.List;

public final class BonusElementView extends LinearLayout {

    /**
     * Zero is used as the RecyclerView orientation, which LinearLayoutManager treats as
     * horizontal. It is also the left, top and right margin in setMarginBottom.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only by the row variant (viewType 0); it stays null in the hint variant.
     */
    public androidx.activity.result.d binding;

    /**
     * Set only by the hint variant; it stays null in the row variant.
     */
    public r4 userHintBinding;

    public BonusFlowStep bonusContent;
    public List<Program> programsWithSameScanCount;
    /**
     * 1 selects the hint layout and 0 the next-scans row; bindViews dispatches on this value.
     */
    public final int viewType;
    public final Context context;
    /**
     * In the row variant this is the needed-scans count shared by the row's programs, and it feeds
     * the header text.
     */
    public final int scanCount;

    /**
     * Hint variant: param must be non-null, because bindViews calls ordinal() on it.
     */
    public BonusElementView(Context context, BonusFlowStep param) {
        super(context);
        this.viewType = 1;
        // the user hint variant keeps its background drawable in this field
        this.scanCount = R.drawable.bonus_background;
        this.context = context;
        this.bonusContent = param;
        bindViews();
    }

    /**
     * Row variant: value is the needed-scans count that all given programs share, as grouped by
     * NextScansView.
     */
    public BonusElementView(Context context, List<Program> programsWithSameScanCount, int value) {
        super(context);
        this.viewType = 0;
        this.context = context;
        this.programsWithSameScanCount = programsWithSameScanCount;
        this.scanCount = value;
        bindViews();
    }

    /**
     * Called once from each constructor. Calling it again would inflate and add a second copy of
     * the layout.
     */
    public final void bindViews() {
        Context context;

        switch (viewType) {
            // Any viewType other than 0 lands here; the constructors only ever set 1 for this
            // branch.
            default:
                View rootV = LayoutInflater.from(getContext()).inflate(R.layout.uielement_user_hint_view, this, false);
                addView(rootV);
                context = this.context;
                // rootV_id always holds the ID being looked up next, so when a lookup fails the
                // exception below names exactly that resource.
                int rootV_id = R.id.user_hint_allpartners_button;

                SwaTextview rootV_id_userHintAllpartnersButton = (SwaTextview) LunamasUtils.findChildViewById(rootV, R.id.user_hint_allpartners_button);

                if (rootV_id_userHintAllpartnersButton != null) {
                    rootV_id = R.id.user_hint_background_imageview;

                    ImageView rootV_id_userHintBackgroundImageview = (ImageView) LunamasUtils.findChildViewById(rootV, R.id.user_hint_background_imageview);

                    if (rootV_id_userHintBackgroundImageview != null) {
                        rootV_id = R.id.user_hint_view_button;

                        SwaTextview rootV_id_userHintViewButton = (SwaTextview) LunamasUtils.findChildViewById(rootV, R.id.user_hint_view_button);

                        if (rootV_id_userHintViewButton != null) {
                            rootV_id = R.id.user_hint_view_container;

                            LinearLayout rootV_id_userHintViewContainer = (LinearLayout) LunamasUtils.findChildViewById(rootV, R.id.user_hint_view_container);

                            if (rootV_id_userHintViewContainer != null) {
                                rootV_id = R.id.user_hint_view_message;

                                SwaTextview rootV_id_userHintViewMessage = (SwaTextview) LunamasUtils.findChildViewById(rootV, R.id.user_hint_view_message);

                                if (rootV_id_userHintViewMessage != null) {
                                    rootV_id = R.id.user_hint_view_title;

                                    SwaTextview rootV_id_userHintViewTitle = (SwaTextview) LunamasUtils.findChildViewById(rootV, R.id.user_hint_view_title);

                                    if (rootV_id_userHintViewTitle != null) {
                                        // Reached only after all six children were found; the
                                        // binding stores them in the order passed here.
                                        this.userHintBinding = new r4((LinearLayout) rootV, rootV_id_userHintAllpartnersButton, rootV_id_userHintBackgroundImageview, rootV_id_userHintViewButton, rootV_id_userHintViewContainer, rootV_id_userHintViewMessage, rootV_id_userHintViewTitle);

                                        String message;
                                        String button;

                                        com.orm.query.Select voucherQuery = new com.orm.query.Select(Voucher.class);
                                        com.orm.query.Condition redeemedCondition = new com.orm.query.Condition("redeemed_at");
                                        // Counts vouchers whose redeemed_at column equals -1.
                                        redeemedCondition.eq(-1);
                                        voucherQuery.where(new com.orm.query.Condition[]{redeemedCondition});
                                        long count = voucherQuery.count();

                                        com.orm.query.Select scanQuery = new com.orm.query.Select(Scan.class);
                                        scanQuery.orderBy("scanned_at");
                                        // Counts scans whose IS_SYNCHRONIZED column is the string
                                        // "1"; the ordering set above does not change a count.
                                        com.orm.query.Condition syncedCondition = new com.orm.query.Condition("IS_SYNCHRONIZED");
                                        syncedCondition.eq("1");
                                        scanQuery.where(new com.orm.query.Condition[]{syncedCondition});
                                        long syncedScansCount = scanQuery.count();

                                        // the hint texts depend on the position of the current flow step
                                        int step = bonusContent.ordinal();
                                        // Ordinals 0 and 2 share the full register message but get
                                        // different buttons: ordinal 0 the register button,
                                        // ordinal 2 the start-scanning button. Every other ordinal
                                        // uses the short texts in the default branch.
                                        switch (step) {
                                            case 0:
                                            case 2: {
                                                message = context.getString((R.string.userhint_view_register_full_message));
                                                button = context.getString(step == 0 ? R.string.userhint_view_register_full_button : R.string.userhint_view_start_scanning_button);

                                                // When the user is logged in, the button text
                                                // becomes the instruction text and two text views
                                                // are hidden with zero bottom margin. The container
                                                // is pinned to the top of its RelativeLayout parent,
                                                // and the message becomes empty.
                                                if (com.bumptech.glide.request.transition.a.isLoggedIn()) {
                                                    button = context.getString(R.string.userhint_view_show_instruction_button);
                                                    ((SwaTextview) userHintBinding.g).setVisibility(GONE);
                                                    ((SwaTextview) userHintBinding.f).setVisibility(GONE);
                                                    ((LinearLayout) userHintBinding.e_2).setGravity(Gravity.TOP);
                                                    // The cast needs the container's parent to be a
                                                    // RelativeLayout. The added rule takes effect only
                                                    // once the params are set back on the view.
                                                    final RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) ((LinearLayout) userHintBinding.e_2).getLayoutParams();
                                                    rel_btn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                                    ((LinearLayout) userHintBinding.e_2).setLayoutParams(rel_btn);
                                                    setMarginBottom(((SwaTextview) userHintBinding.g), 0);
                                                    setMarginBottom((((SwaTextview) userHintBinding.f)), 0);
                                                    message = "";

                                                }
                                                break;
                                            }

                                            default: {
                                                if (count > 0) {
                                                    message = context.getString((R.string.userhint_view_register_short_message_vouchers_prefix));
                                                    // Joins prefix, count and postfix; for example, 3
                                                    // matching vouchers give prefix + "3" + postfix.
                                                    StringBuilder sb = android.support.v4.media.b.r(message).append(String.valueOf(count));
                                                    message = sb.toString();
                                                    sb = android.support.v4.media.b.r(message).append(context.getString(R.string.userhint_view_register_short_message_vouchers_postfix));
                                                    message = sb.toString();
                                                    ((ImageView) userHintBinding.c).setVisibility(GONE);

                                                    setMarginBottom((((SwaTextview) userHintBinding.b)), 20);
                                                } else {
                                                    message = context.getString((R.string.userhint_view_start_scanning_message));
                                                }
                                                button = context.getString(R.string.userhint_view_register_short_button);
                                                break;
                                            }
                                        }

                                        // Runs after the switch for every ordinal, so in the
                                        // ordinal 0 and 2 branches binding.c is also hidden once
                                        // any such voucher or synced scan exists.
                                        if (count > 0 || syncedScansCount > 0) {
                                            ((ImageView) userHintBinding.c).setVisibility(GONE);
                                            setMarginBottom(((SwaTextview) userHintBinding.b), 20);
                                        }

                                        ((SwaTextview) userHintBinding.f).setText(message);
                                        ((SwaTextview) userHintBinding.d).setText(button);

                                        // Only the SHOW_INSTRUCTION_WIZARD step makes this button
                                        // open the wizard; every other step makes it open the
                                        // login.
                                        if (bonusContent == BonusFlowStep.SHOW_INSTRUCTION_WIZARD) {
                                            ((SwaTextview) userHintBinding.d).setOnClickListener(new BonusActionListener(BonusActionListener.SHOW_INSTRUCTION_WIZARD));
                                        } else {
                                            ((SwaTextview) userHintBinding.d).setOnClickListener(new BonusActionListener(BonusActionListener.SHOW_LOGIN));
                                        }

                                        ((SwaTextview) userHintBinding.b).setOnClickListener(new BonusActionListener(BonusActionListener.SHOW_VOUCHER_OVERVIEW_ACTIVE_PROGRAMS_TAB));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                throw new NullPointerException("Missing required view with ID: ".concat(rootV.getResources().getResourceName(rootV_id)));
            case 0:
                View rootV_case0 = LayoutInflater.from(getContext()).inflate(R.layout.uielement_next_scans_row_view, this, false);
                addView(rootV_case0);
                context = this.context;
                int rootV_case0_id = R.id.next_scans_ore_recyclerview;

                RecyclerView rootV_case0_id_nextScansOreRecyclerview = (RecyclerView) LunamasUtils.findChildViewById(rootV_case0, R.id.next_scans_ore_recyclerview);

                if (rootV_case0_id_nextScansOreRecyclerview != null) {
                    rootV_case0_id = R.id.next_scans_row_section_text;

                    SwaTextview rootV_case0_id_nextScansRowSectionText = (SwaTextview) LunamasUtils.findChildViewById(rootV_case0, R.id.next_scans_row_section_text);

                    if (rootV_case0_id_nextScansRowSectionText != null) {
                        binding = new androidx.activity.result.d((LinearLayout) rootV_case0, rootV_case0_id_nextScansOreRecyclerview, rootV_case0_id_nextScansRowSectionText, 24, 0);
                        String prefix = context.getString(R.string.next_scans_header_prefix);
                        String suffix = context.getString(R.string.next_scans_header_suffix_multiple);
                        // Example: scanCount 1 gives prefix + "1" + the single suffix, while
                        // scanCount 4 gives prefix + "4" + the multiple suffix.
                        int rest = scanCount;

                        if (rest == 1) {
                            suffix = context.getString(R.string.next_scans_header_suffix_single);
                        }
                        StringBuilder sb = android.support.v4.media.b.r(prefix).append(String.valueOf(rest));
                        String value = sb.append(suffix).toString();

                        ((SwaTextview) binding.h_2).setText(value);
                        ((RecyclerView) binding.g_2).setHasFixedSize(true);
                        ((RecyclerView) binding.g_2).setLayoutManager(new LinearLayoutManager(getContext(), DEFAULT_VALUE, false));

                        NextScansAdapter adapter = new NextScansAdapter(getContext(), programsWithSameScanCount);
                        // The adapter receives the string resource ID of the bonus category, not
                        // the resolved string.
                        adapter.piwikCategory = R.string.piwik_category_bonus;

                        ((RecyclerView) binding.g_2).setAdapter(adapter);
                        return;
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootV_case0.getResources().getResourceName(rootV_case0_id)));
        }
    }

    /**
     * Acts only when the layout params support margins; otherwise nothing changes. It also resets
     * the left, top and right margins to 0, and it takes the margin in pixels as passed (for
     * example 20). requestLayout is needed because the params are changed in place.
     */
    public static void setMarginBottom(SwaTextview view, int margin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, margin);
            view.requestLayout();
        }
    }
}

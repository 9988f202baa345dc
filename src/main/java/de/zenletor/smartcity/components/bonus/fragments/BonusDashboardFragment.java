/*
 * Shows the bonus dashboard, a pull-to-refresh list rebuilt from local Scan, Voucher and
 * BonusNotification records. onCreateView binds the views and calls refreshData, which shows the
 * spinner and calls loadData. loadData either submits a BonusDashboardRequest and posts a 3-second
 * delayed callback, or, when submitRequest returns false, queries the local tables and rebuilds at
 * once. A successful DashboardEvent re-runs those queries, and a ProgramEvent starts a new
 * refresh. updateContent rebuilds everything, choosing a layout by city-card state, then stops the
 * spinner, cancels the pending callback and updates the unread badge.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.r4;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.model.t;
import com.orm.query.Select;
import com.squareup.otto.Subscribe;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.bonus.ottoevents.DashboardEvent;
import de.zenletor.smartcity.components.bonus.ottoevents.ProgramEvent;
import de.zenletor.smartcity.components.bonus.request.BonusDashboardRequest;
import de.zenletor.smartcity.components.bonus.sugaritem.BonusNotification;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.zenletor.smartcity.components.bonus.uielements.BonusFlowStep;
import de.zenletor.smartcity.components.citycard.dialogs.RegistrationInfoDialog;
import de.zenletor.smartcity.components.citycard.enums.RegistrationState;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BonusDashboardFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onCreateView and set to null in onDestroyView. Each method that casts its fields
     * depends on it being non-null.
     */
    public r4 binding;
    /**
     * Holds scans whose IS_SYNCHRONIZED is "1", ordered by scanned_at; it starts empty and is
     * replaced by each successful query. A non-empty list adds the footprint list and makes the
     * last-scans menu item visible.
     */
    public List scannedItems = new ArrayList();
    /**
     * Holds vouchers whose redeemed_at equals -1. A non-empty list adds a BonusSectionView of kind
     * 0 to either layout.
     */
    public List redeemedVouchers = new ArrayList();
    /**
     * Stays null until onCreateOptionsMenu runs; updateContent checks it before toggling the
     * last-scans item.
     */
    public Menu optionsMenu;
    /**
     * Both badge views are taken from the notifications action view in onCreateOptionsMenu and
     * recoloured by updateNotificationBadge.
     */
    public LinearLayout notificationCountContainer;
    public SwaTextview notificationCountView;

    public BonusDashboardFragment() {
        this.titleResId = R.string.toolbar_title_bonus;
        this.showToolbar = true;
        this.busEnabled = true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Subscribe
    public void OnBonusItemPolulatorFinishedEvent(DashboardEvent dashboardEvent) {
        Log.e("BonusDashboard", "event success " + dashboardEvent.success);

        if (dashboardEvent.success) {
            Select scanQuery = new Select(Scan.class);
            scanQuery.orderBy("scanned_at");
            com.orm.query.Condition synchronizedCondition = new com.orm.query.Condition("IS_SYNCHRONIZED");
            synchronizedCondition.eq("1");
            scanQuery.where(new com.orm.query.Condition[]{synchronizedCondition});
            scannedItems = scanQuery.list();

            Select voucherQuery = new Select(Voucher.class);
            com.orm.query.Condition redeemedCondition = new com.orm.query.Condition("redeemed_at");
            redeemedCondition.eq(-1);
            voucherQuery.where(new com.orm.query.Condition[]{redeemedCondition});
            redeemedVouchers = voucherQuery.list();
        }
        updateContent();
        LunamasUtils.handleBonusItemsPopulated();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_bonus_dashboard, menu);
        this.optionsMenu = menu;

        LinearLayout notificationLayout = (LinearLayout) menu.findItem(R.id.action_notifications).getActionView();
        notificationCountContainer = notificationLayout.findViewById(R.id.notification_count_container);
        notificationCountView = notificationLayout.findViewById(R.id.notification_count);
        // Tapping the badge opens the notification overview through BonusClickListener mode 0. The
        // badge is filled here because updateContent may already have run before the menu existed,
        // when its badge update did nothing.
        notificationLayout.setOnClickListener(new BonusClickListener(0));
        updateNotificationBadge();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_bonus_dashboard, viewGroup, false);
        // i always holds the ID currently being looked up, so when a lookup returns null the
        // exception below names that view. For example, a missing SwipeRefreshLayout leaves i at
        // bonus_dashboard_ptr.
        int i = R.id.bonus_dasboard_scrollview;
        ObservableScrollView scrollView = (ObservableScrollView) LunamasUtils.findChildViewById(inflate, i);
        if (scrollView != null) {
            i = R.id.bonus_dashboard_content_container;
            LinearLayout contentContainer = (LinearLayout) LunamasUtils.findChildViewById(inflate, i);
            if (contentContainer != null) {
                i = R.id.bonus_dashboard_customBottomSheetBackground;
                ConstraintLayout customBottomSheetBackground = (ConstraintLayout) LunamasUtils.findChildViewById(inflate, i);
                if (customBottomSheetBackground != null) {
                    i = R.id.bonus_dashboard_onboarding_swa_city_card;
                    ConstraintLayout cardContainer = (ConstraintLayout) LunamasUtils.findChildViewById(inflate, i);
                    if (cardContainer != null) {
                        i = R.id.bonus_dashboard_ptr;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) LunamasUtils.findChildViewById(inflate, i);
                        if (refreshLayout != null) {
                            i = R.id.textView;
                            SwaTextview textView = (SwaTextview) LunamasUtils.findChildViewById(inflate, i);
                            if (textView != null) {
                                CoordinatorLayout rootLayout = (CoordinatorLayout) inflate;
                                binding = new r4(rootLayout, scrollView, contentContainer, customBottomSheetBackground, cardContainer, refreshLayout, textView);
                                // setRetainInstance(true) keeps this fragment instance, including
                                // its lists and handler, across configuration changes while the
                                // view is rebuilt.
                                setRetainInstance(true);
                                ((ObservableScrollView) binding.b).setNestedScrollingEnabled(false);
                                com.bumptech.glide.f.showFab();
                                // The refresh starts as soon as the view exists, so the spinner
                                // shows on first display. binding must already be set at this
                                // point, because refreshData reads it.
                                refreshData();
                                ((SwipeRefreshLayout) binding.f).setOnRefreshListener(new t(this, 7));
                                return rootLayout;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null from here on. refreshData, loadData, updateContent and onPause all read it and
        // must not run after this.
        binding = null;
    }

    @Subscribe
    public void onReload(ProgramEvent programEvent) {
        // A ProgramEvent triggers the same path as a pull, including a new BonusDashboardRequest
        // when one can be submitted.
        refreshData();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        // Only the last-scans item is handled: it opens LatestScansFragment with an empty
        // arguments Bundle. The method returns false in every case.
        if (menuItem.getItemId() == R.id.action_last_scans) {
            Fragment fragment = new LatestScansFragment();
            if (fragment.getArguments() == null) {
                fragment.setArguments(new Bundle());
            }
            SwaApp.instance.mainActivity.openFragment(fragment, 4);
        }
        return false;
    }

    @Override
    public final void onPause() {
        // The spinner is stopped whenever the fragment pauses, even if a request is still pending.
        super.onPause();
        ((SwipeRefreshLayout) binding.f).setRefreshing(false);
    }

    @Override
    public final void onPrepareOptionsMenu(final android.view.Menu menu) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        RegistrationState noneState = RegistrationState.NONE;
        RegistrationState registrationState = noneState;
        // A registration state stored in the arguments under key_registration_state leads to a
        // RegistrationInfoDialog. Missing arguments or a missing key count as NONE.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("key_registration_state");
            registrationState = serializable != null ? (RegistrationState) serializable : noneState;
        }
        if (registrationState != noneState) {
            RegistrationInfoDialog registrationInfoDialog = new RegistrationInfoDialog();
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("key_registration_state", registrationState);
            registrationInfoDialog.setArguments(bundle2);
            registrationInfoDialog.showRegistrationInfo(getActivity());
            // After the dialog is shown, the stored state is reset to NONE, so the dialog appears
            // once rather than on every resume.
            Bundle bundle3 = this.getArguments();
            if (bundle3 != null) {
                bundle3.putSerializable("key_registration_state", noneState);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Turns the spinner on if it is not already running, so a refresh started from code shows the
     * same indicator as a pull.
     */
    public final void refreshData() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) binding.f;
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        loadData();
    }

    public final void loadData() {
        // When submitRequest returns true, the dashboard waits for a response. Any earlier delayed
        // callback is cancelled and a fresh Handler posts a new one after 3000 ms. updateContent
        // removes that callback again if it finds the spinner running.
        if (new BonusDashboardRequest().submitRequest()) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) binding.f;
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }

            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            this.handler = null;
            this.handler = new Handler();

            this.handler.postDelayed(new androidx.activity.e(this, 13), 3000L);
        } else {
            // When no request was submitted, the dashboard is rebuilt from local data immediately
            // and the spinner is stopped here.
            Select scanQuery = new Select(Scan.class);
            scanQuery.orderBy("scanned_at");
            com.orm.query.Condition synchronizedCondition = new com.orm.query.Condition("IS_SYNCHRONIZED");
            synchronizedCondition.eq("1");
            scanQuery.where(new com.orm.query.Condition[]{synchronizedCondition});
            scannedItems = scanQuery.list();

            Select voucherQuery = new Select(Voucher.class);
            com.orm.query.Condition redeemedCondition = new com.orm.query.Condition("redeemed_at");
            redeemedCondition.eq(-1);
            voucherQuery.where(new com.orm.query.Condition[]{redeemedCondition});
            redeemedVouchers = voucherQuery.list();

            updateContent();

            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) binding.f;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    public final void updateContent() {
        // Each call starts from an empty container, so repeated refreshes replace the views rather
        // than stacking them.
        LinearLayout contentContainer = (LinearLayout) binding.c;
        contentContainer.removeAllViews();

        // A null list counts as empty.
        boolean hasScannedItems = scannedItems != null && scannedItems.size() > 0;
        boolean hasRedeemedVouchers = redeemedVouchers != null && redeemedVouchers.size() > 0;

        int cityCardState = com.bumptech.glide.request.transition.a.cityCardState();

        // scans that are not synchronized yet
        Select query = new Select(Scan.class);
        query.orderBy("scanned_at");
        com.orm.query.Condition unsynchronizedCondition = new com.orm.query.Condition("IS_SYNCHRONIZED");
        unsynchronizedCondition.eq("0");
        query.where(new com.orm.query.Condition[]{unsynchronizedCondition});
        // If any scan is not yet synchronized, a BonusSectionView of kind 1 goes at the very top,
        // before either layout.
        if (!query.list().isEmpty()) {
            de.zenletor.smartcity.components.bonus.uielements.BonusSectionView sectionView = new de.zenletor.smartcity.components.bonus.uielements.BonusSectionView(getContext(), 1);
            ((LinearLayout) binding.c).addView(sectionView);
        }

        Menu menu = this.optionsMenu;
        if (menu != null) {
            final MenuItem findItem = menu.findItem(R.id.action_last_scans);
            if (findItem != null) {
                // The last-scans item is visible only while there are synchronized scans.
                findItem.setVisible(hasScannedItems);
            }
        }

        // The non-city-card layout picks its info card from REGISTER_SHORT,
        // SHOW_INSTRUCTION_WIZARD or REGISTER_FULL. The city-card layout uses only the wizard
        // step, as its fallback when there are no scans.
        BonusFlowStep rewardedTouristUserState = BonusFlowStep.REGISTER_SHORT;
        BonusFlowStep initialUserState = BonusFlowStep.SHOW_INSTRUCTION_WIZARD;
        View footprintElementView;

        // City-card state 1 gives the city-card layout: a section card, a divider, an optional
        // voucher section, then either the footprint list or an instruction card. Any other state
        // gives the info-card layout.
        if (cityCardState == 1) {
            // Without a context the method returns here. No card is built, the spinner is not
            // stopped and the badge is not updated.
            if (getContext() == null) {
                return;
            }
            de.zenletor.smartcity.uielements.TitleSubtitleIndicatorView sectionCard = new de.zenletor.smartcity.uielements.TitleSubtitleIndicatorView(getContext());
            sectionCard.setTitle(getString(R.string.swa_city_plus));
            sectionCard.setSubtitle(getString(R.string.swa_city_all_partner));
            // Tapping the section header calls LunamasUtils.openAllPartners() through mode 1.
            BonusClickListener actionLinkListener = new BonusClickListener(1);
            View actionLink = sectionCard.getHeaderView();
            if (actionLink != null) {
                actionLink.setOnClickListener(actionLinkListener);
            }

            ConstraintLayout cardContainer;
            // When a.hasCityCard() holds, a CityCardUserView is built and tapping it opens the scanner
            // through mode 2; otherwise a CityCardUpdateView is shown. Either one is added only
            // when the section card has a container.
            if (com.bumptech.glide.request.transition.a.hasCityCard()) {
                cardContainer = new de.zenletor.smartcity.uielements.SwaCityCardView(getContext());
                if (com.bumptech.glide.request.transition.a.user() != null) {
                    ((de.zenletor.smartcity.uielements.SwaCityCardView) cardContainer).setCurrentUser(com.bumptech.glide.request.transition.a.user().getFullName());
                    if (com.bumptech.glide.request.transition.a.hasCityCard()) {
                        boolean isMainAccount;
                        if (com.bumptech.glide.request.transition.a.user() == null) {
                            isMainAccount = false;
                        } else {
                            CityCardUserModel user = com.bumptech.glide.request.transition.a.user();
                            kotlin.jvm.internal.Intrinsics.checkNotNull(user);
                            isMainAccount = user.isMainAccount();
                        }
                        // A user who is not the main account sees the main account's name after
                        // the "Kunde: " prefix. For a main account, that line is hidden.
                        if (!isMainAccount) {
                            ((de.zenletor.smartcity.uielements.SwaCityCardView) cardContainer).setMainUser("Kunde: " + com.bumptech.glide.request.transition.a.user().getMainAccountName());
                        } else {
                            ((de.zenletor.smartcity.uielements.SwaCityCardView) cardContainer).getMainUserTextView().setVisibility(View.GONE);
                        }
                    } else {
                        ((de.zenletor.smartcity.uielements.SwaCityCardView) cardContainer).getMainUserTextView().setVisibility(View.GONE);
                    }
                }

                cardContainer.setOnClickListener(new BonusClickListener(2));

                if (sectionCard.getContainer() != null) {
                    sectionCard.setNoContent(false);
                    sectionCard.getContainer().addView(cardContainer);
                }
            } else if (sectionCard.getContainer() != null) {
                sectionCard.setNoContent(false);
                cardContainer = new de.zenletor.smartcity.uielements.bonusdashboard.CityCardUpdateView(getContext());
                sectionCard.getContainer().addView(cardContainer);
            }

            ((LinearLayout) binding.c).addView(sectionCard);

            footprintElementView = new View(getActivity());
            // A full-width (MATCH_PARENT) divider, 2 pixels high, separates the city-card section
            // from the lists below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 2);
            footprintElementView.setLayoutParams(layoutParams);
            footprintElementView.setBackgroundColor(Color.parseColor("#19000000"));

            ((LinearLayout) binding.c).addView(footprintElementView);

            if (hasRedeemedVouchers) {
                de.zenletor.smartcity.components.bonus.uielements.BonusSectionView sectionView = new de.zenletor.smartcity.components.bonus.uielements.BonusSectionView(getContext(), 0);
                ((LinearLayout) binding.c).addView(sectionView);
            }

            // With synchronized scans, a header and the footprint list follow. With none, an
            // instruction-wizard card takes their place, so this layout always ends with a card.
            if (hasScannedItems) {
                de.zenletor.smartcity.components.bonus.uielements.FootprintHeaderView footprintHeader = new de.zenletor.smartcity.components.bonus.uielements.FootprintHeaderView(getContext());
                ((LinearLayout) binding.c).addView(footprintHeader);
                footprintElementView = new de.zenletor.smartcity.components.bonus.uielements.FootprintListView(getContext());
            } else {
                footprintElementView = new de.zenletor.smartcity.components.bonus.uielements.BonusElementView(getContext(), initialUserState);
            }
            ((LinearLayout) binding.c).addView(footprintElementView);
        } else {
            // The info card starts at the instruction wizard until KEY_HAS_SEEN_INSTRUCTIONS is
            // set. After that it is REGISTER_SHORT, or REGISTER_FULL when there are neither
            // vouchers nor scans. For example, instructions seen, 0 vouchers and 2 scans give
            // REGISTER_SHORT; instructions seen and both lists empty give REGISTER_FULL.
            BonusFlowStep userState = initialUserState;
            if (PreferenceManager.getDefaultSharedPreferences(SwaApp.instance).getBoolean("KEY_HAS_SEEN_INSTRUCTIONS", false)) {

                userState = rewardedTouristUserState;
                if (!hasRedeemedVouchers && !hasScannedItems) {
                    userState = BonusFlowStep.REGISTER_FULL;
                }
            }

            de.zenletor.smartcity.components.bonus.uielements.BonusElementView infoCard = new de.zenletor.smartcity.components.bonus.uielements.BonusElementView(getContext(), userState);
            ((LinearLayout) binding.c).addView(infoCard);

            if (hasRedeemedVouchers) {
                de.zenletor.smartcity.components.bonus.uielements.BonusSectionView sectionView = new de.zenletor.smartcity.components.bonus.uielements.BonusSectionView(getContext(), 0);
                ((LinearLayout) binding.c).addView(sectionView);
            }

            // Unlike the city-card layout, this layout adds no fallback card when there are no
            // scans.
            if (hasScannedItems) {
                de.zenletor.smartcity.components.bonus.uielements.FootprintHeaderView footprintHeader = new de.zenletor.smartcity.components.bonus.uielements.FootprintHeaderView(getContext());
                ((LinearLayout) binding.c).addView(footprintHeader);
                footprintElementView = new de.zenletor.smartcity.components.bonus.uielements.FootprintListView(getContext());
                ((LinearLayout) binding.c).addView(footprintElementView);
            }
        }

        // A running spinner means a load was pending. The spinner is stopped and all of the
        // handler's callbacks are removed, so the delayed callback from loadData cannot run after
        // this rebuild.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) binding.f;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            final Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            this.handler = null;
        }

        updateNotificationBadge();
    }

    /**
     * Does nothing until onCreateOptionsMenu() has captured the badge views.
     */
    public final void updateNotificationBadge() {
        if (notificationCountView != null) {
            // A notification counts as unread when is_read is not "1". The count is shown as plain
            // text; for example, 3 unread gives "3".
            Select unreadNotificationsQuery = new Select(BonusNotification.class);
            com.orm.query.Condition unreadCondition = new com.orm.query.Condition("is_read");
            unreadCondition.notEq("1");
            unreadNotificationsQuery.where(new com.orm.query.Condition[]{unreadCondition});

            int badgeCount = unreadNotificationsQuery.list().size();
            notificationCountView.setText(String.valueOf(badgeCount));

            Drawable background = notificationCountContainer.getBackground();
            if (background != null) {
                // Zero unread tints the badge with the dark primary colour and shows
                // primary-coloured text. Any other count uses the error colour with white text.
                // Without a background drawable, only the number changes.
                if (badgeCount == 0) {
                    background.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.swa_color_primary_dark), PorterDuff.Mode.SRC_ATOP);
                    notificationCountView.setTextColor(ContextCompat.getColor(SwaApp.instance, R.color.swa_color_primary));

                } else {
                    background.setColorFilter(ContextCompat.getColor(SwaApp.instance, R.color.swa_snackbar_error), PorterDuff.Mode.SRC_ATOP);
                    notificationCountView.setTextColor(ContextCompat.getColor(SwaApp.instance, R.color.swa_text_white));

                }
            }
        }
    }

}

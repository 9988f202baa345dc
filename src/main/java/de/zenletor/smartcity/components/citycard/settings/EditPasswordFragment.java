/*
 * Shows the password-change screen and acts as the RegistrationCallback for the password request.
 * onCreateView inflates the layout and keeps the EditPasswordView. onViewCreated binds the loading
 * button to a CityCardClickHandler with mode 2 and the cancel button to a BonusActionListener with
 * mode 6. onComplete and onError take the button out of its loading state when a request reports
 * back.
 */
package de.zenletor.smartcity.components.citycard.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.bonus.uielements.BonusActionListener;
import de.zenletor.smartcity.components.citycard.CityCardClickHandler;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.zenletor.smartcity.uielements.profil.EditPasswordView;
import de.galdebex.android.lunamas.utils.UiUtils;
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

public final class EditPasswordFragment extends BaseFragment implements RegistrationCallback {
    public static final int defaultMode = 0;
    public EditPasswordView editPasswordView;

    public EditPasswordFragment() {
        this.titleResId = R.string.profil_settings_edit_user_password_fragment_title;
        this.busEnabled = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater2, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater2, "inflater");
        View inflate = inflater2.inflate(R.layout.fragment_profile_edit_password, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        // editPasswordView stays null if the layout lacks this id, so every later use checks it
        // first.
        this.editPasswordView = (EditPasswordView) inflate.findViewById(R.id.profil_settings_edit_password_view);
        if (this.editPasswordView != null) {
            LoadingButton loadingButton = this.editPasswordView.getLoadingButton();
            if (loadingButton != null) {
                loadingButton.getButton();
            }
        }
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.editPasswordView != null) {
            LoadingButton loadingButton = this.editPasswordView.getLoadingButton();
            if (loadingButton != null) {
                // The button's loading state is switched off again only in onComplete and onError
                // below.
                loadingButton.setOnClickListener(new CityCardClickHandler(this, 2));
            }
        }
        if (this.editPasswordView != null) {
            View cancelButton = this.editPasswordView.getCancelButton();
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new BonusActionListener(6));
            }
        }
    }

    /**
     * AccountUpdateRequest in mode 0 calls this with the tag "EditPassword". The tag is ignored,
     * the button stops loading and a success message is shown using the main-account-change
     * string.
     */
    @Override
    public final void onComplete(String callbackString) {
        if (this.editPasswordView != null) {
            LoadingButton loadingButton = this.editPasswordView.getLoadingButton();
            if (loadingButton != null) {
                loadingButton.setLoading(false);
            }
        }
        String string = SwaApp.instance.getString(R.string.city_card_manage_family_member_change_mainaccount_success);
        Intrinsics.checkNotNullExpressionValue(string, "getApp().getString(R.str\u2026ange_mainaccount_success)");
        UiUtils.showMessage(100, string);
    }

    /**
     * Only ends the loading state, because AccountUpdateRequest's fail and error handlers already
     * show the error text before calling this.
     */
    @Override
    public final void onError(String callbackString) {
        if (this.editPasswordView != null) {
            LoadingButton loadingButton = this.editPasswordView.getLoadingButton();
            if (loadingButton != null) {
                loadingButton.setLoading(false);
            }
        }
    }
}

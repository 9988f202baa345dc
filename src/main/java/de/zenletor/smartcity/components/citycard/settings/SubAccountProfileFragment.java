package de.zenletor.smartcity.components.citycard.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;


import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.profil.UserDataInfoView;
import de.swacity.R;

import java.util.Objects;

/**
 * A {@link BaseFragment} subclass that shows and manages
 * a sub accounts profile.
 */
public final class SubAccountProfileFragment extends BaseFragment implements RegistrationCallback {

    /**
     * Variables for sub account management
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * -1 marks "no member chosen". The reload in onResume is skipped only while the id still holds
     * exactly -1.
     */
    public Long memberId = -1L;
    public SubAccount subAccount;
    public String fullName;

    /**
     * The single data view for all the data that can 
     * be set for the sub account. Deleting is meant by
     * pressing the {@link #deleteButton}.
     */
    public UserDataInfoView userDataView;
    
    /**
     * The button to press if user want to delete the
     * sub account and its data.
     */
    public TextView deleteButton;
    
    /**
     * A view progress indicator that shows the
     * delete process.
     */
    public ProgressBar progressBar;

    /*
     * Reads the member id from the arguments and loads
     * the matching sub account and its full name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // Bundle.getLong returns 0 for a missing key, so an absent id becomes 0, not -1.
            this.memberId = this.getArguments().getLong("KEY_MANANAGE_FAMILY_MEMBER_ID");
            // Selects the SubAccount whose id column equals memberId. subAccount may end up null
            // when no row matches.
            com.orm.query.Select select = new com.orm.query.Select(SubAccount.class);
            com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
            com.orm.query.Condition condition = new com.orm.query.Condition("id");
            condition.eq(this.memberId);
            conditions[0] = condition;
            select.where(conditions);
            this.subAccount = (SubAccount) select.first();
            // fullName is set only here. The reload in onResume replaces subAccount but leaves this name
            // as it was.
            this.fullName = this.subAccount != null
                ? this.subAccount.getFullName() 
                : null;
        }
    }

    /*
     * Creates the view for the fragment based on the
     * passed fragment layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_subaccount, container, false);
    }

    /*
     * Posts an event with the sub account's name, reloads
     * the sub account and updates the shown user data.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The event is posted on every U call, even with a null name when no sub account was
        // found.
        com.bumptech.glide.e.post(new DateSelectedEvent(this.fullName, true));
        // A null memberId also passes this check and reaches the query.
        if (this.memberId == null || this.memberId.longValue() != -1L) {
            com.orm.query.Select select = new com.orm.query.Select(SubAccount.class);
            com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
            com.orm.query.Condition condition = new com.orm.query.Condition("id");
            condition.eq(this.memberId);
            conditions[0] = condition;
            select.where(conditions);
            this.subAccount = (SubAccount) select.first();
        }
        // Runs with or without the reload. It does nothing until onViewCreated has looked up the data view.
        this.updateUserData();
    }

    /*
     * Override that will be called when the view
     * was created to initialize the view elements.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.userDataView = view.findViewById(R.id.subaccount_data_view);
        this.deleteButton = view.findViewById(R.id.subaccount_delete_button);
        this.progressBar = view.findViewById(R.id.subaccount_progress);

        // Has to follow the lookup above, because updateUserData writes only into a non-null
        // userDataView.
        this.updateUserData();

        if (this.userDataView != null) {
            View editButton = this.userDataView.getEditButton();
            if (editButton != null) {
                // The flag tells the shared listener which button was pressed: DEFAULT_FLAG (0)
                // for edit, 1 for delete.
                editButton.setOnClickListener(new FamilyMemberClickListener(this, DEFAULT_FLAG));
            }
        }
        if (this.deleteButton != null) {
            this.deleteButton.setOnClickListener(new FamilyMemberClickListener(this, 1));
        }
    }

    /*
     * Override to listen when a request completed. If it
     * is the deletion request of the sub account, it is
     * handled through the activity's fragment manager.
     * The loading state ends in any case.
     */
    @Override
    public void onComplete(String reqKey) {
        // Objects.equals also accepts a null key. Only the deletion key triggers the call below;
        // any other key just ends loading.
        if (Objects.equals(reqKey, "DeltetSubAccountsRequ") 
            && this.getActivity() != null && this.getActivity().getSupportFragmentManager() != null) {
            this.getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
        // Loading ends whether or not the key matched.
        this.setLoading(false);
    }

    /*
     * Override to listen on error. This will terminate
     * the loading.
     */
    @Override
    public void onError(String reqKey) {
        this.setLoading(false);
    }

    /**
     * This method shows the user data of the sub account
     * in the data view of this fragment.
     */
    public void updateUserData() {
        // Without a sub account each setter gets null, so the view shows no stale values.
        if (this.userDataView != null) {
            this.userDataView.setFirstName(
                this.subAccount != null
                    ? this.subAccount.getFirstName()
                    : null);
        }
        if (this.userDataView != null) {
            this.userDataView.setLastName(
                this.subAccount != null
                    ? this.subAccount.getLastName()
                    : null);
        }
        if (this.userDataView != null) {
            this.userDataView.setEmail(
                this.subAccount != null
                    ? this.subAccount.getEmail()
                    : null);
        }
    }

    /**
     * This method triggers the loading state of this
     * fragment. While loading, the delete button is
     * hidden and disabled and the progress bar is shown.
     * 
     * @param loading   A flag that indicates whether
     *                  the fragment should be in loading
     *                  state or not.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            if (this.deleteButton != null) {
                // 4 is View.INVISIBLE, which keeps the button's space in the layout. 0 below is
                // VISIBLE and 8 is GONE.
                this.deleteButton.setVisibility(View.INVISIBLE);
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.VISIBLE);
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
        if (this.deleteButton != null) {
            // The enabled state follows the loading flag, so the button takes no click while the
            // delete is running.
            this.deleteButton.setEnabled(!loading);
        }
    }
}

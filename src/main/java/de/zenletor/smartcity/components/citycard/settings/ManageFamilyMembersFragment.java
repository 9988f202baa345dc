/*
 * Lists the main account's family members in a RecyclerView. onCreateView sets up the list, fills
 * it once through loadSubAccounts and starts a CityCardUserRequest with mode 0. When a callback
 * later arrives with the tag "CCListSubAccountsRequ", loadSubAccounts runs again. loadSubAccounts
 * rebuilds the accounts list on a.familyMembers() from the SubAccount query result and hands it to
 * a CityCardFamilyAdapter that is created once and then reused.
 */
package de.zenletor.smartcity.components.citycard.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.a0;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.a;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.bonus.utils.SpacingItemDecoration;
import de.zenletor.smartcity.components.citycard.adapter.CityCardFamilyAdapter;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.components.citycard.requests.CityCardUserRequest;
import de.galdebex.android.lunamas.utils.UiUtils;
import de.swacity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageFamilyMembersFragment extends BaseFragment implements RegistrationCallback {
    public CityCardFamilyAdapter adapter;
    public a0 binding;
    public ConstraintLayout layout;
    /**
     * Replaced in loadSubAccounts by the list from a.familyMembers(); this empty list is used only
     * until then.
     */
    public ArrayList subAccounts = new ArrayList();

    public ManageFamilyMembersFragment() {
        this.titleResId = R.string.profil_settings_manage_family_members;
        this.showToolbar = true;
        this.busEnabled = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_manage_family_members_list, container, false);
        RecyclerView recyclerView = (RecyclerView) UiUtils.findChildViewById(inflate, R.id.city_card_manage_family_recyclerview);
        if (recyclerView == null) {
            String format = "Missing required view with ID: ";
            // Fails at once with the resource name of the missing id rather than with a later null
            // dereference.
            throw new NullPointerException(format.concat(inflate.getResources().getResourceName(R.id.city_card_manage_family_recyclerview)));
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
        this.binding = new a0(24, constraintLayout, recyclerView);
        this.layout = (ConstraintLayout) this.binding.f_2;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(1, 1);
        ((RecyclerView) this.binding.g).setLayoutManager(linearLayoutManager);
        ((RecyclerView) this.binding.g).addItemDecoration(spacingItemDecoration);
        // loadSubAccounts must run before setAdapter below because it creates the adapter while
        // the field is null; on the first pass the RecyclerView would otherwise get null.
        loadSubAccounts();
        new CityCardUserRequest(this, 0).startRequest();
        ((RecyclerView) this.binding.g).setAdapter(this.adapter);
        return this.layout;
    }

    @Override
    public final void onComplete(String callbackString) {
        // Any other tag is ignored, and onError does nothing, so a failed request leaves the list
        // as it was last loaded.
        if (callbackString.equals("CCListSubAccountsRequ")) {
            loadSubAccounts();
        }
    }

    @Override
    public final void onError(String callbackString) {
    }

    public final void loadSubAccounts() {
        // arrayList is empty, so strArr has length 0, the loop body never runs and find gets no
        // arguments.
        ArrayList arrayList = new ArrayList();
        String[] strArr = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            strArr[i] = arrayList.get(i).toString();
        }
        // The query result is held in find before SugarRecord.delete is called and the shared list
        // is reset, so the accounts added below come from this earlier read.
        List find = SugarRecord.find(SubAccount.class, "", strArr, "", "", "");
        androidx.lifecycle.viewmodel.d e = a.familyMembers();
        ArrayList emptyList = new ArrayList();
        SugarRecord.delete(SubAccount.class);
        e.accounts = emptyList;
        if (find != null && !find.isEmpty()) {
            Iterator it = find.iterator();
            while (it.hasNext()) {
                SubAccount subAccount = (SubAccount) it.next();
                a.familyMembers().accounts.add(subAccount);
            }
        }
        // This holds the shared list from a.familyMembers() itself, not a copy, and the adapter gets the same
        // reference.
        this.subAccounts = a.familyMembers().accounts;
        // The adapter is created once; later calls only swap in the new list and refresh the view
        // with notifyDataSetChanged.
        if (this.adapter == null) {
            this.adapter = new CityCardFamilyAdapter(this.subAccounts);
        }
        CityCardFamilyAdapter cityCardFamilyAdapter = this.adapter;
        cityCardFamilyAdapter.accounts = this.subAccounts;
        cityCardFamilyAdapter.notifyDataSetChanged();
        this.adapter.notifyItemChanged(0);
    }
}

/*
 * Supplies the rows of a RecyclerView of family accounts: one row per entry of accounts, then one
 * add row. getItemCount and getItemViewType together decide which positions become account rows.
 * onCreateViewHolder pairs each view type with a layout and a holder class. onBindViewHolder fills
 * account rows from the list by position. The list is held by reference, so it must not be null
 * and should hold only SubAccount objects.
 */
package de.zenletor.smartcity.components.citycard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.components.citycard.viewholder.AddFamilyMemberViewHolder;
import de.zenletor.smartcity.components.citycard.viewholder.MainAccountViewHolder;
import de.zenletor.smartcity.components.citycard.viewholder.SubAccountViewHolder;
import de.swacity.R;

import java.util.ArrayList;

public final class CityCardFamilyAdapter extends RecyclerView.Adapter {

    /**
     * Upper limit on rows, the add row included.
     */
    private static final int MAX_VIEWS = 5;

    /**
     * Raw list read by position in onBindViewHolder, where each element is cast to SubAccount; an
     * element of any other type fails there with ClassCastException.
     */
    public ArrayList accounts;

    public CityCardFamilyAdapter(ArrayList accounts) {
        this.accounts = new ArrayList();
        // Keeps the caller's list itself, so later changes to it show in the rows once the adapter
        // is notified.
        this.accounts = accounts;
    }

    // Item count: one row per sub account plus the add row, capped at MAX_VIEWS.
    @Override
    public int getItemCount() {
        // With 2 accounts the count is 3, two account rows and the add row; with 4 or more it is
        // capped at 5, and with 5 or more no add row fits because every position is then below the
        // list size.
        int itemCount = this.accounts.size() + 1;
        if (itemCount >= MAX_VIEWS) {
            itemCount = MAX_VIEWS;
        }
        return itemCount;
    }

    // View type: 1 for a sub account row, 2 for the add row.
    @Override
    public int getItemViewType(int position) {
        if (accounts.size() > 0) {
            // Positions inside the list are account rows. The position right after the list is the
            // add row, and so is the single position when the list is empty.
            if (position < accounts.size()) {
                return 1;
            }
        }
        return 2;
    }

    // Creates the view holder for the given view type.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Both switches must list the same view types so that each holder gets its own layout; any
        // type other than 0 and 1 gets the add row layout and holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_card_manage_family_main_account, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_card_manage_family_sub_account, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_card_family_add, parent, false);
                break;
        }
        switch (viewType) {
            case 0:
                return new MainAccountViewHolder(view);
            case 1:
                return new SubAccountViewHolder(view);
            default:
                return new AddFamilyMemberViewHolder(view);
        }
    }

    // Binds the account name and click listener to the view holder.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainAccountViewHolder) {
            CityCardUserModel user = com.bumptech.glide.request.transition.a.user();
            MainAccountViewHolder mainAccountViewHolder = (MainAccountViewHolder) holder;
            mainAccountViewHolder.binding.textView.setText(user.getFullName());
            mainAccountViewHolder.itemView.setOnClickListener(new androidx.appcompat.app.b(mainAccountViewHolder, 9));
        }
        if (holder instanceof SubAccountViewHolder) {
            if (position == accounts.size()) {
                position--;
            }
            SubAccountViewHolder subAccountViewHolder = (SubAccountViewHolder) holder;
            // The list entry must be a SubAccount; getItemViewType gives type 1 only to positions
            // below the list size, so the index is in range.
            SubAccount subAccount = (SubAccount) accounts.get(position);
            subAccountViewHolder.binding.textView.setText(subAccount.getFullName());
            subAccountViewHolder.itemView.setOnClickListener(new androidx.appcompat.widget.c(5, subAccountViewHolder, subAccount));
        }
    }
}

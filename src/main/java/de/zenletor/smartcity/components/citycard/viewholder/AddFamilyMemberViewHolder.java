package de.zenletor.smartcity.components.citycard.viewholder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.enums.FamilyAccountAction;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;

/**
 * This class is of type {@link RecyclerView.ViewHolder} and implements
 * {@link View.OnClickListener}. A click on its view opens
 * the manage family member panel in add mode.
 */
public final class AddFamilyMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Constructor that registers this holder as click
     * listener of its view.
     * 
     * @param itemView  The view for this holder.
     */
    public AddFamilyMemberViewHolder(View itemView) {
        super(itemView);
        // The whole item view acts as the add button.
        itemView.setOnClickListener(this);
    }

    /*
     * For the addFamily button interaction. It shows manage
     * family member panel in add mode.
     */
    @Override
    public void onClick(View view) {
        Fragment fragment = new ManageFamilyMemberFragment();
        Bundle bundle = new Bundle();
        // The action goes in as a Serializable enum under exactly this key string, spelled the
        // same as the member id key.
        bundle.putSerializable("KEY_MANANAGE_FAMILY_MEMBER_ACTION", FamilyAccountAction.ADD);
        fragment.setArguments(bundle);
        
        SwaApp.instance.showFragment(fragment);
    }
}

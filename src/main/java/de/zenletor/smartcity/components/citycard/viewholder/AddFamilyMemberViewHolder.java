package de.zenletor.smartcity.components.citycard.viewholder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.r;
import androidx.recyclerview.widget.h1;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.enums.FamilyAccountAction;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;

/**
 * This class is of type {@link h1} and implements
 * {@link View.OnClickListener}. A click on its view opens
 * the manage family member panel in add mode.
 */
public final class AddFamilyMemberViewHolder extends h1 implements View.OnClickListener {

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
        r fragment = new ManageFamilyMemberFragment();
        Bundle bundle = new Bundle();
        // The action goes in as a Serializable enum under exactly this key string, spelled the
        // same as the member id key.
        bundle.putSerializable("KEY_MANANAGE_FAMILY_MEMBER_ACTION", FamilyAccountAction.ADD);
        fragment.g0(bundle);
        
        SwaApp.instance.showFragment(fragment);
    }
}

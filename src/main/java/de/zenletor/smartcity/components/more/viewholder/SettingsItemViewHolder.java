/*
 * Binds one tappable row of the settings menu and runs the action for its MoreMenuItem. The
 * constructor fails fast when a required child view is missing. A click switches on the item's
 * ordinal to open a fragment, a logout dialog, an external link or a mail draft.
 */
package de.zenletor.smartcity.components.more.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.f;
import com.bumptech.glide.load.engine.cache.e;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.components.citycard.settings.ProfileSettingsFragment;
import de.zenletor.smartcity.components.more.ImprintFragment;
import de.zenletor.smartcity.components.more.PrivacyFragment;
import de.zenletor.smartcity.components.onboarding.intro.fragment.IntroMainFragment;
import de.zenletor.smartcity.databinding.ImageTextItemBinding;
import de.zenletor.smartcity.enums.MoreMenuItem;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class SettingsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int viewType = 0;
    public final ImageTextItemBinding binding;
    /**
     * Must be assigned before a click reaches onClick, which reads its ordinal without a null
     * check.
     */
    public MoreMenuItem menuItem;

    public SettingsItemViewHolder(View view) {
        super(view);
        // missingId follows the lookup in progress, so the exception names the first absent view:
        // the icon, or the name once the icon was found.
        int missingId = R.id.viewholder_settings_icon;
        ImageView icon = (ImageView) LunamasUtils.findChildViewById(view, R.id.viewholder_settings_icon);
        if (icon != null) {
            missingId = R.id.viewholder_settings_name;
            SwaTextview name = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.viewholder_settings_name);
            if (name != null) {
                // The binding and click listener are set only when both children exist; the return
                // skips the throw below.
                binding = new ImageTextItemBinding((LinearLayout) view, icon, name);
                view.setOnClickListener(this);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View view) {
        // cases follow the declaration order of MoreMenuItem
        switch (menuItem.ordinal()) {
            // For example, the item declared third in MoreMenuItem (ordinal 2) opens
            // LoginFragment.
            case 2:
                SwaApp.instance.showFragment(new LoginFragment());
                return;
            // The positive button gets action 0, which performs the logout, and the negative
            // button gets action 1, which only dismisses.
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(SwaApp.instance.mainActivity);
                builder.setTitle(R.string.more_logout_dialog_title);
                builder.setMessage(R.string.more_logout_dialog_message);
                builder.setNegativeButton(R.string.alert_abort, new LogoutDialogClickListener(1));
                builder.setPositiveButton(R.string.alert_accept, new LogoutDialogClickListener(0));
                builder.create().show();
                return;
            }
            case 4: {
                // The fragment gets an empty arguments Bundle if it has none. It is shown with the
                // same second argument, 4, that the imprint and privacy cases pass.
                Fragment introMainFragment = new IntroMainFragment();
                if (introMainFragment.getArguments() == null) {
                    introMainFragment.setArguments(new Bundle());
                }
                SwaApp.instance.mainActivity.showFragment(introMainFragment, 4);
                return;
            }
            case 5:
                SwaApp.instance.showFragment(new ProfileSettingsFragment());
                return;
            case 6: {
                // Items 6, 8 and 12 follow one pattern: build a link opener from the item's
                // context, set a string resource as its target, then open it.
                e linkOpener = f.linkOpener(itemView.getContext());
                linkOpener.setTarget(R.string.bonus_customer_service_my_profile_url);
                linkOpener.open();
                return;
            }
            case 8: {
                e linkOpener = f.linkOpener(itemView.getContext());
                linkOpener.setTarget(R.string.bonus_customer_service_meter_reading_url);
                linkOpener.open();
                return;
            }
            case 9:
                SwaApp.instance.mainActivity.showFragment(new ImprintFragment(), 4);
                return;
            case 10:
                SwaApp.instance.mainActivity.showFragment(new PrivacyFragment(), 4);
                return;
            case 11: {
                Context context = itemView.getContext();
                // Subject and recipient both come from string resources and are set before
                // sendMail is called.
                MailComposer mailComposer = new MailComposer(context);
                mailComposer.subject = context.getString(R.string.more_swa_services_contact_mail_title);
                mailComposer.setRecipients(R.string.more_swa_services_contact_mail_address);
                mailComposer.sendMail();
                return;
            }
            case 12: {
                e linkOpener = f.linkOpener(itemView.getContext());
                linkOpener.setTarget(R.string.more_app_services_news_letter_link);
                linkOpener.open();
                return;
            }
            // Ordinals with no case here, such as 0, 1 and 7, do nothing when clicked.
            default:
                return;
        }
    }
}

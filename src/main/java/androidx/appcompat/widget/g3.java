package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import de.zenletor.smartcity.components.events.dialogs.EventsSearchDialog;
import android.widget.TextView;
import de.zenletor.smartcity.components.citycard.registration.MigrationNumberFragment;
import de.zenletor.smartcity.components.citycard.registration.RegistrationPinFragment;
import de.zenletor.smartcity.components.citycard.registration.sugaritem.RegistrationCountryItem;
import de.zenletor.smartcity.components.news.dialogs.NewsSearchDialog;

/**
 * The app's text watchers that R8 merged into one class; type tells the call site.
 */
public final class g3 implements TextWatcher {

    public final Object owner;
    public final int type;

    public g3(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        switch (type) {
            case 3: {
                // EventsSearchDialog: every change searches the loaded events again
                final EventsSearchDialog dialog = (EventsSearchDialog) owner;
                dialog.searchText = s.toString();
                dialog.adapter.getFilter().filter(dialog.searchText);
                break;
            }
            case 1: {
                // MigrationNumberFragment: the dialing code of the chosen country stays in front of
                // the number (what is left of an edited code is replaced, the digits stay)
                final MigrationNumberFragment fragment = (MigrationNumberFragment) owner;
                final RegistrationCountryItem country = fragment.getCurrentCountry();
                final String prefix = country != null ? country.getDialingCode() : null;
                if (!fragment.isUpdatingText() && prefix != null && !s.toString().startsWith(prefix)) {
                    int kept = 0;
                    while (kept < s.length() && kept < prefix.length() && s.charAt(kept) == prefix.charAt(kept)) {
                        kept++;
                    }
                    fragment.setUpdatingText(true);
                    s.replace(0, kept, prefix);
                    fragment.setUpdatingText(false);
                }
                break;
            }
            case 2: {
                // RegistrationPinFragment: the hidden input's digits fill the four PIN fields
                final RegistrationPinFragment fragment = (RegistrationPinFragment) owner;
                for (int i = 0; i < fragment.pinFields.size(); i++) {
                    ((TextView) fragment.pinFields.get(i)).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                break;
            }
            case 4: {
                // LocationSearchDialog: filter the categories and history by the typed text
                final de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog dialog = (de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog) owner;
                dialog.searchQuery = s.toString();
                dialog.adapter.getFilter().filter(dialog.searchQuery);
                break;
            }
            case 5: {
                // NewsSearchDialog: filter the news titles by the typed text
                final NewsSearchDialog dialog = (NewsSearchDialog) owner;
                dialog.query = s.toString();
                dialog.adapter.getFilter().filter(dialog.query);
                break;
            }
            default:
                break;
        }
    }
}

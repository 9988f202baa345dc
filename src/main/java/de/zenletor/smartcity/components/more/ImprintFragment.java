/*
 * Shows the imprint screen and turns taps on its email, phone, license and web entries into
 * actions. onCreateView inflates a ScrollView layout and looks up the four SwaTextview children.
 * It wraps them in a MailComposer binding, posts a DateSelectedEvent with the imprint title, calls
 * e.register and f.hideFab, and sets this fragment as click listener on four of the binding's
 * views. onClick dispatches by view ID: email builds a MailComposer from the context and sends,
 * while the other three set a target on an action object and call open(). onResume and onPause
 * call e.register and e.unregister in turn.
 */
package de.zenletor.smartcity.components.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.e;
import com.bumptech.glide.f;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public class ImprintFragment extends Fragment implements View.OnClickListener {

  public MailComposer binding;

  public ImprintFragment() {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_imprint, container, false);
    // id is overwritten before each lookup, so when a lookup returns null the fall-through to the
    // throw below names exactly that view; for example a missing imprint_phone leaves id at
    // R.id.imprint_phone and the message reports its resource name.
    int id;
    id = R.id.imprint_email;
    SwaTextview swaTextview_imprintEmail = (SwaTextview) LunamasUtils.findChildViewById(inflate, id);
    if (swaTextview_imprintEmail != null) {
      id = R.id.imprint_license_link;
      SwaTextview swaTextview_license = (SwaTextview) LunamasUtils.findChildViewById(inflate, id);
      if (swaTextview_license != null) {
        id = R.id.imprint_phone;
        SwaTextview swaTextview_phone = (SwaTextview) LunamasUtils.findChildViewById(inflate, id);
        if (swaTextview_phone != null) {
          id = R.id.imprint_web;
          SwaTextview swaTextview_web = (SwaTextview) LunamasUtils.findChildViewById(inflate, id);
          if (swaTextview_web != null) {

              // The cast requires the root of fragment_imprint to be a ScrollView; any other root
              // type throws ClassCastException here.
              ScrollView scrollView = (ScrollView) inflate;
            binding = new MailComposer(scrollView, swaTextview_imprintEmail, swaTextview_license, swaTextview_phone, swaTextview_web, 2);
            setRetainInstance(false);
            String title = getString(R.string.more_app_services_imprint_title);
            e.post(new DateSelectedEvent(title, true));
            // e.register(this) here and in onResume() is paired with e.unregister(this) in onPause().
            e.register(this);

            f.hideFab();
            ((SwaTextview) binding.text).setOnClickListener(this);
            ((SwaTextview) binding.recipients).setOnClickListener(this);
            ((SwaTextview) binding.attachment).setOnClickListener(this);
            ((SwaTextview) binding.subject).setOnClickListener(this);

            // fails early if the application instance is not set
            return scrollView;
          }
        }
      }
    }
    String resourceName = inflate.getResources().getResourceName(id);
    String message = "Missing required view with ID: ".concat(resourceName);
    throw new NullPointerException(message);
  }

  @Override
  public final void onPause() {
    super.onPause();
      e.unregister(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
      e.register(this);
  }

  @Override
  public final void onClick(View view) {
    Context context = getContext();
    // getContext() is null once the fragment is detached, so a late click is ignored instead of
    // building intents without a context.
    if ((context == null)) {
      return;
    }
    com.bumptech.glide.load.engine.cache.e action;
    int id;
    switch (view.getId()) {
      case R.id.imprint_email: {
        MailComposer composer = new MailComposer(context);
        composer.setRecipients(R.string.imprint_email_value);
        composer.sendMail();
        return;
      }
      case R.id.imprint_phone: {
        action = new com.bumptech.glide.load.engine.cache.e(context, 4);
        action.target = context.getString(R.string.imprint_phone_value);
        break;
      }
      case R.id.imprint_license_link: {
        action = f.linkOpener(context);
        id = R.string.imprint_license_link;
        action.setTarget(id);
        break;
      }
      case R.id.imprint_web: {
        action = f.linkOpener(context);
        id = R.string.imprint_web_value;
        action.setTarget(id);
        break;
      }
      // Unknown IDs return here, which guarantees action has been assigned by one of the three
      // branches above before action.open() runs.
      default:
        return;
    }
    action.open();
  }
}

package de.zenletor.smartcity.components.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.squareup.otto.Subscribe;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.ottoevents.LogoutEvent;
import de.zenletor.smartcity.components.citycard.registration.DismissDialogListener;
import de.zenletor.smartcity.components.more.adapter.MenuAdapter;
import de.zenletor.smartcity.databinding.RecyclerBinding;
import de.zenletor.smartcity.enums.MoreMenuItem;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

import java.util.ArrayList;

/**
 * The "More" page: a list of MoreMenuItem entries, rebuilt after every logout event.
 */
public class UserSettingsFragment extends Fragment {

  public RecyclerBinding binding;

  public UserSettingsFragment() {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_user_settings, container, false);
    int id = R.id.user_settings_recyclerview;
    RecyclerView recyclerView = (RecyclerView) LunamasUtils.findChildViewById(inflate, id);
    if (recyclerView != null) {
      binding = new RecyclerBinding((LinearLayout) inflate, recyclerView, 2);
      LinearLayout linearLayout = binding.getRoot();
      setRetainInstance(false);
      String title = getString(R.string.more_page_title);
      e.post(new DateSelectedEvent(title, true));
      e.register(this);
      f.hideFab();
      populateList();

      // fails early if the application instance is not set

      return linearLayout;
    } else {
      String resourceName = inflate.getResources().getResourceName(id);
      String message = "Missing required view with ID: ".concat(resourceName);
      throw new NullPointerException(message);
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // populateList() dereferences binding, so it can only run between onCreateView() and onDestroyView().
    binding = null;
  }

  @Override
  public final void onPause() {
    super.onPause();
    e.unregister(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The title is published again on every resume, not only when the view is created.
    String title = getString(R.string.more_page_title);
    e.post(new DateSelectedEvent(title, true));
    e.register(this);
  }

  public final void populateList() {
    getActivity();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
    binding.recyclerView.setLayoutManager(linearLayoutManager);
    // The order of additions is the display order. Sections must be enum entries that MenuAdapter
    // maps to header ordinals.
    ArrayList<MoreMenuItem> li = new ArrayList<>();

    // app and services section
    li.add(MoreMenuItem.SECTION_CITY_AND_CARD);

    // swa city & card account item
    if (com.bumptech.glide.request.transition.a.isLoggedIn() && com.bumptech.glide.request.transition.a.user() != null
        && com.bumptech.glide.request.transition.a.user().getEmail() != null) {
      // The account entry appears only when a.isLoggedIn() holds and a.user() returns a user with a non-null
      // email.
      li.add(MoreMenuItem.SWA_CITY_AND_CARD_ACCOUNT);
    }

    // login or logout item
    if (com.bumptech.glide.request.transition.a.isLoggedIn() && (com.bumptech.glide.request.transition.a.user() == null
        || com.bumptech.glide.request.transition.a.user().getEmail() != null)) {
      // If a.isLoggedIn() holds but a.user() has a null email, the result is LOGIN with no account entry. If
      // a.user() is null, LOGOUT is shown.
      li.add(MoreMenuItem.LOGOUT);
    } else {
      li.add(MoreMenuItem.LOGIN);
    }


    // imprint, privacy and intro items
    li.add(MoreMenuItem.IMPRINT);
    li.add(MoreMenuItem.PRIVACY);
    li.add(MoreMenuItem.INTRO);

    // swa services section
    li.add(MoreMenuItem.SECTION_SWA);
    li.add(MoreMenuItem.MY_SWA_ACCOUNT);
    li.add(MoreMenuItem.METER);
    li.add(MoreMenuItem.NEWS_LETTER);
    li.add(MoreMenuItem.CONTACT);

    // app info
    li.add(MoreMenuItem.APP_INFO);

    MenuAdapter menuAdapter = new MenuAdapter(li);
    binding.recyclerView.setAdapter(menuAdapter);
  }

  /**
   * Handles the result of a logout and reloads the settings list.
   *
   * @param logoutEvent event
   */
  @Subscribe
  public void onReloadSettings(LogoutEvent logoutEvent) {
    // Incomplete events change no state, but the list is still rebuilt below.
    if (logoutEvent.completed) {
      if (logoutEvent.success) {
        // On success, a.o(2) runs before the message. On failure, a dialog appears with a single
        // accept button.
        com.bumptech.glide.request.transition.a.setLoginState(2);
        LunamasUtils.showMessage(R.string.more_logout_success, 100);
      } else {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.more_logout_fail_dialog_title);
        builder.setMessage(R.string.more_logout_fail_dialog_message);
        builder.setPositiveButton(R.string.alert_accept, new DismissDialogListener(1));
        builder.create().show();
      }
    }
    // Rebuilding in every case makes the login/logout entry follow the current state of a.isLoggedIn() and
    // a.user().
    populateList();
  }
}

/*
 * The constructor inflates the city card QR layout, binds its required child views into a
 * CardListItemBinding, and then shows either the footer or the progress state depending on
 * isLoggedIn() and hasCityCard(). If any required child view is absent, the constructor throws a
 * NullPointerException naming its resource. On the progress path it creates a main-looper Handler
 * and runs refreshTask once. Clicks on the login text view open a LoginFragment whose arguments
 * carry FROM_QR_VIEW.
 */
package de.zenletor.smartcity.uielements.citycard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.e;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.f;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.components.events.utils.QrCodeTask;
import de.zenletor.smartcity.databinding.CardListItemBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public class CityCardQRView extends ConstraintLayout implements View.OnClickListener {

    public static final int INITIAL_STATE = 0;

    /**
     * constructor
     */
    public CityCardQRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        f.hideFab();

        // Inflating with attachToRoot false and then calling addView adds the layout as one child.
        // Its root is cast to LinearLayout for the binding, so the layout's root must be a
        // LinearLayout.
        View qrCodeLayout = LayoutInflater.from(context).inflate(R.layout.ui_city_card_qr_code, this, false);
        addView(qrCodeLayout);

        // bind the required child views; the id of the first missing one is reported below
        int missingId = R.id.cityCardLoginContainer;
        // Each successful lookup advances missingId to the next ID before trying it. For example,
        // if the qrCard lookup returns null, control falls out of the nested ifs with missingId
        // still holding city_card_qr_card.
        LinearLayout loginContainer = (LinearLayout) LunamasUtils.findChildViewById(qrCodeLayout, R.id.cityCardLoginContainer);
        if (loginContainer != null) {
            missingId = R.id.city_card_qr_card;
            CardView qrCard = (CardView) LunamasUtils.findChildViewById(qrCodeLayout, R.id.city_card_qr_card);
            if (qrCard != null) {
                missingId = R.id.city_card_qr_code_progress;
                ProgressBar qrCodeProgress = (ProgressBar) LunamasUtils.findChildViewById(qrCodeLayout,
                        R.id.city_card_qr_code_progress);
                if (qrCodeProgress != null) {
                    missingId = R.id.city_card_qr_image_container;
                    ConstraintLayout qrImageContainer = (ConstraintLayout) LunamasUtils.findChildViewById(qrCodeLayout,
                            R.id.city_card_qr_image_container);
                    if (qrImageContainer != null) {
                        missingId = R.id.cityCardQrImageView;
                        ImageView qrImageView = (ImageView) LunamasUtils.findChildViewById(qrCodeLayout,
                                R.id.cityCardQrImageView);
                        if (qrImageView != null) {
                            missingId = R.id.cityCardQrLoginDescriptionText;
                            SwaTextview loginDescriptionText = (SwaTextview) LunamasUtils.findChildViewById(qrCodeLayout,
                                    R.id.cityCardQrLoginDescriptionText);
                            if (loginDescriptionText != null) {
                                missingId = R.id.cityCardQrLoginText;
                                TextView loginText = (TextView) LunamasUtils.findChildViewById(qrCodeLayout,
                                        R.id.cityCardQrLoginText);
                                if (loginText != null) {
                                    missingId = R.id.cityCardQrSwaImage;
                                    ImageView swaImage = (ImageView) LunamasUtils.findChildViewById(qrCodeLayout,
                                            R.id.cityCardQrSwaImage);
                                    if (swaImage != null) {
                                        missingId = R.id.city_card_qr_swa_image_logged_in;
                                        // This view is only checked for presence and is not passed
                                        // to the binding.
                                        if ((ImageView) LunamasUtils.findChildViewById(qrCodeLayout,
                                                R.id.city_card_qr_swa_image_logged_in) != null) {
                                            missingId = R.id.city_card_qr_user_name_text;
                                            SwaTextview userNameText = (SwaTextview) LunamasUtils.findChildViewById(qrCodeLayout,
                                                    R.id.city_card_qr_user_name_text);
                                            if (userNameText != null) {
                                                // All children are passed positionally, so the
                                                // argument order must match the CardListItemBinding
                                                // constructor's parameter order.
                                                binding = new CardListItemBinding((LinearLayout) qrCodeLayout, loginContainer,
                                                        qrCard, qrCodeProgress, qrImageContainer, qrImageView,
                                                        loginDescriptionText, loginText, swaImage, userNameText);

                                                // Bound to the main looper, so anything posted
                                                // through it runs on the UI thread.
                                                handler = new Handler(Looper.getMainLooper());

                                                // The footer is shown when either check fails.
                                                // Otherwise the footer is hidden and the second
                                                // subtitle and the progress bar are shown before the
                                                // task runs.
                                                if (!com.bumptech.glide.request.transition.a.isLoggedIn()
                                                        || !com.bumptech.glide.request.transition.a.hasCityCard()) {
                                                    binding.footerLayout.setVisibility(GONE);
                                                    binding.footerLayout.setVisibility(VISIBLE);
                                                } else {
                                                    binding.subtitle2Text.setVisibility(VISIBLE);
                                                    binding.footerLayout.setVisibility(GONE);
                                                    binding.progressBar.setVisibility(VISIBLE);
                                                    // refreshTask is initialized by a field initializer,
                                                    // which Java runs after super() and before this
                                                    // constructor body, so it already exists here.
                                                    // binding and handler are assigned just above this
                                                    // call.
                                                    refreshTask.run();
                                                    // The name line is filled only when user() returns
                                                    // non-null.
                                                    if (com.bumptech.glide.request.transition.a.user() != null) {
                                                        binding.subtitle1Text.setText(
                                                                com.bumptech.glide.request.transition.a.user().getFullName());
                                                    }
                                                }
                                                // Returning on success skips the exception below,
                                                // which is reached only when a lookup fails.
                                                binding.titleSpec.setOnClickListener(this);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        String resourceName = qrCodeLayout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        // Only clicks from the view with id cityCardQrLoginText act; any other view using this
        // listener is ignored.
        if(v.getId() == R.id.cityCardQrLoginText) {
            LoginFragment fragment = new LoginFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_QR_VIEW", true);
            fragment.setArguments(bundle);

            // Goes through the static SwaApp.instance, so mainActivity must be set when a click
            // arrives.
            SwaApp.instance.mainActivity.showFragment(fragment, 3);
        }
    }

    /**
     * 30 * 1000 gives 30000 milliseconds, i.e. 30 seconds.
     */
    public final int refreshIntervalMs = 30 * 1000;

    public final int qrSize = 512;
    public QrCodeTask utils;

    public final e refreshTask = new e(this, 24);

    public CardListItemBinding binding;
    public Handler handler;
}

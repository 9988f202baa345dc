/*
 * Holds eight untyped fields that are used in two separate ways: as a view binding for a login
 * screen, and as a date reformatter that parses a date string and prints it in another pattern.
 * The static factory looks up seven child views and passes them, with the root, to the eight-view
 * constructor. For dates, b_2 holds the parsed Date, a_2 the input string with c as its pattern
 * and e_2 as its locale, d the output pattern with f as its locale, and g and h a prefix and a
 * suffix. The fields are public, so a caller sets the patterns before calling b.
 */
package android.support.v4.media;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.swacity.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class c {
    public Object a_2;
    public Object b_2;
    public Object c;
    public Object d;
    public Object e_2;
    public Object f;
    public Object g;
    public Object h;

    public static c a(View view) {
        // id always holds the view being looked up, so the exception names the first missing view
        // and the lookups after it are skipped.
        int id = R.id.city_card_login_already_registered_text;
        TextView textView = (TextView) LunamasUtils.findChildViewById(view, R.id.city_card_login_already_registered_text);
        if (textView != null) {
            id = R.id.city_card_login_button;
            LoadingButton loadingButton = (LoadingButton) LunamasUtils.findChildViewById(view, R.id.city_card_login_button);
            if (loadingButton != null) {
                id = R.id.city_card_login_email_input;
                EditTextWithTitleView editTextWithTitleView = (EditTextWithTitleView) LunamasUtils.findChildViewById(view, R.id.city_card_login_email_input);
                if (editTextWithTitleView != null) {
                    id = R.id.city_card_login_password_forgot;
                    TextView textView2 = (TextView) LunamasUtils.findChildViewById(view, R.id.city_card_login_password_forgot);
                    if (textView2 != null) {
                        id = R.id.city_card_login_password_input;
                        EditTextWithTitleView editTextWithTitleView2 = (EditTextWithTitleView) LunamasUtils.findChildViewById(view, R.id.city_card_login_password_input);
                        if (editTextWithTitleView2 != null) {
                            id = R.id.city_card_login_register_button;
                            Button button = (Button) LunamasUtils.findChildViewById(view, R.id.city_card_login_register_button);
                            if (button != null) {
                                id = R.id.city_card_login_register_with_phone_button;
                                Button button2 = (Button) LunamasUtils.findChildViewById(view, R.id.city_card_login_register_with_phone_button);
                                if (button2 != null) {
                                    // The root itself is cast to ConstraintLayout, so a layout
                                    // with another root type fails here with ClassCastException.
                                    return new c((ConstraintLayout) view, textView, loadingButton, editTextWithTitleView, textView2, editTextWithTitleView2, button, button2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final String b() {
        // Parsing runs only while no Date is held, and the result is stored in b_2. Later calls
        // reuse it, so changing the input string or its pattern afterwards has no effect.
        if (((Date) this.b_2) == null) {
            if (!com.bumptech.glide.e.hasText((String) this.c)) {
                Log.e("DateUtils", "Error while building DateString. mInputFormat is invalid: " + ((String) this.c));
                return null;
            }
            if (!com.bumptech.glide.e.hasText((String) this.a_2)) {
                Log.e("DateUtils", "Error while building DateString. mDateString is invalid: " + ((String) this.a_2));
                return null;
            }
            DateFormat dateFormat = new SimpleDateFormat((String) this.c, (Locale) this.e_2);
            try {
                this.b_2 = dateFormat.parse((String) this.a_2);
            } catch (ParseException exception) {
                Log.e("DateUtils", "Error while building DateString. Parsing mDateString to SDF failed");
                exception.printStackTrace();
                return null;
            }
        }
        // Missing patterns, missing input and parse errors all log and return null instead of
        // throwing, so callers must handle a null result.
        if (!com.bumptech.glide.e.hasText((String) this.d)) {
            Log.e("DateUtils", "Error while building DateString. mOutputFormat is invalid: " + ((String) this.d));
            return null;
        }
        String format = new SimpleDateFormat((String) this.d, (Locale) this.f).format((Date) this.b_2);
        // The prefix and suffix are added only when hasText accepts them.
        if (com.bumptech.glide.e.hasText((String) this.g)) {
            format = new StringBuilder().append((String) this.g).append(format).toString();
        }
        return com.bumptech.glide.e.hasText((String) this.h) ? new StringBuilder(format).append((String) this.h).toString() : format;
    }

    public c(Date date) {
        this.b_2 = null;
        this.a_2 = null;
        this.c = null;
        this.d = null;
        // Both locales start as the device default. b_2 is set last, so passing a null date leaves
        // b to parse the input string.
        this.e_2 = Locale.getDefault();
        this.f = Locale.getDefault();
        this.g = null;
        this.h = null;
        this.b_2 = date;
    }

    public c(ViewGroup viewGroup, TextView textView, View view, View view2, TextView textView2, View view3, TextView textView3, TextView textView4) {
        // The slots follow the factory's lookup order: root, already-registered text, login
        // button, email input, password-forgot text, password input, and the two register buttons.
        this.a_2 = viewGroup;
        this.b_2 = textView;
        this.c = view;
        this.d = view2;
        this.e_2 = textView2;
        this.f = view3;
        this.g = textView3;
        this.h = textView4;
    }
}

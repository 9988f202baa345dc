/*
 * Static helpers of several unrelated kinds: name lookups and view-state changes for 1-based
 * ordinal codes, conversions from View visibility constants into those codes, string and
 * StringBuilder concatenation, one-element service iterators for coroutine dispatch and exception
 * handling, and null and cast checks. The ordinal methods treat 0 as absent and throw
 * NullPointerException for it, then index from i - 1. b and c turn a View's state into the same
 * codes that C names and a applies, so a code from c can be fed back into a to restore a view. No
 * method keeps state of its own.
 */
package android.support.v4.media;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.utilities.DynamicColor;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.enums.LoginStateWhenMappings;
import de.swacity.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public abstract class b {
    /**
     * Returns the name for codes 1 to 8 and the literal text "null" for anything else, 0 included;
     * B through F follow the same pattern for their own code ranges.
     */
    public static String A(int i) {
        return i == 1 ? "UNKNOWN" : i == 2 ? "HORIZONTAL_DIMENSION" : i == 3 ? "VERTICAL_DIMENSION" : i == 4 ? "LEFT" : i == 5 ? "RIGHT" : i == 6 ? "TOP" : i == 7 ? "BOTTOM" : i == 8 ? "BASELINE" : "null";
    }

    public static String B(int i) {
        return i == 1 ? "NONE" : i == 2 ? "ADDING" : i == 3 ? "REMOVING" : "null";
    }

    public static String C(int i) {
        return i == 1 ? "REMOVED" : i == 2 ? "VISIBLE" : i == 3 ? "GONE" : i == 4 ? "INVISIBLE" : "null";
    }

    public static String D(int i) {
        return i == 1 ? "SOURCE" : i == 2 ? "TRANSFORMED" : i == 3 ? "NONE" : "null";
    }

    public static String E(int i) {
        return i == 1 ? "INITIALIZE" : i == 2 ? "SWITCH_TO_SOURCE_SERVICE" : i == 3 ? "DECODE_DATA" : "null";
    }

    public static String F(int i) {
        return i == 1 ? "INITIALIZE" : i == 2 ? "RESOURCE_CACHE" : i == 3 ? "DATA_CACHE" : i == 4 ? "SOURCE" : i == 5 ? "ENCODE" : i == 6 ? "FINISHED" : "null";
    }

    /**
     * Code 1 detaches the view from its parent, and 2, 3 and 4 set VISIBLE, GONE and INVISIBLE;
     * larger codes do nothing. Logging runs only when FragmentManager verbose logging is on.
     */
    public static final void a(int i, View view) {
        if (i == 0) {
            throw null;
        }
        int index = i - 1;
        if (index == 0) {
            // A view without a parent is left as it is, and nothing is logged.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
                return;
            }
            return;
        }
        if (index == 1) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (index == 2) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
            }
            view.setVisibility(View.GONE);
            return;
        }
        if (index != 3) {
            return;
        }
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
        }
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps View.VISIBLE (0) to 2, View.INVISIBLE (4) to 4 and View.GONE (8) to 3, the codes that C
     * prints as VISIBLE, INVISIBLE and GONE; any other value throws.
     */
    public static int b(int i) {
        if (i == 0) {
            return 2;
        }
        if (i == 4) {
            return 4;
        }
        if (i == 8) {
            return 3;
        }
        throw new IllegalArgumentException("Unknown visibility " + i);
    }

    public static int c(View view) {
        // A view that is VISIBLE but fully transparent counts as INVISIBLE: alpha 0.0 with
        // visibility 0 gives 4, while alpha 0.5 with visibility 0 goes through b and gives 2.
        return (view.getAlpha() == 0.0f && view.getVisibility() == 0) ? 4 : b(view.getVisibility());
    }

    public static final String d(int i) {
        // The code is translated through the enum mapping table before the text is chosen. A table
        // entry outside 1 to 4 throws NoWhenBranchMatchedException, and an i beyond the table's
        // length throws ArrayIndexOutOfBoundsException.
        int[] mapping = LoginStateWhenMappings.$EnumSwitchMapping$0;
        String str;
        if (i == 0) {
            throw null;
        }
        switch (mapping[i - 1]) {
            case 1:
                str = "authorized";
                break;
            case 2:
                str = "logged_out";
                break;
            case 3:
                str = "queued";
                break;
            case 4:
                str = "anonym";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }

    public static final String e(int i) {
        if (i == 0) {
            throw null;
        }
        // Codes 1 to 6 return the matching string resource from the static application instance;
        // any other nonzero code logs an error and returns a fixed placeholder instead of failing.
        switch (i - 1) {
            case 0:
                return SwaApp.instance.getString(R.string.city_card_agb_to_agb_city_card_text_span);
            case 1:
                return SwaApp.instance.getString(R.string.city_card_agb_to_privacy_policy_text_span);
            case 2:
                return SwaApp.instance.getString(R.string.city_card_agb_to_agb_text_span);
            case 3:
                return SwaApp.instance.getString(R.string.city_card_customer_service_email_address);
            case 4:
                return SwaApp.instance.getString(R.string.city_card_register_explanation_text_span);
            case 5:
                return SwaApp.instance.getString(R.string.city_card_register_explanation_text_span_2);
            default:
                Log.e("TextAction", "NO CASE SELECTED");
                return "NOTHING 666";
        }
    }

    public static final int f(int i) {
        if (i == 0) {
            throw null;
        }
        // Collapses the code to three values: 3 gives 2, 2 gives 1, and every other nonzero code,
        // 1 included, gives 0.
        int index = i - 1;
        if (index != 1) {
            return index != 2 ? 0 : 2;
        }
        return 1;
    }

    public static boolean g(int i) {
        // Codes 1 to 3 give false and 4 or 5 give true; any other value, 0 included, throws
        // NullPointerException.
        if (i == 1 || i == 2 || i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i != 5) {
            throw null;
        }
        return true;
    }

    public static float h(float value, float offset, float scale, float base) {
        // Linear rescale: h(5, 1, 2, 10) subtracts the offset to get 4, scales that to 8 and adds
        // the base for 18.
        return ((value - offset) * scale) + base;
    }

    public static Object i(java.util.function.Function<Double, Object> function, Double value) {
        return function.apply(value);
    }

    public static Object j(java.util.function.Function<DynamicColor, Object> function, DynamicColor dynamicColor) {
        return function.apply(dynamicColor);
    }

    public static String k(int capacity, String str, int first, String str2, int second) {
        // The capacity only presizes the builder; longer text still grows it.
        return new StringBuilder(capacity).append(str).append(first).append(str2).append(second).toString();
    }

    public static String l(RecyclerView recyclerView, StringBuilder sb) {
        // The identity hash stays fixed for one instance even when hashCode is overridden. The
        // passed builder is changed in place as well as turned into the returned String.
        sb.append(" " + recyclerView.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(recyclerView)) + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String m(String str, Fragment fragment, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String n(String str, String str2) {
        return str + str2;
    }

    public static String o(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String p(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String q(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder r(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder s(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static Iterator t() {
        try {
            // Gives a fresh single-element iterator on each call; any failure while creating the
            // handler is rethrown as ServiceConfigurationError, the error type
            // java.util.ServiceLoader reports for a failing provider.
            return Arrays.asList(new kotlinx.coroutines.CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    // Throws a NullPointerException naming the calling method and the null parameter
    public static void u(int i, String str) {
        // Only a zero flag throws; any other value returns with no effect.
        if (i == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = com.bumptech.glide.h.class.getName();
            int frame = 0;
            // First skips frames until one belongs to com.bumptech.glide.h, then skips that whole
            // run, so the frame reported is the first one after it. If no frame matches, the index
            // runs past the array and ArrayIndexOutOfBoundsException is thrown instead.
            while (!stackTrace[frame].getClassName().equals(name)) {
                frame++;
            }
            while (stackTrace[frame].getClassName().equals(name)) {
                frame++;
            }
            StackTraceElement stackTraceElement = stackTrace[frame];
            NullPointerException nullPointerException = new NullPointerException("Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + str);
            com.bumptech.glide.h.sanitizeStackTrace(com.bumptech.glide.h.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void v(Object obj) {
        // Passes only for null; any non-null argument throws ClassCastException, whatever its
        // type.
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void w(HashSet hashSet, String str, String str2, String str3, String str4) {
        // Duplicates among the four strings collapse into a single set entry.
        hashSet.add(str);
        hashSet.add(str2);
        hashSet.add(str3);
        hashSet.add(str4);
    }

    public static void x(CoroutineContext context) {
        // Same rule as v, for a CoroutineContext.
        if (context != null) {
            throw new ClassCastException();
        }
    }

    public static void y(boolean flag) {
        // Always throws NullPointerException; the flag is never read.
        throw null;
    }

    public static Iterator z() {
        try {
            // Same pattern as t, for the Android main dispatcher factory.
            return Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }
}

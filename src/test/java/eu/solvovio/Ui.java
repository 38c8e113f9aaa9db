package eu.solvovio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** What the tests read off the screens, and their taps. */
public final class Ui {

    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How often the catalogue's Realm is open on this thread. */
    public static int openRealms() {
        return Realm.getLocalInstanceCount(new RealmConfiguration.Builder().build());
    }

    /** The visible texts below a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The rows of the first list below a view, each as its texts. */
    public static List<List<String>> rows(View view) {
        RecyclerView list = view.findViewById(R.id.rv);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** Taps the first row (or part of a row) of the list below a view that shows the given text. */
    public static void tapRow(View view, String text) {
        RecyclerView list = view.findViewById(R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View tapped = tappable(list.getChildAt(i), text);
            if (tapped != null) {
                tapped.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(view));
    }

    private static View tappable(View view, String text) {
        if (!texts(view).contains(text)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = tappable(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    public static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens a tab of a fragment's view pager and returns its view. */
    public static View page(Fragment fragment, int position) {
        ((ViewPager) fragment.getView().findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idle();
        Fragment page = fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        assertNotNull("page " + position, page);
        return page.getView();
    }

    /** Calls a method of the object that a page's web view offers its script as "Android". */
    public static String bridge(View page, String method) throws Exception {
        Object android = shadowOf((WebView) page.findViewById(R.id.web)).getJavascriptInterface("Android");
        Method m = android.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return (String) m.invoke(android);
    }

    public static String loadedUrl(View page) {
        return shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
    }
}

package com.melveto.android.ui.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.search.SearchActivity;
import com.melveto.android.ui.search.result.SearchResultActivity;
import com.melveto.android.ui.web.auth.TaobaoAuthActivity;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the shopping screens' tests share: reading what a screen shows, tapping as a user does, the ways in from home
 * (search box, menu entries), and the pages outside the app that the stub server stands in for (coupon, Taobao OAuth).
 */
public abstract class ShopHarness extends AppHarness {

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown text view, depth first, whose text contains the given text; null when none does. */
    public static TextView findText(View root, String text) {
        return find(root, shown -> shown.contains(text));
    }

    /** The texts of the shown views with this id, in layout order (e.g. the titles of a list's rows). */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }

    /** Waits for the text to show on the screen, then taps the view that shows it. */
    public static void tapText(Activity activity, String text) {
        waitUntil(() -> findText(root(activity), text) != null);
        View view = findText(root(activity), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Taps the row showing the text in the newest pop-up list (a ListPopupWindow's drop-down), as a finger would. */
    public static void tapPopupItem(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View row = findText(windows.get(windows.size() - 1), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Types the keyword into the field and presses the keyboard's search key. */
    public static void search(Activity activity, int fieldId, String keyword) {
        EditText field = activity.findViewById(fieldId);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** From the main screen: home's search box, the keyword, the results. */
    public static SearchResultActivity searchFromHome(MainActivity main, String keyword) {
        click(main.findViewById(R.id.tv_home_toolbar_search));
        SearchActivity search = nextScreen(SearchActivity.class);
        search(search, R.id.et_search_keywords, keyword);
        return nextScreen(SearchResultActivity.class);
    }

    /** The platform authorisation reminder when it is showing, else null. */
    public static Dialog authReminder() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean reminder = dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_auth_notify_skip) != null;
        return reminder ? dialog : null;
    }

    /** Skips the platform authorisation reminder when it shows. */
    public static void skipAuthReminder() {
        if (authReminder() != null) {
            click(authReminder().findViewById(R.id.tv_dialog_auth_notify_skip));
        }
    }

    /** Searches the keyword from home and opens the Taobao product with this title from the results. */
    public static MaterialDetailActivity openProduct(MainActivity main, String keyword, String title) {
        return openProduct(main, keyword, 0, title);
    }

    /** Searches the keyword from home, picks the source (its chip's id; 0 keeps Taobao) and opens the product with this title. */
    public static MaterialDetailActivity openProduct(MainActivity main, String keyword, int sourceChip, String title) {
        SearchResultActivity results = searchFromHome(main, keyword);
        waitUntil(() -> authReminder() != null || !texts(root(results), R.id.tv_material_title).isEmpty());
        skipAuthReminder();
        if (sourceChip != 0) {
            click(results.findViewById(sourceChip));
        }
        waitUntil(() -> findText(root(results), title) != null);
        skipAuthReminder();
        tapText(results, title);
        MaterialDetailActivity detail = nextScreen(MaterialDetailActivity.class);
        waitUntil(() -> findText(root(detail), title) != null);
        return detail;
    }

    /**
     * The newest screen or page started since the last look that the test wants; the others started meanwhile are
     * dropped. Under Robolectric a finished screen is never destroyed, so login screens left from earlier starts still
     * watch the signed-in user and open the main screen again whenever the user's data changes: those are not the app's
     * doing as a user sees it.
     */
    public static Intent started(Predicate<Intent> wanted) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent found = null;
        for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
            if (found == null && wanted.test(intent)) {
                found = intent;
            }
        }
        return found;
    }

    public static Predicate<Intent> screen(Class<? extends Activity> type) {
        return intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /** Anything started but the main screen (see started). */
    public static final Predicate<Intent> ANY_BUT_MAIN = intent -> !screen(MainActivity.class).test(intent);

    /** Launches the screen of this type that was started last. */
    public static <T extends Activity> T nextScreen(Class<T> type) {
        Intent intent = started(screen(type));
        if (intent == null) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        return launch(type, intent);
    }

    /** The newest start of a screen of this type with its request code (the others are passed over, see started). */
    public static ShadowActivity.IntentForResult startedForResult(Activity caller, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        while (started != null && !screen(type).test(started.intent)) {
            started = shadowOf(caller).getNextStartedActivityForResult();
        }
        return started;
    }

    /** Waits for a start the test wants (see started) and returns it. */
    public static Intent waitForStart(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = started(wanted)) != null);
        return found[0];
    }

    /** Waits for the page a coupon jump hands to the system (the platform's app or its H5 page) and returns its URL. */
    public static String waitForOpenedPage() {
        return waitForStart(intent -> Intent.ACTION_VIEW.equals(intent.getAction())).getDataString();
    }

    /** What a browser shows for the URL (the stub server's pages), following redirects; returns the final URL and body. */
    public static String[] browse(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String[]{connection.getURL().toString(), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The Taobao authorisation page the caller started for its result: the signed-in Taobao user consents (the stub
     * server's OAuth page stands in for Taobao's and redirects to the app server), the page sees the redirect and
     * answers OK, and the caller gets that answer.
     */
    public static void authoriseTaobao(Activity caller) {
        waitForStart(screen(TaobaoAuthActivity.class));
        ShadowActivity.IntentForResult started = startedForResult(caller, TaobaoAuthActivity.class);
        TaobaoAuthActivity auth = launch(TaobaoAuthActivity.class, started.intent);
        WebView page = auth.findViewById(R.id.wv_taobao_auth);
        String authorize = shadowOf(page).getLastLoadedUrl();
        String redirected = browse(server.baseUrl() + "oauth/authorize?" + authorize.substring(authorize.indexOf('?') + 1))[0];
        shadowOf(page).getWebViewClient().onPageFinished(page, redirected);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Forgets what the device kept of the user's choices: consent to open other apps and the authorisation reminders seen. */
    public static void forgetLocalChoices() {
        MMKVHelper.MMKVProvider store = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
        store.remove("ALLOW_ASSOCIATION_START");
        for (int source = 1; source <= 3; source++) {
            store.remove("AUTH_NOTIFY_COUNT_" + source);
        }
    }

    /** Taps an entry of the home page's menu block (e.g. 限时秒杀 or 加油优惠) as the given user. */
    public static MainActivity tapHomeEntry(String phone, String title) {
        MainActivity main = startAs(phone);
        tapText(main, title);
        return main;
    }
}

/*
 * Drives the privilege tab of a signed-in main screen under Robolectric. It checks the tab's
 * loaded categories and brands, what a brand tap does for a member, a signed-in number without the
 * card and a guest, the background shapes in the category strip, and pull-to-refresh with a failed
 * load followed by a retry. Each test reaches the tab through privilegeTab, which signs in and
 * clicks the bottom navigation item. The refresh test also reads fields of the PrivilegeFragment
 * that tab finds among the activity's fragments.
 */
package com.melveto.android.ui.main.privilege;

import static com.melveto.android.ui.main.Screens.MEMBER;
import static com.melveto.android.AppHarness.find;
import static com.melveto.android.ui.main.Screens.main;
import static com.melveto.android.ui.main.Screens.showing;
import static com.melveto.android.ui.main.Screens.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.constants.PrivilegeParams;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.main.Screens;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.melveto.android.ui.widget.PrivilegeDialog;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Privilege tab: page 15's blocks, categories and brands, gates, refresh, the category strip's shapes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one sign-in after another, as the login screen allows
public class PrivilegeTabTest extends AppHarness {

    @Test
    public void privilegeTabShowsPage15AndABrandOpensItsDetail() {
        MainActivity main = privilegeTab(MEMBER);
        // Both category labels must render before the brand is looked up, so the tap lands on a
        // loaded list.
        await(main, "出行");
        await(main, "咖啡");
        pause();
        tap(await(main, "晨光咖啡"));
        // visit brings up the detail screen from the intent the tap started, so its extras are
        // exactly what the brand passed.
        ActivityController<PrivilegeDetailActivity> detail = visit(main, PrivilegeDetailActivity.class);
        PrivilegeParams params = detail.getIntent().getParcelableExtra("PRIVILEGE_PARAMS");
        // The ids travel as one-element lists, and asList equality checks both order and content:
        // list id 7 and flash-sale id 2.
        assertEquals(Arrays.asList(7), params.getPrivilegeListIdList());
        assertEquals(Arrays.asList(2), params.getFlashSaleIdList());
        await(detail.get(), "晨光咖啡");
        // Walking the controller through pause, stop and destroy ends the detail screen's
        // lifecycle before the test returns.
        detail.pause().stop().destroy();
    }

    @Test
    public void tappedBrandsAskGuestsToLogInAndNonMembersToGetTheCard() {
        MainActivity guest = Screens.lookAround();
        click(guest.findViewById(R.id.nav_privilege));
        pause();
        tap(await(guest, "全网话费"));
        // A guest never sees a dialog. The brand tap starts the login screen directly.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // This number is signed in but holds no card, so the same tap shows the get-card dialog
        // instead of starting a screen.
        MainActivity main = privilegeTab("13922220001");
        pause();
        tap(await(main, "全网话费"));
        PrivilegeDialog dialog = showing(PrivilegeDialog.class);
        assertNotNull(dialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_privilege_get_card).getVisibility());
        // No activity is queued, so the dialog is the only response.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Dismissing keeps this dialog from being the one showing() finds in a later test.
        dialog.dismiss();
    }

    @Test
    public void selectedCategorysNeighboursTakeTheMatchingShapes() {
        MainActivity main = privilegeTab(MEMBER);
        RecyclerView strip = main.findViewById(R.id.rv_privilege_category);
        // Children are read by index below, so all five rows must be attached first; index then
        // equals position.
        waitUntil(() -> strip.getChildCount() == 5);
        tap(find(strip, "美食饮品"));
        // 话费流量 (first), 视频会员, 音乐阅读 (above the selection), [美食饮品], 出行 (below it, last)
        assertShape(strip.getChildAt(0), R.drawable.shape_background_privilege_category_title_unselected_top);
        // A row whose neighbours are both unselected gets a flat ColorDrawable rather than a
        // shape.
        assertTrue(strip.getChildAt(1).getBackground() instanceof ColorDrawable);
        assertShape(strip.getChildAt(2), R.drawable.shape_background_privilege_category_title_unselected_bottom);
        // The selected row itself has no background at all.
        assertEquals(null, strip.getChildAt(3).getBackground());
        // The last row sits directly below the selection, so it gets rounded top and bottom.
        assertShape(strip.getChildAt(4), R.drawable.shape_background_privilege_category_title_unselected_top_and_bottom);
    }

    @Test
    public void pullToRefreshReloadsAndAFailedLoadOffersRetry() {
        MainActivity main = privilegeTab(MEMBER);
        PrivilegeFragment tab = tab(main);
        await(main, "出行");
        // the first load's spinner ends with it
        waitUntil(() -> tab.mSrlRefreshLayout.getState() == RefreshState.None);

        // Only the next request to this path answers 500 with that message. The retry afterwards
        // gets the normal response.
        server.failNext("sp/privilege/v2/getPrivilegeListByPageId", 500, "权益加载失败");
        Screens.pullDown(tab.mSrlRefreshLayout);
        // The status view appearing marks the failed load; the toast carries the server's message
        // as its suffix.
        waitUntil(() -> tab.mCsvStatusView.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("权益加载失败"));
        // pulling does nothing while the error shows; retry is the way
        assertFalse(tab.mSrlRefreshLayout.autoRefresh());

        pause();
        click(tab.mCsvStatusView.findViewById(R.id.btn_status_action));
        // The retry button hides the status view once the reload succeeds, and the categories
        // return.
        waitUntil(() -> tab.mCsvStatusView.getVisibility() == View.GONE);
        await(main, "出行");
    }

    private static void assertShape(View item, int drawable) {
        Drawable expected = ContextCompat.getDrawable(item.getContext(), drawable);
        // getDrawable builds a new Drawable on each call, so the instances never match. Drawables
        // from the same resource share a ConstantState, which is what is compared.
        assertEquals(expected.getConstantState(), item.getBackground().getConstantState());
    }

    private static MainActivity privilegeTab(String phone) {
        MainActivity main = main(phone);
        click(main.findViewById(R.id.nav_privilege));
        return main;
    }

    private static PrivilegeFragment tab(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivilegeFragment) return (PrivilegeFragment) f;
        }
        // Reaching here means no PrivilegeFragment is attached, so the test fails with a message
        // rather than a null dereference.
        throw new AssertionError("no privilege tab");
    }
}

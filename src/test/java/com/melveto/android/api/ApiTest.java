/*
 * Runs the app's real API stack against the stub server from AppHarness, from raw Retrofit calls
 * through the UserManager flows that report through LiveData. Tests reach the network either
 * through call or through await. call composes the same RxUtils transformers the view models use
 * and rethrows any ApiException. await polls a UserManager LiveData until it leaves LOADING. Both
 * wait on a result delivered to an ApiSubscriber, through answer or through UserManager. The
 * signed-in session, ServerTimer and the server's token lifetime are shared by every test in the
 * process, so the tests that change the lifetime or ServerTimer set them back before returning.
 */
package com.melveto.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.melveto.android.App;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.Privilege;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.api.model.TransferUnit;
import com.melveto.android.api.request.CancelOrderRequest;
import com.melveto.android.api.request.CustomerInfoRequest;
import com.melveto.android.api.request.MaterialSearchRequest;
import com.melveto.android.api.request.OrderDetailRequest;
import com.melveto.android.api.request.PrivilegeSpecificationListRequest;
import com.melveto.android.api.request.QueryOrderListRequest;
import com.melveto.android.api.request.SubmitPrivilegeOrderRequest;
import com.melveto.android.api.request.TransferBindRequest;
import com.melveto.android.api.request.TransferDetailRequest;
import com.melveto.android.api.request.TransferOrderRequest;
import com.melveto.android.api.response.BaseResponse;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.api.response.TransferDetailResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.ServerTimer;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The app's API client (ApiHelper's Retrofit with its interceptors, RxUtils, UserManager) against the stub server.
 * The seed member 13800000000 (603, balance 36.50) signs in once per process; SMS codes may be asked for once a
 * minute per phone, so the other tests go on with that session.
 */
public class ApiTest extends AppHarness {
    /**
     * The seed member's phone; asMember signs it in and most tests reuse its access token.
     */
    private static final String MEMBER = "13800000000";
    /**
     * Both order sources are sent with every order-list query, so orders of either kind appear in
     * the lists that orderIds reads.
     */
    private static final List<String> SOURCES = Arrays.asList("PRIVILEGE_ORDINARY_ORDER", "PRIVILEGE_FLASH_SALE_ORDER");
    /**
     * Static, so it outlives the fresh instance JUnit creates for each test and startApp runs only
     * once per process.
     */
    private static boolean started;

    /** The process starts as the launcher starts it (AppConfig's terminal info, sent by every request, comes from there). */
    @Before
    public void startOnce() {
        if (!started) {
            startApp();
            started = true;
        }
    }

    /**
     * Signs in and checks that UserManager holds the member's status, card number and withdrawable
     * balance as the server reports them.
     */
    @Test
    public void loginWithTheSentCodeBringsTheMembersProfile() {
        asMember();
        UserManager users = UserManager.getInstance();
        assertEquals(UserManager.STATUS_PAID_ACTIVATED, users.getUserStatus());
        assertEquals("20240001", users.getCardNum());
        // The expected balance is read from the server rather than hard-coded, so it still matches
        // if another test has changed it.
        assertEquals(server.balance(MEMBER), users.getIntegral().getWithdrawable());
        // the session is the server's: a call made with the stored token is answered for this member
        assertEquals(MEMBER, call(api().getUserInfo(new CustomerInfoRequest(users.getAccessToken()))).getPhone());
    }

    /**
     * Uses its own phone so that the per-minute SMS limit on the member's phone is not spent.
     */
    @Test
    public void wrongCodeIsRefusedWithItsMessage() {
        String phone = "13900000021";
        assertEquals(ApiStatus.SUCCESS, await(UserManager.getInstance().requestCode(UserManager.CODE_TYPE_LOGIN, phone)).getStatus());
        // Builds a code one above the sent code and wraps it to four digits. For example, "0042"
        // becomes "0043" and "9999" becomes (9999 + 1) % 10000 = 0, which becomes "0000". The
        // result always differs from the real code.
        String wrong = String.format("%04d", (Integer.parseInt(server.smsCode(phone, 2)) + 1) % 10000);

        ApiResult<LoginResponse> result = await(UserManager.getInstance().login(phone, wrong));

        assertEquals(ApiStatus.ERROR, result.getStatus());
        assertEquals(102, result.getCode());
        assertEquals(App.getInstance().getString(R.string.error_verification_code_error), result.getMsg());
        // A refused login must leave the stored session alone; the phone is still the earlier one,
        // not the one just tried.
        assertNotEquals(phone, UserManager.getInstance().getPhone());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallResent() {
        asMember();
        UserManager users = UserManager.getInstance();
        // Makes the next issued token expire after 1 ms, so the refresh below yields a token that
        // is already stale.
        server.setAccessTokenTtlMillis(1);
        try {
            AtomicReference<Boolean> refreshed = new AtomicReference<>(false);
            users.refreshToken(() -> refreshed.set(true), null);
            waitUntil(refreshed::get);
        } finally {
            server.setAccessTokenTtlMillis(120 * 60_000L);
        }
        String expired = users.getAccessToken();
        // Five milliseconds past the 1 ms lifetime guarantees the stored token has expired before
        // the call is made.
        sleep(5);

        // The client must notice the expiry, refresh and resend. Success means a LoginResponse
        // comes back and the stored token is now a different one.
        Object result = answer(users::getUserInfo);

        assertTrue(String.valueOf(result), result instanceof LoginResponse);
        assertEquals(MEMBER, ((LoginResponse) result).getPhone());
        assertNotEquals(expired, users.getAccessToken());
    }

    /**
     * Reads two pages for the keyword with price_asc and checks the result across the page
     * boundary as well as within each page.
     */
    @Test
    public void searchPagesFollowTheSortAndDoNotRepeat() {
        // Uses whatever access token is currently stored; this test does not sign in itself.
        List<MaterialDto> page1 = search(1);
        List<MaterialDto> page2 = search(2);

        // Page 1 must be full at 20 items, so page 2 is a true continuation and not a short final
        // page.
        assertEquals(20, page1.size());
        assertFalse(page2.isEmpty());
        List<MaterialDto> all = new ArrayList<>(page1);
        all.addAll(page2);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            MaterialDto m = all.get(i);
            assertFalse("repeated " + m.getMaterialsId(), ids.contains(m.getMaterialsId()));
            ids.add(m.getMaterialsId());
            assertEquals(1, m.getMaterialsSource());
            assertTrue(m.getTitle() + m.getRemark(), (m.getTitle() + m.getRemark()).contains("包邮"));
            if (i > 0) {
                // Compares each item with the one before it in the combined list, so the last item
                // of page 1 and the first of page 2 are checked too.
                assertTrue("price order at " + i, all.get(i - 1).getMicroCardPrice() <= m.getMicroCardPrice());
            }
        }
    }

    @Test
    public void orderIsSubmittedListedShownAndCancelled() {
        String token = asMember();
        // Takes the first privilege of the first specification group in list 1 as the item to
        // order.
        Privilege privilege = call(api().getPrivilegeSpecificationListByListId(new PrivilegeSpecificationListRequest(token, 1)))
                .getPrivilegeSpecificationsList().get(0).getPrivilegeList().get(0);

        String orderId = call(api().submitPrivilegeOrder(new SubmitPrivilegeOrderRequest(token, privilege.getPrivilegeId(), MEMBER, 0)))
                .getPrivilegeOrderId();

        // orderIds reads only the first 20 orders, so the new order must be among them for this
        // check to pass.
        assertTrue(orderIds(token, 2).contains(orderId));
        PrivilegeOrder order = call(api().queryOrderDetail(new OrderDetailRequest(token, orderId))).getPrivilegeOrder();
        assertEquals(1, order.getOrderStatus());
        assertEquals(privilege.getPrivilegeId(), order.getPrivilegeId());
        assertEquals(privilege.getPrice(), order.getPrice());
        // The order keeps the recharge account from the submit request inside a JSON string, which
        // is parsed here to read that field back.
        assertEquals(MEMBER, JsonParser.parseString(order.getPrivilegeParameter()).getAsJsonObject().get("RechargeAccount").getAsString());

        call(api().cancelOrder(new CancelOrderRequest(token, orderId)));

        // After cancelling, the detail reports status 4 and the order moves from the
        // gather-status-2 list to the gather-status-3 list.
        assertEquals(4, call(api().queryOrderDetail(new OrderDetailRequest(token, orderId))).getPrivilegeOrder().getOrderStatus());
        assertFalse(orderIds(token, 2).contains(orderId));
        assertTrue(orderIds(token, 3).contains(orderId));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() {
        String token = asMember();
        // Takes the balance and the withdrawal units from the same response, so the unit chosen is
        // judged against the balance the server reports.
        TransferDetailResponse detail = call(api().getTransferDetail(new TransferDetailRequest(token)));
        long balance = detail.getTransferAmount();
        TransferUnit tooMuch = null;
        for (TransferUnit unit : detail.getTransferUnitList()) {
            // Keeps only the first unit whose amount is above the balance; if no unit qualifies,
            // the assertNotNull below fails.
            if (tooMuch == null && unit.getAmount() > balance) {
                tooMuch = unit;
            }
        }
        assertNotNull(tooMuch);
        // A withdrawal account is bound before the transfer is attempted.
        call(api().transferBind(new TransferBindRequest(token, MEMBER, "演示", 1)));

        try {
            call(api().transfer(new TransferOrderRequest(token, 1, tooMuch.getTransferUnitId())));
            fail("withdrawal above the balance went through");
        } catch (ApiException e) {
            assertEquals(120, e.getCode());
            assertEquals(App.getInstance().getString(R.string.error_balance_not_enough), e.getMessage());
        }
        // The refused transfer must leave the server-side balance exactly as it was.
        assertEquals(balance, server.balance(MEMBER));
    }

    /** Status 200 passes, any other becomes the dispatcher's error; every timestamp sets ServerTimer. */
    @Test
    public void handleApiResultChecksTheStatusAndSetsServerTime() {
        // One hour ahead of local time, so any change to ServerTimer is clearly distinct from the
        // local clock.
        long ahead = System.currentTimeMillis() + 3_600_000L;
        BaseResponse ok = envelope(200, "success", ahead);
        assertSame(ok, Single.just(ok).compose(RxUtils.handleApiResult()).blockingGet());
        // Allows a 5-second tolerance, since getServerTime keeps advancing after it is set.
        assertEquals(ahead, ServerTimer.getInstance().getServerTime(), 5_000);

        try {
            Single.just(envelope(500, "订单状态不可取消", ahead + 3_600_000L)).compose(RxUtils.handleApiResult()).blockingGet();
            fail("status 500 passed");
        } catch (ApiException e) {
            assertEquals(500, e.getCode());
            // For status 500 the message is the formatted no-response string followed by the
            // server's own message.
            assertEquals(App.getInstance().getString(R.string.error_no_response, 500) + "，订单状态不可取消", e.getMessage());
        }
        // The timestamp of a failed envelope still moves ServerTimer, here another hour ahead.
        assertEquals(ahead + 3_600_000L, ServerTimer.getInstance().getServerTime(), 5_000);
        try {
            Single.just(envelope(124, "库存不足", ahead)).compose(RxUtils.handleApiResult()).blockingGet();
            fail("status 124 passed");
        } catch (ApiException e) {
            // For status 124 only the local no-stock string is checked.
            assertEquals(App.getInstance().getString(R.string.error_no_stock), e.getMessage());
        }
        // Puts ServerTimer back to local time so later tests do not run two hours ahead.
        ServerTimer.getInstance().setServerTime(System.currentTimeMillis());
    }

    // ---- helpers ----

    /** ApiHelper reads the base URL once, so it is first asked for after the harness has set the server's. */
    private static SuperCardApi api() {
        return ApiHelper.getInstance().getSuperCardApi();
    }

    /**
     * The message is inserted into the JSON unescaped, so it must contain no double quote or
     * backslash.
     */
    private static BaseResponse envelope(int status, String message, long timestamp) {
        return new Gson().fromJson("{\"status\":" + status + ",\"message\":\"" + message + "\",\"timestamp\":" + timestamp + "}",
                BaseResponse.class);
    }

    /** Signs the member in with the SMS code the server sent, unless this process already did; returns the access token. */
    private static String asMember() {
        UserManager users = UserManager.getInstance();
        // Skips the SMS round trip when the member is already signed in, since a second code
        // within a minute would be refused.
        if (!MEMBER.equals(users.getPhone())) {
            ApiResult<?> sent = await(users.requestCode(UserManager.CODE_TYPE_LOGIN, MEMBER));
            assertEquals(sent.getMsg(), ApiStatus.SUCCESS, sent.getStatus());
            // Reads back the code the stub server sent to this phone instead of guessing it.
            ApiResult<LoginResponse> login = await(users.login(MEMBER, server.smsCode(MEMBER, 2)));
            assertEquals(login.getMsg(), ApiStatus.SUCCESS, login.getStatus());
            assertEquals(MEMBER, users.getPhone());
        }
        return users.getAccessToken();
    }

    private List<MaterialDto> search(int page) {
        return call(api().getMaterialSearchResult(new MaterialSearchRequest(UserManager.getInstance().getAccessToken(),
                "包邮", "price_asc", 1, page))).getMaterialList();
    }

    private List<String> orderIds(String token, int gatherStatus) {
        List<String> ids = new ArrayList<>();
        for (PrivilegeOrder o : call(api().queryOrderList(new QueryOrderListRequest(token, null, 20, 1, gatherStatus, SOURCES)))
                .getPrivilegeOrderList()) {
            ids.add(o.getOrderId());
        }
        return ids;
    }

    /** Waits for a UserManager call's LiveData to leave Loading. */
    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> live) {
        // Polls until the LiveData holds a value that is no longer LOADING; both SUCCESS and ERROR
        // end the wait.
        waitUntil(() -> live.getValue() != null && live.getValue().getStatus() != ApiStatus.LOADING);
        return live.getValue();
    }

    /** A call as the view models make it (IO thread, result on the main thread, envelope checked); an error is thrown. */
    @SuppressWarnings("unchecked")
    private static <T extends BaseResponse> T call(Single<T> single) {
        // Applies the threading transformer first and the envelope check second, the same order
        // the app uses, so status errors reach onError as ApiException.
        Object result = answer(subscriber -> single.compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(subscriber));
        // Rethrows the ApiException so a failed call fails the test, or can be caught where a
        // refusal is expected.
        if (result instanceof ApiException) {
            throw (ApiException) result;
        }
        return (T) result;
    }

    /** What an ApiSubscriber handed to the call receives: the response, or the ApiException of its failure. */
    private static <T> Object answer(Consumer<ApiSubscriber<T>> call) {
        // An AtomicReference lets the anonymous subscriber store its result while the enclosing
        // method reads it afterwards.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new ApiSubscriber<T>() {
            @Override
            public void onSuccess(T response) {
                result.set(response);
            }

            @Override
            protected void onError(ApiException e) {
                result.set(e);
            }
        });
        // Waits until either callback has stored something; a null response would leave the
        // reference empty and the wait would not end.
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure rather than ignoring it.
            throw new AssertionError(e);
        }
    }
}

/*
 * Submits privilege and flash-sale orders through the super-card API and reports each call's
 * progress as a LiveData of ApiResult. Each method builds its request, passes the Single through
 * the two RxUtils transformers and subscribes at once, so the network call starts when the method
 * is invoked rather than when the LiveData is observed. The ApiSubscriber emits Loading when
 * subscribed, then one of Success or Error. A fresh LiveData per call means no state is shared
 * between submissions.
 */
package com.melveto.android.ui.order.submit;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.SubmitFlashSaleOrderRequest;
import com.melveto.android.api.request.SubmitPrivilegeOrderRequest;
import com.melveto.android.api.response.SubmitFlashSaleOrderResponse;
import com.melveto.android.api.response.SubmitPrivilegeOrderResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

public class SubmitOrderViewModel extends ViewModel {

	/**
	 * Returns a new LiveData on each call, so callers must observe the returned instance; a second
	 * call never updates the first one.
	 */
	LiveData<ApiResult<SubmitPrivilegeOrderResponse>> submitPrivilegeOrder(
		String accessToken, int privilegeId, String rechargeAccount, int customerTicketId) {
		MutableLiveData<ApiResult<SubmitPrivilegeOrderResponse>> result = new MutableLiveData<>();
		ApiHelper.getInstance().getSuperCardApi()
			.submitPrivilegeOrder(new SubmitPrivilegeOrderRequest(accessToken, privilegeId, rechargeAccount,
				customerTicketId))
			.compose(RxUtils.singleIOToMain())
			.compose(RxUtils.handleApiResult())
			.subscribe(new ApiSubscriber<SubmitPrivilegeOrderResponse>() {

				@Override
				public void onSubscribe(@NonNull Disposable d) {
					super.onSubscribe(d);
					// postValue is used here because onSubscribe may run off the main thread, and
					// postValue hands the value over to the main thread.
					result.postValue(new ApiResult.Loading<SubmitPrivilegeOrderResponse>());
				}

				@Override
				public void onSuccess(@NonNull SubmitPrivilegeOrderResponse data) {
					super.onSuccess(data);
					// setValue is only legal on the main thread, so this relies on the transformer
					// chain delivering results there.
					result.setValue(new ApiResult.Success<SubmitPrivilegeOrderResponse>(data));
				}

				@Override
				protected void onError(ApiException e) {
					// Failures arrive as ApiException and are wrapped in Error, which the payment
					// screen reads through getStatus and getMsg.
					result.setValue(new ApiResult.Error<SubmitPrivilegeOrderResponse>(e));
				}
			});
		return result;
	}

	/**
	 * Same flow as submitPrivilegeOrder, but the request takes flashSaleId and flashSaleItemId before
	 * rechargeAccount.
	 */
	LiveData<ApiResult<SubmitFlashSaleOrderResponse>> submitFlashSaleOrder(
		String accessToken, int flashSaleId, int flashSaleItemId, String rechargeAccount) {
		MutableLiveData<ApiResult<SubmitFlashSaleOrderResponse>> result = new MutableLiveData<>();
		ApiHelper.getInstance().getSuperCardApi()
			.submitFlashSaleOrder(new SubmitFlashSaleOrderRequest(accessToken, flashSaleId, flashSaleItemId, rechargeAccount))
			.compose(RxUtils.singleIOToMain())
			.compose(RxUtils.handleApiResult())
			.subscribe(new ApiSubscriber<SubmitFlashSaleOrderResponse>() {

				@Override
				public void onSubscribe(@NonNull Disposable d) {
					super.onSubscribe(d);
					result.postValue(new ApiResult.Loading<SubmitFlashSaleOrderResponse>());
				}

				@Override
				public void onSuccess(@NonNull SubmitFlashSaleOrderResponse data) {
					super.onSuccess(data);
					result.setValue(new ApiResult.Success<SubmitFlashSaleOrderResponse>(data));
				}

				@Override
				protected void onError(ApiException e) {
					result.setValue(new ApiResult.Error<SubmitFlashSaleOrderResponse>(e));
				}
			});
		return result;
	}
}

/*
 * Connects a SearchResultActivity to its layout: it looks up each required view under a root view,
 * stores the views in the activity's fields, and routes clicks and the keyword editor's actions to
 * activity methods. It also loads the colors and drawables that the activity uses to show selected
 * and unselected states. Each view that gets a listener is also kept in a field of this binder, so
 * that unbind() can detach the listener later. The constructor does all the binding. unbind()
 * clears the activity's view fields and the listeners and may run only once.
 */
package com.melveto.android.ui.search.result;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(); unbind() uses it to detect a second
   * call.
   */
  private SearchResultActivity target;

  /**
   * Each view that received a listener is kept here, because the activity holds no field for some
   * of them and unbind() must still reach them to remove the listener.
   */
  private View view7f0a0168;

  private View view7f0a012a;

  private View view7f0a012b;

  private View view7f0a0129;

  private View view7f0a00f6;

  private View view7f0a00f7;

  private View view7f0a0204;

  private View view7f0a0205;

  private View view7f0a00f5;

  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Uses the window's decor view as the lookup root, so every view ID below must exist somewhere
    // in the activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, and the description string names the field and
    // method in that exception's message.
    view = Utils.findRequiredView(source, R.id.et_search_result_keywords, "field 'mEtSearchResultKeywords' and method 'onKeywordsAction'");
    target.mEtSearchResultKeywords = Utils.castView(view, R.id.et_search_result_keywords, "field 'mEtSearchResultKeywords'", EditText.class);
    view7f0a0168 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        target.onKeywordsAction(actionId);
        // Returning true marks every editor action as handled, whatever its actionId, so the
        // editor's default handling of that action does not run.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.cp_search_source_taobao, "field 'mCpSearchSourceTaobao' and method 'onSourceClicked'");
    target.mCpSearchSourceTaobao = Utils.castView(view, R.id.cp_search_source_taobao, "field 'mCpSearchSourceTaobao'", TextView.class);
    view7f0a012b = view;
    // The debouncing listener drops a click that arrives while a recent click is still being
    // handled, so a quick double tap does not reach onSourceClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three source views share this handler and pass the clicked view, so the activity
        // must tell the sources apart by the view it receives.
        target.onSourceClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cp_search_source_jindong, "field 'mCpSearchSourceJindong' and method 'onSourceClicked'");
    target.mCpSearchSourceJindong = Utils.castView(view, R.id.cp_search_source_jindong, "field 'mCpSearchSourceJindong'", TextView.class);
    view7f0a0129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSourceClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cp_search_source_pinduoduo, "field 'mCpSearchSourcePinduoduo' and method 'onSourceClicked'");
    target.mCpSearchSourcePinduoduo = Utils.castView(view, R.id.cp_search_source_pinduoduo, "field 'mCpSearchSourcePinduoduo'", TextView.class);
    view7f0a012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSourceClicked(v);
      }
    });
    // Views from here to mCsvStatusView get no listener, so they are not kept in binder fields,
    // and unbind() only nulls the activity's fields for them.
    target.mTvSearchResultSortSales = Utils.findRequiredViewAsType(source, R.id.tv_search_result_sort_sales, "field 'mTvSearchResultSortSales'", TextView.class);
    target.mIvSearchResultSalesUp = Utils.findRequiredViewAsType(source, R.id.iv_search_result_sales_up, "field 'mIvSearchResultSalesUp'", ImageView.class);
    target.mIvSearchResultSalesDown = Utils.findRequiredViewAsType(source, R.id.iv_search_result_sales_down, "field 'mIvSearchResultSalesDown'", ImageView.class);
    target.mTvSearchResultSortPrice = Utils.findRequiredViewAsType(source, R.id.tv_search_result_sort_price, "field 'mTvSearchResultSortPrice'", TextView.class);
    target.mIvSearchResultPriceUp = Utils.findRequiredViewAsType(source, R.id.iv_search_result_price_up, "field 'mIvSearchResultPriceUp'", ImageView.class);
    target.mIvSearchResultPriceDown = Utils.findRequiredViewAsType(source, R.id.iv_search_result_price_down, "field 'mIvSearchResultPriceDown'", ImageView.class);
    target.mTvSearchResultSortCoupon = Utils.findRequiredViewAsType(source, R.id.tv_search_result_sort_coupon, "field 'mTvSearchResultSortCoupon'", TextView.class);
    target.mIvSearchResultCouponUp = Utils.findRequiredViewAsType(source, R.id.iv_search_result_coupon_up, "field 'mIvSearchResultCouponUp'", ImageView.class);
    target.mIvSearchResultCouponDown = Utils.findRequiredViewAsType(source, R.id.iv_search_result_coupon_down, "field 'mIvSearchResultCouponDown'", ImageView.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvSearchResult'", RecyclerView.class);
    target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);
    // This view is bound only to a method and is never stored on the activity. The binder field is
    // its only reference for unbind().
    view = Utils.findRequiredView(source, R.id.iv_search_result_back, "method 'onBackClicked'");
    view7f0a0204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_result_clear, "method 'onClearClicked'");
    view7f0a0205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClicked();
      }
    });
    // The whole sales sort container is the click target, not the label or arrow views bound
    // above. The same holds for price and coupon below.
    view = Utils.findRequiredView(source, R.id.cl_search_result_sort_sales, "method 'onSalesClicked'");
    view7f0a00f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSalesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_search_result_sort_price, "method 'onPriceClicked'");
    view7f0a00f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPriceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_search_result_sort_coupon, "method 'onCouponClicked'");
    view7f0a00f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCouponClicked();
      }
    });

    // Resources come from the root view's context, so theme-dependent colors and drawables resolve
    // against that context. unbind() does not clear these fields.
    Context context = source.getContext();
    target.mSortSelectedColor = ContextCompat.getColor(context, R.color.colorRed);
    target.mSortUnSelectedColor = ContextCompat.getColor(context, R.color.colorSortTextUnselected);
    target.mBackgroundSourceSelected = ContextCompat.getDrawable(context, R.drawable.shape_background_text_view_search_result_source_selected);
    target.mBackgroundSourceUnselected = ContextCompat.getDrawable(context, R.drawable.shape_background_text_view_search_result_source_unselected);
    target.mSortUpSelected = ContextCompat.getDrawable(context, R.drawable.ic_search_result_sort_up_selected);
    target.mSortUpUnselected = ContextCompat.getDrawable(context, R.drawable.ic_search_result_sort_up_unselected);
    target.mSortDownSelected = ContextCompat.getDrawable(context, R.drawable.ic_search_result_sort_down_selected);
    target.mSortDownUnselected = ContextCompat.getDrawable(context, R.drawable.ic_search_result_sort_down_unselected);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // target is cleared before anything else, so a second unbind() fails here instead of calling
    // methods on views it has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchResultKeywords = null;
    target.mCpSearchSourceTaobao = null;
    target.mCpSearchSourceJindong = null;
    target.mCpSearchSourcePinduoduo = null;
    target.mTvSearchResultSortSales = null;
    target.mIvSearchResultSalesUp = null;
    target.mIvSearchResultSalesDown = null;
    target.mTvSearchResultSortPrice = null;
    target.mIvSearchResultPriceUp = null;
    target.mIvSearchResultPriceDown = null;
    target.mTvSearchResultSortCoupon = null;
    target.mIvSearchResultCouponUp = null;
    target.mIvSearchResultCouponDown = null;
    target.mSrlRefreshLayout = null;
    target.mRvSearchResult = null;
    target.mCsvStatusView = null;

    ((TextView) view7f0a0168).setOnEditorActionListener(null);
    view7f0a0168 = null;
    view7f0a012b.setOnClickListener(null);
    view7f0a012b = null;
    view7f0a0129.setOnClickListener(null);
    view7f0a0129 = null;
    view7f0a012a.setOnClickListener(null);
    view7f0a012a = null;
    view7f0a0204.setOnClickListener(null);
    view7f0a0204 = null;
    view7f0a0205.setOnClickListener(null);
    view7f0a0205 = null;
    view7f0a00f7.setOnClickListener(null);
    view7f0a00f7 = null;
    view7f0a00f6.setOnClickListener(null);
    view7f0a00f6 = null;
    view7f0a00f5.setOnClickListener(null);
    view7f0a00f5 = null;
  }
}

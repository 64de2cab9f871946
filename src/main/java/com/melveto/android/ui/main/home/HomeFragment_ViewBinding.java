/*
 * Binds the home screen's views to the fields of a HomeFragment and wires their taps and page
 * changes to the fragment's handler methods, following ButterKnife's Unbinder contract. The
 * constructor looks up each view by id within the given root and casts it to the field's type. It
 * stores the views that get listeners in fields of this class, and loads six animations from the
 * root's context into the fragment. unbind reverses this: it nulls the fragment's view fields,
 * detaches every listener the constructor installed and drops the target, so it works once per
 * binding and a second call throws.
 */
package com.melveto.android.ui.main.home;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.PageCountDownView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Views that received a listener are kept here so unbind can detach the listener even after the
   * fragment's own fields have been nulled.
   */
  private View mTypeToggleView;

  /**
   * Held so the same instance can be passed to removeOnPageChangeListener; a new listener object
   * would not match, and the old one would stay registered on the pager.
   */
  private ViewPager.OnPageChangeListener mPageChangeListener;

  private View mVpHomeView;

  private View mTypeGridView;

  private View mSearchTextView;

  private View mSearchButtonView;

  private View mTypeGridCloseView;

  private View mNotificationCloseView;

  private View mReceiveCardView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method when the id is
    // absent from source, so a layout missing any of these ids cannot be bound.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvToolbarBackground = Utils.findRequiredViewAsType(source, R.id.iv_home_toolbar_background, "field 'mIvToolbarBackground'", ImageView.class);
    target.mIvToolbarTheme = Utils.findRequiredViewAsType(source, R.id.iv_home_toolbar_theme, "field 'mIvToolbarTheme'", ImageView.class);
    target.mClTypeList = Utils.findRequiredViewAsType(source, R.id.cl_home_type_list, "field 'mClTypeList'", ConstraintLayout.class);
    target.mMiIndicator = Utils.findRequiredViewAsType(source, R.id.mi_home_indicator, "field 'mMiIndicator'", MagicIndicator.class);
    // For views that are both a field and a click target, the view is looked up once, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_home_type_toggle, "field 'mIvTypeToggle' and method 'onTypeToggleClicked'");
    target.mIvTypeToggle = Utils.castView(view, R.id.iv_home_type_toggle, "field 'mIvTypeToggle'", ImageView.class);
    mTypeToggleView = view;
    // DebouncingOnClickListener filters taps that arrive in quick succession and passes the rest
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeToggleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vp_home, "field 'mVpHome' and method 'onPageChanged'");
    target.mVpHome = Utils.castView(view, R.id.vp_home, "field 'mVpHome'", ViewPager.class);
    mVpHomeView = view;
    // Only onPageSelected forwards to the fragment, and scroll offsets and scroll-state changes
    // are ignored. For example, swiping from page 0 to page 1 calls onPageChanged with 1.
    mPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChanged(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(mPageChangeListener);
    target.mIvHomeFloatingMarketingBlock = Utils.findRequiredViewAsType(source, R.id.iv_home_floating_marketing_block, "field 'mIvHomeFloatingMarketingBlock'", ImageView.class);
    target.mIvHomeTypeMask = Utils.findRequiredViewAsType(source, R.id.iv_home_type_mask, "field 'mIvHomeTypeMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_home_type_grid, "field 'mClHomeTypeGrid' and method 'onTypeGridClicked'");
    target.mClHomeTypeGrid = Utils.castView(view, R.id.cl_home_type_grid, "field 'mClHomeTypeGrid'", ConstraintLayout.class);
    mTypeGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeGridClicked();
      }
    });
    target.mGvHomeMaterialTypeList = Utils.findRequiredViewAsType(source, R.id.gv_home_type, "field 'mGvHomeMaterialTypeList'", GridView.class);
    target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);
    target.mPcdvCountDown = Utils.findRequiredViewAsType(source, R.id.pcdv_count_down, "field 'mPcdvCountDown'", PageCountDownView.class);
    target.mClHomeNotification = Utils.findRequiredViewAsType(source, R.id.cl_home_notification, "field 'mClHomeNotification'", ConstraintLayout.class);
    // The search text and the search button both route to onSearchClicked, and neither view is
    // stored in a fragment field.
    view = Utils.findRequiredView(source, R.id.tv_home_toolbar_search, "method 'onSearchClicked'");
    mSearchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_toolbar_search, "method 'onSearchClicked'");
    mSearchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_type_grid_close, "method 'onTypeGridCloseClicked'");
    mTypeGridCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeGridCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_notification_close, "method 'onNotificationCloseClicked'");
    mNotificationCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_notification_receive_card, "method 'onReceiveCardClicked'");
    mReceiveCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReceiveCardClicked();
      }
    });

    // Animations are loaded from the root view's context, so they exist as soon as binding
    // completes; unbind leaves them set.
    Context context = source.getContext();
    target.mGridShowAnim = AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
    target.mGridHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
    target.mMaskShowAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
    target.mMaskHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
    target.mFloatingShowAnim = AnimationUtils.loadAnimation(context, R.anim.anim_right_in);
    target.mFloatingHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_right_out);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target before anything else makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references releases the old hierarchy from it; the animation
    // fields are left as they are.
    target.mSmartRefreshLayout = null;
    target.mIvToolbarBackground = null;
    target.mIvToolbarTheme = null;
    target.mClTypeList = null;
    target.mMiIndicator = null;
    target.mIvTypeToggle = null;
    target.mVpHome = null;
    target.mIvHomeFloatingMarketingBlock = null;
    target.mIvHomeTypeMask = null;
    target.mClHomeTypeGrid = null;
    target.mGvHomeMaterialTypeList = null;
    target.mCsvStatusView = null;
    target.mPcdvCountDown = null;
    target.mClHomeNotification = null;

    // Listeners are removed before the stored views are dropped, because each listener holds the
    // fragment and would otherwise keep it reachable from the views.
    mTypeToggleView.setOnClickListener(null);
    mTypeToggleView = null;
    ((ViewPager) mVpHomeView).removeOnPageChangeListener(mPageChangeListener);
    mPageChangeListener = null;
    mVpHomeView = null;
    mTypeGridView.setOnClickListener(null);
    mTypeGridView = null;
    mSearchTextView.setOnClickListener(null);
    mSearchTextView = null;
    mSearchButtonView.setOnClickListener(null);
    mSearchButtonView = null;
    mTypeGridCloseView.setOnClickListener(null);
    mTypeGridCloseView = null;
    mNotificationCloseView.setOnClickListener(null);
    mNotificationCloseView = null;
    mReceiveCardView.setOnClickListener(null);
    mReceiveCardView = null;
  }
}

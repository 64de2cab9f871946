/*
 * Connects SearchActivity's views and handlers by id. It assigns the keyword field, history
 * containers and popular container, wires the editor action to onSearch, and wires the cancel and
 * delete-history clicks. unbind nulls the fields and removes every listener it set.
 */
package com.melveto.android.ui.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.melveto.android.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View etSearchKeywordsView;
  private View cancelView;
  private View deleteHistoryView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the EditText field and the editor-action handler, and the view is
    // kept so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords' and method 'onSearch'");
    target.mEtSearchKeywords = Utils.castView(view, R.id.et_search_keywords, "field 'mEtSearchKeywords'", EditText.class);
    etSearchKeywordsView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        target.onSearch(actionId);
        return true;
      }
    });
    target.mLlSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'mLlSearchHistory'", LinearLayout.class);
    target.mFlSearchHistoryContainer = Utils.findRequiredViewAsType(source, R.id.fl_search_history_container, "field 'mFlSearchHistoryContainer'", FlexboxLayout.class);
    target.mFlSearchPopularContainer = Utils.findRequiredViewAsType(source, R.id.fl_search_popular_container, "field 'mFlSearchPopularContainer'", FlexboxLayout.class);
    // The cancel and delete views are kept only so their click listeners can be removed later.
    // Their DebouncingOnClickListener filters rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_history_delete, "method 'onDeleteHistoryClicked'");
    deleteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteHistoryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchKeywords = null;
    target.mLlSearchHistory = null;
    target.mFlSearchHistoryContainer = null;
    target.mFlSearchPopularContainer = null;

    ((TextView) etSearchKeywordsView).setOnEditorActionListener(null);
    etSearchKeywordsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;
  }
}

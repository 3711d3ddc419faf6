/*
 * Wires a SearchFragment to its inflated layout: the constructor looks up each required view by
 * id, stores it in the fragment's fields, forwards each finished edit of the search box to
 * inputSearch, and routes clicks on the cancel and clear-history views to clickListener. The views
 * that carry listeners are also kept in this binder's own fields. That lets unbind detach the
 * exact watcher and listeners it attached and then null every fragment field. The constructor must
 * run before the fragment reads those fields, and unbind may run only once.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.view.AutoWrapLayout;
import com.dorlera.automobile.view.ListRecyclerView;
import com.gunner4life.im.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View searchInputView;

  /**
   * Kept so unbind can pass this same instance to removeTextChangedListener, which can only remove
   * the object that was added.
   */
  private TextWatcher searchInputTextWatcher;

  private View searchCancelView;

  private View searchClearHistoryView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    // One lookup serves both the field and the text watcher, which is why the error text names
    // both; the raw view is also kept in searchInputView for unbind.
    view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.search_input, "field 'mSearchInput' and method 'inputSearch'");
    target.mSearchInput = Utils.castView(view, com.dorlera.automobile.R.id.search_input, "field 'mSearchInput'", EditText.class);
    searchInputView = view;
    // Only afterTextChanged forwards to the fragment, so inputSearch gets the whole editable text
    // once per change, after the change is applied; the other two callbacks do nothing.
    searchInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.inputSearch(s);
      }
    };
    ((TextView) view).addTextChangedListener(searchInputTextWatcher);
    target.mListView = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.search_list, "field 'mListView'", ListRecyclerView.class);
    target.clearHistoryLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.search_clear_history_layout, "field 'clearHistoryLayout'", RelativeLayout.class);
    target.historyWrapLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.history_wrap_layout, "field 'historyWrapLayout'", AutoWrapLayout.class);
    target.historySearchText = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.history_search_text, "field 'historySearchText'", TextView.class);
    target.recommendText = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.recommend_search_text, "field 'recommendText'", TextView.class);
    target.defaultLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.search_default_layout, "field 'defaultLayout'", ScrollView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.search_recommend_layout, "field 'recommendLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.search_cancel, "method 'clickListener'");
    searchCancelView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until it re-enables
    // itself on a later turn of the main loop, so a quick double tap calls clickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    // Both views share clickListener, which receives the clicked view and has to tell them apart
    // by it.
    view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.search_clear_history, "method 'clickListener'");
    searchClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // Copying to a local and nulling this.target first makes a second call throw rather than clear
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mSearchInput = null;
    target.mListView = null;
    target.clearHistoryLayout = null;
    target.historyWrapLayout = null;
    target.historySearchText = null;
    target.recommendText = null;
    target.defaultLayout = null;
    target.recommendLayout = null;

    ((TextView) searchInputView).removeTextChangedListener(searchInputTextWatcher);
    searchInputTextWatcher = null;
    searchInputView = null;
    // Each stored view has its listener cleared before its reference is dropped, since that
    // reference is the only handle this binder has to reach it.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchClearHistoryView.setOnClickListener(null);
    searchClearHistoryView = null;
  }
}

/*
 * Binds a SearchCarTypeFragment to views found under a root view. It fills four view fields,
 * forwards text changes on the search input to inputSearch, and sends clicks on the cancel and
 * clear-history views to clickListener. The imported R here is the com.gunner4life.im one, so only
 * the progress id is unqualified and every other id is written with its full package. unbind nulls
 * the fields and removes the text watcher and both click listeners.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.view.ListRecyclerView;
import com.gunner4life.im.R;

public class SearchCarTypeFragment_ViewBinding implements Unbinder {
  private SearchCarTypeFragment target;

  /**
   * Kept with the watcher so unbind can remove exactly that watcher from the same view.
   */
  private View searchInputView;

  private TextWatcher searchInputWatcher;

  /**
   * The cancel and clear-history views are held only so unbind can detach their listeners.
   */
  private View searchCancelView;

  private View clearHistoryView;

  @UiThread
  public SearchCarTypeFragment_ViewBinding(final SearchCarTypeFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    // The search input serves both as a field and as the source of the text callback, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.search_input, "field 'mSearchInput' and method 'inputSearch'");
    target.mSearchInput = Utils.castView(view, com.dorlera.automobile.R.id.search_input, "field 'mSearchInput'", EditText.class);
    searchInputView = view;
    // Only afterTextChanged forwards to the fragment, matching the AFTER_TEXT_CHANGED callback.
    // The other two methods do nothing.
    searchInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.inputSearch(editable);
      }
    };
    ((TextView) view).addTextChangedListener(searchInputWatcher);
    target.mListView = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.search_list, "field 'mListView'", ListRecyclerView.class);
    target.clearHistoryLayout = Utils.findRequiredViewAsType(source, com.dorlera.automobile.R.id.search_clear_history_layout, "field 'clearHistoryLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.search_cancel, "method 'clickListener'");
    searchCancelView = view;
    // Both click bindings go to the same clickListener, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dorlera.automobile.R.id.search_clear_history, "method 'clickListener'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListener(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCarTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.mProgressBar = null;
    target.mSearchInput = null;
    target.mListView = null;
    target.clearHistoryLayout = null;

    ((TextView) searchInputView).removeTextChangedListener(searchInputWatcher);
    // Nulls the watcher after it has been removed, which drops its reference to the fragment.
    searchInputWatcher = null;
    searchInputView = null;

    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}

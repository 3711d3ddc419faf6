/*
 * Binds the edit-parts screen's views into an EditPartsFragment's fields, attaches one text
 * watcher and three click listeners that call the fragment's methods, and removes all of them in
 * unbind. The constructor looks up each view by id in the source view. If a view is absent or has
 * another type, the lookup throws with a message naming the field. Views that carry a listener are
 * also kept in private fields, so unbind can detach the listener from the same view. unbind works
 * once per binding, and a second call throws.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.NumberEditView;

public class EditPartsFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeated unbind is detected.
   */
  private EditPartsFragment target;

  /**
   * Kept so unbind removes the watcher from the same view it was added to.
   */
  private View partsValueSource;

  /**
   * Held because removeTextChangedListener only removes the exact watcher instance that was added.
   */
  private TextWatcher partsValueWatcher;

  /**
   * This view and the two below keep their click listeners until unbind clears them and sets these
   * fields to null.
   */
  private View imageSource;

  private View firstPropertyValueSource;

  private View secondPropertyValueSource;

  @UiThread
  public EditPartsFragment_ViewBinding(final EditPartsFragment target, View source) {
    this.target = target;

    View view;
    target.partsInfoView = Utils.findRequiredViewAsType(source, R.id.edit_parts_info, "field 'partsInfoView'", TextView.class);
    target.oeValueView = Utils.findRequiredViewAsType(source, R.id.edit_parts_oe_value, "field 'oeValueView'", EditText.class);
    target.partsNameView = Utils.findRequiredViewAsType(source, R.id.edit_parts_parts_name, "field 'partsNameView'", TextView.class);
    // The description names both the field and the method, so an error for a missing view mentions
    // both uses.
    view = Utils.findRequiredView(source, R.id.edit_parts_parts_value, "field 'partsValueView' and method 'inputSearch'");
    target.partsValueView = Utils.castView(view, R.id.edit_parts_parts_value, "field 'partsValueView'", EditText.class);
    partsValueSource = view;
    // Only afterTextChanged forwards anything: inputSearch gets the whole current text after each
    // edit, so typing one character calls it once with the full field contents.
    partsValueWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(partsValueWatcher);
    target.firstPropertyView = Utils.findRequiredViewAsType(source, R.id.edit_parts_first_property, "field 'firstPropertyView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.edit_parts_number, "field 'numberView'", TextView.class);
    target.numberEditView = Utils.findRequiredViewAsType(source, R.id.edit_parts_number_value, "field 'numberEditView'", NumberEditView.class);
    target.unitValueView = Utils.findRequiredViewAsType(source, R.id.edit_parts_unit_value, "field 'unitValueView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_parts_image, "field 'imageView' and method 'clickListener'");
    target.imageView = Utils.castView(view, R.id.edit_parts_image, "field 'imageView'", ImageView.class);
    imageSource = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click's
    // reset has run on the main thread, so a quick double tap reaches clickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    // All three clickable views call the same clickListener, which has to tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.edit_parts_first_property_value, "field 'firstPropertyValueView' and method 'clickListener'");
    target.firstPropertyValueView = Utils.castView(view, R.id.edit_parts_first_property_value, "field 'firstPropertyValueView'", TextView.class);
    firstPropertyValueSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_parts_sencond_property_value, "field 'secondPropertyValueView' and method 'clickListener'");
    target.secondPropertyValueView = Utils.castView(view, R.id.edit_parts_sencond_property_value, "field 'secondPropertyValueView'", TextView.class);
    secondPropertyValueSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.commentValueView = Utils.findRequiredViewAsType(source, R.id.edit_parts_comment_value, "field 'commentValueView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPartsFragment target = this.target;
    // A repeated unbind throws here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after its layout is released.
    target.partsInfoView = null;
    target.oeValueView = null;
    target.partsNameView = null;
    target.partsValueView = null;
    target.firstPropertyView = null;
    target.numberView = null;
    target.numberEditView = null;
    target.unitValueView = null;
    target.imageView = null;
    target.firstPropertyValueView = null;
    target.secondPropertyValueView = null;
    target.commentValueView = null;

    ((TextView) partsValueSource).removeTextChangedListener(partsValueWatcher);
    partsValueWatcher = null;
    partsValueSource = null;
    // Clearing each click listener drops the anonymous listener, which holds the fragment.
    imageSource.setOnClickListener(null);
    imageSource = null;
    firstPropertyValueSource.setOnClickListener(null);
    firstPropertyValueSource = null;
    secondPropertyValueSource.setOnClickListener(null);
    secondPropertyValueSource = null;
  }
}

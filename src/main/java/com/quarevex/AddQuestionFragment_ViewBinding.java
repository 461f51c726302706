/*
 * Connects AddQuestionFragment to its inflated layout for ButterKnife. The constructor looks up
 * each required view, casts it into the fragment's field and attaches debouncing click listeners
 * that call addQuestion and back. unbind reverses all of this once and throws if it is called
 * again.
 */
package com.quarevex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvavio.R;

public class AddQuestionFragment_ViewBinding<T extends AddQuestionFragment> implements Unbinder {
  /**
   * target stays non-null until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View btnAddQuestionView;

  private View btnBackView;

  @UiThread
  public AddQuestionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnAddQuestion, "field 'btnAddQuestion' and method 'addQuestion'");
    target.btnAddQuestion = Utils.castView(view, R.id.btnAddQuestion, "field 'btnAddQuestion'", Button.class);
    btnAddQuestionView = view;
    // The debouncing listener collapses rapid repeated taps, so a fast double tap does not post
    // the question twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The edit field has no click handler, so it needs no stored view for unbinding.
    target.edtQuestion = Utils.findRequiredViewAsType(source, R.id.edtQuestion, "field 'edtQuestion'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnAddQuestion = null;
    target.btnBack = null;
    target.edtQuestion = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous classes.
    btnAddQuestionView.setOnClickListener(null);
    btnAddQuestionView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}

/*
 * Connects AnswersFragment to its layout for ButterKnife. The constructor finds each required view
 * by id, casts it into the fragment's field and wires debouncing click listeners for addReply and
 * back. unbind nulls those fields, detaches the listeners and refuses to run a second time.
 */
package com.quarevex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvavio.R;

public class AnswersFragment_ViewBinding<T extends AnswersFragment> implements Unbinder {
  /**
   * target becomes null after unbind, and unbind uses that to detect a repeated call.
   */
  protected T target;

  /**
   * The two clickable views are stored so their listeners can be removed later.
   */
  private View btnAddReplyView;

  private View btnBackView;

  @UiThread
  public AnswersFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id throws, and the description text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.btnAddReply, "field 'btnAddReply' and method 'addReply'");
    target.btnAddReply = Utils.castView(view, R.id.btnAddReply, "field 'btnAddReply'", Button.class);
    btnAddReplyView = view;
    // Debouncing collapses rapid repeated taps, so one quick double tap does not send the reply
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReply();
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
    // The list and the edit field get no listeners, so no view reference is kept for them.
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView1'", ListView.class);
    target.edtReply = Utils.findRequiredViewAsType(source, R.id.edtReply, "field 'edtReply'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnAddReply = null;
    target.btnBack = null;
    target.listView1 = null;
    target.edtReply = null;

    // Detaching the listeners drops their references to the fragment.
    btnAddReplyView.setOnClickListener(null);
    btnAddReplyView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}

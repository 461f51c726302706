/*
 * Binds QuestionListFragment's views from its root view. The add and back buttons and listView1
 * are stored in the target's fields and wired to addQuestion, back and onListItemClick. unbind
 * undoes this: it nulls the fields and detaches the listeners. It can run only once, and a second
 * call throws IllegalStateException.
 */
package com.quarevex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvavio.R;

public class QuestionListFragment_ViewBinding<T extends QuestionListFragment> implements Unbinder {
  protected T target;

  private View btnAddQuestionView;

  private View btnBackView;

  private View listView1View;

  @UiThread
  public QuestionListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description naming the
    // field and method goes into that message; castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btnAddQuestion, "field 'btnAddQuestion' and method 'addQuestion'");
    target.btnAddQuestion = Utils.castView(view, R.id.btnAddQuestion, "field 'btnAddQuestion'", Button.class);
    btnAddQuestionView = view;
    // DebouncingOnClickListener ignores clicks that come before the main thread has run again
    // after the first one, so a fast double tap calls addQuestion only once.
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
    view = Utils.findRequiredView(source, R.id.listView1, "field 'listView1' and method 'onListItemClick'");
    target.listView1 = Utils.castView(view, R.id.listView1, "field 'listView1'", ListView.class);
    listView1View = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is passed on; the clicked view and the row id are ignored.
        target.onListItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnAddQuestion = null;
    target.btnBack = null;
    target.listView1 = null;

    btnAddQuestionView.setOnClickListener(null);
    btnAddQuestionView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ((AdapterView<?>) listView1View).setOnItemClickListener(null);
    listView1View = null;

    this.target = null;
  }
}

/*
 * Binds CreatePasswordFragment's annotated fields to views found in the inflated layout and
 * attaches its three handlers as listeners, and unbind undoes both. The constructor looks up each
 * view by id and assigns it into the fragment. Views that carry a listener are also kept here so
 * the listener can be removed later. unbind can succeed once: it nulls target, and a second call
 * throws IllegalStateException.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class CreatePasswordFragment_ViewBinding implements Unbinder {
  private CreatePasswordFragment target;

  /**
   * Views with listeners, kept so unbind can detach them after the fragment's fields are cleared.
   */
  private View passwordEtView;

  private View createBtnClView;

  private View backBtnClView;

  public CreatePasswordFragment_ViewBinding(final CreatePasswordFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the id is missing or the view has another type, so a
    // layout mismatch fails at bind time.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_CreatePasswordFrag, "field 'titleTv'", TextView.class);
    // One lookup serves both the passwordEt field and the editor-action listener.
    view = Utils.findRequiredView(source, R.id.passwordEt_CreatePasswordFrag, "field 'passwordEt' and method 'onPasswordEtDone'");
    target.passwordEt = Utils.castView(view, R.id.passwordEt_CreatePasswordFrag, "field 'passwordEt'", EditText.class);
    passwordEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // Every editor action is forwarded, whatever its action id or key event, and the handler's
      // return value decides whether it is consumed.
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onPasswordEtDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.createBtnCl_CreatePasswordFrag, "field 'createBtnCl' and method 'onCreateBtnClClick'");
    target.createBtnCl = Utils.castView(view, R.id.createBtnCl_CreatePasswordFrag, "field 'createBtnCl'", ConstraintLayout.class);
    createBtnClView = view;
    // Clicks reach onCreateBtnClClick through a debouncing listener, which ignores repeats that
    // arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateBtnClClick();
      }
    });
    target.createIv = Utils.findRequiredViewAsType(source, R.id.createIv_CreatePasswordFrag, "field 'createIv'", ImageView.class);
    // The back button and the clock come from ids shared with the back-button and header layouts,
    // not from ids specific to this fragment.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CreatePasswordFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these is what makes the fragment's null check in updateTimeUI skip late clock
    // updates.
    target.titleTv = null;
    target.passwordEt = null;
    target.createBtnCl = null;
    target.createIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    ((TextView) passwordEtView).setOnEditorActionListener(null);
    passwordEtView = null;
    // Listeners are removed through the views saved at bind time, because the fragment's fields
    // are already null.
    createBtnClView.setOnClickListener(null);
    createBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}

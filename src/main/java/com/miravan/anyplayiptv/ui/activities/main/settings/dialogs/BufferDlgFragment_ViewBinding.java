/*
 * Connects the buffer dialog's views to BufferDlgFragment's fields by id. It also attaches
 * debounced click listeners to the buffer size, buffer store and back layouts, each forwarding to
 * the fragment's matching handler. All binding happens in the constructor. unbind nulls every
 * field and removes the three listeners, and it can succeed only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class BufferDlgFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind and set to null there, which marks the binding as cleared.
   */
  private BufferDlgFragment target;

  /**
   * Stored only so that unbind can remove the listener; the fragment's own field is nulled
   * separately.
   */
  private View bufferSizeBtnView;

  private View bufferStoreBtnView;

  private View backBtnView;

  public BufferDlgFragment_ViewBinding(final BufferDlgFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has a different type, so a layout that
    // drops one of these views fails at bind time.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_BufferDlgFrag, "field 'headerTv'", TextView.class);
    // backTv, backBtnCl, backIv and timeTv use ids named for the shared back-button and header
    // views, not ids specific to this dialog.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    // The description string names both the field and the click method, so an error message
    // identifies which binding failed.
    view = Utils.findRequiredView(source, R.id.bufferSizeBtnCl_BufferDlgFrag, "field 'bufferSizeBtnCl' and method 'onBufferSizeBtnClClick'");
    target.bufferSizeBtnCl = Utils.castView(view, R.id.bufferSizeBtnCl_BufferDlgFrag, "field 'bufferSizeBtnCl'", ConstraintLayout.class);
    bufferSizeBtnView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick reaches the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBufferSizeBtnClClick();
      }
    });
    target.bufferSizeCapTv = Utils.findRequiredViewAsType(source, R.id.bufferSizeCapTv_BufferDlgFrag, "field 'bufferSizeCapTv'", TextView.class);
    target.bufferSizeTv = Utils.findRequiredViewAsType(source, R.id.bufferSizeTv_BufferDlgFrag, "field 'bufferSizeTv'", TextView.class);
    target.bufferSizeIv = Utils.findRequiredViewAsType(source, R.id.bufferSizeIv_BufferDlgFrag, "field 'bufferSizeIv'", ImageView.class);
    // Touch clicks on the store row go to onBufferStoreBtnClClick. Key navigation opens the store
    // dialog separately, through the fragment's UIControlManager.
    view = Utils.findRequiredView(source, R.id.bufferStoreBtnCl_BufferDlgFrag, "field 'bufferStoreBtnCl' and method 'onBufferStoreBtnClClick'");
    target.bufferStoreBtnCl = Utils.castView(view, R.id.bufferStoreBtnCl_BufferDlgFrag, "field 'bufferStoreBtnCl'", ConstraintLayout.class);
    bufferStoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBufferStoreBtnClClick();
      }
    });
    target.bufferStoreCapTv = Utils.findRequiredViewAsType(source, R.id.bufferStoreCapTv_BufferDlgFrag, "field 'bufferStoreCapTv'", TextView.class);
    target.bufferStoreTv = Utils.findRequiredViewAsType(source, R.id.bufferStoreTv_BufferDlgFrag, "field 'bufferStoreTv'", TextView.class);
    target.bufferStoreIv = Utils.findRequiredViewAsType(source, R.id.bufferStoreIv_BufferDlgFrag, "field 'bufferStoreIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    BufferDlgFragment target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.backTv = null;
    target.bufferSizeBtnCl = null;
    target.bufferSizeCapTv = null;
    target.bufferSizeTv = null;
    target.bufferSizeIv = null;
    target.bufferStoreBtnCl = null;
    target.bufferStoreCapTv = null;
    target.bufferStoreTv = null;
    target.bufferStoreIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the fragment.
    bufferSizeBtnView.setOnClickListener(null);
    bufferSizeBtnView = null;
    bufferStoreBtnView.setOnClickListener(null);
    bufferStoreBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

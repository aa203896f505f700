/*
 * Connects ClockDlgFragment to its inflated layout in the pattern of ButterKnife's generated
 * bindings. The constructor looks up each required view in source by id, casts it and stores it in
 * the fragment's package-private fields. For the three clickable views it also installs listeners
 * that call the fragment's @OnClick methods. unbind undoes this by nulling those fields and
 * removing the listeners. After that, target is null, and a second unbind throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class ClockDlgFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which also marks the binding as already cleared.
	 */
	private ClockDlgFragment target;

	/**
	 * The clickable views are kept here only so unbind can remove their listeners.
	 */
	private View tvBtnClView;

	private View libraryBtnClView;

	private View backBtnClView;

	@UiThread
	public ClockDlgFragment_ViewBinding(final ClockDlgFragment target, View source) {
		this.target = target;

		// Throws if the id is missing from source or has the wrong type; the quoted text names the
		// field in the error message.
		target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_ClockDlgFrag, "field 'headerTv'", TextView.class);
		View view;
		// Clickable views are found and cast in two steps so the raw View can be kept and given a
		// click listener.
		view = Utils.findRequiredView(source, R.id.tvBtnCl_ClockDlgFrag, "field 'tvBtnCl' and method 'onTvBtnClClick'");
		target.tvBtnCl = Utils.castView(view, R.id.tvBtnCl_ClockDlgFrag, "field 'tvBtnCl'", ConstraintLayout.class);
		tvBtnClView = view;
		// ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to
		// the fragment's handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTvBtnClClick();
			}
		});
		target.tvCapTv = Utils.findRequiredViewAsType(source, R.id.tvCapTv_ClockDlgFrag, "field 'tvCapTv'", TextView.class);
		target.tvTv = Utils.findRequiredViewAsType(source, R.id.tvTv_ClockDlgFrag, "field 'tvTv'", TextView.class);
		target.tvIv = Utils.findRequiredViewAsType(source, R.id.tvIv_ClockDlgFrag, "field 'tvIv'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.libraryBtnCl_ClockDlgFrag, "field 'libraryBtnCl' and method 'onLibraryBtnClClick'");
		target.libraryBtnCl = Utils.castView(view, R.id.libraryBtnCl_ClockDlgFrag, "field 'libraryBtnCl'", ConstraintLayout.class);
		libraryBtnClView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLibraryBtnClClick();
			}
		});
		target.libraryCapTv = Utils.findRequiredViewAsType(source, R.id.libraryCapTv_ClockDlgFrag, "field 'libraryCapTv'", TextView.class);
		target.libraryTv = Utils.findRequiredViewAsType(source, R.id.libraryTv_ClockDlgFrag, "field 'libraryTv'", TextView.class);
		target.libraryIv = Utils.findRequiredViewAsType(source, R.id.libraryIv_ClockDlgFrag, "field 'libraryIv'", ImageView.class);
		target.sizeBtnCl = Utils.findRequiredViewAsType(source, R.id.sizeBtnCl_ClockDlgFrag, "field 'sizeBtnCl'", ConstraintLayout.class);
		target.sizeCapTv = Utils.findRequiredViewAsType(source, R.id.sizeCapTv_ClockDlgFrag, "field 'sizeCapTv'", TextView.class);
		target.sizeTv = Utils.findRequiredViewAsType(source, R.id.sizeTv_ClockDlgFrag, "field 'sizeTv'", TextView.class);
		target.sizeIv = Utils.findRequiredViewAsType(source, R.id.sizeIv_ClockDlgFrag, "field 'sizeIv'", ImageView.class);
		target.backgroundBtnCl = Utils.findRequiredViewAsType(source, R.id.backgroundBtnCl_ClockDlgFrag, "field 'backgroundBtnCl'", ConstraintLayout.class);
		target.backgroundCapTv = Utils.findRequiredViewAsType(source, R.id.backgroundCapTv_ClockDlgFrag, "field 'backgroundCapTv'", TextView.class);
		target.backgroundTv = Utils.findRequiredViewAsType(source, R.id.backgroundTv_ClockDlgFrag, "field 'backgroundTv'", TextView.class);
		target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.backgroundIv_ClockDlgFrag, "field 'backgroundIv'", ImageView.class);
		target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
		// The back button is bound with the BackBtnView ids, the same ones the fragment's @OnClick
		// handler names.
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
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ClockDlgFragment target = this.target;
		// Repeated unbind is an error rather than a silent no-op.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields is what makes the fragment's null checks on tvTv, libraryTv, sizeTv
		// and timeTv see the views as gone.
		target.headerTv = null;
		target.tvBtnCl = null;
		target.tvCapTv = null;
		target.tvTv = null;
		target.tvIv = null;
		target.libraryBtnCl = null;
		target.libraryCapTv = null;
		target.libraryTv = null;
		target.libraryIv = null;
		target.sizeBtnCl = null;
		target.sizeCapTv = null;
		target.sizeTv = null;
		target.sizeIv = null;
		target.backgroundBtnCl = null;
		target.backgroundCapTv = null;
		target.backgroundTv = null;
		target.backgroundIv = null;
		target.backTv = null;
		target.backBtnCl = null;
		target.backIv = null;
		target.timeTv = null;

		// Removing the listeners drops the views' references to these anonymous listeners and,
		// through them, to the fragment.
		tvBtnClView.setOnClickListener(null);
		tvBtnClView = null;
		libraryBtnClView.setOnClickListener(null);
		libraryBtnClView = null;
		backBtnClView.setOnClickListener(null);
		backBtnClView = null;
	}
}

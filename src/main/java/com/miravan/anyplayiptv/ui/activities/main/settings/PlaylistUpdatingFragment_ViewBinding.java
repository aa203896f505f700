/*
 * Connects PlaylistUpdatingFragment's annotated view fields to the views under a layout root, and
 * hooks the back button's click to onBackBtnClClick. The constructor looks up each id under source
 * and casts the view to the field's type. Each lookup is a required one, so a missing id or a
 * wrong view type stops binding with an exception that names the field. unbind reverses the work
 * by nulling every field and removing the click listener. It must be called at most once per
 * binding.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

@SuppressWarnings("FieldCanBeLocal")
public class PlaylistUpdatingFragment_ViewBinding implements Unbinder
{
	/**
	 * Non-null from construction until unbind. A null value marks the bindings as already cleared.
	 */
	private PlaylistUpdatingFragment target;

	/**
	 * The back button view is kept so unbind can detach its click listener after the fragment's
	 * fields are nulled.
	 */
	private View view7f0b0086;

	public PlaylistUpdatingFragment_ViewBinding( final PlaylistUpdatingFragment target,
	                                             View source )
	{
		this.target = target;

		View view;
		target.updateCl = Utils.findRequiredViewAsType( source,
		                                                R.id.updateCl_PlaylistUpdatingFrag,
		                                                "field 'updateCl'", ConstraintLayout.class );
		target.updateIv = Utils.findRequiredViewAsType( source,
		                                                R.id.updateIv_PlaylistUpdatingFrag,
		                                                "field 'updateIv'", ImageView.class );
		target.updateTv = Utils.findRequiredViewAsType( source,
		                                                R.id.updateTv_PlaylistUpdatingFrag,
		                                                "field 'updateTv'", TextView.class );
		target.nextBtnCl = Utils.findRequiredViewAsType( source,
		                                                 R.id.nextBtnCl_PlaylistUpdatingFrag,
		                                                 "field 'nextBtnCl'", ConstraintLayout.class );
		target.nextBtnTv = Utils.findRequiredViewAsType( source,
		                                                 R.id.nextBtnTv_PlaylistUpdatingFrag,
		                                                 "field 'nextBtnTv'", TextView.class );
		target.updatingCl = Utils.findRequiredViewAsType( source,
		                                                  R.id.updatingCl_PlaylistUpdatingFrag,
		                                                  "field 'updatingCl'",
		                                                  ConstraintLayout.class );
		target.progressPb = Utils.findRequiredViewAsType( source,
		                                                  R.id.progressPb_PlaylistUpdatingFrag,
		                                                  "field 'progressPb'",
		                                                  NVProgressBarShort.class );
		target.progressTv = Utils.findRequiredViewAsType( source,
		                                                  R.id.progressTv_PlaylistUpdatingFrag,
		                                                  "field 'progressTv'", TextView.class );
		target.doneCl = Utils.findRequiredViewAsType( source,
		                                              R.id.doneCl_PlaylistUpdatingFrag,
		                                              "field 'doneCl'", ConstraintLayout.class );
		// The back button is looked up once and serves as both the backBtnCl field and the click
		// source. The description string names both, for the error message.
		view = Utils.findRequiredView( source,
		                               R.id.backBtnCl_BackBtnView,
		                               "field 'backBtnCl' and method 'onBackBtnClClick'" );
		target.backBtnCl = Utils.castView( view,
		                                   R.id.backBtnCl_BackBtnView,
		                                   "field 'backBtnCl'", ConstraintLayout.class );
		view7f0b0086 = view;

		// The debouncing listener drops clicks that follow too quickly after one already being
		// handled, so a double tap calls onBackBtnClClick once.
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public
			void doClick( View p0 )
			{
				target.onBackBtnClClick();
			}
		} );

		// The back icon and the header clock come from shared back-button and header views, not
		// from this screen's own ids.
		target.backIv = Utils.findRequiredViewAsType( source,
		                                              R.id.backIv_BackBtnView,
		                                              "field 'backIv'", ImageView.class );
		target.timeTv = Utils.findRequiredViewAsType( source,
		                                              R.id.timeTv_HeaderView,
		                                              "field 'timeTv'", TextView.class );
	}

	@Override
	public
	void unbind( )
	{
		final PlaylistUpdatingFragment target = this.target;

		// A second unbind call fails here instead of silently nulling fields that are already
		// null.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}

		// Cleared before the fields so the binding no longer points at the fragment once unbinding
		// is under way.
		this.target = null;

		// After this, the fragment's null check on timeTv in updateTimeUI skips any late updates.
		target.updateCl = null;
		target.updateIv = null;
		target.updateTv = null;
		target.nextBtnCl = null;
		target.nextBtnTv = null;
		target.updatingCl = null;
		target.progressPb = null;
		target.progressTv = null;
		target.doneCl = null;
		target.backBtnCl = null;
		target.backIv = null;
		target.timeTv = null;

		// The anonymous listener captures target, so removing it stops the view from keeping the
		// fragment reachable.
		view7f0b0086.setOnClickListener( null );
		view7f0b0086 = null;
	}
}

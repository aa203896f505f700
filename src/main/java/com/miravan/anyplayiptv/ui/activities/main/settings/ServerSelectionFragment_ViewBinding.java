/*
 * Binds ServerSelectionFragment's view fields under a layout root and wires three click targets:
 * the back button, the by-internet button and the by-geolocation button. Each click view is kept
 * in its own field so unbind can remove that listener later. Only the back button is also stored
 * in a fragment field. The other two are looked up only to receive clicks, so their lookup strings
 * name just the method. Every lookup is a required one, so a missing id stops binding with an
 * exception naming the field or method. unbind nulls the fragment's fields, detaches all three
 * listeners, and throws if called a second time.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

@SuppressWarnings( "FieldCanBeLocal" )
public class ServerSelectionFragment_ViewBinding implements Unbinder
{
	/**
	 * Non-null from construction until unbind. A null value marks the bindings as cleared.
	 */
	private ServerSelectionFragment target;

	private View view7f0b0086;
	/**
	 * These hold the two selection buttons so their listeners can be removed in unbind, because
	 * the fragment keeps no field for them.
	 */
	private View view7f0b00be;
	private View view7f0b00bc;

	public ServerSelectionFragment_ViewBinding( final ServerSelectionFragment target,
	                                            View source )
	{
		this.target = target;

		View view;
		target.serverSelectionCl = Utils.findRequiredViewAsType( source,
		                                                         R.id.serverSelectionCl_ServerSelectionFrag,
		                                                         "field 'serverSelectionCl'",
		                                                         ConstraintLayout.class );
		target.serverSelectionProcessingCl = Utils.findRequiredViewAsType( source,
		                                                                   R.id.serverSelectionProcessingCl_ServerSelectionFrag,
		                                                                   "field 'serverSelectionProcessingCl'",
		                                                                   ConstraintLayout.class );
		target.progressPb = Utils.findRequiredViewAsType( source,
		                                                  R.id.progressPb_ServerSelectionFrag,
		                                                  "field 'progressPb'", ProgressBar.class );
		target.progressTv = Utils.findRequiredViewAsType( source,
		                                                  R.id.progressTv_ServerSelectionFrag,
		                                                  "field 'progressTv'", TextView.class );
		target.serverSelectionDoneCl = Utils.findRequiredViewAsType( source,
		                                                             R.id.serverSelectionDoneCl_ServerSelectionFrag,
		                                                             "field 'serverSelectionDoneCl'",
		                                                             ConstraintLayout.class );
		target.serverSelectionNotFoundCl = Utils.findRequiredViewAsType( source,
		                                                                 R.id.serverSelectionNotFoundCl_ServerSelectionFrag,
		                                                                 "field 'serverSelectionNotFoundCl'",
		                                                                 ConstraintLayout.class );
		// The back button is looked up once and serves as both the backBtnCl field and the click
		// source.
		view = Utils.findRequiredView( source,
		                               R.id.backBtnCl_BackBtnView,
		                               "field 'backBtnCl' and method 'onBackBtnClClick'" );
		target.backBtnCl = Utils.castView( view,
		                                   R.id.backBtnCl_BackBtnView,
		                                   "field 'backBtnCl'", ConstraintLayout.class );
		view7f0b0086 = view;

		// The debouncing listener drops rapid repeat clicks, and it captures target, which is why
		// it must be detached in unbind.
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public
			void doClick( View view )
			{
				target.onBackBtnClClick();
			}
		} );

		target.backIv = Utils.findRequiredViewAsType( source,
		                                              R.id.backIv_BackBtnView,
		                                              "field 'backIv'", ImageView.class );
		target.timeTv = Utils.findRequiredViewAsType( source,
		                                              R.id.timeTv_HeaderView,
		                                              "field 'timeTv'", TextView.class );
		// This is a method-only binding: the view is found and given a listener, but no fragment
		// field receives it.
		view = Utils.findRequiredView( source,
		                               R.id.byInternetBtnCl_ServerSelectionFrag,
		                               "method 'onByInternetBtnClClick'" );

		view7f0b00be = view;

		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public
			void doClick( View view )
			{
				target.onByInternetBtnClClick();
			}
		} );

		// The geolocation button is bound the same way as the internet button, with click handling
		// only.
		view = Utils.findRequiredView( source,
		                               R.id.byGeolocationBtnCl_ServerSelectionFrag,
		                               "method 'onByGeolocationBtnClClick'" );

		view7f0b00bc = view;

		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public
			void doClick( View view )
			{
				target.onByGeolocationBtnClClick();
			}
		} );
	}

	@Override
	public
	void unbind( )
	{
		final ServerSelectionFragment target = this.target;

		// A second unbind call fails here instead of silently running against fields that are
		// already cleared.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}

		this.target = null;

		// Nulling the fields makes the fragment's timeTv null check in updateTimeUI skip late time
		// updates.
		target.serverSelectionCl = null;
		target.serverSelectionProcessingCl = null;
		target.progressPb = null;
		target.progressTv = null;
		target.serverSelectionDoneCl = null;
		target.serverSelectionNotFoundCl = null;
		target.backBtnCl = null;
		target.backIv = null;
		target.timeTv = null;

		// All three listeners are removed so none of the views keeps the fragment reachable
		// through its captured target.
		view7f0b0086.setOnClickListener( null );
		view7f0b0086 = null;
		view7f0b00be.setOnClickListener( null );
		view7f0b00be = null;
		view7f0b00bc.setOnClickListener( null );
		view7f0b00bc = null;
	}
}

/*
 * Shows a server-updating screen that inflates its own layout and binds its views through
 * ButterKnife. In onViewCreated it clears a window layout flag, asks the activity to refresh the
 * date and time, and puts focus state NEXT_UI into activeUI. The NEXT_UI and BACK_UI values match
 * those used by the playlist screen's focus handling.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

@SuppressWarnings( "FieldCanBeLocal" )
public class ServerUpdatingFragment extends BaseFragment
{
	public static final String N = "PlaylistUpdating: ";

	public static final int NEXT_UI = 1;
	public static final int BACK_UI = 2;

	/**
	 * Taken from getActivity() in onCreate, so it is set before onViewCreated uses it.
	 */
	MainActivity act;

	int activeUI;

	@BindView( R.id.serverSelectionCl_ServerSelectionFrag )                   ConstraintLayout serverSelectionCl;
	@BindView( R.id.serverSelectionProcessingCl_ServerSelectionFrag )         ConstraintLayout serverSelectionProcessingCl;
	@BindView( R.id.progressPb_ServerSelectionFrag )                          NVProgressBarShort    progressPb;
	@BindView( R.id.progressTv_ServerSelectionFrag )                          TextView            progressTv;
	@BindView( R.id.serverSelectionDoneCl_ServerSelectionFrag )               ConstraintLayout serverSelectionDoneCl;
	@BindView( R.id.serverSelectionNotFoundCl_ServerSelectionFrag )           ConstraintLayout serverSelectionNotFoundCl;
	@BindView( R.id.backBtnCl_BackBtnView )                                   ConstraintLayout backBtnCl;
	@BindView( R.id.backIv_BackBtnView )                                      ImageView        backIv;

	public ServerUpdatingFragment( ) { }


	@Override
	public
	void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		if ( IConstants.SL_OI ) log( N, "onCreate()" );

		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than MainActivity.
		this.act = ( MainActivity ) getActivity();
	}


	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_server_updating, container, false );

		// The binder is kept in the inherited unbinder field so the bindings can be released
		// later.
		unbinder = ButterKnife.bind( this, view );

		return view;
	}

	@Override
	public
	void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );

		if ( IConstants.SL_OI ) log( N, "onViewCreated()" );

		// Clearing FLAG_LAYOUT_NO_LIMITS lays the window out within the normal screen decor limits
		// again.
		act.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );

		act.updateDateTimeUI();

		// Focus starts on the next control each time the view is created.
		activeUI =  NEXT_UI;
	}
}

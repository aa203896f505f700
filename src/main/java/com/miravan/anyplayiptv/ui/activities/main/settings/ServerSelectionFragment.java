/*
 * Shows a server-selection screen: it inflates its layout, binds the views through ButterKnife,
 * and in onViewCreated clears a window layout flag and asks the activity to refresh the date and
 * time. Time strings pushed through updateTimeUI go into the header clock as long as the views are
 * still bound. It declares two focus values, NEXT_UI and ET_UI, and an activeUI field, and
 * receives clicks from a by-internet button, a by-geolocation button and the back button.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

@SuppressWarnings( {"FieldCanBeLocal", "unused"} )
public class ServerSelectionFragment extends BaseFragment
{
	// Prefix passed to every log call from this screen.
	public static final String N = "ServerSelection: ";

	public static final int NEXT_UI = 2;
	public static final int ET_UI =   1;

	MainActivity act;

	int activeUI;

	@BindView( R.id.serverSelectionCl_ServerSelectionFrag )
	ConstraintLayout serverSelectionCl;
	@BindView( R.id.serverSelectionProcessingCl_ServerSelectionFrag )
	ConstraintLayout serverSelectionProcessingCl;
	@BindView( R.id.progressPb_ServerSelectionFrag )
	ProgressBar progressPb;
	@BindView( R.id.progressTv_ServerSelectionFrag )
	TextView progressTv;
	@BindView( R.id.serverSelectionDoneCl_ServerSelectionFrag )
	ConstraintLayout serverSelectionDoneCl;
	@BindView( R.id.serverSelectionNotFoundCl_ServerSelectionFrag )
	ConstraintLayout serverSelectionNotFoundCl;
	@BindView( R.id.backBtnCl_BackBtnView )
	ConstraintLayout backBtnCl;
	@BindView( R.id.backIv_BackBtnView )
	ImageView backIv;
	@BindView( R.id.timeTv_HeaderView )
	TextView timeTv;

	public ServerSelectionFragment( ) { }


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
	public
	View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_server_selection, container, false );

		// The binder is stored in the inherited unbinder field so the bindings can be released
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
	}


	@OnClick( R.id.byInternetBtnCl_ServerSelectionFrag )
	void onByInternetBtnClClick( )
	{

	}


	@OnClick( R.id.byGeolocationBtnCl_ServerSelectionFrag )
	void onByGeolocationBtnClClick( )
	{

	}


	@OnClick( R.id.backBtnCl_BackBtnView )
	void onBackBtnClClick( )
	{
	}

	@Override
	public
	void updateTimeUI( String timeStr )
	{
		super.updateTimeUI( timeStr );

		// timeTv is null after the bindings are cleared, so updates that arrive after the view is
		// destroyed are dropped.
		if ( timeTv == null ) return;

		timeTv.setText( timeStr );
	}
}

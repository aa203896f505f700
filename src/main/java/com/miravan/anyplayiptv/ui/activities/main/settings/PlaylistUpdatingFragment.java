/*
 * Runs a playlist-update screen through four states held in status (START, UPDATING, ERROR, DONE),
 * and drawUI turns each state into one visible panel plus a focused control recorded in activeUI.
 * Remote-key callbacks move focus between the next button and the back button, but only where the
 * current state shows the next button. A centre press on the next button sets UPDATING, redraws
 * and calls act.getChannels("MANUALLY"). The result comes back through showPlaylistUpdated, which
 * sets DONE or ERROR, redraws, and on success refreshes the playlist database. Views are bound in
 * onCreateView, so drawUI must not run before then, and runBack refuses to leave while an update
 * is running.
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
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

@SuppressWarnings( {"FieldCanBeLocal", "unused"} )
public class PlaylistUpdatingFragment extends BaseFragment
{
	// Prefix passed to every log call from this screen.
	public static final String N = "PlaylistUpdating: ";

	// Screen states: START and ERROR show the update panel with the next button, while UPDATING
	// and DONE hide it and leave only the back control.
	public static final int START =    0;
	public static final int UPDATING = 1;
	public static final int ERROR =    2;
	public static final int DONE =     3;

	// Values for activeUI, which records which control currently has focus: the next button or the
	// back button.
	public static final int NEXT_UI = 1;
	public static final int BACK_UI = 2;

	MainActivity act;

	// Set to START in onViewCreated, to UPDATING by a centre press on the next button, and to DONE
	// or ERROR by showPlaylistUpdated.
	int status;
	int activeUI;

	@BindView( R.id.updateCl_PlaylistUpdatingFrag )                   ConstraintLayout updateCl;
	@BindView( R.id.updateIv_PlaylistUpdatingFrag )                   ImageView        updateIv;
	@BindView( R.id.updateTv_PlaylistUpdatingFrag )                   TextView         updateTv;
	@BindView( R.id.nextBtnCl_PlaylistUpdatingFrag )                  ConstraintLayout nextBtnCl;
	@BindView( R.id.nextBtnTv_PlaylistUpdatingFrag )                  TextView         nextBtnTv;
	@BindView( R.id.updatingCl_PlaylistUpdatingFrag )                 ConstraintLayout updatingCl;
	@BindView( R.id.progressPb_PlaylistUpdatingFrag )                 NVProgressBarShort progressPb;
	@BindView( R.id.progressTv_PlaylistUpdatingFrag )                 TextView            progressTv;
	@BindView( R.id.doneCl_PlaylistUpdatingFrag )                     ConstraintLayout    doneCl;
	@BindView( R.id.backBtnCl_BackBtnView )                           ConstraintLayout    backBtnCl;
	@BindView( R.id.backIv_BackBtnView )                              ImageView           backIv;
	@BindView( R.id.timeTv_HeaderView )                               TextView            timeTv;

//---INIT-----------------------------------------------------------------------------------------

	public PlaylistUpdatingFragment( ) { }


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
		View view = inflater.inflate( R.layout.fragment_playlist_updating, container, false );

		unbinder = ButterKnife.bind( this, view);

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

		// Reset on every view creation, so coming back to this screen always starts on the update
		// prompt, whatever the last result was.
		this.status = START;

		drawUI();
	}

//---UPDATING-------------------------------------------------------------------------------------

	public
	void showPlaylistUpdated( boolean result )
	{
		if ( IConstants.SL_OI ) log( N, "showPlaylistUpdated(): result = " + result );

		// For example, result false gives ERROR, and drawUI then shows the error image with the
		// "update" label on the next button, so a centre press retries.
		this.status = result ? DONE : ERROR;
		drawUI();

		if ( status == DONE )
		{
			if ( IConstants.SL_OI ) log( N, "showPlaylistUpdated(): status = DONE -> updatePlaylistDB()" );

			// Runs only on success and after drawUI, so the done panel is already showing when the
			// database refresh starts.
			Project.getProject().getDBManager().updatePlaylistDB();

			Utils.putBooleanPref( "is_first_start_playlist_mode", true );
		}
	}

	private
	void drawUI( )
	{
		// START and ERROR share one layout with focus on the next button; the two differ only in
		// image and texts.
		if ( status == START || status == ERROR )
		{
			activeUI = NEXT_UI;

			setActiveBtnCl( nextBtnCl );
			setInactiveBackBtn( backBtnCl, backIv );

			updateCl.setVisibility( View.VISIBLE );
			updatingCl.setVisibility( View.GONE );
			doneCl.setVisibility( View.GONE );

			if ( status == START )
			{
				if ( IConstants.SL_OI ) log( N, "drawUI(): status = START" );

				updateIv.setImageDrawable( getDrawable( R.drawable.ic_server_selection_info ) );
				updateTv.setText( getString( R.string.playlist_update ) );
				nextBtnTv.setText( getString( R.string.next ) );
			}
			else
			{
				if ( IConstants.SL_OI ) log( N, "drawUI(): status = ERROR" );

				updateIv.setImageDrawable( getDrawable( R.drawable.ic_playlist_updating_error ) );
				updateTv.setText( getString( R.string.playlist_update_error ) );
				nextBtnTv.setText( getString( R.string.update ) );
			}

			// Returning here keeps the BACK_UI branch below, which hides the update panel, from
			// running.
			return;
		}

		// In UPDATING and DONE the next button is hidden, so focus is forced onto the back
		// control.
		activeUI = BACK_UI;

		setActiveBackBtn( backBtnCl, backIv );

		updateCl.setVisibility( View.GONE );

		if ( status == UPDATING )
		{
			if ( IConstants.SL_OI ) log( N, "drawUI(): status = UPDATING" );

			updatingCl.setVisibility( View.VISIBLE );
			doneCl.setVisibility( View.GONE );
		}
		else
		{
			if ( IConstants.SL_OI ) log( N, "drawUI(): status = DONE" );

			updatingCl.setVisibility( View.GONE );
			doneCl.setVisibility( View.VISIBLE );
		}
	}

//---CONTROL--------------------------------------------------------------------------------------

	@Override
	public
	void onLeftKeyUp( )
	{
		super.onLeftKeyUp( );

		if ( activeUI == NEXT_UI )
		{
			log( N, "onLeftKeyUp(): LEFT : activeUI = NEXT_UI -> BACK_UI" );

			activeUI = BACK_UI;

			setInactiveBtnCl( nextBtnCl );
			setActiveBackBtn( backBtnCl, backIv );
		}
	}


	@Override
	public
	void onRightKeyUp( )
	{
		super.onRightKeyUp( );

		// The status check keeps focus from moving to the next button in UPDATING or DONE, where
		// that button is hidden.
		if ( activeUI == BACK_UI && ( status == START || status == ERROR ) )
		{
			log( N, "onRightKeyUp(): RIGHT : activeUI = BACK_UI -> NEXT_UI" );

			activeUI = NEXT_UI;

			setActiveBtnCl( nextBtnCl );
			setInactiveBackBtn( backBtnCl, backIv );
		}
	}


	@Override
	public
	void onUpKeyUp( )
	{
		super.onUpKeyUp( );

		// Grouped as (BACK_UI and START) or ERROR. In ERROR this re-applies focus to the next
		// button even when it already has it.
		if ( ( activeUI == BACK_UI && status == START ) || status == ERROR )
		{
			log( N, "onUpKeyUp(): UP : activeUI = BACK_UI -> NEXT_UI : status = " + status );

			activeUI = NEXT_UI;

			setInactiveBackBtn( backBtnCl, backIv );
			setActiveBtnCl( nextBtnCl );
		}
	}


	@Override
	public
	void onDownKeyUp( )
	{
		super.onDownKeyUp( );

		if ( activeUI == NEXT_UI )
		{
			log( N, "onDownKeyUp(): DOWN : activeUI = NEXT_UI -> BACK_UI" );

			activeUI = BACK_UI;

			setInactiveBtnCl( nextBtnCl );
			setActiveBackBtn( backBtnCl, backIv );
		}
	}


	@Override
	public
	void onCenterKeyUp( )
	{
		super.onCenterKeyUp( );

		// Because drawUI moves focus to BACK_UI once UPDATING starts, a second centre press
		// reaches runBack, which ignores it until the update ends.
		if ( activeUI == BACK_UI )
		{
			log( N, "onCenterKeyUp(): CENTER : BACK_UI -> runBack()" );

			runBack();
		}
		else if ( activeUI == NEXT_UI )
		{
			log( N, "onCenterKeyUp(): CENTER : NEXT_UI -> BACK_UI : status = UPDATING " +
															": drawUI() " +
			                                                ": -> act.getChannels( MANUALLY )" );

			// drawUI runs before the channels request so the progress panel is visible while the
			// request is in progress.
			this.status = UPDATING;
			drawUI();

			act.getChannels( "MANUALLY" );
		}
	}


	@Override
	public
	void onBackKeyUp( )
	{
		// The back key takes the same path as pressing the back control, so the UPDATING guard in
		// runBack covers it as well.
		super.onBackKeyUp( );

		log( N, "onBackKeyUp(): BACK : BACK_UI -> runBack()" );

		runBack();
	}


	@OnClick( R.id.backBtnCl_BackBtnView )
	void onBackBtnClClick( )
	{
	}


	private
	void runBack( )
	{
		// Leaving is blocked while an update is running. The only way out of UPDATING is
		// showPlaylistUpdated.
		if ( status == UPDATING )
		{
			log( N, "runBack(): status = UPDATING -> return" );

			return;
		}

	 	log( N, "runBack(): status = " + status + " -> back()" );

		back( act );
	}

//---OTHER----------------------------------------------------------------------------------------

	@Override
	public
	void updateTimeUI( String timeStr )
	{
		super.updateTimeUI( timeStr );

		// timeTv is null once the bindings are cleared, so time ticks that arrive after the view
		// is gone are skipped.
		if ( timeTv == null ) return;

		timeTv.setText( timeStr );
	}
}

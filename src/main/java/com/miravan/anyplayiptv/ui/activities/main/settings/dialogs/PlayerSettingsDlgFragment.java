/*
 * A full-screen settings dialog for player options that is driven by remote-control keys through
 * UIControlManager and by touch clicks bound with ButterKnife. It shows four rows (buffer, live
 * video, archive video, codecs) and a back button. It reads the shown values from the settings
 * database and from Utils. Pressing CENTER or tapping a row records that row in currentUpdateMode
 * and opens a child dialog. When the live, archive or codecs child reports true, initView runs
 * again, re-reading the values and re-highlighting the recorded row. Dismissing the dialog reports
 * true to the optional listener.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

/**
 * The helpers called unqualified here (setBlur, getStringUI, getDrawable, setActiveBackBtn,
 * setInactiveBackBtn) and the unbinder field are not declared in this class, so they come from
 * BaseDialogFragment.
 */
public class PlayerSettingsDlgFragment extends BaseDialogFragment {
	public static final String TAG = "PlayerSettingsDlg";
	@BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;
	@BindView(R.id.backIv_BackBtnView) ImageView backIv;
	@BindView( R.id.headerTv_PlayerSettingsDlgFrag ) TextView headerTv;
	@BindView( R.id.backTv_BackBtnView ) TextView backTv;
	@BindView( R.id.backBtnCl_BackBtnView ) ConstraintLayout backBtnCl;
	@BindView( R.id.liveVideoCapTv_PlayerSettingsDlgFrag ) TextView liveVideoCapTv;
	@BindView( R.id.liveVideoTv_PlayerSettingsDlgFrag ) TextView liveVideoTv;
	@BindView( R.id.liveVideoBtnCl_PlayerSettingsDlgFrag ) ConstraintLayout liveVideoBtnCl;
	@BindView( R.id.liveVideoIv_PlayerSettingsDlgFrag ) ImageView liveVideoIv;
	@BindView( R.id.bufferSizeCapTv_PlayerSettingsDlgFrag ) TextView bufferSizeCapTv;
	@BindView( R.id.bufferSizeBtnCl_PlayerSettingsDlgFrag ) ConstraintLayout bufferSizeBtnCl;
	@BindView( R.id.archiveVideoCapTv_PlayerSettingsDlgFrag ) TextView archiveVideoCapTv;
	@BindView( R.id.archiveVideoTv_PlayerSettingsDlgFrag ) TextView archiveVideoTv;
	@BindView( R.id.archiveVideoBtnCl_PlayerSettingsDlgFrag ) ConstraintLayout archiveVideoBtnCl;
	@BindView( R.id.archiveVideoIv_PlayerSettingsDlgFrag ) ImageView archiveVideoIv;
	@BindView( R.id.codecsCapTv_PlayerSettingsDlgFrag ) TextView codecsCapTv;
	@BindView( R.id.codecsTv_PlayerSettingsDlgFrag ) TextView codecsTv;
	@BindView( R.id.codecsBtnCl_PlayerSettingsDlgFrag ) ConstraintLayout codecsBtnCl;
	@BindView( R.id.codecsIv_PlayerSettingsDlgFrag ) ImageView codecsIv;

	/**
	 * These ids serve as the control ids registered with UIControlManager and as the values held
	 * by activeUI and currentUpdateMode, so each must stay distinct.
	 */
	public static final int BACK_UI = 1;
	public static final int BUFFER_SIZE_UI = 3;
	public static final int LIVE_UI = 4;
	public static final int ARCHIVE_UI = 5;
	public static final int CODECS_UI = 6;

	/**
	 * Built in setNavigation from onViewCreated and null before then, which dispatchKeyEvent
	 * checks.
	 */
	UIControlManager uiControlManager;
	/**
	 * The row that currently has focus; initView sets it from currentUpdateMode and setNavigation
	 * passes it to start, so focus begins on that row.
	 */
	int activeUI;
	/**
	 * Passed to the buffer dialogs; null when the fragment was made through either no-argument
	 * path.
	 */
	APPlayerImpl player;
	/**
	 * Held by this instance only. newInstance(player, listener) sets it, and the no-argument
	 * newInstance leaves it null.
	 */
	private IPlayerSettingsDlgFragment listener;
	/**
	 * Receives the result of this dialog; onDismiss always passes true.
	 */
	public interface IPlayerSettingsDlgFragment {
		public void onPlayerSettingsDlgResult(boolean res);
	}

	/**
	 * The listener is stored in a plain field, not in the arguments, so it is not kept with this
	 * instance's saved state.
	 */
	public static PlayerSettingsDlgFragment newInstance(APPlayerImpl player, IPlayerSettingsDlgFragment Listener) {
		PlayerSettingsDlgFragment f = new PlayerSettingsDlgFragment(player);
		f.listener = Listener;
		return f;
	}

	/**
	 * Leaves both player and listener null, so dismissal reports to no one and the buffer dialogs
	 * receive a null player.
	 */
	public static PlayerSettingsDlgFragment newInstance() {
		PlayerSettingsDlgFragment f = new PlayerSettingsDlgFragment(null);
		return f;
	}

	/**
	 * A public no-argument constructor lets the fragment framework recreate this fragment; it
	 * delegates with a null player, so the player is not restored on recreation.
	 */
	public PlayerSettingsDlgFragment() {
		this(null);
	}

	public PlayerSettingsDlgFragment(APPlayerImpl aPlayer) {
		player = aPlayer;
	}

	/**
	 * Row to highlight the next time initView runs. Each row action sets it before opening its
	 * child dialog, so the refresh after the child returns keeps focus on that row. It is reset to
	 * BUFFER_SIZE_UI in onCreate.
	 */
	int currentUpdateMode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUpdateMode = BUFFER_SIZE_UI;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_player_settings, container, false);
		unbinder = ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		L.log(TAG, "onViewCreated()", false, false, "Play video type", 1);

		Dialog dialog = getDialog();
		// Without a dialog, the window styling, view setup and navigation are all skipped, so
		// uiControlManager stays null and dispatchKeyEvent returns false.
		if (dialog == null)
			return;

		// A transparent, match-parent window lets the layout draw over the whole screen;
		// requireNonNull throws if the dialog has no window.
		Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setBlur(dialog.getWindow());

		// The clock gets its activity here, before onStart starts its timer.
		timeTv.setAct(getActivity());
		// initView must run before setNavigation because it sets activeUI, which start(activeUI)
		// uses as the first focused control.
		initView();
		setNavigation();
	}

	private void initView() {
		L.log( TAG, "initView(): currentUpdateMode = " + currentUpdateMode, false, false, "Play video type" );

		headerTv.setText( getStringUI( R.string.player_settings ) );
		bufferSizeCapTv.setText( getStringUI( R.string.buffer_settings ) );
		liveVideoCapTv.setText( getStringUI( R.string.player_live_video ) );
		archiveVideoCapTv.setText( getStringUI( R.string.player_archive ) );
		codecsCapTv.setText( getStringUI( R.string.codecs_ ) );

		backTv.setText( getStringUI( R.string.back ) );
		setInactiveBackBtn( backBtnCl, backIv );

		// Every row is reset to inactive first so that only the row chosen below ends up
		// highlighted; the back button was reset just above.
		clearButtons();
		// Example: after the archive dialog returns true, currentUpdateMode is ARCHIVE_UI (5), so
		// only the third branch matches, activeUI becomes 5 and the archive row is highlighted.
		// The buffer row has no arrow image, so it passes null.
		if( currentUpdateMode == BUFFER_SIZE_UI ) {
			activeUI = BUFFER_SIZE_UI;
			setActiveBtn( bufferSizeBtnCl, null );
		}
		if( currentUpdateMode == LIVE_UI ) {
			activeUI = LIVE_UI;
			setActiveBtn( liveVideoBtnCl, liveVideoIv );
		}
		if( currentUpdateMode == ARCHIVE_UI ) {
			activeUI = ARCHIVE_UI;
			setActiveBtn( archiveVideoBtnCl, archiveVideoIv );
		}
		if( currentUpdateMode == CODECS_UI ) {
			activeUI = CODECS_UI;
			setActiveBtn( codecsBtnCl, codecsIv );
		}

		// The values are read from the database on every call, so a refresh after a child dialog
		// shows the newly saved values.
		liveVideoTv.setText(Project.getProject().getDBManager().
										 getSettingsValue("player_live_video"));
		archiveVideoTv.setText(Project.getProject().getDBManager().
										 getSettingsValue("player_archive_video"));
		codecsTv.setText(Utils.getPlayerVideoCodecsUI());
	}

	/**
	 * The listener is told true on every dismissal, whether or not any setting changed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if( listener == null ) {
			super.onDismiss( dialog );
			return;
		}
		listener.onPlayerSettingsDlgResult( true );
		super.onDismiss( dialog );
	}

	private void setNavigation() {
		// Each callback maps a control id back to its row views; ids outside the five constants
		// fall through every branch and do nothing.
		uiControlManager = new UIControlManager( new UIControlManager.ControlListener() {
			@Override
			public void onSetFocus(int ui) {
				if (ui == BACK_UI) {
					L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + ui + " : activeUI = " + activeUI + " -> 1",
						 false, false, "UIControlManager");
					// setBackBtnActive also sets activeUI, so this branch needs no separate
					// assignment.
					setBackBtnActive();
				} else if (ui == BUFFER_SIZE_UI) {
					L.log(TAG, "setNavigation(): onSetFocus(): BUFFER_SIZE_UI " + ui + " : activeUI = " + activeUI + " -> 3",
						 false, false, "UIControlManager");
					activeUI = BUFFER_SIZE_UI;
					setActiveBtn(bufferSizeBtnCl, null);
				} else if (ui == LIVE_UI) {
					L.log(TAG, "setNavigation(): onSetFocus(): LIVE_UI " + ui + " : activeUI = " + activeUI + " -> 4",
						 false, false, "UIControlManager");
					activeUI = LIVE_UI;
					setActiveBtn(liveVideoBtnCl, liveVideoIv);
				} else if (ui == ARCHIVE_UI) {
					L.log(TAG, "setNavigation(): onSetFocus(): ARCHIVE_UI " + ui + " : activeUI = " + activeUI + " -> 5",
						 false, false, "UIControlManager");
					activeUI = ARCHIVE_UI;
					setActiveBtn(archiveVideoBtnCl, archiveVideoIv);
				} else if (ui == CODECS_UI) {
					L.log(TAG, "setNavigation(): onSetFocus(): CODECS_UI " + ui + " : activeUI = " + activeUI + " -> 6",
						 false, false, "UIControlManager");
					activeUI = CODECS_UI;
					setActiveBtn(codecsBtnCl, codecsIv);
				}
			}

			@Override
			public void onKillFocus(int ui) {
				if (ui == BACK_UI) {
					L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					// Losing focus only restores the inactive look; activeUI stays unchanged until
					// the next onSetFocus sets it.
					setInactiveBackBtn( backBtnCl, backIv );
				} else if (ui == BUFFER_SIZE_UI) {
					L.log(TAG, "setNavigation(): onKillFocus(): BUFFER_SIZE_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtn(bufferSizeBtnCl, null);
				} else if (ui == LIVE_UI) {
					L.log(TAG, "setNavigation(): onKillFocus(): LIVE_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtn(liveVideoBtnCl, liveVideoIv);
				} else if (ui == ARCHIVE_UI) {
					L.log(TAG, "setNavigation(): onKillFocus(): ARCHIVE_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtn(archiveVideoBtnCl, archiveVideoIv);
				} else if (ui == CODECS_UI) {
					L.log(TAG, "setNavigation(): onKillFocus(): CODECS_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtn(codecsBtnCl, codecsIv);
				}
			}

			@Override
			public void onAction(int ui, IConstants.BUTTON btn) {
				// Only CENTER and BACK are registered for each control below. On a row, CENTER
				// records the row and opens its child dialog, and any other button dismisses. On
				// the back button, either key dismisses.
				if (ui == BACK_UI) {
					L.log(TAG, "setNavigation(): onAction(): BACK_UI " + ui + " : " + btn.name() + " : -> closeFragment()", false, false, "UIControlManager");
					dismiss();
				} else if (ui == BUFFER_SIZE_UI) {
					if( btn == IConstants.BUTTON.CENTER ) {
						L.log( TAG, "onCenterKeyUp(): CENTER : BUFFER_SIZE_UI : -> showChannelsPlaylistViewDlg()", false, false, "UIControlManager" );
						currentUpdateMode = BUFFER_SIZE_UI;
						showBufferDlgFragment();
					} else {
						L.log( TAG, "setNavigation(): onAction(): BUFFER_SIZE_UI " + ui + " : " + btn.name() + " : -> dismiss()", false, false, "UIControlManager" );
						dismiss();
					}
				} else if (ui == LIVE_UI) {
					if( btn == IConstants.BUTTON.CENTER ) {
						L.log(TAG, "setNavigation(): onAction(): LIVE_UI " + ui + " : CENTER : -> editPassword()", false, false, "UIControlManager");
						currentUpdateMode = LIVE_UI;
						showPlayerVideoSettingsDlg( "LIVE" );
					} else {
						L.log(TAG, "setNavigation(): onAction(): LIVE_UI " + ui + " : " + btn.name() + " : -> dismiss()", false, false, "UIControlManager");
						dismiss();
					}
				} else if (ui == ARCHIVE_UI) {
					if( btn == IConstants.BUTTON.CENTER ) {
						L.log(TAG, "setNavigation(): onAction(): ARCHIVE_UI " + ui + " : CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
						currentUpdateMode = ARCHIVE_UI;
						showPlayerVideoSettingsDlg( "ARCHIVE" );
					} else {
						L.log(TAG, "setNavigation(): onAction(): ARCHIVE_UI " + ui + " : " + btn.name() + " : -> dismiss()", false, false, "UIControlManager");
						dismiss();
					}
				} else if (ui == CODECS_UI) {
					if( btn == IConstants.BUTTON.CENTER ) {
						L.log(TAG, "setNavigation(): onAction(): CODECS_UI " + ui + " : CENTER : -> showPlayerVideoCodecsDlg()", false, false, "UIControlManager");
						currentUpdateMode = CODECS_UI;
						showPlayerVideoCodecsDlg();
					} else {
						L.log(TAG, "setNavigation(): onAction(): CODECS_UI " + ui + " : " + btn.name() + " : -> dismiss()", false, false, "UIControlManager");
						dismiss();
					}
				}
			}
		});
		// The five controls are linked by the motions below into one vertical chain, buffer, live,
		// archive, codecs, back, with UP and DOWN only and no wrap at either end.
		uiControlManager.addControl(BUFFER_SIZE_UI);
		uiControlManager.addControl(LIVE_UI);
		uiControlManager.addControl(ARCHIVE_UI);
		uiControlManager.addControl(CODECS_UI);
		uiControlManager.addControl(BACK_UI);

		uiControlManager.addAction(BUFFER_SIZE_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(BUFFER_SIZE_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(LIVE_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(LIVE_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(ARCHIVE_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(ARCHIVE_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(CODECS_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(CODECS_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

		uiControlManager.addMotion(BUFFER_SIZE_UI, LIVE_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(LIVE_UI, BUFFER_SIZE_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(LIVE_UI, ARCHIVE_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(ARCHIVE_UI, LIVE_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(ARCHIVE_UI, CODECS_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(CODECS_UI, ARCHIVE_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(CODECS_UI, BACK_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(BACK_UI, CODECS_UI, IConstants.BUTTON.UP);
		// On first show activeUI is BUFFER_SIZE_UI, because onCreate sets currentUpdateMode to it
		// and initView copies that value.
		uiControlManager.start(activeUI);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns false until setNavigation has built the manager; after that the manager decides
		// whether the key was handled.
		return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
	}

	private void setBackBtnActive() {
		activeUI = BACK_UI;
		setActiveBackBtn( backBtnCl, backIv );
	}

	private void clearButtons() {
		setInactiveBtn( bufferSizeBtnCl, null );
		setInactiveBtn( liveVideoBtnCl, liveVideoIv );
		setInactiveBtn( archiveVideoBtnCl, archiveVideoIv );
		setInactiveBtn( codecsBtnCl, codecsIv );
	}

	/**
	 * Paints the row background active; the arrow image is swapped only for rows that have one, so
	 * the buffer row passes null.
	 */
	private void setActiveBtn( ConstraintLayout cl, ImageView iv ) {
		cl.setBackground( getDrawable( R.drawable.btn_active ) );
		if( iv == null )
			return;
		iv.setImageDrawable( getDrawable( R.drawable.ic_settings_arrow_white ) );
	}

	private void setInactiveBtn( ConstraintLayout cl, ImageView iv ) {
		cl.setBackground( getDrawable( R.drawable.btn_inactive ) );
		if( iv == null )
			return;
		iv.setImageDrawable( getDrawable( R.drawable.ic_settings_arrow_blue ) );
	}

	/**
	 * msg is passed to the child as "LIVE" or "ARCHIVE". The child is shown on the activity's
	 * fragment manager. Nothing happens once the fragment is detached from its activity.
	 */
	public void showPlayerVideoSettingsDlg( String msg )
	{
		FragmentActivity act = getActivity();
		if( act == null )
			return;
		PlayerVideoSettingsDlgFragment f = PlayerVideoSettingsDlgFragment.newInstance( msg, this::onPlayerVideoSettingsDlgResult );
		f.show( act.getSupportFragmentManager(),"PlayerSettingsDlgFragment" );
	}

	/**
	 * A false result means nothing changed, so the rows are left as they are; true re-reads the
	 * values and re-highlights the row in currentUpdateMode.
	 */
	private void onPlayerVideoSettingsDlgResult( boolean res ) {
		L.log( TAG, "onPlayerVideoSettingsDlgResult(): changed = "+res, false, false, "Play video type" );

		if( !res )
			return;

		initView();
	}

	public void showPlayerVideoCodecsDlg() {
		FragmentActivity act = getActivity();
		if( act == null )
			return;
		// Result handling matches the video settings dialog: only a true result triggers initView.
		PlayerVideoCodecsDlgFragment f = PlayerVideoCodecsDlgFragment.newInstance(this::onPlayerVideoCodecsDlgResult);
		f.show( act.getSupportFragmentManager(), "PlayerVideoCodecsDlgFragment" );
	}

	private void onPlayerVideoCodecsDlgResult(boolean res) {
		L.log(TAG, "onPlayerVideoCodecsDlgResult(): changed = " + res, false, false, "Play video type");

		if( !res )
			return;

		initView();
	}

	/**
	 * Its result callback only logs, so nothing on this screen refreshes after that dialog closes.
	 */
	public void showSelectPlayerDlgFragment() {
		FragmentActivity act = getActivity();
		if( act == null )
			return;
		SelectPlayerDlgFragment f = SelectPlayerDlgFragment.newInstance( this::onSelectPlayerDlgFragmentResult );
		f.show( act.getSupportFragmentManager(), "SelectPlayerDlgFragment" );
	}

	private void onSelectPlayerDlgFragmentResult() {
		L.log( TAG, "onSelectPlayerDlgFragmentResult(): -> showPlayer()", false, false, "Play video type" );
	}

	/**
	 * The touch path mirrors the CENTER key on the buffer row: it records the row, then opens the
	 * buffer dialog.
	 */
	@OnClick( R.id.bufferSizeBtnCl_PlayerSettingsDlgFrag )
	void onBufferSizeBtnClClick()
	{
		currentUpdateMode = BUFFER_SIZE_UI;
		showBufferDlgFragment();
	}

	/**
	 * The player is handed to the buffer dialog, and the result is only logged, so the rows are
	 * not refreshed after it closes.
	 */
	public void showBufferDlgFragment() {
		FragmentActivity act = getActivity();
		if( act == null )
			return;
		BufferDlgFragment.IPlayerSettingsDlgFragment listener = this::onBufferDlgFragmentResult;
		BufferDlgFragment.newInstance( player, listener ).show( act.getSupportFragmentManager(), "BufferDlgFragment" );
	}

	private void onBufferDlgFragmentResult( boolean res ) {
		L.log( TAG, "onBufferDlgFragmentResult(): res = "+res, false, false, "Play video type" );
	}

	/**
	 * Same pattern as showBufferDlgFragment with a different dialog; its result callback takes no
	 * value and only logs.
	 */
	public void showBufferSizeDlgFragment() {
		FragmentActivity act = getActivity();
		if( act == null )
			return;
		BufferSizeDlgFragment.IBufferSizeDlgFragment listener = this::onBufferSizeDlgFragmentResult;
		BufferSizeDlgFragment.newInstance( player, listener ).show( act.getSupportFragmentManager(), "BufferSizeDlgFragment" );
	}

	private void onBufferSizeDlgFragmentResult() {
		L.log( TAG, "onBufferSizeDlgFragmentResult(): -> showBufferSize()", false, false, "Play video type" );
	}


	/**
	 * Touch path for the live row, matching CENTER on LIVE_UI.
	 */
	@OnClick( R.id.liveVideoBtnCl_PlayerSettingsDlgFrag )
	void onLiveVideoBtnClClick()
	{
		currentUpdateMode = LIVE_UI;
		showPlayerVideoSettingsDlg( "LIVE" );
	}


	/**
	 * Touch path for the archive row, matching CENTER on ARCHIVE_UI.
	 */
	@OnClick( R.id.archiveVideoBtnCl_PlayerSettingsDlgFrag )
	void onArchiveVideoBtnClClick()
	{
		currentUpdateMode = ARCHIVE_UI;
		showPlayerVideoSettingsDlg( "ARCHIVE" );
	}

	@Override
	public void onStart() {
		super.onStart();
		// timeTv is bound only in onCreateView, so it is checked for null before the clock starts.
		if (timeTv != null)
			timeTv.startTimer();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops the clock started in onStart.
		timeTv.stopTimer();
	}

	/**
	 * Tapping back dismisses the dialog, which runs onDismiss and reports true to any listener.
	 */
	@OnClick( R.id.backBtnCl_BackBtnView )
	void onBackBtnClClick() {
		dismiss();
	}

	@OnClick( R.id.codecsBtnCl_PlayerSettingsDlgFrag )
	void onCodecsBtnClClick()
	{

	}

	@OnClick( R.id.userBtnCl_PlayerBtnView )
	void onPlayerBtnClClick()
	{

	}
}

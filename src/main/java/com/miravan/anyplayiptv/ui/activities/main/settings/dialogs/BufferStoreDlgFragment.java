/*
 * Shows a full-screen yes/no dialog for the "buffer_store" setting, driven by remote keys or
 * touch. onViewCreated reads the current type, keeps it as the starting value and focuses the
 * matching option. It then builds a UIControlManager chain YES, NO, BACK, which dispatchKeyEvent
 * feeds. Picking an option writes 1 or 0 to the settings store and dismisses. onDismiss then tells
 * the static listener set by newInstance whether the value differs from the start and clears it.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class BufferStoreDlgFragment extends BaseDialogFragment {

	/**
	 * bChanged is true only when the type at dismissal differs from the one read in onViewCreated.
	 */
	public interface IBufferStoreDlgFragment {
		public void onBufferStoreDlgResult(boolean bChanged);
	}

	public static final String LOG_TAG = "BufferStoreDlgFragment";

	/**
	 * Control ids used by UIControlManager and also stored in activeUI and currentBufferStore, so
	 * those fields hold these ids, not the 0/1 setting values.
	 */
	public static final int BACK_UI = 1;
	public static final int YES_UI  = 2;
	public static final int NO_UI   = 3;

	@BindView(R.id.timeTv_HeaderView)
	TimeTextView timeTv;

	@BindView(R.id.titleTv_BufferStoreDlgFrag)
	TextView titleTv;
	@BindView(R.id.yesTv_BufferStoreDlgFrag)
	TextView yesTv;
	@BindView(R.id.noTv_BufferStoreDlgFrag)
	TextView noTv;

	@BindView(R.id.yesBtnCl_BufferStoreDlgFrag)
	ConstraintLayout yesBtnCl;
	@BindView(R.id.yesIv_BufferStoreDlgFrag)
	ImageView yesIv;
	@BindView(R.id.yesSelectedIv_BufferStoreDlgFrag)
	ImageView yesSelectedIv;
	
	@BindView(R.id.noBtnCl_BufferStoreDlgFrag)
	ConstraintLayout noBtnCl;
	@BindView(R.id.noIv_BufferStoreDlgFrag)
	ImageView noIv;
	@BindView(R.id.noSelectedIv_BufferStoreDlgFrag)
	ImageView noSelectedIv;
	
	@BindView(R.id.backBtnCl_BackBtnView)
	ConstraintLayout backBtnCl;
	@BindView(R.id.backIv_BackBtnView)
	ImageView backIv;
	@BindView(R.id.backTv_BackBtnView)
	TextView backTv;
	
	/**
	 * activeUI is the focused control id; bufferStoreType is the 1 (yes) or 0 (no) setting;
	 * bufferStoreTypeStart is its value on open; currentBufferStore is the control id of the
	 * stored option, used to draw the selected marker.
	 */
	int activeUI;
	int bufferStoreType;
	int bufferStoreTypeStart;
	int currentBufferStore;

	UIControlManager uiControlManager;
	
	/**
	 * Static, so one listener is shared by all instances; each newInstance call replaces it, and
	 * it is cleared once the dialog has been dismissed.
	 */
	private static IBufferStoreDlgFragment listener;

	/**
	 * The listener is stored before the fragment exists, so it must be passed here rather than set
	 * later.
	 */
	static public BufferStoreDlgFragment newInstance(IBufferStoreDlgFragment listener) {
		
		BufferStoreDlgFragment.listener = listener;
		
		return new BufferStoreDlgFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_buffer_store, container, false);
		unbinder = ButterKnife.bind(this, v);
		return v;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		L.log(LOG_TAG, "onViewCreated()", "Play video type", 1);

		// With no dialog, all setup is skipped, including navigation; uiControlManager then stays
		// null and dispatchKeyEvent returns false.
		Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}

		// A transparent background plus match-parent size lets the layout and blur cover the whole
		// screen.
		Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setBlur(dialog.getWindow());

		timeTv.setAct(getActivity());

		titleTv.setText(getStringUI(R.string.buffer_store));
		yesTv.setText(getStringUI(R.string.yes_));
		noTv.setText(getStringUI(R.string.no_));
		backTv.setText(getStringUI(R.string.back));

		// A value other than 0 or 1 leaves activeUI and currentBufferStore at 0, which matches no
		// control id, and that 0 is what start receives.
		bufferStoreType = Utils.getBufferStoreType();

		bufferStoreTypeStart = bufferStoreType;
		if (bufferStoreType == 1) {
			activeUI = YES_UI;
			currentBufferStore = YES_UI;
		}
		
		if (bufferStoreType == 0) {
			activeUI = NO_UI;
			currentBufferStore = NO_UI;
		}

		setNavigation();
	}
	
	private void setYes() {

		L.log(LOG_TAG, "setYes()", "Play video type");

		// Changing bufferStoreType before saving is what onDismiss compares against
		// bufferStoreTypeStart.
		bufferStoreType = 1;
		
		saveAndClose();
	}
	
	private void setNo() {

		L.log(LOG_TAG, "setNo()", "Play video type");

		bufferStoreType = 0;

		saveAndClose();
	}

	private void saveAndClose() {

		// Stored as the string "1" or "0".
		Project.getProject().getDBManager().setSettingsValue("buffer_store", String.valueOf(bufferStoreType));

		// Dismissing triggers onDismiss, which reports the result, so the value must be set and
		// saved first.
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// Without a listener the dialog just closes and no result is reported.
		if (null == listener) {
			
			super.onDismiss(dialog);
			return;
		}
		
		// Example: opened with 0, user picks yes, so 0 != 1 and true is sent; picking the
		// already-stored value writes it again but sends false.
		listener.onBufferStoreDlgResult(bufferStoreTypeStart != bufferStoreType);
		// Cleared so the callback fires at most once for each newInstance call.
		listener = null;
		super.onDismiss(dialog);
	}

	private void setNavigation() {
		
		uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
			@Override
			public void onSetFocus(int id) {

				// Each focus change records the new control in activeUI and redraws it
				// highlighted.
				if (id == BACK_UI) {

					L.log(LOG_TAG, "setNavigation(): onSetFocus(): BACK_UI " + id + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
					setBackBtnActive();
					
				} else if (id == YES_UI) {

					L.log(LOG_TAG, "setNavigation(): onSetFocus(): AUTO_UI " + id + " : activeUI = " + activeUI + " -> " + YES_UI, false, false, "UIControlManager");
					activeUI = YES_UI;
					yesActive();
					
				} else if (id == NO_UI) {

					L.log(LOG_TAG, "setNavigation(): onSetFocus(): NO_UI " + id + " : activeUI = " + activeUI + " -> " + NO_UI, false, false, "UIControlManager");
					activeUI = NO_UI;
					noActive();
				}
			}
			
			@Override
			public void onKillFocus(int id) {

				// The inactive styling for YES and NO compares activeUI with currentBufferStore,
				// so it relies on activeUI still holding the control losing focus when this is
				// called.
				if (id == BACK_UI) {

					L.log(LOG_TAG, "setNavigation(): onKillFocus(): BACK_UI " + id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBackBtn(backBtnCl, backIv);
					
				} else if (id == YES_UI) {

					L.log(LOG_TAG, "setNavigation(): onKillFocus(): AUTO_UI " + id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					yesInactive();
					
				} else if (id == NO_UI) {

					L.log(LOG_TAG, "setNavigation(): onKillFocus(): NO_UI " + id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					noInactive();
				}
			}

			@Override
			public void onAction(int id, IConstants.BUTTON btn) {

				if (id == BACK_UI) {

					L.log(LOG_TAG, "setNavigation(): onAction(): BACK_UI " + id + " : " + btn.name() + " : -> dismiss()", false, false, "UIControlManager");
					dismiss();
					
				} else if (id == YES_UI) {

					// Only CENTER saves a choice; BACK, registered below, closes without writing
					// anything.
					if (btn == IConstants.BUTTON.CENTER) {

						L.log(LOG_TAG, "onCenterKeyUp(): CENTER : AUTO_UI : -> setAuto()", false, false, "UIControlManager");
						setYes();
						return;
					}

					L.log(LOG_TAG, "setNavigation(): onAction(): AUTO_UI " + id + " : " + btn.name() + " : -> dismiss()", false, false, "UIControlManager");
					dismiss();
					
				} else if (id == NO_UI) {

					if (btn == IConstants.BUTTON.CENTER) {

						L.log(LOG_TAG, "setNavigation(): onAction(): NO_UI " + id + " : CENTER : -> setSoftware()", false, false, "UIControlManager");
						setNo();
						return;
					}

					L.log(LOG_TAG, "setNavigation(): onAction(): NO_UI " + id + " : " + btn.name() + " : -> dismiss()", false, false, "UIControlManager");
					dismiss();
				}
			}
		});
		
		
		// Three controls, each accepting CENTER and BACK, linked vertically below.
		uiControlManager.addControl(YES_UI);
		uiControlManager.addControl(NO_UI);
		uiControlManager.addControl(BACK_UI);
		
		uiControlManager.addAction(YES_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(YES_UI, IConstants.BUTTON.BACK);
		
		uiControlManager.addAction(NO_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(NO_UI, IConstants.BUTTON.BACK);

		uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
		
		// Motion runs only along YES to NO to BACK and back up; UP on YES or DOWN on BACK has no
		// registered target.
		uiControlManager.addMotion(YES_UI, NO_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(NO_UI, YES_UI, IConstants.BUTTON.UP);
		
		uiControlManager.addMotion(NO_UI, BACK_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(BACK_UI, NO_UI, IConstants.BUTTON.UP);

		// Starting on activeUI puts initial focus on the option that matches the stored setting.
		uiControlManager.start(activeUI);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Returns false until navigation exists, leaving the key to default handling.
		return null != uiControlManager && uiControlManager.dispatchKeyEvent(e);
	}

	private void setBackBtnActive() {

		activeUI = BACK_UI;
		setActiveBackBtn(backBtnCl, backIv);
	}
	
	private void yesActive() {

		activeUI = YES_UI;
		
		// bSelected shows the selected marker when this option is the one currently stored.
		boolean bSelected = YES_UI == currentBufferStore; 
		setActiveBtnImageArrowSelected(yesBtnCl, yesIv, yesSelectedIv, R.drawable.ic_buffer_store_yes_white, bSelected);
	}
	
	private void yesInactive() {
		
		// Uses activeUI rather than YES_UI, see onKillFocus.
		boolean bSelected = activeUI == currentBufferStore; 
		setInactiveBtnImageArrowSelected(yesBtnCl, yesIv, yesSelectedIv, R.drawable.ic_buffer_store_yes_blue, bSelected);
	}

	private void noActive() {

		activeUI = NO_UI;

		boolean bSelected = NO_UI == currentBufferStore; 
		setActiveBtnImageArrowSelected(noBtnCl, noIv, noSelectedIv, R.drawable.ic_buffer_store_no_white, bSelected);
	}
	
	private void noInactive() {
		
		boolean bSelected = activeUI == currentBufferStore; 
		setInactiveBtnImageArrowSelected(noBtnCl, noIv, noSelectedIv, R.drawable.ic_buffer_store_no_blue, bSelected);
	}

	/**
	 * Touch clicks save directly without moving focus through UIControlManager.
	 */
	@OnClick(R.id.yesBtnCl_BufferStoreDlgFrag)
	void onYesBtnClClick() {
		setYes();
	}

	@OnClick(R.id.noBtnCl_BufferStoreDlgFrag)
	void onNoBtnClClick() {
		setNo();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Restarts the header clock stopped in onStop.
		if (timeTv != null) {
			timeTv.startTimer();
		}
	}
	
	/**
	 * Stops the header clock while the dialog is not visible; onStart restarts it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		timeTv.stopTimer();
	}
	
	/**
	 * Closes without saving, so onDismiss reports no change.
	 */
	@OnClick(R.id.backBtnCl_BackBtnView)
	void onBackBtnClClick() {
		
		dismiss();
	}
}

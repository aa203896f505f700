/*
 * Shows a full-screen clock settings dialog that is driven by remote-control keys. It lists four
 * rows (watching TV, media library, size, background) and a back button. onViewCreated sets up the
 * window, fills the rows from Utils, then builds a focus graph in UIControlManager. Key events are
 * forwarded to that manager, which calls back to restyle the focused button or to open a child
 * dialog. Each child dialog calls back here to refresh the values it may have changed. The result
 * listener is a static field: newInstance sets it, and onDismiss notifies it once and clears it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants.BUTTON;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

import static com.miravan.anyplayiptv.config.IConstants.BUTTON.BACK;
import static com.miravan.anyplayiptv.config.IConstants.BUTTON.CENTER;
import static com.miravan.anyplayiptv.config.IConstants.BUTTON.DOWN;
import static com.miravan.anyplayiptv.config.IConstants.BUTTON.UP;

public class ClockDlgFragment extends BaseDialogFragment {

	/**
	 * Tag passed as the first argument to every L.log call in this class.
	 */
	public static final String N = "ClockDlg";

	//UI Types
	public static final int BACK_UI = 1;
	/**
	 * Distinct control ids registered with UIControlManager. The listener callbacks branch on
	 * them, so each id must stay unique.
	 */
	public static final int TV_UI = 2;
	public static final int LIBRARY_UI = 3;
	public static final int SIZE_UI = 4;
	public static final int BACKGROUND_UI = 5;


	//Variables
	UIControlManager uiControlManager;
	/**
	 * Id of the focused control, changed only when focus is set. It is still 0, which matches no
	 * UI id, when setNavigation first passes it to start().
	 */
	int activeUI;
	/**
	 * Static, so one slot is shared by all instances: a later newInstance call replaces an earlier
	 * listener.
	 */
	private static IClockDlgFragment listener;

	//UIObjects
	@BindView(R.id.headerTv_ClockDlgFrag)
	TextView headerTv;
	@BindView(R.id.tvBtnCl_ClockDlgFrag)
	ConstraintLayout  tvBtnCl;
	@BindView(R.id.tvCapTv_ClockDlgFrag)
	TextView tvCapTv;
	@BindView(R.id.tvTv_ClockDlgFrag)
	TextView tvTv;
	@BindView(R.id.tvIv_ClockDlgFrag)
	ImageView tvIv;
	@BindView(R.id.libraryBtnCl_ClockDlgFrag)
	ConstraintLayout  libraryBtnCl;
	@BindView(R.id.libraryCapTv_ClockDlgFrag)
	TextView libraryCapTv;
	@BindView(R.id.libraryTv_ClockDlgFrag)
	TextView libraryTv;
	@BindView(R.id.libraryIv_ClockDlgFrag)
	ImageView libraryIv;
	@BindView(R.id.sizeBtnCl_ClockDlgFrag)
	ConstraintLayout  sizeBtnCl;
	@BindView(R.id.sizeCapTv_ClockDlgFrag)
	TextView sizeCapTv;
	@BindView(R.id.sizeTv_ClockDlgFrag)
	TextView sizeTv;
	@BindView(R.id.sizeIv_ClockDlgFrag)
	ImageView sizeIv;
	@BindView(R.id.backgroundBtnCl_ClockDlgFrag)
	ConstraintLayout backgroundBtnCl;
	@BindView(R.id.backgroundCapTv_ClockDlgFrag)
	TextView backgroundCapTv;
	@BindView(R.id.backgroundTv_ClockDlgFrag)
	TextView backgroundTv;
	@BindView(R.id.backgroundIv_ClockDlgFrag)
	ImageView backgroundIv;
	/**
	 * Back button and header clock are looked up by ids with the _BackBtnView and _HeaderView
	 * suffixes rather than this dialog's own suffix.
	 */
	@BindView(R.id.backTv_BackBtnView) TextView backTv;
	@BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
	@BindView(R.id.backIv_BackBtnView) ImageView backIv;
	@BindView(R.id.timeTv_HeaderView)
	TimeTextView timeTv;

	/**
	 * Receives true from onDismiss; no other result is ever passed.
	 */
	public interface IClockDlgFragment {
		void onClockDlgResult(boolean dialogResult);
	}

	/**
	 * The listener goes into the static field, not into an arguments bundle, so the new fragment
	 * carries no state of its own.
	 */
	public static ClockDlgFragment newInstance(IClockDlgFragment listener) {
		ClockDlgFragment.listener = listener;
		return new ClockDlgFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the DialogFragment attaches the view itself.
		// ButterKnife.bind builds the _ViewBinding, which fills the @BindView fields and wires the
		// @OnClick methods.
		View view = inflater.inflate(R.layout.dialog_clock, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		L.log(N, "onViewCreated()", "Settings", 1);
		// Without a dialog, the rest of setup is skipped, so uiControlManager stays null and
		// dispatchKeyEvent returns false for every key.
		Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}
		//noinspection ConstantConditions
		Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Fills the screen; the transparent background set above lets the layout and the blur show
		// instead of the default dialog frame.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setBlur(dialog.getWindow());
		timeTv.setAct(getActivity());
		// initView runs before setNavigation so every row starts inactive before start()
		// highlights the first focused control.
		initView();
		setNavigation();
	}

	private void initView() {
		L.log(N, "initView()", "Settings");
		headerTv.setText(getStringUI(R.string.clock));
		backTv.setText(getStringUI(R.string.back));
		tvCapTv.setText(getStringUI(R.string.watching_tv_));
		libraryCapTv.setText(getStringUI(R.string.media_library_));
		sizeCapTv.setText(getStringUI(R.string.clock_size));
		backgroundCapTv.setText(getStringUI(R.string.clock_background));
		// true selects the watching-TV setting and false the media-library setting, the same flag
		// showClockSettingsDlg passes on.
		tvTv.setText(Utils.getClockSettingsName(true));
		libraryTv.setText(Utils.getClockSettingsName(false));
		sizeTv.setText(Utils.getClockSettingsSize());
		backgroundTv.setText(Utils.getClockSettingsBackground());
		// clearButtons leaves the back button untouched, so it is reset to its inactive look
		// separately here.
		setInactiveBackBtn(backBtnCl, backIv);
		clearButtons();
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		// Notifies the listener at most once: it is cleared after the call, so a later dismiss
		// only runs the super call.
		if (listener == null) {
			super.onDismiss(dialog);
			return;
		}
		listener.onClockDlgResult(true);
		listener = null;
		super.onDismiss(dialog);
	}

	private void setNavigation() {
		// Maps manager events to this dialog. BACK, TV and LIBRARY form an else-if chain, while
		// SIZE and BACKGROUND use separate ifs. Because the ids differ, at most one branch runs
		// per call.
		uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
			@Override
			public void onSetFocus(int ui) {
				if (ui == BACK_UI) {
					L.log(N, "setNavigation(): onSetFocus(): BACK_UI " + ui + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
					// The back button records activeUI inside setBackBtnActive instead of in this
					// branch.
					setBackBtnActive();
				} else if (ui == TV_UI) {
					L.log(N, "setNavigation(): onSetFocus(): TV_UI " + ui + " : activeUI = " + activeUI + " -> " + TV_UI, false, false, "UIControlManager");
					activeUI = TV_UI;
					setActiveBtn(tvBtnCl, tvIv);
				} else if (ui == LIBRARY_UI) {
					L.log(N, "setNavigation(): onSetFocus(): LIBRARY_UI " + ui + " : activeUI = " + activeUI + " -> " + LIBRARY_UI, false, false, "UIControlManager");
					activeUI = LIBRARY_UI;
					setActiveBtn(libraryBtnCl, libraryIv);
				}
				if (ui == SIZE_UI) {
					L.log(N, "setNavigation(): onSetFocus(): SIZE_UI " + ui + " : activeUI = " + activeUI + " -> " + SIZE_UI, false, false, "UIControlManager");
					activeUI = SIZE_UI;
					setActiveBtn(sizeBtnCl, sizeIv);
				}
				if (ui == BACKGROUND_UI) {
					L.log(N, "setNavigation(): onSetFocus(): BACKGROUND_UI " + ui + " : activeUI = " + activeUI + " -> " + BACKGROUND_UI, false, false, "UIControlManager");
					activeUI = BACKGROUND_UI;
					setActiveBtn(backgroundBtnCl, backgroundIv);
				}
			}

			@Override
			public void onKillFocus(int ui) {
				if (ui == BACK_UI) {
					L.log(N, "setNavigation(): onKillFocus(): BACK_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					// Losing focus only restyles the control; activeUI keeps the value written by
					// the last onSetFocus.
					setInactiveBackBtn(backBtnCl, backIv);
				} else if (ui == TV_UI) {
					L.log(N, "setNavigation(): onKillFocus(): TV_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtn(tvBtnCl, tvIv);
				} else if (ui == LIBRARY_UI) {
					L.log(N, "setNavigation(): onKillFocus(): LIBRARY_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtn(libraryBtnCl, libraryIv);
				}
				if (ui == SIZE_UI) {
						L.log(N, "setNavigation(): onKillFocus(): SIZE_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
						setInactiveBtn(sizeBtnCl, sizeIv);
				}
				if (ui == BACKGROUND_UI) {
					L.log(N, "setNavigation(): onKillFocus(): BACKGROUND_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtn(backgroundBtnCl, backgroundIv);
				}
			}

			@Override
			public void onAction(int ui, BUTTON action) {
				// A CENTER press on a row opens that row's child dialog, and any other action
				// (only BACK is registered) dismisses. The back button dismisses on either action.
				if (ui == BACK_UI) {
					L.log(N, "setNavigation(): onAction(): BACK_UI " + ui + " : " + action.name() + " : -> closeFragment()", false, false, "UIControlManager");
					dismiss();
				} else if (ui == TV_UI) {
					if (action == BUTTON.CENTER) {
						L.log(N, "setNavigation(): onAction(): TV_UI " + ui + " : CENTER : -> showClockSettingsDlg()", false, false, "UIControlManager");
						showClockSettingsDlg(true);
					} else {
						L.log(N, "setNavigation(): onAction(): TV_UI " + ui + " : " + action.name(), false, false, "UIControlManager");
						dismiss();
					}
				} else if (ui == LIBRARY_UI) {
					if (action == BUTTON.CENTER) {
						L.log(N, "setNavigation(): onAction(): LIBRARY_UI " + ui + " : CENTER : -> showClockSettingsDlg()", false, false, "UIControlManager");
						showClockSettingsDlg(false);
					} else {
						L.log(N, "setNavigation(): onAction(): LIBRARY_UI " + ui + " : " + action.name(), false, false, "UIControlManager");
						dismiss();
					}
				}
				if (ui == SIZE_UI) {
					if (action == BUTTON.CENTER) {
						L.log(N, "setNavigation(): onAction(): SIZE_UI " + ui + " : CENTER : -> showClockSettings2Dlg()", false, false, "UIControlManager");
						// The size row passes true and the background row passes false to
						// ClockSettings2DlgFragment.
						showClockSettings2Dlg(true);
					} else {
						L.log(N, "setNavigation(): onAction(): SIZE_UI " + ui + " : " + action.name(), false, false, "UIControlManager");
						dismiss();
					}
				}
				if (ui == BACKGROUND_UI) {
					if (action == BUTTON.CENTER) {
						L.log(N, "setNavigation(): onAction(): BACKGROUND_UI " + ui + " : CENTER : -> showClockSettings2Dlg()", false, false, "UIControlManager");
						showClockSettings2Dlg(false);
					} else {
						L.log(N, "setNavigation(): onAction(): BACKGROUND_UI " + ui + " : " + action.name(), false, false, "UIControlManager");
						dismiss();
					}
				}
			}
		});
		// Builds one vertical chain, TV → Library → Size → Background → Back, with each DOWN
		// mirrored by an UP and no wrap-around at either end. CENTER and BACK are the only actions
		// registered per control.
		uiControlManager.addControl(TV_UI);
		uiControlManager.addControl(LIBRARY_UI);
		uiControlManager.addControl(SIZE_UI);
		uiControlManager.addControl(BACKGROUND_UI);
		uiControlManager.addControl(BACK_UI);
		uiControlManager.addAction(TV_UI, CENTER);
		uiControlManager.addAction(TV_UI, BACK);
		uiControlManager.addAction(LIBRARY_UI, CENTER);
		uiControlManager.addAction(LIBRARY_UI, BACK);
		uiControlManager.addAction(SIZE_UI, CENTER);
		uiControlManager.addAction(SIZE_UI, BACK);
		uiControlManager.addAction(BACKGROUND_UI, CENTER);
		uiControlManager.addAction(BACKGROUND_UI, BACK);
		uiControlManager.addAction(BACK_UI, CENTER);
		uiControlManager.addAction(BACK_UI, BACK);
		uiControlManager.addMotion(TV_UI, LIBRARY_UI, DOWN);
		uiControlManager.addMotion(LIBRARY_UI, TV_UI, UP);
		uiControlManager.addMotion(LIBRARY_UI, SIZE_UI, DOWN);
		uiControlManager.addMotion(SIZE_UI, LIBRARY_UI, UP);
		uiControlManager.addMotion(SIZE_UI, BACKGROUND_UI, DOWN);
		uiControlManager.addMotion(BACKGROUND_UI, SIZE_UI, UP);
		uiControlManager.addMotion(BACKGROUND_UI, BACK_UI, DOWN);
		uiControlManager.addMotion(BACK_UI, BACKGROUND_UI, UP);
		uiControlManager.start(activeUI);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		// False when setNavigation never ran, leaving the key unhandled.
		return (uiControlManager != null) && uiControlManager.dispatchKeyEvent(ev);
	}

	public void showClockSettingsDlg(boolean clockTVType) {
		FragmentActivity act = getActivity();
		// Does nothing when the fragment is detached; no dialog is shown.
		if (act == null)
			return;
		// The method reference refreshes both name labels once the child dialog reports back.
		ClockSettingsDlgFragment dlg = ClockSettingsDlgFragment.newInstance(clockTVType, this::onClockSettingsDlg);
		dlg.show(act.getSupportFragmentManager(), "ClockSettingsDlgFragment");
	}

	private void onClockSettingsDlg() {
		L.log(N, "onClockSettingsDlg()", "Settings");
		// The child may report back after the views were unbound, which sets these fields to null.
		if (tvTv != null) tvTv.setText(Utils.getClockSettingsName(true));
		if (libraryTv != null) libraryTv.setText(Utils.getClockSettingsName(false));
	}

	public void showClockSettings2Dlg(boolean clockSettingsDlg) {
		FragmentActivity act = getActivity();
		if (act == null)
			return;
		ClockSettings2DlgFragment dlg = ClockSettings2DlgFragment.newInstance(clockSettingsDlg, this::onClockSettings2Dlg);
		dlg.show(act.getSupportFragmentManager(), "ClockSettings2DlgFragment");
	}

	private void onClockSettings2Dlg() {
		L.log(N, "onClockSettingsDlg()", "Settings");
		// Only sizeTv is checked because the binding sets and clears it together with
		// backgroundTv.
		if (sizeTv != null) {
			sizeTv.setText(Utils.getClockSettingsSize());
			backgroundTv.setText(Utils.getClockSettingsBackground());
		}
	}

	private void setBackBtnActive() {
		activeUI = BACK_UI;
		setActiveBackBtn(backBtnCl, backIv);
	}

	private void clearButtons() {
		L.log(N, "clearButtons()", "Settings");
		setInactiveBtn(tvBtnCl, tvIv);
		setInactiveBtn(libraryBtnCl, libraryIv);
		setInactiveBtn(sizeBtnCl, sizeIv);
		setInactiveBtn(backgroundBtnCl, backgroundIv);
	}

	/**
	 * Active style is the btn_active background with a white arrow; setInactiveBtn swaps in
	 * btn_inactive and a blue arrow.
	 */
	private void setActiveBtn(ConstraintLayout btnCl, ImageView btnIv) {
		//noinspection deprecation
		btnCl.setBackground(getDrawable(R.drawable.btn_active));
		//noinspection deprecation
		btnIv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_white));
	}

	private void setInactiveBtn(ConstraintLayout btnCl, ImageView btnIv) {
		//noinspection deprecation
		btnCl.setBackground(getDrawable(R.drawable.btn_inactive));
		//noinspection deprecation
		btnIv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_blue));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restarts the header clock stopped in onStop.
		if (timeTv != null) {
			timeTv.startTimer();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with startTimer in onStart so the header clock runs only while the dialog is
		// started.
		timeTv.stopTimer();
	}

	@OnClick(R.id.backBtnCl_BackBtnView)
	void onBackBtnClClick() {
		// A touch on the back button closes the dialog, the same as a BACK_UI action.
		dismiss();
	}

	@OnClick(R.id.tvBtnCl_ClockDlgFrag)
	void onTvBtnClClick() {
	}

	@OnClick(R.id.libraryBtnCl_ClockDlgFrag)
	void onLibraryBtnClClick() {
	}

}

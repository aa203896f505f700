/*
 * Shows a password screen driven by remote-control keys: a create-or-edit button, a delete button
 * shown only when a password exists, and a shared back button. activeUI records which of the three
 * has focus. Each key handler compares it and restyles the buttons through the base class helpers.
 * The password is read in onViewCreated, so initView and every handler that picks an icon or a
 * target depend on that step running first. Center opens the create or edit screen, clears the
 * password, or leaves through back(act), using the MainActivity captured in onCreate.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

public class PasswordFragment extends BaseFragment
{
	public final static String TAG = "Password: ";
	/**
	 * Values of activeUI naming which control has focus: the back button, the create/edit button
	 * or the delete button.
	 */
	public final static int BACK_UI = 1;
	public final static int CREATE_EDIT_UI = 2;
	public final static int DELETE_UI = 3;
	String title;
	String password;
	/**
	 * Selects the password source in onViewCreated: 0 reads the stored channels password, and any
	 * other value starts with an empty one, which keeps delete hidden.
	 */
	int id;
	String name;
	MainActivity act;
	int activeUI;
	String backFragment;

	@BindView(R.id.titleTv_PasswordFrag)
	TextView titleTv;
	
	@BindView(R.id.createPasswordBtnCl_PasswordFrag)
	ConstraintLayout createPasswordBtnCl;
	@BindView(R.id.createPasswordIv_PasswordFrag)
	ImageView createPasswordIv;
	@BindView(R.id.createPasswordTv_PasswordFrag)
	TextView createPasswordTv;

	@BindView(R.id.deletePasswordBtnCl_PasswordFrag)
	ConstraintLayout deletePasswordBtnCl;
	@BindView(R.id.deletePasswordIv_PasswordFrag)
	ImageView deletePasswordIv;
	
	@BindView(R.id.backBtnCl_BackBtnView)
	ConstraintLayout backBtnCl;
	@BindView(R.id.backIv_BackBtnView)
	ImageView backIv;
	
	@BindView(R.id.timeTv_HeaderView)
	TextView timeTv;

	/**
	 * A fragment the system rebuilds through this constructor gets its values back from the
	 * arguments in onCreate.
	 */
	public PasswordFragment(){}

	/**
	 * Used by callers opening this screen; title, id and name are later handed on to the create or
	 * edit screen.
	 */
	public PasswordFragment(String title, int id, String name, String backFragment)
	{
		this.title = title;
		this.id = id;
		this.name = name;
		this.backFragment = backFragment;
		// Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("id", id);
		args.putString("name", name);
		args.putString("backFragment", backFragment);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(		savedInstanceState);
		// Arguments overwrite the fields, so a fragment rebuilt through the empty constructor ends
		// up with the same values as one built here.
		if (getArguments() != null)
		{
			title = getArguments().getString("title");
			id = getArguments().getInt("id");
			name = getArguments().getString("name");
			backFragment = getArguments().getString("backFragment");
		}
		if (IConstants.SL_OI)
			log(TAG,"onCreate()");

		// Cached for the key handlers, which navigate and change the window through it; the cast
		// throws ClassCastException if the host is any other activity.
		act = (MainActivity) getActivity();

	}

	@Nullable
	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		View view = inflater.inflate(
			R.layout.fragment_password,
			container,
			false);

		// Keeping the Unbinder lets a later unbind null every bound view, which is why
		// updateTimeUI checks timeTv.
		unbinder = ButterKnife.bind(this,view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view,savedInstanceState);
		if (IConstants.SL_OI)
			log(TAG,"onViewCreated()");

		// Clears the flag that lets the window extend past the screen, so this layout is placed
		// within the screen bounds.
		act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		// Focus starts on create/edit, matching the highlight initView gives that button.
		activeUI = CREATE_EDIT_UI;
		act.updateDateTimeUI();

		titleTv.setText(title);

		// only id 0 keeps a stored password
		switch (id)
		{
			case 0:
				password = Utils.getStringPref("password_on_channels_ui");
				break;
			default:
				password = "";
		}

		initView();
	}

	private void initView()
	{
		clearButtons();

		// Example: an empty password gives the create_password text, hides delete and highlights
		// create with ic_password_white; a stored one gives edit_password, shows delete and uses
		// ic_edit_white.
		if (isEmpty(password))
		{
			createPasswordTv.setText(getString(R.string.create_password));
			deletePasswordBtnCl.setVisibility(
				View.GONE);
			setActiveBtnImage(
				createPasswordBtnCl,
				createPasswordIv,
				R.drawable.ic_password_white);
		}
		else
		{
			createPasswordTv.setText(getString(R.string.edit_password));
			deletePasswordBtnCl.setVisibility(
				View.VISIBLE);
			setActiveBtnImage(
				createPasswordBtnCl,
				createPasswordIv,
				R.drawable.ic_edit_white);
		}
	}

	/**
	 * Left from either button moves focus to the back button and dims both buttons; from the back
	 * button it does nothing.
	 */
	@Override
	public void onLeftKeyUp()
	{
		super.onLeftKeyUp();

		if (activeUI == BACK_UI)
		{
			log(
				TAG,
				"onLeftKeyUp(): LEFT : activeUI = BACK_UI -> return");
			return;
		}
		else
		{
			log(
				TAG,
				"onLeftKeyUp(): LEFT : ? -> BACK_UI");
			activeUI = BACK_UI;
			setActiveBackBtn(
				backBtnCl,
				backIv);
			clearButtons();
		}
	}

	/**
	 * Right acts only from the back button, returning focus to the buttons through backToButtons.
	 */
	@Override
	public void onRightKeyUp()
	{
		super.onRightKeyUp();

		if (activeUI == BACK_UI)
		{
			log(
				TAG,
				"onRightKeyUp(): RIGHT : BACK_UI -> backToButtons()");
			setInactiveBackBtn(
				backBtnCl,
				backIv);
			backToButtons();
		}
	}

	@Override
	public void onUpKeyUp()
	{
		super.onUpKeyUp();

		if (activeUI == BACK_UI)
		{
			log(
				TAG,
				"onUpKeyUp(): UP : BACK_UI -> backToButtons()");
			setInactiveBackBtn(
				backBtnCl,
				backIv);
			backToButtons();
		}
		else
		if (activeUI == DELETE_UI)
		{
			log(
				TAG,
				"onUpKeyUp(): UP : DELETE_UI -> CREATE_EDIT_UI");
			// Up from delete returns focus to create/edit; delete exists only with a password, so
			// the icon resolves to ic_edit_white here.
			activeUI = CREATE_EDIT_UI;
			setInactiveBtnImage(
				deletePasswordBtnCl,
				deletePasswordIv,
				R.drawable.ic_delete_blue);

			setActiveBtnImage(
				createPasswordBtnCl,
				createPasswordIv,
				isEmpty(password)?
						R.drawable.ic_password_white:
						R.drawable.ic_edit_white);
		}
	}

	/**
	 * Focus goes to delete when a password exists, since only then is that button visible, else to
	 * create/edit. Callers reset the back button's style before calling.
	 */
	private void backToButtons()
	{
		if (isEmpty(password))
		{
			activeUI = CREATE_EDIT_UI;
			setActiveBtnImage(
				createPasswordBtnCl,
				createPasswordIv,
				R.drawable.ic_password_white);
		}
		else
		{
			activeUI = DELETE_UI;
			setActiveBtnImage(
				deletePasswordBtnCl,
				deletePasswordIv,
				R.drawable.ic_delete_white);
		}
	}

	/**
	 * Down walks from create/edit to delete to back and skips delete when the password is empty.
	 * Example: password "" at CREATE_EDIT_UI goes straight to BACK_UI.
	 */
	@Override
	public void onDownKeyUp()
	{
		super.onDownKeyUp();

		if (activeUI == CREATE_EDIT_UI)
		{
			log(
				TAG,
				"onDownKeyUp(): DOWN : CREATE_EDIT_UI -> ");
			setInactiveBtnImage(
				createPasswordBtnCl,
				createPasswordIv,
				isEmpty(password)?
						R.drawable.ic_password_blue:
						R.drawable.ic_edit_blue);

			if (isEmpty(password))
			{
				activeUI = BACK_UI;
				setActiveBackBtn(
					backBtnCl,
					backIv);
			}
			else
			{
				activeUI = DELETE_UI;
				setActiveBtnImage(
					deletePasswordBtnCl,
					deletePasswordIv,
					R.drawable.ic_delete_white);
			}

		}
		else
		if (activeUI == DELETE_UI)
		{
			log(
				TAG,
				"onDownKeyUp(): DOWN : DELETE_UI -> BACK_UI");
			activeUI = BACK_UI;
			setActiveBackBtn(
				backBtnCl,
				backIv);
			setInactiveBtnImage(
				deletePasswordBtnCl,
				deletePasswordIv,
				R.drawable.ic_delete_blue);
		}
	}

	@Override
	public void onCenterKeyUp()
	{
		super.onCenterKeyUp();

		if (activeUI == BACK_UI)
		{
			log(
				TAG,
				"onCenterKeyUp(): CENTER : BACK_UI : back()");
			back(act);
		}
		else
		if (activeUI == CREATE_EDIT_UI)
		{
			log(
				TAG,
				"onCenterKeyUp(): CENTER : CREATE_EDIT_UI -> CreatePasswordFragment() / EditPasswordFragment()");
			// From create/edit, Center opens the create screen when no password is set, else the
			// edit screen.
			if (isEmpty(password))
				act.changeFragment(
					new CreatePasswordFragment(title,id,name,"PasswordFragment"),
					"CreatePasswordFragment()");
			else
				act.changeFragment(
					new EditPasswordFragment(title,id,name),
					"EditPasswordFragment()");
		}
		else
		if (activeUI == DELETE_UI)
		{
			log(
				TAG,
				"onCenterKeyUp(): CENTER : DELETE_UI : password = null -> return");
			// Clears the password in memory and, only for id 0, in the stored preference, because
			// no other id reads one; the screen is then left without restyling the buttons.
			password = "";
			if (id == 0)
				Utils.putStringPref("password_on_channels_ui","");

			back(act);
		}
	}

	@Override
	public void onBackKeyUp()
	{
		super.onBackKeyUp();

		// The first Back moves focus to the back button; Back pressed while it already has focus
		// leaves the screen.
		if (activeUI == BACK_UI)
		{
			log(
				TAG,
				"onBackKeyUp(): BACK : BACK_UI -> back()");
			back(act);
		}
		else
		{
			log(
				TAG,
				"onBackKeyUp(): ? -> BACK_UI");
			activeUI = BACK_UI;
			setActiveBackBtn(
				backBtnCl,
				backIv);
			clearButtons();
		}
	}

	/**
	 * Dims both buttons but leaves the back button alone; the create icon still follows the
	 * password state, ic_password_blue or ic_edit_blue.
	 */
	private void clearButtons()
	{
		log(TAG,"clearButtons()");
		setInactiveBtnImage(
			createPasswordBtnCl,
			createPasswordIv,
			isEmpty(password)?
					R.drawable.ic_password_blue:
					R.drawable.ic_edit_blue);
		setInactiveBtnImage(
			deletePasswordBtnCl,
			deletePasswordIv,
			R.drawable.ic_delete_blue);
	}

	@Override
	public void updateTimeUI(String timeNow)
	{
		super.updateTimeUI(timeNow);
		// timeTv is null before binding and after unbind, so a time update arriving then is
		// dropped.
		if (timeTv == null)
			return;

		timeTv.setText(timeNow);
	}

	@Override
	public void doAfterPrevFragment()
	{
		super.doAfterPrevFragment();
		log(TAG,"doAfterPrevFragment()");
	}

	@OnClick(R.id.createPasswordBtnCl_PasswordFrag)
	void onCreatePasswordBtnClClick()
	{

	}

	@OnClick(R.id.deletePasswordBtnCl_PasswordFrag)
	void onDeletePasswordBtnClClick()
	{

	}

	@OnClick(R.id.backBtnCl_BackBtnView)
	void onBackBtnClClick()
	{

	}

}

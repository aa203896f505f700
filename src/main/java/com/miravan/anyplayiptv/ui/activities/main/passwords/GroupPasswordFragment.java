package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * Screen for one channel group with a password toggle and a back button, driven by DPad keys.
 * activeUI records which element has focus.
 */
public class GroupPasswordFragment extends BaseFragment {

    //Вспомогательные константы, для организации фрагмента
    public static final String N = "GroupPassword: ";

    /**
     * Values of activeUI. The password button sits above back, so up and right go to password, and
     * down goes to back.
     */
    public static final int
            BACK_UI = 1,
            PASSWORD_UI = 2;

    //Внутренние переменные фрагмента
    /** Поле для хранения активного элемента интерфейса */
    int activeUI;

    /** Поле для хранения id группы каналов */
    int groupId;

    /** Поле для хранения имени группы каналов */
    String groupName;

    /** Поле для хранения пароля на группу */
    String password;

    //Объекты фрагмента
    /** Объект для хранения активити */
    MainActivity act;

    //Элемнты интерфейса фрагмента
    /** Текст с названием группы */
    @BindView(R.id.groupTv_GroupPasswordFrag)
    TextView groupTv;

    /** Кнопка добавления/удаления пароля на группу */
    @BindView(R.id.setPasswordBtnCl_GroupPasswordFrag)
    ConstraintLayout setPasswordBtnCl;

    /** Текст для кнопки добавления/удаления пароля на группу */
    @BindView(R.id.setPasswordBtnTv_GroupPasswordFrag)
    TextView setPasswordBtnTv;

    /** Кнока назад */
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;

    /** Иконка для кнопки назад */
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    //Стандартные методы жизненного цикла фрагмента
    public GroupPasswordFragment() {
    }

    /**
     * The fields are filled through this constructor and kept in the arguments, from which a
     * fragment the system recreates through the no-argument constructor reads them in onCreate.
     */
    public GroupPasswordFragment(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("groupName", groupName);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupId");
            groupName = getArguments().getString("groupName");
        }
        if (IConstants.SL_OI)
            log(N, "onCreate()");
        // act is set here and used by onViewCreated and back(). The cast fails if the host
        // activity is not a MainActivity.
        act = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group_password, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI)
            log(N, "onViewCreated()");
        //Снимаем с окна флаг размещения без ограничений
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //Подставляем имя группы в текст окна
        groupTv.setText(Utils.getString("Группа каналов: %s", groupName));
        // Focus state starts on the password button, which is drawn as active after
        // clearButtons below.
        activeUI = PASSWORD_UI;
        act.updateDateTimeUI();
        clearButtons();
        setActiveBtnCl(setPasswordBtnCl);


        // Reset on every view creation, so the button first offers to create a password.
        password = "";
        setPasswordBtn();

    }

    private void setPasswordBtn() {
        if (isEmpty(password)) {
            setPasswordBtnTv.setText(getString(R.string.create_password));
        } else {
            setPasswordBtnTv.setText(getString(R.string.delete_password));
        }
    }

    //Методы обработки нажатий клавиш DPad

    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();
        // From the password button, left jumps to back. On back it does nothing.
        if (activeUI == BACK_UI) {
            log(N, "onLeftKeyUp(): LEFT : activeUI = BACK_UI -> return");
        } else {
            log(N, "onLeftKeyUp(): LEFT : ? -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }
    }

    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
        // Right only acts on the back button, doing what up does below.
        if (activeUI == BACK_UI) {
            log(N, "onRightKeyUp(): RIGHT : BACK_UI -> PASSWORD_UI");
            activeUI = PASSWORD_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnCl(setPasswordBtnCl);
        }
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onUpKeyUp(): UP : BACK_UI -> PASSWORD_UI");
            activeUI = PASSWORD_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnCl(setPasswordBtnCl);
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        // Down only acts on the password button. On back it does nothing.
        if (activeUI == PASSWORD_UI) {
            log(N, "onDownKeyUp(): DOWN : PASSWORD_UI -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            setInactiveBtnCl(setPasswordBtnCl);
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onCenterKeyUp(): CENTER : BACK_UI : back()");
            back(act);
        } else if (activeUI == PASSWORD_UI) {
            log(N, "onCenterKeyUp(): CENTER : PASSWORD_UI : password = " + password + " ->");

            // Switches between empty and a fixed non-empty value. Only the local field and the
            // button label change here.
            password = isEmpty(password) ? "password" : "";
            setPasswordBtn();
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        // Back leaves the screen only when the back button has focus. Otherwise it first moves
        // focus there.
        if (activeUI == BACK_UI) {
            log(N, "onBackKeyUp(): BACK : BACK_UI -> back()");
            back(act);
        } else {
            log(N, "onBackKeyUp(): ? -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }
    }

    /**
     * With a single button, this draws the password button as inactive.
     */
    private void clearButtons() {
        log(N, "clearButtons()");
        setInactiveBtnCl(setPasswordBtnCl);
    }

    //Методы обработки нажатий кнопкок интерфейса
    //Кнопка назад на UI
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }

    //Кнопка установить/отключить пароль
    @OnClick(R.id.setPasswordBtnCl_GroupPasswordFrag)
    void onSetPasswordBtnClClick() {
    }

}

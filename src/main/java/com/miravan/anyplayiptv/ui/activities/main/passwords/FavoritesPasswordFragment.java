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
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

/**
 * Screen for one channel with a favorites toggle, a password toggle and a back button, all driven
 * by DPad keys. activeUI records which element has focus.
 */
public class FavoritesPasswordFragment extends BaseFragment {

    //Вспомогательные константы, для организации фрагмента
    public static final String N = "FavoritesPassword: ";

    /**
     * Values of activeUI. The key handlers treat favorites as the top button, password as the one
     * below it and back as the bottom.
     */
    public static final int
            BACK_UI = 1,
            FAVORITES_UI = 2,
            PASSWORD_UI = 3;

    //Внутренние переменные фрагмента
    /** Поле для хранения активного элемента интерфейса */
    int activeUI;

    /** Поле для хранения id канала, на который переключаемся */
    int channelId;

    /** Поле для хранения имени канала, на который переключаемся */
    String channelName;

    /** Поле для хранения пароля на канал */
    String password;

    /** Флаг нахождения канала в избранном*/
    boolean isFavorites;

    //Объекты фрагмента
    /** Объект для хранения активити */
    MainActivity act;

    //Элемнты интерфейса фрагмента
    /** Текст с названием канала */
    @BindView(R.id.chanelTv_FavoritesPasswordFrag)
    TextView chanelTv;

    /** Кнопка для добавления/удаления канала из избранного */
    @BindView(R.id.addToFavoritesBtnCl_FavoritesPasswordFrag)
    ConstraintLayout addToFavoritesBtnCl;

    /** Иконка добавления/удаления из избранного */
    @BindView(R.id.addToFavoritesIv_FavoritesPasswordFrag)
    ImageView addToFavoritesIv;

    /** Текст внутри кнопки добавления/удаления */
    @BindView(R.id.addToFavoritesTv_FavoritesPasswordFrag)
    TextView addToFavoritesTv;

    /** Кнопка добавления/удаления пароля на канал */
    @BindView(R.id.setPasswordBtnCl_FavoritesPasswordFrag)
    ConstraintLayout setPasswordBtnCl;

    /** Текст для кнопки добавления/удаления пароля на канал */
    @BindView(R.id.setPasswordBtnTv_FavoritesPasswordFrag)
    TextView setPasswordBtnTv;

    /** Кнока назад */
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;

    /** Иконка для кнопки назад */
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    //Стандартные методы жизненного цикла фрагмента
    public FavoritesPasswordFragment() {
    }

    /**
     * The fields are filled through this constructor and kept in the arguments, from which a
     * fragment the system recreates through the no-argument constructor reads them in onCreate.
     */
    public FavoritesPasswordFragment(int channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        args.putString("channelName", channelName);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = getArguments().getInt("channelId");
            channelName = getArguments().getString("channelName");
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_favorites_password, container, false);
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
        //Подставляем имя канала в текст окна
        chanelTv.setText(Utils.getString("Канал: %s", channelName));
        // Both buttons are reset first, then only the favorites button is highlighted, matching
        // activeUI.
        activeUI = FAVORITES_UI;
        act.updateDateTimeUI();
        clearButtons();
        setActiveBtnCl(addToFavoritesBtnCl);
        //Проверяем, находится ли канал в избранном
        isFavorites = Project.getProject().getDBManager().isFavoritesChannel(channelId);
        setFavoritesBtn();

        // Reset on every view creation, so the button first offers to create a password.
        password = "";
        setPasswordBtn();

    }

    private void setFavoritesBtn() {
        if (isFavorites) {
            addToFavoritesIv.setImageDrawable(getDrawable(R.drawable.ic_favorites_active_white));
            addToFavoritesTv.setText(getString(R.string.delete_from_favorites));
        } else {
            addToFavoritesIv.setImageDrawable(getDrawable(R.drawable.ic_favorites_inactive_white));
            addToFavoritesTv.setText(getString(R.string.add_to_favorites));
        }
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
        // From either button, left jumps straight to back. On back it does nothing.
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
        // Right acts only on the back button and returns focus to the password button, not the
        // favorites one.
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
        } else if (activeUI == PASSWORD_UI) {
            log(N, "onUpKeyUp(): UP : PASSWORD_UI -> FAVORITES_UI");
            activeUI = FAVORITES_UI;
            changeBtn(setPasswordBtnCl, addToFavoritesBtnCl);
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        if (activeUI == FAVORITES_UI) {
            log(N, "onDownKeyUp(): DOWN : FAVORITES_UI -> PASSWORD_UI");
            activeUI = PASSWORD_UI;
            changeBtn(addToFavoritesBtnCl, setPasswordBtnCl);
        } else if (activeUI == PASSWORD_UI) {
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
        } else if (activeUI == FAVORITES_UI) {
            // The flag is flipped before the database call. setChannelFavorite runs when the
            // channel was not a favorite, deleteChannelFromFavorites when it was.
            isFavorites = !isFavorites;
            log(N, "onCenterKeyUp(): CENTER : FAVORITES_UI : isFavorites -> " + isFavorites);
            if (isFavorites) {
                Project.getProject().getDBManager().setChannelFavorite(channelId, channelName);
            } else {
                Project.getProject().getDBManager().deleteChannelFromFavorites(channelId);
            }
            setFavoritesBtn();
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
        // Back leaves the screen only when the back button has focus. From elsewhere it just moves
        // focus there, so two presses are needed to leave.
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
     * Draws both buttons as inactive. Callers then highlight at most one of them.
     */
    private void clearButtons() {
        log(N, "clearButtons()");
        setInactiveBtnCl(addToFavoritesBtnCl);
        setInactiveBtnCl(setPasswordBtnCl);
    }

    //Методы обработки нажатий кнопкок интерфейса
    //Кнопка назад на UI
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }

    //Кнопка добавить/удалить из избранного
    @OnClick(R.id.addToFavoritesBtnCl_FavoritesPasswordFrag)
    void onAddToFavoritesBtnClClick() {
    }

    //Кнопка установить/отключить пароль
    @OnClick(R.id.setPasswordBtnCl_FavoritesPasswordFrag)
    void onSetPasswordBtnClClick() {
    }

}

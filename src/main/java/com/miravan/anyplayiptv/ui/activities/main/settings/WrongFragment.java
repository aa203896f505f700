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
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

/**
 * Фрагмент, отображающий сообщение об ошибке.
 * Нажатие CENTER или BACK обрабатывается в зависимости от режима.
 */
public class WrongFragment extends BaseFragment {
    /**
     * Values for mode. INFO has no branch of its own: it, and any value outside this list, takes
     * the default single back(act).
     */
    public static final int INFO = 1;
    public static final int CLOSE_APP = 2;
    public static final int OTT_ID = 3;
    public static final int PLAYLIST = 4;
    public static final int PLAY_VIDEO = 5;
    public static final String N = "Wrong: ";
    String title;
    String text;
    int mode;
    MainActivity act;
    @BindView(R.id.titleTv_WrongFrag)
    TextView titleTv;
    @BindView(R.id.textTv_WrongFrag)
    TextView textTv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.timeTv_HeaderView)
    TextView timeTv;

    /**
     * Конструктор создания фрагмента с параметрами
     *
     * @param title Текст (заголовок) сообщения, в чем ошибка.
     * @param text  Текст сообщения, что не верно и что нужно сделать.
     * @param mode  Режим обработки нажатия CENTER или BACK.
     */
    public WrongFragment(String title, String text, int mode) {
        super();
        this.title = title;
        this.text = text;
        this.mode = mode;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putInt("mode", mode);
        setArguments(args);
    }

    /**
     * Конструктор по умолчанию. Необходим для реинициализации при смене ориентации экрана.
     */
    public WrongFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            text = getArguments().getString("text");
            mode = getArguments().getInt("mode");
        }
        if (IConstants.SL_OI) log(N, "onCreate()");
        // The host is cast once here, so this fragment must be shown inside MainActivity. Any
        // other host makes the cast throw.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrong, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.updateDateTimeUI();
        titleTv.setText(title);
        textTv.setText(text);
        // The back button is the only control, so it is highlighted as soon as the view is
        // created.
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * CENTER and BACK share one action, which is chosen by mode.
     */
    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        log(N, "onCenterKeyUp(): CENTER : mode = " + mode);
        run();
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        log(N, "onBackKeyUp(): BACK : mode = " + mode);
        run();
    }

    /**
     * Обрабатывается нажатие кнопок CENTER или BACK. В этот момент действия одинаковые.
     * Режимы:
     * OTT_ID: back().
     * CLOSE_APP: закрытие приложения.
     * PLAYLIST: два back() и открытие StartFragment.
     * PLAY_VIDEO: возврат к видео и повторное воспроизведение.
     * Остальные: back().
     */
    private void run() {
        if (mode == OTT_ID) {
            log(N, "run(): OTT_ID -> back(act)");
            back(act);
            return;
        } else if (mode == CLOSE_APP) {
            log(N, "run(): CLOSE_APP -> act.finish()");
            act.finish();
            return;
        } else if (mode == PLAYLIST) {
            log(N, "run(): PLAYLIST -> act.openStartFragment()");
            // Two back() calls remove this screen and the one under it before the start screen is
            // opened.
            back(act);
            back(act);
            act.openStartFragment();
            return;
        } else if (mode == PLAY_VIDEO) {
            // With exactly 3 fragments, one back() comes before playVideoAfterError(). Any other
            // count, including fewer, pops two screens first.
            int qty = act.getFragmentsQty();
            if (qty == 3) {
                act.log("Wrong: run(): PLAY_VIDEO : VideoFragment : -> act.playVideoAfterError()", true, true, "Play Video");
                back(act);
                act.playVideoAfterError();
                return;
            } else {
                act.log("Wrong: run(): PLAY_VIDEO : qty = " + qty + " : -> act.playVideoAfterError()", true, true, "Play Video");
                back(act);
                back(act);
                act.playVideoAfterError();
                return;
            }
        } else {
            back(act);
        }
    }

    @Override
    public void updateTimeUI(String timeStr) {
        super.updateTimeUI(timeStr);
        // The clock can be updated while no view is bound, for example after unbind() has set
        // timeTv to null. In that case the update is skipped.
        if (timeTv == null) return;
        timeTv.setText(timeStr);
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }
}

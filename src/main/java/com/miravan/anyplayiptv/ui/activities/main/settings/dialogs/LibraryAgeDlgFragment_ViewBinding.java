/*
 * Connects a LibraryAgeDlgFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the expected widget type and stores it in the fragment's fields. It also
 * attaches click listeners to five of those views. unbind reverses all of this by nulling the
 * fragment's fields and detaching those listeners. The clickable views are also kept in this
 * object's own fields, so unbind can reach them after the fragment's references are gone. unbind
 * works once per binding; a second call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class LibraryAgeDlgFragment_ViewBinding implements Unbinder
{
    /**
     * The fragment whose fields get filled. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private LibraryAgeDlgFragment target;

    /**
     * These are the views that carry click listeners, kept so unbind can remove them. The age 4 to
     * 6 containers are only stored and get no listener, so they have no field here.
     */
    private View age1BtnView;
    private View age2BtnView;
    private View age3BtnView;
    private View disableBtnView;
    private View backBtnView;

    /**
     * Every findRequired and castView call throws, with the quoted field description in the
     * message, if the id is missing from source or the view has the wrong type. A layout lacking
     * any of these views therefore fails here instead of leaving a null field on the fragment.
     */
    public LibraryAgeDlgFragment_ViewBinding(final LibraryAgeDlgFragment target, View source)
    {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_LibraryAgeDlgFrag, "field 'titleTv'", TextView.class);
        // Reused for each clickable view. The view is found as a plain View first so that the same
        // reference can be cast into the fragment field and also kept in the matching listener
        // field.
        View view;
        view = Utils.findRequiredView(source, R.id.age1BtnCl_LibraryAgeDlgFrag, "field 'age1BtnCl' and method 'onHours24BtnClClick'");
        target.age1BtnCl = Utils.castView(view, R.id.age1BtnCl_LibraryAgeDlgFrag, "field 'age1BtnCl'", ConstraintLayout.class);
        age1BtnView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread. A rapid double tap therefore runs onHours24BtnClClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onHours24BtnClClick();
            }
        });
        target.age1Tv = Utils.findRequiredViewAsType(source, R.id.age1Tv_LibraryAgeDlgFrag, "field 'age1Tv'", TextView.class);
        target.age1Iv = Utils.findRequiredViewAsType(source, R.id.age1Iv_LibraryAgeDlgFrag, "field 'age1Iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.age2BtnCl_LibraryAgeDlgFrag, "field 'age2BtnCl' and method 'onHours48BtnClClick'");
        target.age2BtnCl = Utils.castView(view, R.id.age2BtnCl_LibraryAgeDlgFrag, "field 'age2BtnCl'", ConstraintLayout.class);
        age2BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onHours48BtnClClick();
            }
        });
        target.age2Tv = Utils.findRequiredViewAsType(source, R.id.age2Tv_LibraryAgeDlgFrag, "field 'age2Tv'", TextView.class);
        target.age2Iv = Utils.findRequiredViewAsType(source, R.id.age2Iv_LibraryAgeDlgFrag, "field 'age2Iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.age3BtnCl_LibraryAgeDlgFrag, "field 'age3BtnCl' and method 'onHours96BtnClClick'");
        target.age3BtnCl = Utils.castView(view, R.id.age3BtnCl_LibraryAgeDlgFrag, "field 'age3BtnCl'", ConstraintLayout.class);
        age3BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onHours96BtnClClick();
            }
        });
        target.age3Tv = Utils.findRequiredViewAsType(source, R.id.age3Tv_LibraryAgeDlgFrag, "field 'age3Tv'", TextView.class);
        target.age3Iv = Utils.findRequiredViewAsType(source, R.id.age3Iv_LibraryAgeDlgFrag, "field 'age3Iv'", ImageView.class);
        target.age4BtnCl = Utils.findRequiredViewAsType(source, R.id.age4BtnCl_LibraryAgeDlgFrag, "field 'age4BtnCl'", ConstraintLayout.class);
        target.age4Tv = Utils.findRequiredViewAsType(source, R.id.age4Tv_LibraryAgeDlgFrag, "field 'age4Tv'", TextView.class);
        target.age4Iv = Utils.findRequiredViewAsType(source, R.id.age4Iv_LibraryAgeDlgFrag, "field 'age4Iv'", ImageView.class);
        target.age5BtnCl = Utils.findRequiredViewAsType(source, R.id.age5BtnCl_LibraryAgeDlgFrag, "field 'age5BtnCl'", ConstraintLayout.class);
        target.age5Tv = Utils.findRequiredViewAsType(source, R.id.age5Tv_LibraryAgeDlgFrag, "field 'age5Tv'", TextView.class);
        target.age5Iv = Utils.findRequiredViewAsType(source, R.id.age5Iv_LibraryAgeDlgFrag, "field 'age5Iv'", ImageView.class);
        target.age6BtnCl = Utils.findRequiredViewAsType(source, R.id.age6BtnCl_LibraryAgeDlgFrag, "field 'age6BtnCl'", ConstraintLayout.class);
        target.age6Tv = Utils.findRequiredViewAsType(source, R.id.age6Tv_LibraryAgeDlgFrag, "field 'age6Tv'", TextView.class);
        target.age6Iv = Utils.findRequiredViewAsType(source, R.id.age6Iv_LibraryAgeDlgFrag, "field 'age6Iv'", ImageView.class);
        target.disableTv = Utils.findRequiredViewAsType(source, R.id.disableTv_LibraryAgeDlgFrag, "field 'disableTv'", TextView.class);
        // backTv, backBtnCl and backIv use ids with the BackBtnView suffix, and timeTv uses one
        // with the HeaderView suffix. The layout passed as source must contain those views as well
        // as the LibraryAgeDlgFrag ones.
        target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.disableBtnCl_LibraryAgeDlgFrag, "field 'disableBtnCl' and method 'onDisableBtnClClick'");
        target.disableBtnCl = Utils.castView(view, R.id.disableBtnCl_LibraryAgeDlgFrag, "field 'disableBtnCl'", ConstraintLayout.class);
        disableBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onDisableBtnClClick();
            }
        });
        target.disableIv = Utils.findRequiredViewAsType(source, R.id.disableIv_LibraryAgeDlgFrag, "field 'disableIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
        target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onBackBtnClClick();
            }
        });
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    }

    @Override
    public void unbind()
    {
        LibraryAgeDlgFragment target = this.target;
        // Makes a repeated unbind fail with a clear message. Without this check, the second call
        // would fail later on a null listener field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view the constructor assigned, so the fragment no longer references the old
        // view tree.
        target.titleTv = null;
        target.age1BtnCl = null;
        target.age1Tv = null;
        target.age1Iv = null;
        target.age2BtnCl = null;
        target.age2Tv = null;
        target.age2Iv = null;
        target.age3BtnCl = null;
        target.age3Tv = null;
        target.age3Iv = null;
        target.age4BtnCl = null;
        target.age4Tv = null;
        target.age4Iv = null;
        target.age5BtnCl = null;
        target.age5Tv = null;
        target.age5Iv = null;
        target.age6BtnCl = null;
        target.age6Tv = null;
        target.age6Iv = null;
        target.disableTv = null;
        target.backTv = null;
        target.disableBtnCl = null;
        target.disableIv = null;
        target.backBtnCl = null;
        target.backIv = null;
        target.timeTv = null;

        // Listeners are removed through the kept views, because the fragment's own fields were
        // nulled above.
        this.age1BtnView.setOnClickListener(null);
        this.age1BtnView = null;
        this.age2BtnView.setOnClickListener(null);
        this.age2BtnView = null;
        this.age3BtnView.setOnClickListener(null);
        this.age3BtnView = null;
        this.disableBtnView.setOnClickListener(null);
        this.disableBtnView = null;
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
    }
}

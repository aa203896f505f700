/*
 * Popup dialog fragment that shows a header, a message and up to four buttons, picking its layout
 * either from a caller-given ID or from how many button labels are set. Callers fill in labels
 * with setParams, optionally passing a result callback, and may add a close delegate before the
 * view is created. The static isCreatingDialog flag is raised in the constructor and lowered again
 * by any button click or by dismiss. A header or button missing from a layout is skipped, but the
 * message view must always be present.
 */
package com.miravan.anyplayiptv.ui.dialogs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miravan.anyplayiptv.R;

public class PopupDialog extends BaseDialog
{
    /**
     * Shared by every instance: with two popups open, the first one to close clears the flag for
     * both.
     */
    public static Boolean isCreatingDialog = false;

    public PopupDialog() {
        isCreatingDialog = true;
    }


    /**
     * btn1 reports RESULT_OK when it is the only button and RESULT_CANCEL otherwise; btn2, btn3
     * and btn4 report RESULT_OK, RESULT_OK2 and RESULT_OK3.
     */
    public interface PopupDialogResult
    {
        int RESULT_OK = 0;
        int RESULT_CANCEL = 1;
        int RESULT_OK2 = 2;
        int RESULT_OK3 = 3;
        void OnResult(int res);
    }

    public interface CloseDelegate
    {
        void OnClose();
    }

    CloseDelegate closeDelegate = null;
    PopupDialogResult mResult=null;
    String mMessage;
    String mBtn1;
    String mBtn2;
    String mBtn3;
    String mBtn4;
    String mHeader;
    /**
     * Zero means the layout is chosen from the number of button labels.
     */
    int layoutID = 0;

    public void setLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    public void setCloseDelegate(CloseDelegate closeDelegate) {
        this.closeDelegate = closeDelegate;
    }

    /**
     * Null labels mean fewer buttons, so labels must be filled from btn1 onward: layout choice
     * stops at the first null label.
     */
    public void setParams(String header,String message,String btn1,String btn2,String btn3,String btn4)
    {
        mHeader = header;
        mMessage = message;
        mBtn1 = btn1;
        mBtn2 = btn2;
        mBtn3 = btn3;
        mBtn4 = btn4;
    }

    public void setParams(String header,String message,String btn1,String btn2,String btn3,String btn4,PopupDialogResult result)
    {
        mResult = result;
        setParams(header,message,btn1,btn2,btn3,btn4);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isCreatingDialog = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // With no window there is nothing to style, and no content view is supplied.
        if (getDialog().getWindow() == null) {
            return null;
        }
        // Feature requests are accepted only before the window's content is set, so this has to
        // happen here, before the returned view becomes the dialog content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //this will set background transparent, other wise dialog will be having windows background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        View view ;


        // Example: btn1 and btn2 set with btn3 null gives popup_dialog2, and btn1 null gives
        // popup_dialog5 with no buttons.
        if(layoutID!=0)
            view = inflater.inflate(layoutID, null);
        else if(mBtn1==null)
        {
            view = inflater.inflate(R.layout.popup_dialog5, null);
        }
        else if(mBtn2==null)
        {
            view = inflater.inflate(R.layout.popup_dialog, null);

        }
        else if(mBtn3==null)
        {
            view = inflater.inflate(R.layout.popup_dialog2, null);

        }
        else if(mBtn4==null)
        {
            view = inflater.inflate(R.layout.popup_dialog3, null);


        }
        else
        {
            view = inflater.inflate(R.layout.popup_dialog4, null);
        }

        // Not null-checked, so every layout, including a custom one, must contain messageTv.
        TextView messageTv = view.findViewById(R.id.messageTv);

        if(mMessage==null)
        {
            messageTv.setVisibility(View.GONE);
        }
        else {
            messageTv.setText(mMessage);

        }

        TextView headerTv = view.findViewById(R.id.headerTv);
        if(headerTv !=null) {
            if(mHeader==null)
            {
                headerTv.setVisibility(View.GONE);
            }
            else
            {
                headerTv.setText(mHeader);
                // A header shown without a message is drawn in the normal style.
                if(mMessage==null)
                    headerTv.setTypeface(null, Typeface.NORMAL);
            }
        }

        Button btn1 = view.findViewById(R.id.btn1);
        if(btn1!=null) {
            btn1.setText(mBtn1);
            // Unlike the other buttons, this one runs the close delegate and dismiss before the
            // result callback.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCreatingDialog = false;
                    if (closeDelegate != null)
                        closeDelegate.OnClose();
                    dismiss();
                    if (mResult != null) {
                        // A single-button dialog treats btn1 as confirmation; with a second button
                        // present it acts as cancel.
                        if(mBtn2==null)
                            mResult.OnResult(PopupDialogResult.RESULT_OK);
                        else
                            mResult.OnResult(PopupDialogResult.RESULT_CANCEL);
                    }
                }
            });
        }

        Button btn2 = view.findViewById(R.id.btn2);
        if(btn2!=null) {
            btn2.setText(mBtn2);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs first, then the close delegate, then dismiss; btn3 and
                    // btn4 follow the same order.
                    isCreatingDialog = false;
                    if (mResult != null)
                        mResult.OnResult(PopupDialogResult.RESULT_OK);
                    if (closeDelegate != null)
                        closeDelegate.OnClose();
                    dismiss();

                }
            });
        }

        Button btn3 = view.findViewById(R.id.btn3);
        if(btn3!=null) {
            btn3.setText(mBtn3);
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports RESULT_OK2, meaning the third button was chosen.
                    isCreatingDialog = false;
                    if (mResult != null)
                        mResult.OnResult(PopupDialogResult.RESULT_OK2);
                    if (closeDelegate != null)
                        closeDelegate.OnClose();
                    dismiss();

                }
            });
        }

        Button btn4 = view.findViewById(R.id.btn4);
        if(btn4!=null) {
            btn4.setText(mBtn4);
            btn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports RESULT_OK3, meaning the fourth button was chosen.
                    isCreatingDialog = false;
                    if (mResult != null)
                        mResult.OnResult(PopupDialogResult.RESULT_OK3);
                    if (closeDelegate != null)
                        closeDelegate.OnClose();
                    dismiss();

                }
            });
        }


        return view;
    }

}

/*
 * Shows a bottom-anchored dialog as wide as the screen, whose three clickable views either close
 * it or forward to a CallBack registered through setCallBack. The tv_paizhao and tv_xiangce views
 * call setPaizhao and setXiangce without closing the dialog; only tv_quxiao dismisses. Every
 * dismiss also resolves a pending upload message on a hosting MainActivity.
 */
package com.ixsatec.hjgx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixsatec.hjgx.MainActivity;
import com.ixsatec.hjgx.R;
import com.ixsatec.hjgx.utils.ScreenInfoUtils;

public class DialogCamera extends Dialog implements View.OnClickListener {
    private Context context;
    private CallBack callBack;

    /**
     * Only this constructor stores context, which onCreate reads for the screen width and dismiss
     * checks for MainActivity.
     */
    public DialogCamera(Context context) {
        this(context, R.style.Dialog_select);
        this.context = context;
    }

    public DialogCamera(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_camera);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        ScreenInfoUtils screenInfo = new ScreenInfoUtils(context);
        layoutParams.width = screenInfo.getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);
        // Gravity is written into the window's attribute object after setAttributes, pinning the
        // dialog to the bottom edge.
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        init();
    }

    private void init() {
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
        findViewById(R.id.tv_paizhao).setOnClickListener(this);
        findViewById(R.id.tv_xiangce).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because the dialog never creates a CallBack itself, setCallBack must be called before
        // either action view is clicked.
        switch (v.getId()) {
            case R.id.tv_quxiao:
                dismiss();
                break;
            case R.id.tv_paizhao:
                callBack.setPaizhao();
                break;
            case R.id.tv_xiangce:
                callBack.setXiangce();
                break;
            default:
                break;
        }
    }


    /**
     * Implemented by the dialog's owner to receive the two action clicks.
     */
    public interface CallBack {
        void setPaizhao();

        void setXiangce();
    }

    /**
     * Cancels any pending file chooser callback of the hosting activity when the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this.context;
            if (mainActivity.getMUploadMessage() != null) {
                mainActivity.getMUploadMessage().onReceiveValue(null);
                // Nulling the field after delivering null makes a repeated dismiss skip this
                // block.
                mainActivity.setMUploadMessage(null);
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}

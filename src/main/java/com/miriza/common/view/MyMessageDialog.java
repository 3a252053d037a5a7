/*
 * Shows a modal message with a title, a body, a confirm button and an optional cancel button, all
 * filled from values stored by setMessage. The texts and the cancel flag are read only in
 * onCreate, which the Dialog runs when it is first shown, so setMessage has to be called before
 * show for them to take effect. Either button dismisses the dialog and then calls the matching
 * method of the listener given to setListener, if one is set.
 */
package com.miriza.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.welvivik.hy.station.R;

public class MyMessageDialog extends Dialog {


    /**
     * Kept so onCreate can work out the cancel button's margin with DensityUtil.
     */
    private Context context;
    private Button btnConfirm;
    private Button btnCancel;

    private String title;

    private String content;

    private String confirm;

    private String cancel;
    /**
     * False by default, so the cancel button is left as the layout defines it unless setMessage
     * passes true.
     */
    private boolean isCancelShow;

    private CustomInterface customInterface;


    public MyMessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MyMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        //加载取消
        if(isCancelShow){
            btnCancel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(context,40);
            btnCancel.setLayoutParams(layoutParams);
        }
        // Null or empty strings keep the text the layout already holds, so callers can pass null
        // for any part they want left as it is.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(confirm)){
            btnConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)){
            btnCancel.setText(cancel);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener runs with the dialog already
                // closing; with no listener set, the click just closes it.
                dismiss();
                if(customInterface!=null){
                    customInterface.confirmMethod();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(customInterface!=null) {
                    customInterface.cancelMethod();
                }
            }
        });
    }

    public void setMessage(String title, String content,String confirm,String cancel, boolean isCancelShow) {
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isCancelShow = isCancelShow;
    }
    public interface CustomInterface{
        void confirmMethod();
        void cancelMethod();
    }

    public void setListener(CustomInterface customInterface){
        this.customInterface = customInterface;
    }

}

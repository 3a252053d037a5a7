/*
 * Shows a message with a confirm button and an optional cancel button, and reports the choice
 * through OnClickListener. The setters only store values in fields, and onCreate applies them when
 * the views are built. So setMessage, setTitle and setConfirmText take effect only if they are
 * called before the dialog is first shown. An empty title or confirm text keeps the text defined
 * in the layout.
 */
package com.welvivik.hy.station.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivik.hy.station.R;

public class MyMessageDialog extends Dialog {
    private MyMessageDialog.OnClickListener listener;
    private Context context;
    private Button btnConfirm, btnCancel;

    /**
     * Empty by default, which leaves the layout's own title and button text in place.
     */
    private String title = "";
    private String confirmText = "";
    private String content;
    private boolean isCancelShow;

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
        setContentView(R.layout.activity_message_dialog);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // isCancelShow is false unless setMessage passed true, so by default only the confirm
        // button shows.
        if (isCancelShow) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        tvContent.setText(content);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the optional listener is called; with no
                // listener a click only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setMessage(String content, boolean isCancelShow) {
        this.content = content;
        this.isCancelShow = isCancelShow;
    }

    /**
     * A String argument picks this overload rather than Dialog's setTitle(CharSequence), so it
     * only stores the text for tv_title and does not set the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String content) {
        confirmText = content;
    }

    public void setOnClickListener(MyMessageDialog.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Exactly one of these callbacks fires per button click, after the dialog has been dismissed.
     */
    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }
}

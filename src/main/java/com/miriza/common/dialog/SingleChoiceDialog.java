/*
 * Shows a list dialog built from fragment arguments and reports the tapped row's index and text to
 * an optional listener. The arguments must hold a string list under "list". If "title" is missing
 * or empty, the dialog shows an empty title. The listener is kept in a field set by
 * setSingleChoiceListener, not in the arguments.
 */
package com.miriza.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.miriza.common.utils.LogUtils;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment {
    private  SingleChoiceListener singleChoiceListener;
    /**
     * Filled in onCreateDialog so that the click callback can map the tapped index back to its
     * text.
     */
    private String[] array;
    private String TAG = this.getClass().getSimpleName();

    public void setSingleChoiceListener(SingleChoiceListener singleChoiceListener) {
        this.singleChoiceListener = singleChoiceListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        ArrayList<String> list = bundle.getStringArrayList("list");
        array = list.toArray(new String[list.size()]);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "title:" + title);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        String text = array[which];
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "which:" + which + ",text:" + text);
                        // Without a listener, a tap is only logged.
                        if (singleChoiceListener != null) {
                            singleChoiceListener.onClick(dialog, which, text);
                        }
                    }
                });
        return builder.create();
    }
    /**
     * Receives the dialog, the zero-based row index and that row's text.
     */
    public interface SingleChoiceListener{
        void onClick(DialogInterface dialog, int which, String text);
    }
}

/*
 * Builds its view from dialog_tag_edit in the dialog style. The typed text goes to the listener
 * unchanged, so empty or blank input reaches it too.
 */
package com.ixmefen.hongbaotixingtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Asks for one tag's text; confirm hands the text as typed to the listener, clears the field and
 * closes the dialog.
 */
public class TagEditDialog extends Dialog {

    public interface OnTagConfirmListener {
        void onTagConfirm(String content);
    }

    /**
     * listener is called without a null check, so it must be non-null.
     */
    public TagEditDialog(Context context, String title, OnTagConfirmListener listener) {
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tag_edit, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        EditText input = view.findViewById(R.id.tag_input);
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            String content = input.getText().toString();
            // The text has already been read into content, and clearing the field before
            // dismissing means the dialog opens empty if it is shown again.
            input.setText("");
            dismiss();
            listener.onTagConfirm(content);
        });
        setContentView(view);
    }
}

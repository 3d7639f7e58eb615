/*
 * Builder for a dialog with a text field for a comment; the caller's OK listener reads the typed
 * text back through getComment on this same builder instance.
 */
package com.torletor.android.dialoge;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.torletor.android.R;

public class EnterCommentDialog extends AlertDialog.Builder {

    /**
     * Assigned in the constructor from the inflated view, so getComment works as soon as the
     * builder exists.
     */
    EditText mComment;

    public EnterCommentDialog(Context context, DialogInterface.OnClickListener createListener) {
        super(context);
        setTitle("Your Comment");
        setPositiveButton("OK", createListener);
        setNegativeButton("Cancel", null);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater = inflater.cloneInContext(context);


        // Inflated without a parent because the dialog hosts the view.
        View dialogComment = inflater.inflate(R.layout.dialog_enter_comment, null);

        mComment = dialogComment.findViewById(R.id.coment);

        setView(dialogComment);
    }

    public String getComment(){
        return mComment.getText().toString();
    }
}

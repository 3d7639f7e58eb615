/*
 * Builder for an error dialog showing the caller's message, with an OK button that only dismisses.
 */
package com.torletor.android.dialoge;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class ErrorDialog extends AlertDialog.Builder {

    public ErrorDialog(Context context, String message) {
        super(context);
        setTitle("Error");
        setMessage(message);
        setPositiveButton("OK", null);
    }
}

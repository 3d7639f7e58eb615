/*
 * Builder for a fixed error dialog saying the account is not linked to G+; its OK button only
 * dismisses.
 */
package com.torletor.android.dialoge;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class GoogleAccountErrorDialog extends AlertDialog.Builder {

    public GoogleAccountErrorDialog(Context context) {
        super (context);
        setTitle("Error");
        setMessage("Your account is not linked to G+");
        setPositiveButton("OK", null);

    }
}

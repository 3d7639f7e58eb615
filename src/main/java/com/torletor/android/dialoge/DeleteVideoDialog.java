/*
 * Builder for a confirmation dialog that names the video; only the Delete button runs the caller's
 * listener, while Cancel just dismisses.
 */
package com.torletor.android.dialoge;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DeleteVideoDialog extends AlertDialog.Builder {

    public DeleteVideoDialog(Context context, String videoName, DialogInterface.OnClickListener deleteListener) {
        super(context);

        setTitle("Delete");
        setMessage("Delete " + videoName + " from Favourites?");
        setPositiveButton("Delete", deleteListener);
        setNegativeButton("Cancel", null);

    }
}

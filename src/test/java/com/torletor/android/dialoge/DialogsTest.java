/*
 * Robolectric tests of the dialog classes, each shown over a bare AppCompatActivity built fresh
 * for every test. They cover the delete confirmation and its listener, the typed comment, and the
 * title and message of both error dialogs. press is shared with other test classes.
 */
package com.torletor.android.dialoge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test, so this counter starts at 0 every time.
     */
    private int deletes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void deleteRunsListenerOnlyOnDelete() {
        DialogInterface.OnClickListener onDelete = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletes++;
            }
        };
        // The video title given to the dialog must appear inside its message.
        AlertDialog cancelled = new DeleteVideoDialog(activity, "Cats", onDelete).show();
        assertEquals("Delete Cats from Favourites?", text(cancelled, android.R.id.message));
        // The negative button closes the dialog without calling the listener.
        press(cancelled, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, deletes);

        // A new dialog is shown because a button press dismisses the one it belongs to.
        press(new DeleteVideoDialog(activity, "Cats", onDelete).show(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, deletes);
    }

    @Test
    public void commentIsTypedText() {
        EnterCommentDialog dialog = new EnterCommentDialog(activity, null);
        // An empty field gives "" rather than null, and mComment is read directly because the test
        // shares the package.
        assertEquals("", dialog.getComment());
        dialog.mComment.setText("Great video");
        assertEquals("Great video", dialog.getComment());
    }

    @Test
    public void errorDialogsShowTitleAndMessage() {
        AlertDialog error = new ErrorDialog(activity, "No connection").show();
        assertEquals("Error", text(error, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("No connection", text(error, android.R.id.message));

        // The account error dialog takes no text and always shows its fixed message.
        AlertDialog account = new GoogleAccountErrorDialog(activity).show();
        assertEquals("Error", text(account, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Your account is not linked to G+", text(account, android.R.id.message));
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void press(AlertDialog dialog, int button) {
        // A click can leave posted handler work pending; idling the main looper runs it, so
        // callers can assert at once.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

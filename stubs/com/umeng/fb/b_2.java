package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

/**
 * Stand-in for the Umeng feedback screen (no registry serves the SDK): a plain dialog with a text
 * field and a send button. Send logs the text and reports to the listener given to a(listener).
 */
public class b_2 {
    static com.umeng.fb.c.b listener;

    /** Shows the back button on the feedback screen; the dialog always has one. */
    public static void b() {
    }

    public static void a(com.umeng.fb.c.b feedbackListener) {
        listener = feedbackListener;
    }

    public static void a(final Activity activity) {
        final EditText text = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("Feedback").setView(text)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("UmengFeedbackStandIn", "feedback: " + text.getText());
                        if (listener != null) {
                            listener.a(activity);
                        }
                    }
                }).setNegativeButton("Back", null).show();
    }
}

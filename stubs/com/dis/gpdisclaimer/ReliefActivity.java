// Stand-in for the disclaimer library: it shows a one-button notice dialog.
package com.dis.gpdisclaimer;

import android.app.Activity;
import android.app.AlertDialog;

public class ReliefActivity {
    public static void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Disclaimer")
                .setMessage("This game is a work of fiction. Any likeness to real people or events is a coincidence.")
                .setPositiveButton("OK", null)
                .show();
    }
}

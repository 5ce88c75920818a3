/*
 * A two-button dialog whose title, message, buttons and cancelable flag are all set in the
 * constructor. The caller chooses whether back or an outside tap can close it.
 */
package com.ralsanix.photo.captions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to rate the app. Rate opens its store page and remembers that it was rated; Later
 * only closes the dialog.
 */
public class RateDialog extends AlertDialog {

    public RateDialog(final Context context, boolean cancelable) {
        super(context);
        setTitle("Enjoying Captions for photos?");
        setMessage("Please take a moment to rate us.");
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, "Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The store link is opened as an ACTION_VIEW intent. If nothing can handle it,
                    // startActivity throws, and a toast replaces the store page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(context, "Sorry, no app store found", Toast.LENGTH_LONG).show();
                }
                // The rated flag is saved after either branch, even when no store opened.
                SharePreferenceUtil.setRated(context, true);
            }
        });
        // With a null listener the Later button only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, "Later", (DialogInterface.OnClickListener) null);
    }
}

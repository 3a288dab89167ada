/*
 * Wraps an AlertDialog.Builder: settings build up on the builder, and show builds a dialog from it
 * and displays it. By default OK only dismisses; setOnConfirmListener replaces that OK button with
 * one that calls the listener. showError and showNoConnection show an error alert in one call.
 */
package it.nbf.okmissdora.helpers;

import android.app.AlertDialog;
import android.content.Context;

import it.nbf.okmissdora.R;

/** Alert with OK and an optional cancel button. */
public class MessageDialog {
    public interface DialogListener {
        void onConfirm();
    }

    private final AlertDialog.Builder builder;

    public MessageDialog(Context context) {
        builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }

    public static void showError(Context context, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(context.getString(R.string.lbl_erroreoperazione));
        dialog.setMessage(message);
        dialog.show();
    }

    public static void showNoConnection(Context context) { showError(context, context.getString(R.string.lbl_nessunaconnessione)); }

    public void setTitle(String title) { builder.setTitle(title); }
    public void setMessage(String message) { builder.setMessage(message); }
    public void setCancelable(boolean cancelable) { builder.setCancelable(cancelable); }
    public void show() { builder.show(); }

    /**
     * Passing false adds nothing and does not remove a cancel button added earlier.
     */
    public void setShowCancel(boolean showCancel) {
        if (showCancel) {
            builder.setNegativeButton(R.string.lbl_annulla, null);
        }
    }

    public void setOnConfirmListener(DialogListener listener) {
        // Uses the same OK label as the constructor, so this replaces that button rather than
        // adding a second one.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm());
    }
}

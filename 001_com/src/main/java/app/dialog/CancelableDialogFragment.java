/*
 * Wraps a Dialog built elsewhere in a DialogFragment so that a FragmentManager can show it, and
 * passes cancel events on to an optional listener. newInstance stores the dialog after clearing
 * its own listeners. onCreateDialog returns that stored dialog, and onCancel relays the event to
 * the stored listener.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.util.Preconditions;

public class CancelableDialogFragment extends DialogFragment {
    private DialogInterface.OnCancelListener cancelListener = null;
    private Dialog dialog = null;

    public static CancelableDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        CancelableDialogFragment cancelableDialogFragment = new CancelableDialogFragment();
        Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // The dialog's own cancel and dismiss listeners are cleared, so the caller sees cancels
        // only through this fragment's onCancel.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        cancelableDialogFragment.dialog = checkedDialog;
        if (onCancelListener != null) {
            cancelableDialogFragment.cancelListener = onCancelListener;
        }
        return cancelableDialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // A fragment made without newInstance has no dialog, so showsDialog is turned off before
        // null is returned.
        if (this.dialog == null) {
            setShowsDialog(false);
        }
        return this.dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }
}

package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zenralix.matrix.MatrixConfig;

import app.preference.PreferenceManager2;

/**
 * Withdraws the privacy-policy consent (Me tab). Confirming clears the stored agreement that
 * policyguide.PolicyGuide keeps, so the consent guide shows again at the next start, puts
 * MatrixConfig back in strict mode and ends the app; cancelling only closes the dialog.
 */
public class RevokeDialog {
    private static final String KEY_POLICY_AGREED = "key_policy_agreed";

    private final Activity activity;

    public RevokeDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sim_revoke_privacy)
                .setMessage(R.string.sim_revoke_content)
                .setNegativeButton(R.string.sim_account_cancel, null)
                .setPositiveButton(R.string.sim_revoke_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager2.getInstance(activity).getDefaultPreferences().edit()
                                .putBoolean(KEY_POLICY_AGREED, false).apply();
                        MatrixConfig.setPolicyAccepted(activity, false);
                        activity.finishAffinity();
                        GlobalApplication.getInstance().exitDelayed();
                    }
                })
                .show();
    }
}

/*
 * Modal update prompt that shows the new version and an HTML change log in a WebView, with an
 * upgrade button whose clicks go to a listener set by the caller. A close button is hidden in
 * forced mode. Views are inflated in the constructor, so the setters may be called before show.
 * onCreateView then sizes the dialog, blocks back-key and outside-touch cancelling and wires both
 * buttons.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.flyco.dialog.widget.base.BaseDialog;
import com.zendaza.server.ctsmove.common.utils.WindowUtil;

public class UpgradeDialog extends BaseDialog<UpgradeDialog> {
    private ImageView closeButton;
    private TextView versionText;
    private TextView upgradeButton;
    private WebView logView;

    private View rootView;

    private boolean forceUpgrade;

    public UpgradeDialog(Context context) {
        super(context);

        init();
    }

    private void init() {
        rootView = View.inflate(mContext, R.layout.sim_base_dialog_update, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        versionText = rootView.findViewById(R.id.tv_version);
        upgradeButton = rootView.findViewById(R.id.tv_upgrade);
        logView = rootView.findViewById(R.id.wv_update_log);

        // Matches the UTF-8 charset passed to loadDataWithBaseURL, so non-ASCII log text is
        // decoded consistently.
        logView.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    /**
     * id is a string resource; the manager uses this to show a disabled in-progress label during a
     * forced download and to restore the enabled label after a failure.
     */
    public void setUpgradeButtonState(int id, boolean enabled) {
        upgradeButton.setText(id);
        upgradeButton.setEnabled(enabled);
    }

    private String logContent;

    public void setUpdateContent(String version, String log) {
        this.logContent = log;
        versionText.setText("v" + version);

        // With a null log no page is loaded, so the WebView keeps its previous content, which for
        // a new dialog is blank.
        if (this.logContent != null) {
            logView.loadDataWithBaseURL(null, this.logContent, "text/html", "UTF-8", null);
        }
    }

    public void setForceUpgrade(boolean forced) {
        forceUpgrade = forced;

        // Together with setCancelable(false) in onCreateView, hiding the close button leaves the
        // user no dismiss control in forced mode.
        closeButton.setVisibility(forced ? View.GONE : View.VISIBLE);
    }

    private View.OnClickListener upgradeClickListener;
    public void setUpgradeClickListener(View.OnClickListener listener) {
        this.upgradeClickListener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.7f);
        heightScale(0.6f);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after show still takes effect; it
                // receives null rather than the clicked view.
                if (upgradeClickListener != null) {
                    upgradeClickListener.onClick(null);
                }
            }
        });

        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show so the window exists; the cast requires that the dialog was built
        // with an Activity context.
        WindowUtil.fitWindowWidth((Activity) mContext, getWindow());
    }
}

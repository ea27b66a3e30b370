/*
 * Shows a non-cancelable update prompt built on BaseDialog. The constructor inflates the layout
 * and looks up its views. onCreateView then applies size scales, blocks back and outside-tap
 * cancel, wires the close and confirm buttons, and returns that root view. Callers fill in the
 * version and the HTML release notes, decide whether close is hidden for a forced upgrade, and
 * supply a confirm listener. show() then fits the window width to the host activity.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.server.ctsmove.common.utils.WindowUtil;

import com.zendaza.server.ctsmove.R;

public class UpdateDialog extends com.zendaza.server.ctsmove.common.flyco.dialog.widget.base.BaseDialog<UpdateDialog> {
   public String version;
   public String notes;
   public TextView versionText;
   public WebView notesView;
   public TextView confirmButton;
   public ImageView closeButton;
   public boolean hideClose;
   public View rootView;

   public View.OnClickListener confirmListener;

   public UpdateDialog(Context context) {
      super(context);
      // The views are created here, so callers can use the setters right after construction,
      // before show.
      initViews();
   }

   @Override
   public View onCreateView() {
      // The width and height scales are handed to the base dialog.
      widthScale(0.7f);
      heightScale(0.6f);
      setCanceledOnTouchOutside(false);
      // With both cancel paths off, a dialog whose close button is hidden can only be left through
      // the confirm button.
      setCancelable(false);

      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });

      confirmButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (confirmListener != null) {
               // The listener is invoked with a null view rather than the button, so it must not
               // depend on its argument.
               confirmListener.onClick(null);
            }
         }
      });

      return rootView;
   }

   public final void initViews() {
      rootView = View.inflate(mContext, R.layout.sim_base_dialog_update, null);
      closeButton = rootView.findViewById(R.id.iv_close);
      versionText = rootView.findViewById(R.id.tv_version);
      confirmButton = rootView.findViewById(R.id.tv_upgrade);
      notesView = rootView.findViewById(R.id.wv_update_log);

      // This sets the WebView's default text encoding to UTF-8, which matches the encoding passed
      // when the notes are loaded.
      notesView.getSettings().setDefaultTextEncodingName("UTF-8");
   }

   public void setConfirmButton(int textId, boolean enable) {
      confirmButton.setText(textId);
      confirmButton.setEnabled(enable);
   }

   public void setVersionInfo(String versionName, String releaseNotes) {
      version = versionName;
      notes = releaseNotes;
      // A "v" prefix is added, so a version of "2.3.1" is shown as "v2.3.1".
      versionText.setText("v" + version);
      // Null notes leave the WebView as it was; otherwise the notes are rendered as HTML with no
      // base URL.
      if (notes != null) {
         notesView.loadDataWithBaseURL(null, notes, "text/html", "UTF-8", null);
      }
   }

   public void setHideClose(boolean hide) {
      hideClose = hide;
      closeButton.setVisibility(hide ? View.GONE : View.VISIBLE);
   }

   public boolean isHideClose() {
      return hideClose;
   }

   public void setConfirmListener(View.OnClickListener listener) {
      confirmListener = listener;
   }

   @Override
   public void show() {
      super.show();
      // The cast requires the dialog to have been built with an Activity; any other context throws
      // a ClassCastException here.
      WindowUtil.fitWindowWidth((Activity) mContext, getWindow());
   }

   @Override
   public void setUiBeforShow() {
   }
}

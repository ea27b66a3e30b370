package app.update;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.permissions.ActivityUtils2;

import com.zendaza.server.ctsmove.R;

public class UpdateDialog extends l1.a<UpdateDialog> {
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
      initViews();
   }

   @Override
   public View g() {
      m(0.7f);
      f(0.6f);
      setCanceledOnTouchOutside(false);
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
               confirmListener.onClick(null);
            }
         }
      });

      return rootView;
   }

   public final void initViews() {
      rootView = View.inflate(b_3, R.layout.dialog_update, null);
      closeButton = rootView.findViewById(R.id.update_close_iv);
      versionText = rootView.findViewById(R.id.update_version_tv);
      confirmButton = rootView.findViewById(R.id.update_confirm_tv);
      notesView = rootView.findViewById(R.id.release_notes_wv);

      notesView.getSettings().setDefaultTextEncodingName("UTF-8");
   }

   public void setConfirmButton(int textId, boolean enable) {
      confirmButton.setText(textId);
      confirmButton.setEnabled(enable);
   }

   public void setVersionInfo(String versionName, String releaseNotes) {
      version = versionName;
      notes = releaseNotes;
      versionText.setText("v" + version);
      if (notes != null) {
         notesView.loadData(notes, "text/html; charset=UTF-8", null);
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
      ActivityUtils2.setupDialogWindow((Activity) b_3, getWindow());
   }

   @Override
   public void j() {
   }
}

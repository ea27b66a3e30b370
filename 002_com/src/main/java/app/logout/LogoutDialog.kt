/*
 * Shows a logout confirmation built from a data-binding layout: cancel dismisses the dialog, while
 * logout records an analytics event and passes the app's package name to AppRestarter.
 */
package app.logout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import analytics.Analytics
import app.databinding.LogoutDialogBinding
import dialog.BaseDialog

class LogoutDialog(mContext: Context) : BaseDialog(mContext) {

    lateinit var binding: LogoutDialogBinding

    init {
        // Clears the base dialog's container background so only the inflated layout's own
        // background shows.
        dialogBinding.container.background = null
    }

    override fun onCreateContentView(parent: ViewGroup?): View {
        // Assigns binding, so it is usable only after the base class requests the content view; a
        // null parent throws.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent!!.context),
            2114519041,
            parent,
            false
        )

        binding.btnCancel.setOnClickListener {
            onDismissClick(it)
        }

        binding.btnLogout.setOnClickListener {
            onLogoutClick(it)
        }
        return binding.root
    }

    private fun onDismissClick(v: View) {
        dismissDialog()
    }

    private fun onLogoutClick(v: View) {
        Analytics.logEvent("event_logout_click")
        AppRestarter.restart(mContext.packageName)
    }

    companion object
}

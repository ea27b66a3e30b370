/*
 * Empty view model over a FileRepository, serving as the view-model type for the duplicate-file
 * screen.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.app.Application
import repository.FileRepository
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel

class AdapterViewModel (application: Application) : BaseViewModel<FileRepository>(application){
}

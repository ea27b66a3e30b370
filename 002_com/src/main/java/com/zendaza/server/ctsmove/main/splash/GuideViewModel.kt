/*
 * An empty ViewModel that serves only as the policy guide screen's ViewModel type.
 */
package com.zendaza.server.ctsmove.main.splash

import android.app.Application
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel
import model.BaseModel

class GuideViewModel(application: Application) : BaseViewModel<BaseModel>(application)

/*
 * Entry activity that immediately opens SimSplashNewActivity and finishes itself, so it does not
 * remain in the back stack.
 */
package com.zendaza.server.ctsmove.main.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SimLaunchDelegateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SimSplashNewActivity.class));
        finish();
    }
}

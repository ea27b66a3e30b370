// Stand-in for the lock-screen and outside-popup module (see LockScreenModule): the plain activity
// that shows the module's lock-screen page or popup fragment, over the lock screen.
package lockscreen;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class LockScreenHostActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        int id = getIntent().getIntExtra(LockScreenModule.EXTRA_FRAGMENT_ID, 0);
        Fragment fragment = LockScreenModule.waiting.get(id);
        LockScreenModule.waiting.remove(id);
        if (savedInstanceState == null && fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, getIntent().getStringExtra(LockScreenModule.EXTRA_TAG))
                    .commitNow();
        }
    }
}

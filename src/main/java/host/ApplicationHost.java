package host;

import android.app.Application;

/**
 * The Application a Lazarus host process runs. It creates the app's delegate and hands it its
 * base context and lifecycle (see com.zendaza.server.ctsmove.main.LazarusAppDelegate).
 */
public class ApplicationHost extends Application {
}

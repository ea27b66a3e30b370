package app.download;

import java.util.Map;

/**
 * A newer version offered by the update server: its version name, APK address, install mode
 * ("verysilent" = forced) and release notes per language code.
 */
public class UpdateInfo {
    public String version;
    public String url;
    public String installMode;
    public Map<String, String> contents;
}

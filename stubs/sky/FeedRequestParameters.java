// Stand-in for Baidu Mobads SDK's request parameters (com.baidu.mobads.sdk.api.RequestParameters),
// found under the renamed package `sky`: the requested ad size.
package sky;

public class FeedRequestParameters {
    private final int width;
    private final int height;

    public FeedRequestParameters(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

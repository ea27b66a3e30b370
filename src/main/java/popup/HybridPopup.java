package popup;

/**
 * A content popup (weather, news) that a lockscreen.ChannelConfig names, by class, to go with an ad.
 */
public abstract class HybridPopup {
}

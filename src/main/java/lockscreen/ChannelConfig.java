package lockscreen;

/**
 * The lock-screen module's per-channel settings. An app that returns none from
 * BaseAppConfig.getChannelConfig keeps the module's defaults.
 */
public interface ChannelConfig {
}

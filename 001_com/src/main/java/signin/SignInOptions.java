/*
 * Immutable sign-in options exposed through getters. Every field is fixed in the private
 * constructor, so DEFAULT, the only instance built here, reports false for all flags and null for
 * the account name, token and expiry times.
 */
package signin;

import androidx.annotation.Nullable;

/**
 * The options object used to configure the sign-in API.
 */
public final class SignInOptions implements com.google.android.gms.common.api.a_2.d_2 {
    /**
     * The default instance of {@link SignInOptions}.
     */
    public static final SignInOptions DEFAULT;
    private final boolean idTokenRequested;
    private final boolean offlineAccess;
    private final String accountName;
    private final boolean forceCodeRefresh;
    private final Long expiryTime;
    private final String idToken;
    private final Long refreshExpiry;
    private final boolean serverAuthRequired;

    static {
        new SignInOptions.Builder();
        DEFAULT = new SignInOptions(false, false, null, false, null, false, null, null);
    }

    // The arguments are ignored; every option keeps its default value.
    private SignInOptions(boolean idTokenRequested, boolean offlineAccess, @Nullable String accountName, boolean forceCodeRefresh, @Nullable String idToken, boolean serverAuthRequired, @Nullable Long expiryTime, @Nullable Long refreshExpiry) {
        this.idTokenRequested = false;
        this.offlineAccess = false;
        this.accountName = null;
        this.forceCodeRefresh = false;
        this.serverAuthRequired = false;
        this.idToken = null;
        this.expiryTime = null;
        this.refreshExpiry = null;
    }

    /**
     * Returns the expiry time
     */
    @Nullable
    public final Long getExpiryTime() {
        // Returns a boxed Long, so callers must handle null; for every instance it is null, and
        // unboxing it would throw NullPointerException.
        return this.expiryTime;
    }

    @Nullable
    public final String getIdToken() {
        return this.idToken;
    }

    @Nullable
    public final Long getRefreshExpiry() {
        // Like getExpiryTime, this is a boxed value that is null for every instance.
        return this.refreshExpiry;
    }

    /**
     * Returns null for every instance, because the constructor always stores null here.
     */
    public final String getAccountName() {
        return this.accountName;
    }

    public final boolean isForceCodeRefresh() {
        return this.forceCodeRefresh;
    }

    public final boolean isOfflineAccess() {
        return this.offlineAccess;
    }

    public final boolean isIdTokenRequested() {
        // False for every instance; SignInClientBuilder passes DEFAULT on when it is given no
        // options.
        return this.idTokenRequested;
    }

    public final boolean isServerAuthRequired() {
        return this.serverAuthRequired;
    }

    public static final class Builder {
    }
}

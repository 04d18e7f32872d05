package client;

import android.accounts.Account;

import java.util.Collections;
import java.util.Set;

/**
 * Play services' ClientSettings: the account and scopes a GmsClient connects with.
 */
public final class AddressInfo {
    public final Account account;
    public final Set<String> requiredScopes;
    public final String realClientPackageName;

    public AddressInfo(Account account, Set<String> requiredScopes, String realClientPackageName) {
        this.account = account;
        this.requiredScopes = requiredScopes == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(requiredScopes);
        this.realClientPackageName = realClientPackageName;
    }
}

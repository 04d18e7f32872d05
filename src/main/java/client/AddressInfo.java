package client;

import android.accounts.Account;

import java.util.Set;

/**
 * Play services' ClientSettings: the account and scopes a GmsClient connects with.
 */
public final class AddressInfo {
    public Account account;
    public Set<String> requiredScopes;
    public String realClientPackageName;
}

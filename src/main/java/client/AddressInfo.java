package client;

/**
 * Play services' ClientSettings, as a GmsClient is made with them.
 */
public final class AddressInfo {
}

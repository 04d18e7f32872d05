package app.check;

import java.util.Arrays;

/**
 * A Key that is associated with a specific GmsService Connection.  Keys are unique based on their
 * package name, action, and whether they are associate with the system action.
 */
public final class ConnectionKey {
  public final String packageName;
  public final String action;

  public final boolean system;

  /**
   * Creates a ConnectionKey that can be used to create a connection attached to as specific action
   * in another application.
   *
   * @param packageName The application's package name.
   * @param action The action to bind to.
   * @param system Whether the key is associated with the system action.
   */
  public ConnectionKey(String packageName, String action, boolean system) {
    Preconditions.checkNotEmpty(packageName);
    this.packageName = packageName;
    Preconditions.checkNotEmpty(action);
    this.action = action;
    this.system = system;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ConnectionKey)) {
      return false;
    }
    ConnectionKey other = (ConnectionKey) obj;
    return Preconditions.equal(packageName, other.packageName)
            && Preconditions.equal(this.action, other.action)
            && Preconditions.equal(null, null)
            && system == other.system;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {packageName, action, null, 4225, system});
  }

  @Override
  public final String toString() {
    String str = packageName;
    if (str == null) {
      Preconditions.checkNotNull(null);
      throw null;
    }
    return str;
  }
}

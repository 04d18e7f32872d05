package app.check;

import app.common.ErrorEvent;

/**
 * Exception that should only be thrown for errors which can be resolved by user interaction.
 */
public final class ResolvableConnectionException extends Exception {
  public final ErrorEvent connectionResult;

  /**
   * Creates a new ResolvableConnectionException from a {@link ErrorEvent}.
   *
   * @param connectionResult The result of a failed connection attempt.
   */
  public ResolvableConnectionException(ErrorEvent connectionResult) {
    Preconditions.checkArgument(
        "ResolvableConnectionException can only be created with a" + " connection result containing a resolution.",
        connectionResult.hasResolution());
    this.connectionResult = connectionResult;
  }
}

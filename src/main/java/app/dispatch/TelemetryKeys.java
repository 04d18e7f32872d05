/*
 * Declares two client feature constants, each built with the long 1, and a values array holding
 * both in declaration order.
 */
package app.dispatch;

import app.common.ClientFeature;

public abstract class TelemetryKeys {
  public static final ClientFeature clientTelemetry =
      new ClientFeature("CLIENT_TELEMETRY", 1L);
  public static final ClientFeature clientNotificationTelemetry =
      new ClientFeature("CLIENT_NOTIFICATION_TELEMETRY", 1L);

  public static final ClientFeature[] values = {
      clientTelemetry,
      clientNotificationTelemetry
  };
}

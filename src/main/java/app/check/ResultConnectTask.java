/*
 * Reports a bind outcome to the client's connection progress callbacks: success sends the success
 * result and returns true, while failure forwards the error and records its status code and time
 * on the client.
 */
package app.check;

import android.os.Bundle;

import app.common.ErrorEvent;


import java.util.Objects;

/**
 * Task that reports the outcome of binding to the service to the client's
 * connection progress callbacks.
 */
public final class ResultConnectTask extends BaseConnectTask {
  public final BaseGmsClient client;

  public ResultConnectTask(
      BaseGmsClient client, int statusCode, Bundle resolution) {
    super(client, statusCode, resolution);
    Objects.requireNonNull(client);
    this.client = client;
  }

  @Override
  public final boolean onSuccess() {
    client.connectionProgressCallbacks.onReportServiceBinding(ErrorEvent.RESULT_SUCCESS);
    return true;
  }

  @Override
  public final void onFailure(ErrorEvent error) {
    BaseGmsClient client = this.client;
    client.getClass();
    client.connectionProgressCallbacks.onReportServiceBinding(error);
    // Kept on the client together with the wall-clock time of the failure in milliseconds.
    client.lastFailedStatus = error.statusCode;
    client.lastFailedTime = System.currentTimeMillis();
  }
}

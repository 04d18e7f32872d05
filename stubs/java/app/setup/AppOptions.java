// Stand-in for com.google.firebase.FirebaseOptions under the name the app's start uses
// (co.zalnevex.NotifikasiApp): the same seven keys, handed on to FirebaseOptions.
package app.setup;

import com.google.firebase.FirebaseOptions;

public final class AppOptions extends FirebaseOptions {

    public AppOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String projectId) {
        super(applicationId, apiKey, databaseUrl, gaTrackingId, gcmSenderId, storageBucket, projectId);
    }
}

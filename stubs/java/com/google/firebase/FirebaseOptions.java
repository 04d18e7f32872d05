// Stand-in for com.google.firebase.FirebaseOptions (firebase-common): the keys that identify the
// app to Firebase. Nothing here talks to Firebase; the values are only kept.
package com.google.firebase;

public class FirebaseOptions {
    private final String applicationId;
    private final String gcmSenderId;

    protected FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String projectId) {
        this.applicationId = applicationId;
        this.gcmSenderId = gcmSenderId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}

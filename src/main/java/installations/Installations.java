package installations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Firebase Installations (FirebaseInstallations): the installation id of this app install,
 * made once on this device (22 URL-safe characters from a random UUID, as Firebase makes a FID)
 * and kept in the app's preferences. No Firebase server registers it here.
 */
public final class Installations implements InstallationsApi {
    public Context context;

    @Override
    public synchronized Task<String> getId() {
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.installations", Context.MODE_PRIVATE);
        String fid = preferences.getString("Fid", null);
        if (fid == null) {
            UUID uuid = UUID.randomUUID();
            ByteBuffer bytes = ByteBuffer.wrap(new byte[17]);
            bytes.putLong(uuid.getMostSignificantBits());
            bytes.putLong(uuid.getLeastSignificantBits());
            byte[] raw = bytes.array();
            raw[16] = raw[0];
            raw[0] = (byte) (0x70 | (raw[0] & 0x0F));
            fid = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
            preferences.edit().putString("Fid", fid).apply();
        }
        return Tasks.forResult(fid);
    }
}

package installations;

import com.google.android.gms.tasks.Task;

/**
 * Firebase Installations' API: the installation id (FID) of this app install.
 */
public interface InstallationsApi {
    Task<String> getId();
}

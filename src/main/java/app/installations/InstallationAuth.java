/*
 * Declares asynchronous access to an installation's authentication token and its identifier, each
 * returned as a Task.
 */
package app.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationAuth {
    Task<InstallationTokenResult> getAuthToken(boolean forceRefresh);

    Task<String> getId();

}

package signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.k_2;

/**
 * The GoogleApi of Play services' cloud messaging (CLIENT_API), as Firebase Messaging's GmsRpc
 * makes it.
 */
public final class SignInClient extends k_2 {
    public static final f_2 CLIENT_API = new f_2("CloudMessaging.API", null, new e_2());

    public SignInClient(Context context, Activity activity, f_2 api, b_2 options, j_2 settings) {
        super(context, activity, api, options, settings);
    }
}

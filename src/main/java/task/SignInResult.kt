package task

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task

/** The Task that a Google sign-in result is read from (GoogleSignIn.getSignedInAccountFromIntent). */
typealias SignInResult = Task<GoogleSignInAccount>

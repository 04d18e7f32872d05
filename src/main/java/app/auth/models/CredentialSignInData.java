/*
 * Parcelable credential carrying seven optional values: two tokens, a display name, a ParcelUser,
 * a nonce, a tenant id and a language. It is written as a tagged object with field ids 1 to 7,
 * which the type 1 branch of ParcelCreator reads back in the same numbering, so the two must
 * change together.
 */
package app.auth.models;

import app.check.Preconditions;

import app.web.ParcelUser;

import android.os.Parcel;
import android.os.Parcelable;

import app.service.ActionHandler;

public final class CredentialSignInData extends BaseCredential {
   /**
    * Type 1 makes ParcelCreator build this class in createFromParcel and newArray.
    */
   public static final Parcelable.Creator<CredentialSignInData> CREATOR = new ParcelCreator(1);
   public final String idToken;
   public final String accessToken;
   public final String displayName;
   public final ParcelUser credential;
   public final String nonce;
   public final String tenantId;
   public final String language;

   public CredentialSignInData(String idToken, String accessToken, String displayName,
           ParcelUser credential, String nonce, String tenantId, String language) {
      this.idToken = idToken;
      this.accessToken = accessToken;
      this.displayName = displayName;
      this.credential = credential;
      this.nonce = nonce;
      this.tenantId = tenantId;
      this.language = language;
   }

   public static CredentialSignInData fromWebCredential(ParcelUser webSignInCredential) {
      // A null argument fails here, before construction; every other field of the result stays
      // null.
      Preconditions.checkNotNull(webSignInCredential, "Must specify a non-null webSignInCredential");
      return new CredentialSignInData(null, null, null, webSignInCredential, null, null, null);
   }

   @Override
   public final String getIdToken() {
      return idToken;
   }

   @Override
   public final BaseCredential copy() {
      // The new instance holds the same field references, so the nested ParcelUser is shared
      // rather than duplicated.
      return new CredentialSignInData(idToken, accessToken, displayName, credential, nonce, tenantId, language);
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // The returned position must go to finishObjectHeader once all seven fields have been
      // written.
      int pos = ActionHandler.beginObjectHeader(20293, dest);
      ActionHandler.writeString(dest, 1, idToken);
      ActionHandler.writeString(dest, 2, accessToken);
      ActionHandler.writeString(dest, 3, displayName);
      ActionHandler.writeParcelable(dest, 4, credential, flags);
      ActionHandler.writeString(dest, 5, nonce);
      ActionHandler.writeString(dest, 6, tenantId);
      ActionHandler.writeString(dest, 7, language);
      ActionHandler.finishObjectHeader(pos, dest);
   }
}

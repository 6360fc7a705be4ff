/*
 * Applies the gender and age from a Facebook Graph user reply, only when the reply has no error.
 */
package mobi.quarador.music.standard.application;

import com.talmetec.model.DemographicsUpdater;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import mobi.quarador.music.standard.util.UserPrefs;

import org.json.JSONObject;

final class UserGenderCallback implements GraphRequest.GraphJSONObjectCallback {
  final SysApplication application;

  UserGenderCallback(SysApplication application) {
    this.application = application;
  }

  @Override public final void onCompleted(JSONObject user, GraphResponse response) {
    if (response.getError() == null) {
      // optString gives an empty string when gender is absent.
      String gender = user.optString("gender");
      UserPrefs.setGender(application.getApplicationContext(), gender );
      // The profile takes the value read back from UserPrefs, so it matches what was stored.
      application.userProfile.setGender(UserPrefs.getGender(application.getApplicationContext()));
      DemographicsUpdater.updateAgeFromFacebook( application.getApplicationContext(), response );
    }
  }
}

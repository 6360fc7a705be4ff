/*
 * Writes age and gender taken from sign-in data into both the shared UserProfile and UserPrefs.
 * Each method works out one string and passes that same string to the profile first and then to
 * the preferences.
 */
package com.talmetec.model;

import android.content.Context;

import com.facebook.GraphResponse;

import mobi.quarador.music.standard.util.NumericUtil;
import mobi.quarador.music.standard.util.UserPrefs;

import org.json.JSONException;

public final class DemographicsUpdater {
    /**
     * A null person leaves both stores untouched.
     */
    public static void updateAgeFromPlus(Context context, com.google.android.gms.plus.a.a.b_2 person) {
        if (person != null) {
            int firstAge = person.e();
            int secondAge = person.d();
            // average both values when both are set, otherwise take whichever one is
            if (firstAge > 0 && secondAge > 0) {
                // Integer division truncates, so 25 and 30 give 27. If both values are zero or
                // below, the second value is stored unchanged.
                firstAge = (firstAge + secondAge) / 2;
            } else if (firstAge <= 0) {
                firstAge = secondAge;
            }
            UserProfile.getInstance().setAge(String.valueOf(firstAge));
            UserPrefs.setAgeStr(context, String.valueOf(firstAge));
        }
    }

    /**
     * Maps 0 to "male", 1 to "female" and every other number, including negatives, to "other".
     */
    public static void updateGender(Context context, int i) {
        if (i == 0) {
            UserProfile.getInstance().setGender("male");
            UserPrefs.setGender(context, "male");
        } else if (i == 1) {
            UserProfile.getInstance().setGender("female");
            UserPrefs.setGender(context, "female");
        } else {
            UserProfile.getInstance().setGender("other");
            UserPrefs.setGender(context, "other");
        }
    }

    /**
     * Reads age_range.min and age_range.max from the Graph response and stores their midpoint, so
     * min 18 and max 24 give 21. With only one numeric bound that bound is used, and with neither
     * the age is 0.
     */
    public static void updateAgeFromFacebook(Context context, GraphResponse graphResponse) {
        int i;
        String optString = graphResponse.getJSONObject().optString("age_range");
        StringBuilder stringBuilder = new StringBuilder("ageRange = ");
        stringBuilder.append(optString);
        try {
            optString = graphResponse.getJSONObject().getJSONObject("age_range").optString("min");
            String optString2 = graphResponse.getJSONObject().getJSONObject("age_range").optString("max");
            if (NumericUtil.isNumeric(optString2) && NumericUtil.isNumeric(optString)) {
                i = (Integer.valueOf(optString2).intValue() + Integer.valueOf(optString).intValue()) / 2;
            } else if (NumericUtil.isNumeric(optString)) {
                i = Integer.valueOf(optString).intValue();
            } else if (NumericUtil.isNumeric(optString2)) {
                i = Integer.valueOf(optString2).intValue();
            } else {
                i = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            i = 0;
        }
        UserProfile.getInstance().setAge(String.valueOf(i));
        UserPrefs.setAgeStr(context, String.valueOf(i));
    }
}

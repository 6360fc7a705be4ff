/*
 * Declares one method that maps a provider and a JSON object to a v, propagating JSONException.
 */
package io.fabric.sdk.android.services.e;

import org.json.JSONException;
import org.json.JSONObject;

public interface x {
    v a(io.fabric.sdk.android.services.b.p provider, JSONObject json) throws JSONException;
}

/*
 * Turns a JSONObject into a CacheRecord with a CompatHelper's help, possibly throwing
 * JSONException.
 */
package app.cache;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.CompatHelper;

public interface RecordParser {
    CacheRecord parse(CompatHelper compat, JSONObject input) throws JSONException;
}

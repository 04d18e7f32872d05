/*
 * Callback with two results: a response with id, path, JSON and text, or a tagged list of strings.
 */
package app.checkout3;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ItemsCallback {
    void onResult(String response, String id, String path, JSONObject json, String s);
    void onItems(String tag, ArrayList<String> items);
}

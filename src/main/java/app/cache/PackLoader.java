/*
 * Fetches the pack list as one JSON array through the shared Volley queue and receives both the
 * success and the error callbacks itself. A response is parsed whole into IconPacks. A parse
 * failure and a network error both end in setLoading(true); success delivers the packs and then
 * calls setLoading(false).
 */
package app.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import com.fennorix.pelvivel.serverHelper.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.resources.AppConfig;

/**
 * Loads the content server's pack list (listDirectory.php: a JSON array with one object per pack)
 * through the app's Volley queue and hands the packs to the listener. setLoading(true) tells the
 * listener the load failed, setLoading(false) that it finished.
 */
public class PackLoader implements Response.Listener<JSONArray>, Response.ErrorListener {

    public final AppConfig context;
    public final StickerCacheListener listener;

    public PackLoader(AppConfig context, StickerCacheListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** A refresh skips Volley's cache and asks the server again. */
    public void load(String url, boolean refresh) {
        JsonArrayRequest request = new JsonArrayRequest(url, this, this);
        // With caching off, Volley neither serves this request from its cache nor stores the
        // response.
        request.setShouldCache(!refresh);
        // The listener's screen cancels the loads tagged with it when it closes.
        request.setTag(listener);
        VolleySingleton.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onResponse(JSONArray response) {
        ArrayList<IconPack> packs;
        try {
            packs = parse(response);
        } catch (JSONException e) {
            // One bad pack fails the whole list, so no packs are delivered.
            listener.setLoading(true);
            return;
        }
        listener.onStickersLoaded(packs);
        listener.setLoading(false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.setLoading(true);
    }

    /** Every pack needs a name and a count; the other fields may be missing. */
    public static ArrayList<IconPack> parse(JSONArray array) throws JSONException {
        ArrayList<IconPack> packs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Only a link given as an object is kept; a string or any other value is dropped.
            JSONObject link = item.optJSONObject("link");
            // count and name are required: getInt and getString throw when either is absent, and
            // that fails the whole parse. directory falls back to name, and the optional strings
            // fall back to null.
            IconPack pack = new IconPack(item.getInt("count"),
                    item.getString("name"),
                    item.optString("directory", item.getString("name")),
                    item.optString("description", null),
                    item.optString("author", null),
                    link != null ? link.toString() : null,
                    item.optString("createdAt", null),
                    item.optString("updatedAt", null),
                    item.optString("thumbnail", null));
            pack.persianName = item.optString("persianName", null);
            // A missing type reads as 0.
            pack.type = item.optInt("type", 0);
            packs.add(pack);
        }
        return packs;
    }
}

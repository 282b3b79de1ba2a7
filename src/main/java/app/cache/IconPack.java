/*
 * Holds one pack's server fields as plain public values. At construction it turns the link JSON
 * into the link button's text, Persian text and url, and sets showLink only when that parse
 * succeeds. persianName and type are not constructor arguments; PackLoader.parse fills them in
 * afterwards.
 */
package app.cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One template pack as the content server lists it: its folder name, how many stickers it holds and
 * the details shown with it. link is the pack's link as the server sends it, a JSON object with
 * "text", "textFa" and "url", or null for a pack without one; the link button's fields come from it.
 */
public class IconPack {

    public int count;
    public String name;
    public String persianName;
    public int type;
    public String directory;
    public String description;
    public String author;
    public String link;
    public String createdAt;
    public String updatedAt;
    public String thumbnail;

    public boolean showLink;
    public String linkText;
    public String linkTextFa;
    public String linkUrl;

    public IconPack(int count, String name, String directory, String description, String author,
                    String link, String createdAt, String updatedAt, String thumbnail) {
        this.count = count;
        this.name = name;
        this.directory = directory;
        this.description = description;
        this.author = author;
        this.link = link;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.thumbnail = thumbnail;
        // A null link leaves showLink false and all the link fields null.
        if (link != null) {
            try {
                JSONObject linkObject = new JSONObject(link);
                linkText = linkObject.optString("text");
                linkTextFa = linkObject.optString("textFa");
                // getString throws when url is missing, so linkText and linkTextFa may already
                // hold values while showLink ends up false.
                linkUrl = linkObject.getString("url");
                showLink = true;
            } catch (JSONException e) {
                // A link that is not an object with a url shows no link button.
                showLink = false;
            }
        }
    }
}

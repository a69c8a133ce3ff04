/*
 * Holds the fields of a shared card and turns them into one JSON object and back. The parsing
 * constructor and toJson use the same five keys, so a round trip keeps every field that is set.
 * uri is held as an android Uri and written out as its string form.
 */
package org.dalrorix.blocknew.im.message;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a ShareMessage shares: title, text and image of the card, the link it opens, and the page
 * data an H5 link opens with. Carried as JSON text in the message's content.
 */
public class ShareParams extends IMParams {
    private String title;
    private String content;
    private String image;
    private Uri uri;
    private String localData;

    /**
     * Empty params, to be filled through the setters before toJson is called.
     */
    public ShareParams() {
    }

    /**
     * Each key is optional; a parse error keeps what was read before it.
     */
    public ShareParams(String json) {
        try {
            // A string that is not a JSON object throws here, before any key is read, and leaves
            // every field null.
            JSONObject jsonObject = new JSONObject(json);
            // The has() checks let partial payloads parse; getString turns a value that is not a
            // string, such as 5, into the text "5".
            if (jsonObject.has("title"))
                title = jsonObject.getString("title");
            if (jsonObject.has("content"))
                content = jsonObject.getString("content");
            if (jsonObject.has("image"))
                image = jsonObject.getString("image");
            // An empty uri string is skipped, so uri stays null instead of holding an empty Uri.
            if (jsonObject.has("uri") && !TextUtils.isEmpty(jsonObject.getString("uri")))
                uri = Uri.parse(jsonObject.getString("uri"));
            if (jsonObject.has("localData"))
                localData = jsonObject.getString("localData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so fields that are not set are left out,
            // and the parsing constructor then leaves them null again.
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("image", image);
            // The Uri is written as text; the parsing constructor reads it back with Uri.parse.
            jsonObject.put("uri", uri == null ? null : uri.toString());
            jsonObject.put("localData", localData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getLocalData() {
        return localData;
    }

    public void setLocalData(String localData) {
        this.localData = localData;
    }
}

// Stand-in for the Facebook SDK (a sign-in service): Graph "me" answers from the signed-in
// account's profile with the requested fields it knows; "/me/friends" lists the friends that came
// with the login (id and name), none given being an empty list.
// Callbacks come on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Builds the answer at once on the calling thread and only posts the callback, whereas the
        // Facebook SDK runs the request in the background.
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() {
        // An absent or expired token, an unknown path or a malformed friend entry gives a null
        // JSON object with no error detail, where the Graph API answers with an error.
        if (accessToken == null || accessToken.isExpired()) {
            return null;
        }
        try {
            if (graphPath.startsWith("/me/friends")) {
                JSONArray friends = new JSONArray();
                if (accessToken.friends != null && !accessToken.friends.isEmpty()) {
                    for (String friend : accessToken.friends.split(",")) {
                        int colon = friend.indexOf(':');
                        friends.put(new JSONObject().put("id", friend.substring(0, colon)).put("name", friend.substring(colon + 1)));
                    }
                }
                return new JSONObject().put("data", friends);
            }
            if (!"me".equals(graphPath)) {
                return null;
            }
            String fields = parameters.getString("fields", "id,name");
            List<String> wanted = Arrays.asList(fields.split(","));
            JSONObject me = new JSONObject();
            if (wanted.contains("id")) me.put("id", accessToken.getUserId());
            if (wanted.contains("name")) me.put("name", accessToken.name);
            if (wanted.contains("picture")) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", accessToken.pictureUrl)));
            }
            return me;
        } catch (Exception e) {
            return null;
        }
    }
}

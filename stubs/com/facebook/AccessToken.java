// Stand-in for the Facebook SDK (a sign-in service): the signed-in account's token, expiry and
// profile (name, picture url and friends as "id:name,id:name"), which the Graph stand-in answers
// from.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;
    final String name;
    final String pictureUrl;
    final String friends;

    public AccessToken(String token, String userId, Date expires, String name, String pictureUrl, String friends) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.friends = friends;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept only in memory, unlike the real SDK, which also caches it.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}

/*
 * Tests of buying through a node guide, restore, subscription and remove-ads status, and of
 * Facebook login followed by profile and friends. GoogleBillingUtil.grant marks a product as
 * owned, after which the buy and restore commands report it in event 258. Login runs as an
 * activity for result. The extras returned with it supply the token and expiry in the login
 * result, and later the name, picture and friends.
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Buying through a guide, restore, subscription and remove-ads status; Facebook login, user
 * info and friends.
 */
public class IapAndFacebookTest extends PluginTestBase {

    @Test
    public void guidePurchaseIsUnpaidUntilTheStoreOwnsTheProduct() throws Exception {
        start();
        init("[]");
        // The shop strategy from 1792 is passed unchanged to 1537. Before any grant, buying leaves
        // event 258 empty, restore gives an empty ITEM, and 1540 answers "false".
        String shop = activity.invoke(1792, "shop");
        activity.invoke(1537, shop);
        assertEquals("", lastEvent(258));
        activity.invoke(1538, "");
        assertEquals("{\"ITEM\":\"\"}", lastEvent(258));
        assertEquals("false", activity.invoke(1540, ""));

        // After the noads product is granted, buying must report removeAdsStatus=1 and make 1540
        // answer "true". The level_end strategy must then hold no OPNGS.
        GoogleBillingUtil.grant("com.alvelix.stacks.noads");
        activity.invoke(1537, shop);
        assertEquals("{\"ITEM\":\"removeAdsStatus=1\"}", lastEvent(258));
        assertEquals("true", activity.invoke(1540, ""));
        assertTrue(activity.invoke(6144, "").startsWith("2.99"));
        assertTrue("no interstitial once ads are off", !activity.invoke(1792, "level_end").contains("OPNGS"));

        // 1539 stays "false" until the vip product is granted and restore runs. The restore
        // payload then carries subStatus=1 and removeAdsStatus=1.
        assertEquals("false", activity.invoke(1539, ""));
        GoogleBillingUtil.grant("com.alvelix.stacks.vip");
        activity.invoke(1538, "");
        String restored = lastEvent(258);
        assertTrue(restored, restored.contains("subStatus=1") && restored.contains("removeAdsStatus=1"));
        assertEquals("true", activity.invoke(1539, ""));
    }

    @Test
    public void facebookLoginThenProfileAndFriends() throws Exception {
        start();
        // Before any login, both the profile and the friends commands must send empty events.
        activity.invoke(4353, "");
        activity.invoke(4354, "");
        assertEquals("", lastEvent(4353));
        assertEquals("", lastEvent(4354));

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // 4352 starts login with request code 64206; a cancelled result must give
        // {"result":"false"}.
        activity.invoke(4352, "");
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(64206, login.requestCode);
        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("{\"result\":\"false\"}", lastEvent(4352));

        // An expires value of "1000" gives a token that is already expired, so the next profile
        // request answers "". events is cleared first so lastEvent reflects only that request.
        activity.invoke(4352, "");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("token", "EAAB000").putExtra("expires", "1000"));
        events.clear();
        activity.invoke(4353, "");
        idle();
        assertEquals("an expired token", "", lastEvent(4353));

        activity.invoke(4352, "");
        login = shadow.getNextStartedActivityForResult();
        // The friends extra "2003:Cat" must come back as one friend with id "2003" and name "Cat".
        // expires "1893456000000" must come back as the long expiration_timestamp.
        Intent account = new Intent().putExtra("token", "EAAB123").putExtra("user_id", "1001")
                .putExtra("expires", "1893456000000").putExtra("name", "Ann").putExtra("picture", "https://example.com/ann.png")
                .putExtra("friends", "2003:Cat");
        shadow.receiveResult(login.intent, Activity.RESULT_OK, account);
        JSONObject result = new JSONObject(lastEvent(4352));
        assertEquals("EAAB123", result.getString("token"));
        assertEquals(1893456000000L, result.getLong("expiration_timestamp"));

        activity.invoke(4353, "");
        idle();
        JSONObject me = new JSONObject(lastEvent(4353));
        assertEquals("Ann", me.getString("name"));
        assertEquals("https://example.com/ann.png", me.getString("avatar"));
        activity.invoke(4354, "");
        idle();
        assertEquals("{\"data\":[{\"id\":\"2003\",\"name\":\"Cat\"}]}", lastEvent(4354));
    }
}

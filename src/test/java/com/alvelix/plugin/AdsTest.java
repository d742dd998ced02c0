/*
 * Robolectric tests that drive the plugin through activity.invoke, using numeric commands with
 * JSON or plain-string arguments. They check the effects through UserData counters, shared
 * preferences, captured logs, the recorded events and the activity's view tree. Every test calls
 * start(), and all but the exit-dialog test then call init("[]") before sending commands. Counters
 * are read before a command and compared afterwards, so values left by earlier work do not affect
 * the result. The last test reaches the Vungle native adapter through AdManager and uses
 * reflection to fire its private callbacks.
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvelix.plugin.userData.UserData;
import com.telvitro.lib.SDKAgent;
import com.telvitro.lib.nads.AdManager;
import com.telvitro.lib.nads.ad.NativeAdAdapter;
import com.telvitro.lib.nads.ad.VideoAdAdapter;
import com.telvitro.lib.nads.ad.vungle.VungleNative;
import com.telvitro.lib.nads.model.AdsData;
import com.telvitro.lib.nads.service.AdConfigService;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.zenratra.analytics.utils.YiException;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Stats, banner and exit dialog, interstitial and rewarded video by node, node strategies,
 * lifecycle; and the Vungle adapters through AdManager.
 */
public class AdsTest extends PluginTestBase {

    /**
     * Counts the captured log entries for one tag whose message contains part. For example, two
     * "AppEventsLogger" lines that mention "level_end" give 2. The match is by substring, so a
     * longer event name that contains part is counted too.
     */
    static int logged(String tag, String part) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) n++;
        }
        return n;
    }

    @Test
    public void statsAreCountedAndSentToEveryTracker() throws Exception {
        start();
        init("[]");
        // The counter is read first so the check after 1025 is relative: if it held 4.0, the
        // assertion expects 5.0, and the delta of 0 demands an exact match.
        double plays = UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_PLAY);
        activity.invoke(1025, "");
        assertEquals(plays + 1, UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_PLAY), 0);

        // The tracked event reaches the backend asynchronously, so the test polls
        // backend.trackedEvents until a "game_event" has level "3" and also carries a playtimes
        // parameter.
        activity.invoke(1024, "{\"event_id\":\"level_end\",\"level\":\"3\"}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject event : backend.trackedEvents) {
                    JSONObject params = event.optJSONObject("params");
                    if ("game_event".equals(event.optString("event")) && "3".equals(params.optString("level"))
                            && params.has("playtimes")) return true;
                }
                return false;
            }
        });
        assertEquals(1, logged("AppEventsLogger", "level_end"));
        // Exactly one Adjust line with "event tok_play" must follow the first level_end; the
        // second level_end below, without a level, must leave that count at 1.
        assertEquals("the ONCE event with a holding condition", 1, logged("Adjust", "event tok_play"));
        activity.invoke(1024, "{\"event_id\":\"level_end\"}");
        assertEquals(1, logged("Adjust", "event tok_play"));
        // Before any purchase command 6144 answers "0.0"; IapAndFacebookTest expects it to start
        // with "2.99" after the remove-ads product is granted.
        assertEquals("0.0", activity.invoke(6144, ""));

        // An empty event name must make SDKAgent.trackEvent throw YiException; reaching fail means
        // nothing was thrown.
        try {
            SDKAgent.trackEvent("", new HashMap<String, String>());
            fail("a blank event name");
        } catch (YiException expected) {
        }
    }

    @Test
    public void bannerShowsOverTheContentUnlessAdsAreOff() throws Exception {
        start();
        init("[]");
        // The banner is expected as the last child of android.R.id.content, so each check reads
        // the child at getChildCount() - 1.
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.invoke(1280, "{\"isShow\":\"true\",\"position\":\"top\"}");
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad", ((TextView) banner).getText().toString());
        // Position "top" must give FrameLayout gravity TOP | CENTER_HORIZONTAL, and "bottom" later
        // gives BOTTOM | CENTER_HORIZONTAL.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertNull("the banner started when it rendered", AdManager.getInstance().getReadyAdapter("banner"));

        // isShow "false" must detach the same view from its parent, not just hide it.
        activity.invoke(1280, "{\"isShow\":\"false\"}");
        assertNull(banner.getParent());

        // With USER_I_STATUS_REMOVEADS at 1, a show request must add no child. The finally block
        // puts the flag back to 0 so a failed assertion cannot leave ads off for the steps below.
        UserData.getInstance().updateUserData().putInt(UserData.USER_I_STATUS_REMOVEADS, 1).apply();
        try {
            int children = content.getChildCount();
            activity.invoke(1280, "{\"isShow\":\"true\",\"position\":\"bottom\"}");
            assertEquals(children, content.getChildCount());
        } finally {
            UserData.getInstance().updateUserData().putInt(UserData.USER_I_STATUS_REMOVEADS, 0).apply();
        }

        activity.invoke(1280, "{\"isShow\":\"true\",\"position\":\"bottom\"}");
        View again = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad", ((TextView) again).getText().toString());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) again.getLayoutParams()).gravity);
        // Driving the activity through pause, stop and destroy must remove the banner from its
        // parent.
        controller.pause().stop().destroy();
        assertNull("destroy takes the banner away", again.getParent());
    }

    @Test
    public void exitDialogLeavesOnlyOnExit() throws Exception {
        start();
        activity.invoke(1287, "");
        // Command 1287 opens an AlertDialog, which is read back through
        // ShadowAlertDialog.getLatestAlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle() runs work the click posted to the main looper before isFinishing is checked.
        idle();
        assertFalse(activity.isFinishing());

        // A fresh dialog is opened because the negative click closed the first one; only the
        // positive "Exit" button must finish the activity.
        activity.invoke(1287, "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialByNodeShowsAndCounts() throws Exception {
        start();
        init("[]");
        // Both counters are read before the show: the UserData NGS count and the per-node
        // preference key "S_SHOW_TIMES_" followed by the node name. Each must rise by exactly one.
        double ngs = UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_NGS);
        int hits = UserData.getInstance().getSharedPreferences().getInt("S_SHOW_TIMES_level_end", 0);
        assertEquals("true", activity.invoke(1281, "{\"NODE\":\"level_end\"}"));
        // events holds "command,payload" strings in arrival order, and the show entry must come
        // before the success entry.
        assertTrue(events.indexOf("1281,show") < events.indexOf("1281,success"));
        assertEquals(ngs + 1, UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_NGS), 0);
        assertEquals(hits + 1, UserData.getInstance().getSharedPreferences().getInt("S_SHOW_TIMES_level_end", 0));
        // A second show on the same node must still answer "true", which needs the closed ad to
        // have loaded again.
        assertEquals("the closed ad is loaded again", "true", activity.invoke(1281, "{\"NODE\":\"level_end\"}"));

        // A node without OPNGS, and an argument without NODE, both answer "false".
        assertEquals("no OPNGS for this node", "false", activity.invoke(1281, "{\"NODE\":\"shop\"}"));
        assertEquals("false", activity.invoke(1281, "{}"));
    }

    @Test
    public void rewardedVideoRewardsOnlyACompletedRewardedView() throws Exception {
        start();
        init("[]");
        assertEquals("true", activity.invoke(1283, "level_end"));
        int rest = Integer.parseInt(activity.invoke(1284, "level_end"));
        // 1284 returns the remaining count as a decimal string; bonus is capped by its linked node
        // at 3, so rest 5 gives 3 and rest 2 gives 2.
        assertEquals("capped by its linked node", Math.min(3, rest), Integer.parseInt(activity.invoke(1284, "bonus")));
        assertEquals(rest, Integer.parseInt(activity.invoke(1284, "level_end")));
        double videos = UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_VIDEO);

        // A completed rewarded view must send ITEM "coins=50", lower level_end's remaining count
        // by one and raise USER_I_TIMES_VIDEO by one.
        assertEquals("true", activity.invoke(1286, "{\"NODE\":\"level_end\"}"));
        assertEquals("{\"ITEM\":\"coins=50\"}", lastEvent(1286));
        assertEquals(rest - 1, Integer.parseInt(activity.invoke(1284, "level_end")));
        assertEquals(videos + 1, UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_VIDEO), 0);

        // Clearing needRewarded on the ready video adapter makes the next view end without a
        // reward: the payload is empty and the count stays the same. The finally block sets it
        // back so later steps get rewarded views.
        VideoAdAdapter video = (VideoAdAdapter) AdManager.getInstance().getReadyAdapter("video");
        video.needRewarded = false;
        try {
            activity.invoke(1286, "{\"NODE\":\"level_end\"}");
            assertEquals("closed without a reward", "", lastEvent(1286));
            assertEquals(rest - 1, Integer.parseInt(activity.invoke(1284, "level_end")));
        } finally {
            video.needRewarded = true;
        }
        assertEquals("false", activity.invoke(1286, "{\"NODE\":\"shop\"}"));

        // 1285 for level_end must log at least one AppEventsLogger line containing OPS_SHOW.
        activity.invoke(1285, "level_end");
        assertTrue(logged("AppEventsLogger", "OPS_SHOW") > 0);
    }

    @Test
    public void nodeStrategiesShowClickAndPromote() throws Exception {
        start();
        init("[]");
        // 1792 returns the node's strategy as JSON; for shop, OPGUIDE carries ID "S1".
        JSONObject shop = new JSONObject(activity.invoke(1792, "shop"));
        assertEquals("S1", shop.getJSONObject("OPGUIDE").getString("ID"));
        int hits = UserData.getInstance().getSharedPreferences().getInt("S_SHOW_TIMES_shop", 0);
        // The strategy is copied through toString before OPRATE is added, so the shop object stays
        // unchanged for the 1794 call below. 1793 must raise the shop show count by one.
        activity.invoke(1793, new JSONObject(shop.toString()).put("OPRATE", new JSONObject("{\"ID\":\"R1\",\"STYLE\":\"s\"}")).toString());
        assertEquals(hits + 1, UserData.getInstance().getSharedPreferences().getInt("S_SHOW_TIMES_shop", 0));

        int shows = logged("AppEventsLogger", "ops_type=GUIDE");
        // 1536 for shop must add exactly one AppEventsLogger line with "ops_type=GUIDE".
        activity.invoke(1536, "shop");
        assertEquals(shows + 1, logged("AppEventsLogger", "ops_type=GUIDE"));
        activity.invoke(1794, shop.toString());
        assertTrue(logged("AppEventsLogger", "OPS_CLICK") > 0);

        // 1795 answers "" until the promo node's strategy has been fetched; afterwards it returns
        // that guide, ID "P1", whose STYLE is either red or blue.
        assertEquals("no promotion yet", "", activity.invoke(1795, ""));
        JSONObject promo = new JSONObject(activity.invoke(1792, "promo")).getJSONObject("OPGUIDE");
        assertEquals("P1", promo.getString("ID"));
        assertTrue(promo.getString("STYLE").matches("red|blue"));
        assertEquals("P1", new JSONObject(activity.invoke(1795, "")).getString("ID"));
    }

    @Test
    public void nativeAdLoadsAndBindsIntoItsLayout() throws Exception {
        start();
        init("[]");
        // The first AdsData stored under the hashCode of "native" is looked up. Asking AdManager
        // for its adapter twice must return the same instance.
        AdsData data = AdConfigService.getInstance().allAdDatas.get("native".hashCode()).get(0);
        NativeAdAdapter adapter = (NativeAdAdapter) AdManager.getInstance().getCreatedAdAdapter(data);
        assertSame(adapter, AdManager.getInstance().getCreatedAdAdapter(data));
        assertTrue(adapter.isReady("vungle_NATIVE01"));
        // adLayout is replaced with an empty FrameLayout so the child count after bindView counts
        // only the bound ad. Binding records page "menu" and uses up the ad, so isReady turns
        // false.
        adapter.adLayout = new FrameLayout(activity);
        adapter.bindView("menu");
        assertEquals(1, adapter.adLayout.getChildCount());
        assertEquals("menu", adapter.adData.page);
        assertFalse("played once", adapter.isReady("vungle_NATIVE01"));

        // The private loadCallback and playCallback fields are read by reflection and fired with
        // onError and a null second argument. The test passes if neither throws and loading ends
        // false.
        Field load = VungleNative.class.getDeclaredField("loadCallback");
        load.setAccessible(true);
        ((LoadAdCallback) load.get(adapter)).onError("vungle_NATIVE01", null);
        Field play = VungleNative.class.getDeclaredField("playCallback");
        play.setAccessible(true);
        ((PlayAdCallback) play.get(adapter)).onError("vungle_NATIVE01", null);
        assertFalse("errors without an exception", adapter.loading);
    }
}

/*
 * Fans one analytics event out to several sinks. postEvent enriches the JSON event through
 * UserData and logs it. If a PRODUCT_YF_TRACK info string is set, all fields are forwarded to
 * FineAdsMgr's tracker as strings. The event is also logged to Facebook app events under its
 * event_id, with integer-looking fields sent as ints. After every post, even a failed one,
 * autoPostEvent re-checks the configured Adjust list and tracks each token whose user condition
 * now holds.
 */
package com.alvelix.plugin.server;

import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.operation.OPSInfo;
import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.DebugUtils;
import com.alvelix.plugin.utility.ParseUtils;
import com.alvelix.plugin.utility.Utility;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsMgr {



	private static AnalyticsMgr instance;
	public static AnalyticsMgr getInstance(){
		if (instance == null){
			instance = new AnalyticsMgr();
		}
		
		return instance;
	}
	
	public void postEvent(String _content) {
	
	

		try {
			JSONObject eventDataJSON = UserData.getInstance().insertUserData(new JSONObject(_content) );

			DebugUtils.getInstance().Log(DebugUtils.TAG_EVENT, eventDataJSON.toString());

			String data = Utility.getInfoString("PRODUCT_YF_TRACK");
			if (!ParseUtils.isBlankString(data)) {
				// Every value is stringified, so nested objects and numbers reach the tracker as
				// text.
				ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>(eventDataJSON.length());
				Iterator<String> iterator = eventDataJSON.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					if (key == null) {
						continue;
					}
					params.put(key, eventDataJSON.get(key).toString());
				}
				FineAdsMgr.getInstance().trackEvent(data, params);
			}

			// The inner try keeps a Facebook logging failure from affecting the outer flow.
			try {

				String eventID = "";

				Bundle valueToSum = new Bundle();
				Iterator<String> iterator = eventDataJSON.keys();

				while (iterator.hasNext()) {
					String key = iterator.next();
					String valueString = eventDataJSON.get(key).toString();
					if (key == null) {
						continue;
					}

					// event_id becomes the event name, not a parameter:
					// {"event_id":"OPS_SHOW","ops_id":"7","node":"home"} logs OPS_SHOW with ops_id
					// as int 7 and node as the string "home".
					if (key.equalsIgnoreCase("event_id")) {
						eventID = valueString;
					} else {
						try {
							int value = Integer.parseInt(valueString);
							valueToSum.putInt(key, value);
						} catch ( Exception ee) {
							valueToSum.putString(key, valueString);
						}
					}
				}


				// Without an event_id nothing is sent to Facebook.
				if (!TextUtils.isEmpty(eventID)  ) {
					AppEventsLogger.newLogger(DexApplication.instance).logEvent(eventID, valueToSum);
				}

			} catch ( Exception e) {
			}

		} catch (Exception e) {

		}
		
		
		// Called outside the try so condition-driven tracking runs after every post.
		autoPostEvent();
	}
	
	public void autoPostEvent() {
		
		try {
			
			JSONArray eventArray = OPSInfo.getInstance().getAdjustList();
			for (int i = 0; i < eventArray.length(); i++) {
				String condition = eventArray.getJSONObject(i).getString("CONDITION");
				String token = eventArray.getJSONObject(i).getString("TOKEN");
				// A missing CONDITION, TOKEN or ONCE throws and ends the loop, so later entries
				// are not checked.
				String isOnce = eventArray.getJSONObject(i).getString("ONCE");
				if (!ParseUtils.isBlankString(token) && !ParseUtils.isBlankString(condition)) {
					if (!ParseUtils.isBlankString(isOnce) && isOnce.equalsIgnoreCase("YES")) {
						// One-shot events: track only while the token has not been marked as sent.
						if (!UserData.getInstance().getSharedPreferences().getBoolean(token, false)) {
							if (UserData.getInstance().getUserConditionStatus(condition)) {
								Adjust.trackEvent(new AdjustEvent(token));
								// The sent marker is stored under the token itself as the
								// preference key.
								UserData.getInstance().getSharedPreferences().edit().putBoolean(token, true).apply();
							}
						}
					} else {
						// Repeatable entries are tracked again on every post while their condition
						// holds.
						if (UserData.getInstance().getUserConditionStatus(condition)) {
							Adjust.trackEvent(new AdjustEvent(token));
						}
					}
				}
			}		
		} catch (Exception e) {
		
		}
	
	}
	
	
}

/*
 * Turns per-node operation strategies into JSON messages and acts on them. getNodeStrategy builds
 * a message from OPSInfo's strategy for a node and adds the node id and play count. Callers pass
 * such a message to nodeStrategyShow when the node is displayed and to nodeStrategyClick when it
 * is tapped. Show acts on at most one of guide, video or interstitial, in that priority; click can
 * start a rewarded video and an in-app purchase. Purchase results reach iapDone, which writes
 * entitlement flags and counters to UserData; iapRestore reapplies the same flags for restored
 * purchases, and each step reports through postOPSEvent to AnalyticsMgr.
 */
package com.alvelix.plugin.operation;

import android.text.TextUtils;

import com.alvelix.plugin.PluginMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.server.AnalyticsMgr;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.IAPUtils;
import com.alvelix.plugin.utility.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OPStrategyMgr {

	private Map<String, OPSBase> _dic_opsModel = new HashMap<String, OPSBase>();

	private static OPStrategyMgr instance = null;
	/**
	 * Created on the first call and shared by every later caller.
	 */
	public static OPStrategyMgr getInstance(){
		if (instance == null){
			instance = new OPStrategyMgr();
		}
		return instance;
	}

	
	/**
	 * Hands the raw parameter string to OPSInfo, which the strategy, purchase-id and item lookups
	 * below read from.
	 */
	public void init(String _params) {

		OPSInfo.getInstance().init(_params);
	
	}
	
	/**
	 * Returns "" for a blank id or on any exception, including a null strategy from OPSInfo;
	 * otherwise, for node "home" with 12 plays, the strategy JSON gains "NODE":"home" and
	 * "PLAYTIMES":"12".
	 */
	public String getNodeStrategy(String _nodeId) {
		
		if (ParseUtils.isBlankString(_nodeId))
			return "";
		try {
			
			JSONObject strategyJson = OPSInfo.getInstance().getStrategy(_nodeId);
			// NODE is written into the message because nodeStrategyShow, nodeStrategyClick and
			// iapDone read it with getString and abort without it.
			strategyJson.put("NODE", _nodeId);
			// The stored play count is truncated to int and then stored as a string, not a number.
			int playTimes = (int)UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_PLAY);
			strategyJson.put("PLAYTIMES", ""+playTimes);
			
			return strategyJson.toString();
		} catch (Exception e) {
		
		}
		return "";
	}
	
	public void nodeStrategyShow(String _msg) {
	
		
		try {
			JSONObject msgJSON = new JSONObject(_msg);
			String node = msgJSON.getString("NODE");

			boolean isOperated = false;

			if (msgJSON.has("OPRATE")) {
				// These fields are only read; a missing one aborts the whole strategy.
				JSONObject strategy = msgJSON.getJSONObject("OPRATE");
				String style = strategy.getString("STYLE");
				String id = strategy.getString("ID");

			}

			// isOperated enforces the priority: a guide suppresses video and interstitial, and a
			// video suppresses the interstitial.
			if (!isOperated && msgJSON.has("OPGUIDE")) {
				isOperated = true;
				JSONObject opguideJSON = msgJSON.getJSONObject("OPGUIDE");
				String guideId = opguideJSON.getString("ID");
				postOPSEvent("OPS_SHOW", "GUIDE", guideId, node);
				// Guide hits are recorded on show, interstitial hits only in the ad callback, and
				// video hits only after a completed view in nodeStrategyClick.
				OPSInfo.getInstance().updateStrategyHit(opguideJSON.getInt("OPS_INDEX"));
			}
			
			if (!isOperated && msgJSON.has("OPVIDEO")) {
				isOperated = true;
				JSONObject opvideoJSON = msgJSON.getJSONObject("OPVIDEO");
				String videoId = opvideoJSON.getString("ID");
				postOPSEvent("OPS_SHOW", "VIDEO", videoId, node);
			}
			
			

			// The interstitial is skipped entirely while UserData reports that ads may not be
			// shown.
			if (!isOperated && msgJSON.has("OPNGS") &&UserData.getInstance().getCanShowAds()) {
				isOperated = true;
				final JSONObject opngsJSON = msgJSON.getJSONObject("OPNGS");
				// Event 1281 first reports "show"; the callback later reports "success" or
				// "cancel" under the same code.
				EventSystem.getInstance().onReceiveEvent(1281, "show");
				FineAdsMgr.getInstance().showInterstitial(node,new FineAdsMgr.OnAdListener() {
                    @Override
                    public void OnComplete(Boolean _isComplete) {

                        // The interstitial counter and hit are updated whether or not the ad
                        // completed.
                        UserData.getInstance().updateUserDataTimes(UserData.USER_I_TIMES_NGS);

                        // The inner try keeps a missing OPS_INDEX from stopping the event posts
                        // that follow.
                        try {
                            OPSInfo.getInstance().updateStrategyHit(
                                    opngsJSON.getInt("OPS_INDEX"));

                        } catch (Exception e) {
                        }
                        postOPSEvent("OPS_SHOW", "NGS", "", node);
                        
                        EventSystem.getInstance().onReceiveEvent(1281,_isComplete?"success":"cancel" );

                    }
                });
			}
		} catch (Exception e) {
	
		}
	}
	
	/**
	 * Unlike nodeStrategyShow, the video and guide blocks are independent, so a message carrying
	 * both runs both.
	 */
	public void nodeStrategyClick(final String _msg) {
	
		
		try {
		
			JSONObject msgJSON = new JSONObject(_msg);
			String node = msgJSON.getString("NODE");
			
			if (msgJSON.has("OPVIDEO")) {
				final JSONObject opvideoJSON = msgJSON.getJSONObject("OPVIDEO");
				String videoId = opvideoJSON.getString("ID");
				postOPSEvent("OPS_CLICK", "VIDEO", videoId, node);

				// ITEM is required: if it is missing, the exception also skips the guide block
				// below.
				String videoItem = opvideoJSON.getString("ITEM");
				
				// With a blank item the click is logged but no video is shown and no 1286 event is
				// sent.
				if (!ParseUtils.isBlankString(videoItem)) {
					FineAdsMgr.getInstance().showVideo(node,new FineAdsMgr.OnAdListener() {
                        @Override
                        public void OnComplete(Boolean _isComplete) {

                            // Only a completed view increments the video counter and records the
                            // hit; a cancelled one sends 1286 with an empty payload.
                            if(_isComplete) {
                                UserData.getInstance().updateUserDataTimes(UserData.USER_I_TIMES_VIDEO);

                                try {
                                    OPSInfo.getInstance().updateStrategyHit(
                                            opvideoJSON.getInt("OPS_INDEX"));

                                } catch (Exception e) {
                                }
                                postOPSEvent("OPS_CLICK_SUC", "VIDEO", videoId, node);
                                EventSystem.getInstance().onReceiveEvent(1286, "{\"ITEM\":\"" + videoItem + "\"}");
                            }
                            else
                            {
                                EventSystem.getInstance().onReceiveEvent(1286, "");
                            }

                        }
                    });  
				}
			}
			
			if (msgJSON.has("OPGUIDE")) {
				
				JSONObject guideJSON = msgJSON.getJSONObject("OPGUIDE");
				String strategyItem = guideJSON.getString("ITEM");
				String strategyType = guideJSON.getString("TYPE");
				String strategyId = guideJSON.getString("ID");
				String strategyPrice = guideJSON.getString("PRICE");

				// The purchase id is resolved from type, price and item; if it or the item is
				// blank, only the click is logged.
				final  String purchaseID = OPSInfo.getInstance().getIAPID(strategyType, strategyPrice, strategyItem);
				postOPSEvent("OPS_CLICK", "GUIDE", strategyId, node);
				if (!ParseUtils.isBlankString(purchaseID) && !ParseUtils.isBlankString(strategyItem)) {
					// The original message is kept in UserData for the duration of the store flow
					// and cleared in the callback.
					UserData.getInstance().updateIapTempData(_msg);
					IAPUtils.getInstance().buyItem(PluginMgr.getInstance(), purchaseID,new IAPUtils.OnIAPAction() {
                        @Override
                        public void OnComplete(Boolean _isComplete) {

                            UserData.getInstance().updateIapTempData("");


                            if (_isComplete.booleanValue()) {


                                // The original message is passed on so iapDone reads the same NODE
                                // and OPGUIDE fields.
                                iapDone(_msg);
                            } else {
                                EventSystem.getInstance().onReceiveEvent(258, "");
                            }

                        }
                    });  
				}
			}
		} catch (Exception e) {
		
		}
	}
	
	/**
	 * The first marker found in ITEM wins: an item containing both "removeAdsStatus=1" and
	 * "subStatus=2" sets only the remove-ads flag. Items with no marker still update counters and
	 * send events.
	 */
	public void iapDone(String _itemString) {
	
		try {
		
			JSONObject msgJSON = new JSONObject(_itemString);
			String node = msgJSON.getString("NODE");
			if (msgJSON.has("OPGUIDE")) {
				JSONObject guideJSON = msgJSON.getJSONObject("OPGUIDE");
				String strategyItem = guideJSON.getString("ITEM");
				String strategyId = guideJSON.getString("ID");
				if (strategyItem.contains("removeAdsStatus=1")) {
					UserData.getInstance().updateUserData()
					.putInt("USER_I_STATUS_REMOVEADS", 1)
					.apply();
				} else if (strategyItem.contains("subStatus=1")) {
					UserData.getInstance().updateUserData()
					.putInt("USER_I_STATUS_SUB", 1)
					.apply();
				} else if (strategyItem.contains("subStatus=2")) {
					UserData.getInstance().updateUserData()
					.putInt("USER_I_STATUS_SUB", 2)
					.apply();
				} else if (strategyItem.contains("subStatus=3")) {
					UserData.getInstance().updateUserData()
					.putInt("USER_I_STATUS_SUB", 3)
					.apply();
				}
				
				UserData.getInstance().updateUserIapTimes(strategyId);
				// An unparseable price adds 0; "4.99" adds 4.99 to the stored IAP amount.
				UserData.getInstance().updateUserDataAmount("USER_F_AMOUNT_IAP", ParseUtils.parseFloat(guideJSON.getString("PRICE"), 0));
				postOPSEvent("OPS_CLICK_SUC", "GUIDE", strategyId, node);
				EventSystem.getInstance().onReceiveEvent(258, "{\"ITEM\":\"" + strategyItem + "\"}");
				// The banner is hidden once the updated flags stop ads from being shown.
				if ( !UserData.getInstance().getCanShowAds() ) {
					FineAdsMgr.getInstance().hideBanner(PluginMgr.getInstance());
				}
			}
		} catch (Exception e) {


		}
	}
	
	public void iapRestore() {
		IAPUtils.getInstance().restore(new IAPUtils.OnRestore() {
            @Override
            public void OnComplete(ArrayList<String> pur) {


                // Restored items are joined with commas, so items A and B give "A,B"; with none,
                // 258 is still sent with an empty ITEM.
                String iapItems = "";

                for (String purchaseID : pur) {

                    String strategyItem = OPSInfo.getInstance().getIAPItem(purchaseID);

                    // Purchase ids that OPSInfo maps to no item are skipped without any flag
                    // change.
                    if (!ParseUtils.isBlankString(strategyItem)) {

                        if (strategyItem.contains("removeAdsStatus=1")) {
                            UserData.getInstance().updateUserData()
                                    .putInt("USER_I_STATUS_REMOVEADS", 1)
                                    .apply();
                        } else if (strategyItem.contains("subStatus=1")) {
                            UserData.getInstance().updateUserData()
                                    .putInt("USER_I_STATUS_SUB", 1)
                                    .apply();
                        } else if (strategyItem.contains("subStatus=2")) {
                            UserData.getInstance().updateUserData()
                                    .putInt("USER_I_STATUS_SUB", 2)
                                    .apply();
                        } else if (strategyItem.contains("subStatus=3")) {
                            UserData.getInstance().updateUserData()
                                    .putInt("USER_I_STATUS_SUB", 3)
                                    .apply();
                        }

                        if (TextUtils.isEmpty(iapItems)) {
                            iapItems = strategyItem;
                        } else {
                            iapItems += "," + strategyItem;
                        }
                    }
                }
                if (!UserData.getInstance().getCanShowAds()) {
                    FineAdsMgr.getInstance().hideBanner(PluginMgr.getInstance());
                }

                EventSystem.getInstance().onReceiveEvent(258, "{\"ITEM\":\"" + iapItems + "\"}");
            }
        });
	}
	
	/**
	 * All four fields are sent as given, so an empty id (as for interstitials) is posted as "".
	 */
	public void postOPSEvent(String _eventId, String _type, String _id, String _node) {
		
		try {
			JSONObject logJSON = new JSONObject();
			logJSON.put("event_id", _eventId);
			logJSON.put("ops_type", _type);
			logJSON.put("ops_id", _id);
			logJSON.put("node", _node);
			AnalyticsMgr.getInstance().postEvent(logJSON.toString());
		} catch (Exception e) {
		
		}
	}
	
}

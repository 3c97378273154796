/*
 * Processes the list of pending app requests returned by Graph. Each request whose data field
 * holds a valid gift descriptor becomes a GiftRecord that is passed to the service, and every
 * request carrying data is queued for deletion. After the scan it posts a new-gifts notification
 * if any valid gift was found. It then sends all deletes as one batch on the UI thread through
 * GiftsReceivedRunnable. The outer response is read with org.json and the gift descriptor with the
 * libGDX JsonReader.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.facebook.Request;
import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PendingRequestsCallback implements Callback {

    final FacebookService service;

    PendingRequestsCallback(FacebookService _service) {
        service = _service;
    }

    @Override
    public void onCompleted(Response response) {
        // A null response or any Graph error is only logged.
        if (response != null && response.getError() == null) {
            GraphObject responseGraphObject = response.getGraphObject();
            if (responseGraphObject == null) {
                // No response
                Log.w("AndroidFacebookService", "No response graph object for pending app request check");
            } else {
                JSONObject responseJson = responseGraphObject.getInnerJSONObject();
                if (responseJson != null) {
                    try {
                        JSONArray data = responseJson.getJSONArray("data");
                        int length = data.length();
                        boolean giftsReceived = false;
                        List<Request> deleteRequests = new ArrayList<Request>();
                        for (int i = 0; i < length; ++i) {
                            JSONObject message = data.getJSONObject(i);
                            // from is optional; without it, the record's sender id and name stay
                            // null. When from is present, both name and id are required, and a
                            // missing one throws and ends the whole scan.
                            JSONObject from = message.optJSONObject("from");
                            String fromName = null;
                            String fromId = null;
                            if (from != null) {
                                fromName = from.getString("name");
                                fromId = from.getString("id");
                            }
                            // Requests without a data string are neither processed nor deleted.
                            String giftInfo = message.optString("data", null);
                            if (giftInfo != null) {
                                JsonReader jsonReader = new JsonReader();
                                JsonValue jsonValue = jsonReader.parse(giftInfo);
                                String messageType = jsonValue.getString("t", null);
                                // The -1 defaults make a missing t, gt or gv fail the check below.
                                // Example: data {t:Gift, gt:1, gv:250} gives giftTypes[1] with
                                // value 250 when GiftType has at least two values. A gt of -1, an
                                // index past the last type, or a gv of -5 is rejected.
                                int giftTypeIndex = jsonValue.getInt("gt", -1);
                                long giftValue = jsonValue.getLong("gv", -1L);
                                GiftType[] giftTypes = GiftType.values();
                                // A request whose data fails this check is still deleted below, so
                                // non-gift messages are cleared too.
                                if ("Gift".equals(messageType) && giftTypeIndex >= 0 && giftTypeIndex < giftTypes.length && giftValue >= 0L) {
                                    GiftType giftType = giftTypes[giftTypeIndex];
                                    GiftRecord record = new GiftRecord(giftType, giftValue);
                                    record.setSenderId(fromId);
                                    record.setSenderName(fromName);
                                    record.setDate(new Date());
                                    // The loaded profile must be non-null here, since its id
                                    // becomes the recipient.
                                    record.setRecipientId(service.profile.getId());
                                    // Gifts are handed over one by one during the scan, so any
                                    // already processed stay processed if a later entry throws.
                                    service.processReceivedGift(record);
                                    // Flag that a gift was received
                                    giftsReceived = true;
                                }
                                // Mark as deleted
                                Request deleteRequest = service.buildDeleteRequest(message.getString("id"));
                                // message.getString("id") is required. If it is missing, the
                                // JSONException skips the notification and every queued delete.
                                deleteRequests.add(deleteRequest);
                            }
                        }
                        // If we retrieved gifts
                        if (giftsReceived) {
                            // Posted once per scan, however many gifts were found.
                            ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_NEW_GIFTS_RECEIVED");
                        }
                        // Perform all delete requests as a batch
                        if (deleteRequests.size() > 0) {
                            // Deletes are sent from the activity's UI thread, with this callback
                            // as owner.
                            service.activity.runOnUiThread(new GiftsReceivedRunnable(this, deleteRequests));
                        }
                        // Cleared only after a scan finishes without a JSONException.
                        service.userId = null;
                    } catch (JSONException e) {
                        Log.e("AndroidFacebookService", "Error traversing pending app request graph object and JSON array", e);
                    }
                }
            }
        } else {
            Log.e("AndroidFacebookService", "Error checking for pending FB app requests " + response);
        }
    }
}

/*
 * Stand-in for the Sina game platform SDK's gift API: the gifts of the stand-in data not yet
 * received (newest first, paged by count), and receiving them, which the stand-in server records.
 */
package com.sina.mgp.sdk.api;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftAPI {

	public void getAllUnreceivedGift(final int count, final int page, WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/gift/unreceived", () -> {
			List<JSONObject> gifts = unreceived();
			JSONArray pageGifts = new JSONArray();
			for (int i = Math.max(0, (page - 1) * count); i < Math.min(page * count, gifts.size()); i++) {
				JSONObject gift = gifts.get(i);
				pageGifts.put(new JSONObject().put("gift_id", gift.getInt("gift_id"))
						.put("gift_desciption", gift.getString("gift_desciption")).put("count", gift.getInt("count"))
						.put("created_at_long", System.currentTimeMillis() - gift.getLong("hours_ago") * 3600000L)
						.put("from_user", SinaServer.friend(gift.getString("from_user"))));
			}
			return new JSONObject().put("gifts", pageGifts).put("total_number", gifts.size());
		});
	}

	public void receive(int[] ids, WeiboListener listener) {
		final Set<String> wanted = new HashSet<String>();
		for (int id : ids) {
			wanted.add(String.valueOf(id));
		}
		receive(wanted, listener);
	}

	public void receive(String id, WeiboListener listener) {
		receive(new HashSet<String>(Collections.singleton(id)), listener);
	}

	private static void receive(final Set<String> ids, WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/gift/receive", () -> {
			Set<String> open = new HashSet<String>();
			for (JSONObject gift : unreceived()) {
				open.add(gift.getString("gift_id"));
			}
			if (ids.isEmpty() || !open.containsAll(ids)) {
				throw new SinaServer.Refusal(20101, "gift not found or already received");
			}
			Set<String> received = new HashSet<String>(SinaServer.server().getStringSet("gifts_received." + SinaServer.uid(),
					new HashSet<String>()));
			received.addAll(ids);
			SinaServer.server().edit().putStringSet("gifts_received." + SinaServer.uid(), received).apply();
			return new JSONObject().put("result", true).put("received", new JSONArray(ids));
		});
	}

	/** The data's gifts the account has not received, newest first. */
	private static List<JSONObject> unreceived() throws JSONException {
		Set<String> received = SinaServer.server().getStringSet("gifts_received." + SinaServer.uid(), new HashSet<String>());
		List<JSONObject> gifts = new ArrayList<JSONObject>();
		JSONArray all = SinaServer.data().getJSONArray("gifts");
		for (int i = 0; i < all.length(); i++) {
			if (!received.contains(all.getJSONObject(i).getString("gift_id"))) {
				gifts.add(all.getJSONObject(i));
			}
		}
		gifts.sort((a, b) -> Long.compare(a.optLong("hours_ago"), b.optLong("hours_ago")));
		return gifts;
	}
}

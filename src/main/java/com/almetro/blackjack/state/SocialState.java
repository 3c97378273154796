/*
 * Keeps the user's social data in one shared instance: a map from invited friend id to a Date, the
 * ids already rewarded, received gift records, and gift-sending counters and flags.
 * loadSocialState fills these from SecurePreferences. It reads an older Base64 Java-serialized
 * form when present and then clears it; otherwise it reads the JSON form. When neither queue key
 * is stored, loading calls resetState instead. saveSocialState trims the collections to their
 * limits, writes every value as JSON or text, and commits. Load or resetState must run before
 * saving, since saving dereferences the collections and lastGiftSendDate, which are null until
 * then.
 */
package com.almetro.blackjack.state;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.RewardEntry;
import com.almetro.framework.util.codec.GiftCodec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SocialState {
	/**
	 * Size caps applied by trimQueues at save time, e.g. 203 received gifts are cut to 200 by
	 * dropping the first 3.
	 */
	private static final int MAX_RECEIVED_GIFTS = 200;
	private static final int MAX_REWARD_ENTRIES = 500;
	
	private static final SocialState INSTANCE = new SocialState();

	/**
	 * After load or resetState this is a ConcurrentHashMap; the getters return the live
	 * collections, so changes made through them are what the next save writes.
	 */
	private Map<String, Date> inviteFriendRewardQueue;
	private Set<String> previouslyRewardedInvitedFriends;
	private List<GiftRecord> receivedGifts;
	private Date lastGiftSendDate;
	private int numGiftsSentToday;
	private boolean rewardedInvitedInstallBonus;
	private boolean previouslyFBConnected;

	public static SocialState getInstance() {
		return INSTANCE;
	}

	private SocialState() {
	}

	public Map<String, Date> getInviteFriendRewardQueue() {
		return inviteFriendRewardQueue;
	}

	public void setInviteFriendRewardQueue(Map<String, Date> inviteFriendRewardQueue) {
		this.inviteFriendRewardQueue = inviteFriendRewardQueue;
	}

	public Set<String> getPreviouslyRewardedInvitedFriends() {
		return previouslyRewardedInvitedFriends;
	}

	public void setPreviouslyRewardedInvitedFriends(Set<String> previouslyRewardedInvitedFriends) {
		this.previouslyRewardedInvitedFriends = previouslyRewardedInvitedFriends;
	}

	public List<GiftRecord> getReceivedGifts() {
		return receivedGifts;
	}

	public void setReceivedGifts(List<GiftRecord> receivedGifts) {
		this.receivedGifts = receivedGifts;
	}
	
	public boolean getRewardedInvitedInstallBonus() {
		return rewardedInvitedInstallBonus;
	}

	public void setRewardedInvitedInstallBonus(boolean rewardedInvitedInstallBonus) {
		this.rewardedInvitedInstallBonus = rewardedInvitedInstallBonus;
	}

	public boolean getPreviouslyFBConnected() {
		return previouslyFBConnected;
	}

	public void setPreviouslyFBConnected(boolean previouslyFBConnected) {
		this.previouslyFBConnected = previouslyFBConnected;
	}

	public Date getLastGiftSendDate() {
		return lastGiftSendDate;
	}

	public void setLastGiftSendDate(Date lastGiftSendDate) {
		this.lastGiftSendDate = lastGiftSendDate;
	}

	public int getNumGiftsSentToday() {
		return numGiftsSentToday;
	}

	public void setNumGiftsSentToday(int numGiftsSentToday) {
		this.numGiftsSentToday = numGiftsSentToday;
	}

	public void loadSocialState() {
		synchronized (this) {
			SecurePreferences prefs = SecurePreferences.getInstance();
			// Only the two queue keys decide whether there is stored state; resetState here leaves
			// the flags and numGiftsSentToday as they are.
			if (prefs.read("inviteFriendRewardQueue") == null && prefs.read("inviteFriendRewardQueueJson") == null) {
				resetState();
			} else {
				inviteFriendRewardQueue = new ConcurrentHashMap<String, Date>();
				
				try {				
					// Legacy serialized entries are read once and cleared; saving stores them as JSON
					if (prefs.read("inviteFriendRewardQueue") != null) {
						// deserialize returns null on failure, so map.values() then throws and the
						// catch below starts the queue empty.
						Map<String, RewardEntry> map = deserialize(prefs.read("inviteFriendRewardQueue"));

						for(RewardEntry entry : map.values()) {
							inviteFriendRewardQueue.put(entry.getFriendId(), entry.getDate());
						}
						
						// Clearing the legacy key makes the next load take the JSON branch; until
						// saveSocialState writes the JSON key, the migrated entries live only in
						// memory.
						prefs.write("inviteFriendRewardQueue", null);
					} else {
						JsonReader jr = new JsonReader();
						JsonValue inviteFriendRewardQueueValue = jr.parse(prefs.read("inviteFriendRewardQueueJson"));
						if (inviteFriendRewardQueueValue != null) {
							// The JSON is an object from friend id to epoch milliseconds, e.g.
							// {"f1":1000} puts f1 with a Date one second after the epoch.
							for (JsonValue value = inviteFriendRewardQueueValue.child; value != null; value = value.next()) {
								inviteFriendRewardQueue.put(value.name, new Date(value.asLong()));
							}
						}
					}
				} catch (Exception e) {				
					Gdx.app.log("SOCIAL_STATE", "Error loading invite friend reward queue", e);
					// Only the legacy key is cleared; a stored JSON value is kept and read again
					// on the next load.
					prefs.write("inviteFriendRewardQueue", null);
					inviteFriendRewardQueue = new ConcurrentHashMap<String, Date>();
				}

				try {
					if (prefs.read("inviteFriendPreviouslyRewarded") != null) {
						// The HashSet copy throws NullPointerException when deserialize returns
						// null, which lands in the catch below.
						previouslyRewardedInvitedFriends = new HashSet<String>(this.<Set<String>>deserialize(prefs.read("inviteFriendPreviouslyRewarded")));
						
						prefs.write("inviteFriendPreviouslyRewarded", null);
					} else {
						previouslyRewardedInvitedFriends = new HashSet<String>();
						JsonReader jr = new JsonReader();
						JsonValue previouslyRewardedValue = jr.parse(prefs.read("inviteFriendPreviouslyRewardedJson"));
						if (previouslyRewardedValue != null) {
							// The JSON form is a plain array of friend id strings, as
							// saveSocialState writes it.
							for (JsonValue value = previouslyRewardedValue.child; value != null; value = value.next()) {
								previouslyRewardedInvitedFriends.add(value.asString());
							}
						}
					}
				} catch (Exception e) {
					Gdx.app.log("SOCIAL_STATE", "Error loading previously rewarded invited friends", e);
					prefs.write("inviteFriendPreviouslyRewarded", null);
					previouslyRewardedInvitedFriends = new HashSet<String>();
				}

				try {
					if (prefs.read("receivedGifts") != null) {
						receivedGifts = new ArrayList<GiftRecord>(this.<List<GiftRecord>>deserialize(prefs.read("receivedGifts")));
						
						prefs.write("receivedGifts", null);
					} else {
						receivedGifts = new ArrayList<GiftRecord>();
						
						JsonReader jr = new JsonReader();
						JsonValue receivedGiftsValue = jr.parse(prefs.read("receivedGiftsJson"));
						if (receivedGiftsValue != null) {
							for (JsonValue value = receivedGiftsValue.child; value != null; value = value.next()) {
								// One entry that GiftCodec cannot decode throws into the catch,
								// which drops every gift loaded so far, not just that entry.
								receivedGifts.add(GiftCodec.decode(value.asString()));
							}
						}
					}
				}  catch (Exception e) {
					Gdx.app.log("SOCIAL_STATE", "Error loading received gifts", e);
					prefs.write("receivedGifts", null);
					receivedGifts = new ArrayList<GiftRecord>();
				}
				
				// parseBoolean of a missing key (null) gives false, but parseInt and parseLong
				// below throw on null, so numGiftsSentToday and lastGiftSendDate must be stored
				// whenever a queue key is; saveSocialState writes them all together.
				rewardedInvitedInstallBonus = Boolean.parseBoolean(prefs.read("rewardedInvitedInstallBonus"));
				previouslyFBConnected = Boolean.parseBoolean(prefs.read("previouslyFBConnected"));
				numGiftsSentToday = Integer.parseInt(prefs.read("numGiftsSentToday"));
				lastGiftSendDate = new Date(Long.parseLong(prefs.read("lastGiftSendDate")));
			}
		}
	}

	public void saveSocialState() {
		synchronized (this) {
			// Trimming first makes the caps hold in what is stored, and it cuts the in-memory
			// collections too.
			trimQueues();
			
			SecurePreferences prefs = SecurePreferences.getInstance();
			
			prefs.write("rewardedInvitedInstallBonus", Boolean.toString(rewardedInvitedInstallBonus));
			prefs.write("previouslyFBConnected", Boolean.toString(previouslyFBConnected));
			prefs.write("numGiftsSentToday", Integer.toString(numGiftsSentToday));
			prefs.write("lastGiftSendDate", Long.toString(lastGiftSendDate.getTime()));
			
			Json json = new Json();
			// DateSerializer writes each Date as its epoch-millisecond long, the form the load
			// loop reads with asLong.
			json.setSerializer(Date.class, new DateSerializer(this));
			String rewardQueueJson = json.toJson(inviteFriendRewardQueue);
			prefs.write("inviteFriendRewardQueueJson", rewardQueueJson);

			// A Json with its own StringWriter lets the array be written entry by entry, giving
			// text such as ["a","b"].
			json = new Json();
			StringWriter strw = new StringWriter();
			json.setWriter(strw);
			
			json.writeArrayStart();
			for (String friend : previouslyRewardedInvitedFriends) {
				json.writeValue(friend);
			}
			json.writeArrayEnd();
			
			prefs.write("inviteFriendPreviouslyRewardedJson", strw.toString());
			
			json = new Json();
			strw = new StringWriter();
			json.setWriter(strw);
			
			json.writeArrayStart();
			for (GiftRecord receivedGift : receivedGifts) {
				// Each gift is stored as the string GiftCodec produces, and load decodes it with
				// GiftCodec.decode.
				json.writeValue(GiftCodec.encode(receivedGift));
			}
			json.writeArrayEnd();
			
			prefs.write("receivedGiftsJson", strw.toString());		
			prefs.commit();
		}
	}

	/**
	 * Starts empty collections and sets the last send date to the epoch (0 ms); it does not
	 * synchronize, and it does not touch numGiftsSentToday or the two flags.
	 */
	public void resetState() {
		lastGiftSendDate = new Date(0);		
		inviteFriendRewardQueue = new ConcurrentHashMap<String, Date>();
		receivedGifts = new ArrayList<GiftRecord>();
		previouslyRewardedInvitedFriends = new HashSet<String>();		
	}
	
	/**
	 * Decodes a Base64 Java-serialized value. On any failure it logs and returns null, which fails
	 * the caller's copy. The cast is unchecked, so a stored value of the wrong type throws
	 * ClassCastException at the caller. Either way the caller starts that collection empty.
	 */
	@SuppressWarnings("unchecked")
	private <T> T deserialize(String data) {
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		T obj = null;
		try {
			byte[] bytes = Base64Coder.decode(data);
			
			bais = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bais) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Checked for each class descriptor in the stream before that class is loaded,
					// so a name outside the permitted packages stops reading with
					// InvalidClassException.
					if (!isPermittedClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in stored data");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					// Dynamic proxy classes are refused in all cases.
					throw new InvalidClassException("Unexpected proxy class in stored data");
				}
			};
			
			obj = (T) ois.readObject();
		} catch (Exception e) {
			Gdx.app.log("SOCIAL_STATE", "Error deserializing object " + data, e);
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (Exception e) {
					// Ignore exception
				} 
			}

			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					// Ignore exception
				}
			}
		}

		return obj;
	}

	// Stored collections only hold standard collection types and social records
	private static boolean isPermittedClass(String name) {
		// Array names are unwrapped first, e.g. "[Ljava.lang.String;" loses its "[" and then its L
		// and ; to become java.lang.String, whose package java.lang passes.
		String className = name;
		boolean isArray = false;
		while (className.startsWith("[")) {
			className = className.substring(1);
			isArray = true;
		}
		if (isArray) {
			// A single remaining letter is a primitive array such as "[I", which is always
			// accepted.
			if (className.length() == 1) {
				return true;
			}
			if (className.startsWith("L") && className.endsWith(";")) {
				className = className.substring(1, className.length() - 1);
			}
		}
		String pkg = packageOf(className);
		return pkg.equals("java.lang")
				|| pkg.equals("java.util")
				|| pkg.equals("java.util.concurrent")
				|| pkg.equals("java.util.concurrent.locks")
				|| pkg.equals(packageOf(GiftRecord.class.getName()))
				|| pkg.equals(packageOf(RewardEntry.class.getName()));
	}

	private static String packageOf(String className) {
		// E.g. "java.util.HashMap" gives "java.util"; a name with no dot gives an empty package,
		// which matches none of the accepted ones.
		int idx = className.lastIndexOf('.');
		return idx < 0 ? "" : className.substring(0, idx);
	}

	// Drops the oldest/first entries so each collection stays within its limit
	private void trimQueues() {
		int diff = MAX_RECEIVED_GIFTS - receivedGifts.size();
		if (diff < 0) {
			// remove(0) drops from the front, so with 205 gifts the first 5 in list order are
			// removed.
			for (int i = 0; i < Math.abs(diff); ++i) {
				receivedGifts.remove(0);
			}
		}

		diff = MAX_REWARD_ENTRIES - previouslyRewardedInvitedFriends.size();
		if (diff < 0) {
			int numFriendsToRemove = Math.abs(diff);
			// As loaded, this is a HashSet, which iterates in hash order rather than insertion
			// order, so the ids removed are whichever come first in that order.
			Iterator<String> it = previouslyRewardedInvitedFriends.iterator();

			while (it.hasNext() && numFriendsToRemove > 0) {
				it.next();
				it.remove();
				numFriendsToRemove -= 1;
			}
		}

		diff = MAX_REWARD_ENTRIES - inviteFriendRewardQueue.size();
		if (diff < 0) {
			int numEntriesToRemove = Math.abs(diff);
			// Removing through the values iterator removes the whole map entry; a
			// ConcurrentHashMap, as created by load and resetState, also iterates in hash order.
			Iterator<Date> it = inviteFriendRewardQueue.values().iterator();
			while (it.hasNext() && numEntriesToRemove > 0) {
				it.next();
				it.remove();
				numEntriesToRemove -= 1;
			}
		}
	}
}

/*
 * Connects the game's social and friend interfaces to the Facebook Android SDK session. The host
 * activity forwards its lifecycle calls to a UiLifecycleHelper created in the constructor, and the
 * helper's session callback feeds state changes into onSessionStateChanged. When a session opens
 * with publish permission, that method enables Facebook in the settings, grants the first-connect
 * reward once, loads the user and starts a repeating timer task. Most public operations check
 * isConnected, build a Graph API Request on the active session, and post a runnable carrying it to
 * the UI thread. The cached profile, the requestPending flag that gates dialogs and friend loads,
 * and the connecting flag reported by isReady are shared between these paths.
 */
package com.almetro.framework.services.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.badlogic.gdx.utils.Timer;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObject.Factory;
import com.facebook.widget.FacebookDialog.Callback;
import com.facebook.widget.WebDialog;
import com.almetro.blackjack.game.GameMode;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.SocialState;
import com.almetro.framework.achievements.Achievement;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.achievements.LeaderboardEntry;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.friends.FriendService;
import com.almetro.framework.services.social.FacebookUser;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;
import com.almetro.framework.services.social.SocialService;
import com.almetro.framework.services.social.UserProfile;
import com.almetro.framework.util.DateUtils;
import com.almetro.framework.util.IdGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One object serves both the social and the friend interface, so every runnable and callback it
 * creates receives this instance and can reach its package-private fields.
 */
public class FacebookService implements SocialService, FriendService {

    private static final String LOG_TAG = "AndroidFacebookService";

    /**
     * Bound for the random trophy picture number in refreshPendingRequests, which adds one to the
     * drawn value before formatting.
     */
    private static final int TROPHY_COUNT = 12;

    /**
     * Filled with the random trophy number to give the picture of a leaderboard share.
     */
    private static final String TROPHY_URL_FORMAT = "http://cdn.gamestudio.example/trophies/%d.png";

    /**
     * Filled in order with the user id, the width and the height by formatMessage.
     */
    private static final String PICTURE_URL_FORMAT = "https://graph.facebook.com/%s/picture?width=%d&height=%d";

    /**
     * Attached to the publish permission request so that the result arriving through
     * onActivityResult belongs to that request.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Holds a single permission; onSessionStateChanged treats the session as fully connected only
     * when it holds all of these.
     */
    private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

    /**
     * Used both as the context for dialogs and SDK requests and as the dispatcher that runs
     * requests on the UI thread.
     */
    final Activity activity;

    /**
     * Null until the user is loaded and again after clearUserData; gift and app-request paths skip
     * their work while it is null, but achievement posting then treats nothing as already posted.
     */
    UserProfile profile;

    /**
     * Returned unchanged by getDisplayName.
     */
    String userId;

    /**
     * Set to true before a friend load, a request dialog or a share dialog; while it is true,
     * loadFriends, sendRequest and setFriendNames do nothing, and canSendGifts reports it
     * directly.
     */
    boolean requestPending;

    private final UiLifecycleHelper lifecycleHelper;

    /**
     * Created lazily on the first poll start and reused, so resuming the activity reschedules the
     * same task instead of adding another.
     */
    private Timer.Task pollTask;

    /**
     * True from connect until the next session state change or disconnect; isReady reports it,
     * letting share requests go ahead while a login is still in progress.
     */
    private boolean connecting;

    /**
     * Maps game achievement ids to Open Graph object URLs; ids missing from the map are skipped by
     * every posting method, and the map size is the total shown in the achievement share caption.
     */
    private static final Map<String, String> ACHIEVEMENT_URLS = new HashMap<String, String>();

    static {
        ACHIEVEMENT_URLS.put("beginners_luck", "http://www.gamestudio.example/blackjack21/opengraph/achievement_beginnersluck.html");
        ACHIEVEMENT_URLS.put("doubled_winner", "http://www.gamestudio.example/blackjack21/opengraph/achievement_doubledwinner.html");
        ACHIEVEMENT_URLS.put("pushing_your_luck", "http://www.gamestudio.example/blackjack21/opengraph/achievement_pushingyourluck.html");
        ACHIEVEMENT_URLS.put("safe_money", "http://www.gamestudio.example/blackjack21/opengraph/achievement_safemoney.html");
        ACHIEVEMENT_URLS.put("surrender_reward", "http://www.gamestudio.example/blackjack21/opengraph/achievement_surrenderreward.html");
        ACHIEVEMENT_URLS.put("virgin_high_roller", "http://www.gamestudio.example/blackjack21/opengraph/achievement_virginhighroller.html");
        ACHIEVEMENT_URLS.put("splitting_lucky", "http://www.gamestudio.example/blackjack21/opengraph/achievement_splittinglucky.html");
        ACHIEVEMENT_URLS.put("lucky_streak", "http://www.gamestudio.example/blackjack21/opengraph/achievement_luckystreak.html");
        ACHIEVEMENT_URLS.put("double_blackjack", "http://www.gamestudio.example/blackjack21/opengraph/achievement_doubleblackjack.html");
        ACHIEVEMENT_URLS.put("sharing_is_caring", "http://www.gamestudio.example/blackjack21/opengraph/achievement_sharingiscaring.html");
        ACHIEVEMENT_URLS.put("multi_hand_winner", "http://www.gamestudio.example/blackjack21/opengraph/achievement_multihandwinner.html");
        ACHIEVEMENT_URLS.put("triple_blackjack", "http://www.gamestudio.example/blackjack21/opengraph/achievement_tripleblackjack.html");
        ACHIEVEMENT_URLS.put("winning_100", "http://www.gamestudio.example/blackjack21/opengraph/achievement_winning100.html");
        ACHIEVEMENT_URLS.put("first_pot_of_gold", "http://www.gamestudio.example/blackjack21/opengraph/achievement_firstpotofgold.html");
        ACHIEVEMENT_URLS.put("blackjack_100", "http://www.gamestudio.example/blackjack21/opengraph/achievement_blackjack100.html");
        ACHIEVEMENT_URLS.put("million_mania", "http://www.gamestudio.example/blackjack21/opengraph/achievement_millionmania.html");
        ACHIEVEMENT_URLS.put("multi_millions", "http://www.gamestudio.example/blackjack21/opengraph/achievement_multimillions.html");
        ACHIEVEMENT_URLS.put("banking_billions", "http://www.gamestudio.example/blackjack21/opengraph/achievement_bankingbillions.html");
        ACHIEVEMENT_URLS.put("first_pot_of_gold", "http://www.gamestudio.example/blackjack21/opengraph/achievement_firstpotofgold.html");
        ACHIEVEMENT_URLS.put("super_unlockers", "http://www.gamestudio.example/blackjack21/opengraph/achievement_superunlocker.html");
    }

    /**
     * The helper is bound to this service through the session callback, so the activity must
     * forward onCreate first and then its other lifecycle calls for session changes to arrive.
     */
    public FacebookService(Activity activity) {
        this.activity = activity;
        this.lifecycleHelper = new UiLifecycleHelper(activity, new SessionStateCallback(this));
    }

    /**
     * Passing the saved bundle lets the helper restore a session that existed before the activity
     * was recreated.
     */
    public void onCreate(final Bundle savedInstanceState) {
        lifecycleHelper.onCreate(savedInstanceState);
    }

    /**
     * Besides resuming the helper, this restarts the poll timer, which does nothing unless a
     * session is open.
     */
    public void onResume() {
        lifecycleHelper.onResume();
        startPolling();
    }

    /**
     * Login and permission results come back through this call; without forwarding them the
     * session would not learn the outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same forwarding, with a dialog callback that the helper reports native dialog results to.
     */
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data, Callback callback) {
        lifecycleHelper.onActivityResult(requestCode, resultCode, data, callback);
    }

    public void onSaveInstanceState(Bundle outState) {
        lifecycleHelper.onSaveInstanceState(outState);
    }

    public void onPause() {
        lifecycleHelper.onPause();
    }

    public void onStop() {
        lifecycleHelper.onStop();
    }

    @Override
    public boolean isConnected() {
        // A session can be open while the user has turned Facebook off in the settings; that case
        // counts as not connected.
        return isLoggedIn() && GameSettings.getInstance().getEnabledFacebook();
    }

    @Override
    public boolean isLoggedIn() {
        return Session.getActiveSession() != null && Session.getActiveSession().isOpened();
    }

    @Override
    public boolean isReady() {
        return connecting;
    }

    @Override
    public boolean canSendGifts() {
        return requestPending;
    }

    @Override
    public void connect() {
        connecting = true;
        // Login is allowed only when not already connected; the session itself is opened on the UI
        // thread by the posted runnable.
        boolean allowLogin = !isConnected();
        activity.runOnUiThread(new OpenSessionRunnable(this, allowLogin));
    }

    @Override
    public void disconnect() {
        // Clears the in-progress flag at once; the logout itself runs later on the UI thread.
        connecting = false;
        activity.runOnUiThread(new LogoutRunnable(this));
    }

    @Override
    public UserProfile getUserProfile() {
        return profile;
    }

    /**
     * Posts the value as the user's score, e.g. 2500 is sent as the string "2500"; the request is
     * built on the calling thread but executed on the UI thread.
     */
    @Override
    public void setLastSyncTime(long scoreValue) {
        if (isConnected()) {
            Bundle params = new Bundle();
            params.putString("score", Long.toString(scoreValue));
            Request request = new Request(Session.getActiveSession(), "me/scores", params, HttpMethod.POST, new ScorePostCallback(this));
            activity.runOnUiThread(new ScoreRequestRunnable(this, request));
        }
    }

    @Override
    public void setUser(FacebookUser scoreUser) {
        if (isConnected() && scoreUser != null) {
            // Reads the user's scores; the callback receives the given user along with the
            // response.
            Request request = Request.newGraphPathRequest(Session.getActiveSession(), "me/scores", new ScoreLoadCallback(this, scoreUser));
            activity.runOnUiThread(new ScoreLoadRequestRunnable(this, request));
        }
    }

    @Override
    public void setUserId(String achievementId) {
        // Posts the achievement mapped from the given id, skipping unmapped ids and any
        // achievement the loaded profile already lists; with no profile loaded it posts anyway.
        if (isConnected()) {
            String achievement = ACHIEVEMENT_URLS.get(achievementId);
            if (achievement != null && (profile == null || !profile.getPostedAchievements().contains(achievement))) {
                Bundle params = new Bundle();
                params.putString("achievement", achievement);
                Request request = new Request(Session.getActiveSession(), "me/achievements", params, HttpMethod.POST, new AchievementPostedCallback(this, achievement));
                activity.runOnUiThread(new AchievementPostRequestRunnable(this, request));
            }
        }
    }

    @Override
    public void loadUser() {
        // Sends a DELETE for every achievement the profile lists as posted, so the user's
        // published achievements are removed; all requests go to the UI thread in one runnable.
        if (isConnected() && profile != null && profile.getPostedAchievements().size() != 0) {
            List<Request> resetRequests = new ArrayList<Request>();
            for (String achievement : profile.getPostedAchievements()) {
                Bundle params = new Bundle(1);
                params.putString("achievement", achievement);
                resetRequests.add(new Request(Session.getActiveSession(), "me/achievements", params, HttpMethod
                        .DELETE, new AchievementResetCallback(this, achievement)));
            }
            if (resetRequests.size() != 0) {
                activity.runOnUiThread(new ListExecuteRunnable(this, resetRequests));
            }
        }
    }

    @Override
    public void setFriendIds(Collection<String> achievementIds) {
        // The builder applies the same mapping and already-posted filter as single posting, and
        // nothing is dispatched when every id is filtered out.
        List<Request> achievementRequests = buildAchievementRequests(achievementIds);
        if (achievementRequests.size() > 0) {
            activity.runOnUiThread(new BatchListRunnable(this, achievementRequests));
        }
    }

    @Override
    public void recordStats(long lowLimit, long upLimit, long points) {
        if (isConnected()) {
            // Locale.US keeps the digits ASCII; e.g. limits 100 and 500 with 20 points give
            // min=100&max=500&points=20 in the object URL.
            String url = String.format(Locale.US, "http://www.gamestudio.example/blackjack21/opengraph/unlockedlimit_og.php?min=%d&max=%d&points=%d", lowLimit, upLimit, points);
            GraphObject unlock = Factory.create();
            unlock.setProperty("table_limit", url);
            // The object URL is set as a property of a new graph object and posted as a custom
            // action under the user's path.
            Request createUnlockRequest = Request.newPostRequest(Session.getActiveSession(), "me/blackjackplus:unlock", unlock, new UnlockStoryCallback(this));
            activity.runOnUiThread(new StoryRequestRunnable(this, createUnlockRequest));
        }
    }

    @Override
    public void setTimeRange(long handsPlayed, long potentialWinModifier) {
        if (isConnected()) {
            // Builds the win-streak object URL from hands played and the win modifier, e.g. 5 and
            // 3 give hands=5&win=3.
            String url = String.format(Locale.US, "http://www.gamestudio.example/blackjack21/opengraph/winstreak_og.php?hands=%d&win=%d", handsPlayed, potentialWinModifier);
            GraphObject winStreak = Factory.create();
            winStreak.setProperty("win_streak", url);
            Request createWinStreakRequest = Request.newPostRequest(Session.getActiveSession(), "me/blackjackplus:is_on", winStreak, new IsOnStoryCallback(this));
            activity.runOnUiThread(new GraphRequestRunnable(this, createWinStreakRequest));
        }
    }

    @Override
    public void setBadgeCount(int creditValue) {
        if (isConnected()) {
            // The credit amount is the only parameter of the daily bonus object URL.
            String url = String.format(Locale.US, "http://www.gamestudio.example/blackjack21/opengraph/dailybonus_og.php?credits=%d", creditValue);
            GraphObject collect = Factory.create();
            collect.setProperty("daily_bonus", url);
            Request createDailyBonusRequest = Request.newPostRequest(Session.getActiveSession(), "me/blackjackplus:collect", collect, new DailyBonusOgCallback(this));
            activity.runOnUiThread(new DailyBonusRequestRunnable(this, createDailyBonusRequest));
        }
    }

    @Override
    public void sendRequestTo(GiftRecord giftRecord, final String userId) {
        // Posts a receive action whose object URL carries the gift type code and value; the user
        // id argument is not part of the request.
        if (isConnected()) {
            String url = String.format(Locale.US, "http://www.gamestudio.example/blackjack21/opengraph/gift_og.php?gt=%s&gv=%d", giftRecord.getType().getCode(), giftRecord.getValue());
            GraphObject gift = Factory.create();
            gift.setProperty("gift", url);
            Request createGiftSentRequest = Request.newPostRequest(Session.getActiveSession(), "me/blackjackplus:receive", gift, new GiftReceivedOgCallback(this));
            activity.runOnUiThread(new PublishRequestRunnable(this, createGiftSentRequest));
        }
    }

    @Override
    public void sendGift(GiftRecord giftRecord, String userId) {
        // Besides the connection check this requires a loaded profile, so gifts cannot be
        // published before the user data arrives.
        if (isConnected() && giftRecord != null && userId != null) {
            GraphObject action = Factory.create();
            if (profile != null && action != null) {
                String url = String.format(Locale.US, "http://www.gamestudio.example/blackjack21/opengraph/gift_og.php?gt=%s&gv=%d", giftRecord.getType().getCode(), giftRecord.getValue());
                action.setProperty("gift", url);
                Request createGiftRequest = Request.newPostRequest(Session.getActiveSession(), "me/blackjackplus:send", action, new GiftSendOgCallback(this));
                activity.runOnUiThread(new GiftSendRequestRunnable(this, createGiftRequest));
            }
        }
    }

    @Override
    public void loadFriends() {
        // Without a connection the user is prompted to connect instead; while a request is pending
        // a second friend load is not started.
        if (!isConnected()) {
            clearRequests();
        } else if (!requestPending) {
            requestPending = true;
            final Set<String> friends = new HashSet<String>();
            final Bundle fields = new Bundle();
            // Restricts the friend list to id, devices and installed; the callback fills the
            // shared set from the response.
            fields.putString("fields", "id,devices,installed");
            Request request = Request.newMyFriendsRequest(Session.getActiveSession(), new FriendsListCallback(this, friends));
            request.setParameters(fields);
            activity.runOnUiThread(new FriendsListRequestRunnable(this, request));
        }
    }

    /**
     * Opens a request dialog inviting the given friends, embedding the data of a 10000-credit
     * invite record; the message is formatted with 10000 and 500.
     */
    void showInviteDialog(final Set<String> friends) {
        if (isConnected()) {
            Bundle params = new Bundle();
            GiftRecord freeCredits = new GiftRecord(GiftType.GiftTypeInvite, 10000L);
            params.putString("data", freeCredits.getData());
            params.putString("message", String
                    .format(Locale.US, Localizer.getString("share.tell.your.friends.description"),
                            Integer.valueOf(10000),
                            Integer.valueOf(500)));
            params.putString("title", Localizer.getString("share.tell.your.friends.title"));
            // Marked pending before the dialog shows, so further friend loads and gift requests
            // wait until the listener clears it.
            requestPending = true;
            WebDialog dialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params))
                    .setOnCompleteListener(new InviteCompleteListener(this, friends, freeCredits))
                    .build();
            // Fullscreen flags keep the dialog from showing the status bar over the game.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.show();
        }
    }

    @Override
    public void sendRequest(GiftRecord record) {
        // Like loadFriends, a missing connection shows the connect prompt and a pending request
        // drops the call.
        if (!isConnected()) {
            clearRequests();
        } else if (!requestPending) {
            activity.runOnUiThread(new GiftDialogRunnable(this, record));
        }
    }

    @Override
    public boolean isRequestPending(GiftRecord record) {
        // Only point gifts are redeemed: their value is credited and the record is removed when
        // the value is positive, e.g. a 0-value gift credits nothing, returns false and stays in
        // the list; other types return false untouched.
        boolean result = false;
        if (record.getType() == GiftType.GiftTypePoints) {
            ServiceLocator.getInstance().getCreditsManager().addGiftCredits(record.getValue(), record.getSenderName());
            if (record.getValue() > 0L) {
                result = true;
            }
        } else if (record.getType() == GiftType.GiftTypeGameUnlock) {
        }

        if (result) {
            SocialState.getInstance().getReceivedGifts().remove(record);
        }

        // The gift notification is posted whether or not anything was redeemed, so listeners can
        // refresh the gift count.
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_NEW_GIFTS_RECEIVED");

        return result;
    }

    @Override
    public List<GiftRecord> getPendingRequests() {
        List<GiftRecord> requests;
        // Keeps only received gifts addressed to the loaded profile's id; without a connection or
        // profile an empty immutable list is returned.
        if (isConnected() && profile != null) {
            String userId = profile.getId();
            requests = new ArrayList<GiftRecord>();
            for (GiftRecord received : SocialState.getInstance().getReceivedGifts()) {
                if (received.getRecipientId().equals(userId)) {
                    requests.add(received);
                }
            }
        } else {
            requests = Collections.emptyList();
        }
        return requests;
    }

    @Override
    public int getGiftCount() {
        // Counts the same filtered list, so it is zero whenever getPendingRequests would be empty.
        return isConnected() && profile != null ? getPendingRequests().size() : 0;
    }

    @Override
    public int getGiftLimit() {
        int limit = 0;
        // The sent-today counter resets whenever the last send date is not today, on either side,
        // so a clock moved backwards also starts a fresh day.
        if (DateUtils.isBeforeToday(SocialState.getInstance().getLastGiftSendDate()) ||
                DateUtils.isAfterToday(SocialState.getInstance().getLastGiftSendDate())) {
            SocialState.getInstance().setNumGiftsSentToday(0);
        }
        // A counter above the limit gives a negative remainder, which stays clamped to zero; e.g.
        // a limit of 5 with 7 sent returns 0.
        int remaining = DAILY_SEND_LIMIT - SocialState.getInstance().getNumGiftsSentToday();
        if (remaining >= 0) {
            limit = remaining;
        }
        return limit;
    }

    @Override
    public int getScoreForGame(GameMode gameMode) {
        // Always zero, whatever the game mode.
        return 0;
    }

    @Override
    public String getDisplayName() {
        return userId;
    }

    @Override
    public String formatMessage(String user, int width, int height) {
        // Fills the picture format, e.g. user "42" at 50 by 50 gives the picture path of 42 with
        // width=50&height=50; the session access token is appended only while connected.
        String url = String.format(Locale.US, PICTURE_URL_FORMAT, user, width, height);
        if (isConnected()) {
            return url + "&access_token=" + Session.getActiveSession().getAccessToken();
        } else {
            return url;
        }
    }

    @Override
    public void clearRequests() {
        // Users who connected before see the alternate message; first-timers see the message
        // formatted with the 10000-credit reward.
        String message = SocialState.getInstance().getPreviouslyFBConnected()
                ? Localizer.getString("game.settings.fb.connect.alternate.message")
                : String.format(Locale.US, Localizer.getString("game.settings.fb.connect.message"),
                        Integer.valueOf(10000));
        ServiceLocator.getInstance().getDialogService().showButtonDialog(Localizer.getString("game.settings.fb.connect.title"), message, Localizer.getString("pop.up.cancel"),
                new ConnectButtonHandler(this), null);
    }

    @Override
    public void setFriendNames(Map<String, String> params) {
        // Needs only an open session, not the settings switch; the map entries are copied into a
        // Bundle for the share dialog, and pending state blocks a second dialog.
        if (isLoggedIn() && !requestPending) {
            requestPending = true;
            Bundle postParams = new Bundle();
            for (Map.Entry<String, String> param : params.entrySet()) {
                postParams.putString(param.getKey(), param.getValue());
            }
            activity.runOnUiThread(new ShareDialogRunnable(this, postParams));
        }
    }

    @Override
    public void refreshPendingRequests() {
        // The connect prompt appears only when there is neither an open session nor a login in
        // progress.
        if (!isLoggedIn() && !isReady()) {
            clearRequests();
        } else {
            Collection<LeaderboardEntry> entries = Achievements.getInstance().getLeaderboardEntries();
            if (entries == null || entries.size() == 0) {
                ServiceLocator.getInstance().getDialogService().showDialog(Localizer.getString("share.leaderboard.none.title"),
                        Localizer.getString("share.leaderboard.none.message"), Localizer.getString("pop.up.close"));
            } else {
                // Builds a JSON-like object keyed by player name, escaping backslashes and quotes
                // in names, with entries lacking a rank left out; each entry ends with a comma.
                StringBuilder captionBuilder = new StringBuilder();
                captionBuilder.append("{");
                for (LeaderboardEntry entry : entries) {
                    if (entry.getRank() != null) {
                        captionBuilder.append(String.format(Locale.US, "\"%s\": \"%s %s - %s<center></center>\"\n",
                                entry.getName().replace("\\", "\\\\").replace("\"", "\\\""), entry.getRank(), Localizer.getString("share.leaderboard.place"),
                                entry.getScore())).append(",");
                    }
                }
                int offset = captionBuilder.length();
                // Replaces the comma after the last entry with the closing brace, e.g. an entry
                // for Ann ranked 1 ends as its quoted text, a newline and "}".
                captionBuilder.replace(offset - 1, offset, "}");
                String userTags = captionBuilder.toString();

                Map<String, String> params = new HashMap<String, String>();
                params.put("link", "http://play.google.com/store/apps/details?id=com.almetro.blackjack");
                params.put("name", Localizer.getString("share.leaderboard.title"));
                // Picks a trophy image by random number plus one.
                params.put("picture", String.format(Locale.US, TROPHY_URL_FORMAT, IdGenerator.getInstance().nextInt(TROPHY_COUNT) + 1));
                params.put("actions",
                        String.format(
                                Locale.US,
                                "{\"name\":\"%s %s\",\"link\":\"%s\"}",
                                Localizer.getString("Get"), Localizer.getString("game.name"),
                                "http://play.google.com/store/apps/details?id=com.almetro.blackjack"));
                params.put("properties", userTags);
                params.put("caption", Localizer.getString("share.leaderboard.tag"));
                params.put("description", Localizer.getString("share.leaderboard.tag"));
                // Routed through setFriendNames, so the share dialog opens only when logged in and
                // no other request is pending.
                setFriendNames(params);
            }
        }
    }

    @Override
    public void requestNotifications() {
        // Shares completed achievements, using the same connect condition as the leaderboard
        // share.
        if (!isLoggedIn() && !isReady()) {
            clearRequests();
        } else {
            Set<String> completedIds = Achievements.getInstance().getCompletedAchievementIds();
            if (completedIds == null || completedIds.size() == 0) {
                ServiceLocator.getInstance().getDialogService()
                        .showDialog(Localizer.getString("share.achievements.none.title"), Localizer.getString("share.achievements.none.message"), Localizer.getString("pop.up.close"));
            } else {
                StringBuilder caption = new StringBuilder();
                String picture = null;

                int count = completedIds.size();
                // One index is drawn at random, and the loop keeps the image of the achievement at
                // that position as the share picture.
                int randomIndex = IdGenerator.getInstance().nextInt(0, completedIds.size());
                int index = 0;
                caption.append("{");
                for (String completeId : completedIds) {
                    Achievement achievement = Achievements.getInstance().getAchievement(completeId);
                    // Each entry ends with a quote, comma and newline, which is why the final
                    // replacement removes two characters.
                    caption.append("\"").append(achievement.getTitle()).append("\":\"")
                            .append(Localizer.getString("share.achievements.percentage")).append(": 100%<center></center>\",\n");
                    picture = index == randomIndex ? achievement.getImageUrl() : picture;
                    ++index;
                }

                int offset = caption.length();
                // Swaps the trailing comma and newline of the last entry for the closing brace.
                caption.replace(offset - 2, offset, "}");
                String userTags = caption.toString();

                Map<String, String> params = new HashMap<String, String>();
                params.put("link", "http://play.google.com/store/apps/details?id=com.almetro.blackjack");
                params.put("name", Localizer.getString("share.achievements.title"));
                params.put("picture", picture);
                params.put("actions",
                        String.format(
                                Locale.US,
                                "{\"name\":\"%s %s\",\"link\":\"%s\"}",
                                Localizer.getString("Get"), Localizer.getString("game.name"),
                                "http://play.google.com/store/apps/details?id=com.almetro.blackjack"));
                params.put("properties", userTags);
                // Fills the tag template, e.g. 3 completed ids give numComplete 3, and totalNum is
                // the number of keys in the achievement URL map.
                caption = new StringBuilder(Localizer.getString("share.achievements.tag")
                        .replace("${numComplete}", Integer.toString(count)).replace("${totalNum}", Integer
                                .toString(ACHIEVEMENT_URLS.size())));
                params.put("caption", caption.toString());
                params.put("description", caption.toString());
                setFriendNames(params);
            }
        }
    }

    /**
     * Only point and free-game gifts get a dialog; other types return before requestPending is
     * set, so they leave no pending state behind.
     */
    final void showGiftDialog(GiftRecord record) {
        if (isConnected() && record != null) {
            Bundle params = new Bundle();
            String message;
            if (record.getType() == GiftType.GiftTypePoints) {
                // The point gift message is always formatted with 1000, whatever value the record
                // holds.
                message = String.format(Locale.US, Localizer.getString("fb.gifts.credit.gift.dialog.message"), Integer.valueOf(1000));
            } else if (record.getType() == GiftType.GiftTypeFreeGames) {
                message = Localizer.getString("fb.gifts.freegame.gift.dialog.message");
            } else {
                return;
            }
            params.putString("data", record.getData());
            params.putString("message", message);
            params.putString("title", Localizer.getString("fb.gifts.dialog.title"));
            requestPending = true;
            WebDialog dialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params))
                    .setOnCompleteListener(new GiftRequestListener(this, record))
                    .build();
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.show();
        }
    }

    /**
     * Asks for publish rights on an open session; exceptions are logged and swallowed, leaving the
     * session open without them.
     */
    private void requestPublishPermissions(Session session) {
        Log.d(LOG_TAG, "Requesting publish permissions");
        if (session != null && session.isOpened()) {
            Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(activity, PUBLISH_PERMISSIONS).setRequestCode(PERMISSION_REQUEST_CODE);
            request.setCallback(new PublishPermissionCallback(this));
            try {
                session.requestNewPublishPermissions(request);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error requesting publish permissions", e);
            }
        }
    }

    void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        Log.d(LOG_TAG, "Session state changed " + state);
        // Any error closes the session and clears its token, turns Facebook off in the settings
        // and ends the connect attempt.
        if (exception != null) {
            Log.e(LOG_TAG, "Error managing session state change " + exception);
            session.closeAndClearTokenInformation();
            GameSettings.getInstance().setEnabledFacebook(false);
            connecting = false;
        } else {
            if (state.equals(SessionState.OPENED) || state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
                // Without publish rights the session is not treated as connected yet: permissions
                // are requested and the resulting state change re-enters this method.
                if (!session.getPermissions().containsAll(PUBLISH_PERMISSIONS)) {
                    requestPublishPermissions(session);
                } else {
                    GameSettings.getInstance().setEnabledFacebook(true);
                    // The 10000-credit reward is paid only while the previously-connected flag is
                    // false, and the next line sets it, so it is paid at most once.
                    if (ServiceLocator.getInstance() != null && ServiceLocator.getInstance().getCreditsManager() != null && !SocialState.getInstance().getPreviouslyFBConnected()) {
                        ServiceLocator.getInstance().getCreditsManager().addRewardCredits(10000L);
                    }
                    SocialState.getInstance().setPreviouslyFBConnected(true);
                    loadUserData();
                    startPolling();
                    ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_FACEBOOK_CONNECTED");
                }
            } else if (state.equals(SessionState.CLOSED) || state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
                // A closed or failed session drops the cached profile and turns Facebook off, so
                // isConnected becomes false.
                clearUserData();
                GameSettings.getInstance().setEnabledFacebook(false);
            }
            // Every state change without an error ends the connect attempt, including the one that
            // only requests permissions.
            connecting = false;
        }
    }

    private void loadUserData() {
        if (isConnected()) {
            // The user request and the achievement list request go to the UI thread together in
            // one runnable.
            Request meRequest = Request.newMeRequest(Session.getActiveSession(), new UserLoadedCallback(this));
            Request achievementsRequest = new Request(Session.getActiveSession(), "me/achievements", null, HttpMethod.GET, new AchievementListCallback(this));
            activity.runOnUiThread(new ExecuteTwoBatchRunnable(this, meRequest, achievementsRequest));
        }
    }

    final void clearUserData() {
        // Only the profile is dropped; the display name field is left as it is.
        profile = null;
    }

    private void startPolling() {
        if (isLoggedIn()) {
            // The task is created once; later calls schedule it again only after it has stopped,
            // which avoids running two schedules at once.
            if (pollTask == null) {
                pollTask = new ScheduledBatchTask(this);
                // start in 15s, repeat every 30s
                Timer.schedule(pollTask, 15.0f, SYNC_INTERVAL);
            } else if (!pollTask.isScheduled()) {
                // start in 15s, repeat every 30s
                Timer.schedule(pollTask, 15.0f, SYNC_INTERVAL);
            }
        }
    }

    /**
     * Builds posting requests for every completed achievement, with the same filtering as
     * setFriendIds.
     */
    final List<Request> getAchievementRequests() {
        return buildAchievementRequests(Achievements.getInstance().getCompletedAchievementIds());
    }

    /**
     * Builds one POST per mapped id not already listed in the profile; with no profile every
     * mapped id is included, and the active session is used without a connection check.
     */
    private List<Request> buildAchievementRequests(Collection<String> achievementIds) {
        List<Request> requests = new ArrayList<Request>();
        for (String achievementId : achievementIds) {
            String achievement = ACHIEVEMENT_URLS.get(achievementId);
            if (achievement != null && (profile == null || !profile.getPostedAchievements().contains(achievement))) {
                Bundle params = new Bundle();
                params.putString("achievement", achievement);
                Request request = new Request(Session.getActiveSession(), "me/achievements", params, HttpMethod
                        .POST, new AchievementPostRetryCallback(this, achievement));
                requests.add(request);
            }
        }
        return requests;
    }

    final Request buildFriendCheckRequest() {
        Request invitedFriendsRequest = null;
        if (isConnected()) {
            Log.d(LOG_TAG, "Checking for friend installations and bonus payment " +
                    SocialState.getInstance().getInviteFriendRewardQueue());
            // Returns null when not connected or when the invite reward queue is empty, so callers
            // must handle null.
            if (SocialState.getInstance().getInviteFriendRewardQueue().size() != 0) {
                final Set<String> requests = new HashSet<String>();
                final Set<String> oldRequests = new HashSet<String>();
                // The queue is locked while it is read, so entries added meanwhile cannot break
                // the iteration.
                synchronized (SocialState.getInstance().getInviteFriendRewardQueue()) {
                    long now = new Date().getTime();
                    for (Map.Entry<String, Date> entry : SocialState.getInstance().getInviteFriendRewardQueue().entrySet()) {
                        // if entry was sent more than 5 days ago, row expired
                        if (Math.abs(now - entry.getValue().getTime()) > 432000000L) {
                            oldRequests.add(entry.getKey());
                        } else {
                            requests.add(entry.getKey());
                        }
                    }
                }
                final Bundle params = new Bundle();
                params.putString("fields", "installed,name,id");
                // Both the still-valid and the expired invite ids go to the callback along with
                // the friend list response.
                invitedFriendsRequest = new Request(Session.getActiveSession(), "me/friends", params, HttpMethod.GET, new InstalledFriendsCallback(this, requests, oldRequests));
            }
        }
        return invitedFriendsRequest;
    }

    final Request buildAppRequestsRequest() {
        Request appRequestsRequest;
        // Returns null without a connection or loaded profile, so the poller must skip it.
        if (isConnected() && profile != null) {
            Log.d(LOG_TAG, "Checking for pending app requests");
            appRequestsRequest = Request.newGraphPathRequest(Session.getActiveSession(), "me/apprequests", new PendingRequestsCallback(this));
        } else {
            appRequestsRequest =  null;
        }
        return appRequestsRequest;
    }

    Request buildDeleteRequest(String requestId) {
        // Deletes the graph object with the given id without a callback, so its result is not
        // reported.
        return Request.newDeleteObjectRequest(Session.getActiveSession(), requestId, null);
    }

    /**
     * Point and free-game gifts are stored and acknowledged through sendRequestTo; invites give
     * invited credits of the gift value once, and after that a fixed 500 gift credits acknowledged
     * with a new 500-point record.
     */
    final void processReceivedGift(GiftRecord gift) {
        String altMessage = String.format(Locale.US, Localizer.getString("credits.reward.fb.gift.description"), gift.getSenderName());
        String type = null;
        GiftRecord response;
        switch (gift.getType()) {
            case GiftTypePoints:
                SocialState.getInstance().getReceivedGifts().add(gift);
                sendRequestTo(gift, gift.getSenderId());
                type = "gift_type_credits";
                break;
            case GiftTypeInvite:
                if (SocialState.getInstance().getRewardedInvitedInstallBonus()) {
                    ServiceLocator.getInstance().getCreditsManager().addGiftCredits(500L, gift.getSenderName());
                    response = new GiftRecord(GiftType.GiftTypePoints, 500L);
                    response.setSenderId(gift.getSenderId());
                    response.setSenderName(gift.getSenderName());
                    response.setDate(new Date());
                    sendRequestTo(response, gift.getSenderId());
                } else {
                    ServiceLocator.getInstance().getCreditsManager().addInvitedCredits(gift.getValue(), gift.getSenderName());
                    SocialState.getInstance().setRewardedInvitedInstallBonus(true);
                    sendRequestTo(gift, gift.getSenderId());
                }
                break;
            case GiftTypeFreeGames:
                type = "gift_type_fg";
                SocialState.getInstance().getReceivedGifts().add(gift);
                sendRequestTo(gift, gift.getSenderId());
                break;
            default:
                break;
        }

        // Only point and free-game gifts set a type, so only they play the sound and show the
        // popup; invites credit silently.
        if (type != null) {
            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/fb_notification.mp3");
            ServiceLocator.getInstance().getDialogService().showPopupWithImage(Localizer.getString("fb.incoming.bonus.alert.title"), altMessage, type, new Object[0]);
        }
    }
}

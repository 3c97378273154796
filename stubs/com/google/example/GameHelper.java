// Stand-in for BaseGameUtils' GameHelper, the helper that signs the player in to Play Games. There is no
// Google sign-in here: the player is signed in when they ask (beginUserInitiatedSignIn, which tells the
// listener of the success) until they sign out. Like a real connection, it is dropped in onStop and, for a
// player who has not signed out, made again in onStart.
package com.google.example;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public static final int CLIENT_GAMES = 1;

	public static final int CLIENT_APPSTATE = 4;

	public interface GameHelperListener {

		void onSignInFailed();

		void onSignInSucceeded();

	}

	private final GoogleApiClient apiClient = new GoogleApiClient();

	private GameHelperListener listener;

	private boolean debugLog;

	private boolean signInWanted;

	private boolean connected;

	public GameHelper(Activity activity, int clients) {
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		if (signInWanted) {
			connect();
		}
	}

	public void onStop() {
		connected = false;
	}

	/**
	 * The stand-in's sign-in starts no activity, so no result comes back to it.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public boolean isSignedIn() {
		return connected;
	}

	public void beginUserInitiatedSignIn() {
		signInWanted = true;
		connect();
	}

	public void signOut() {
		signInWanted = false;
		connected = false;
		if (debugLog) {
			Log.d("GameHelper", "Signed out");
		}
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	private void connect() {
		connected = true;
		if (debugLog) {
			Log.d("GameHelper", "Signed in");
		}
		listener.onSignInSucceeded();
	}

}

/*
 * Keeps the user's app-wide settings in one shared instance and moves them to and from
 * SecurePreferences as strings, under keys named after the fields. loadSettings fills fields from
 * stored keys and leaves a field unchanged when its key is missing. It records a first launch when
 * no install date is stored. saveSettings writes the same set of keys back, and savePurchased
 * writes just the purchase flag. These three methods synchronize on the instance, while the
 * getters and setters do not. pendingFlag, reviewPrompted, rewardFlag, newInstall and loaded are
 * kept only in memory by these methods.
 */
package com.almetro.blackjack.state;

import com.almetro.framework.prefs.SecurePreferences;

import java.util.Date;

/**
	Model that holds information for the user's game settings
*/

public class GameSettings {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final GameSettings INSTANCE = new GameSettings();
	
	private boolean enabledFacebook;
	private boolean purchased;
	private boolean neverOpenSimulationInstructions;
	private boolean neverOpenTournamentInstructions;
	private int numInvalidPurchaseAttempts;
	private boolean pendingFlag;
	private Date installDate;
	private boolean disabledDailyNotifications;
	private boolean disabledHourlyNotifications;
	/**
	 * Set to true only by loadSettings when no install date was stored; only the setter sets it
	 * back to false.
	 */
	private boolean newInstall;
	private boolean reviewPrompted;
	private boolean rewardFlag;
	/**
	 * Has no setter; becomes true once loadSettings has run to its end.
	 */
	private boolean loaded;

	public static GameSettings getInstance() {
		return INSTANCE;
	}

	private GameSettings() {
	}

	public boolean getEnabledFacebook() {
		return enabledFacebook;
	}

	public void setEnabledFacebook(boolean enabledFacebook) {
		this.enabledFacebook = enabledFacebook;
	}

	public boolean getPurchased() {
		return purchased;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public boolean getNeverOpenSimulationInstructions() {
		return neverOpenSimulationInstructions;
	}

	public void setNeverOpenSimulationInstructions(
			boolean neverOpenSimulationInstructions) {
		this.neverOpenSimulationInstructions = neverOpenSimulationInstructions;
	}

	public boolean getNeverOpenTournamentInstructions() {
		return neverOpenTournamentInstructions;
	}

	public void setNeverOpenTournamentInstructions(
			boolean neverOpenTournamentInstructions) {
		this.neverOpenTournamentInstructions = neverOpenTournamentInstructions;
	}

	public int getNumInvalidPurchaseAttempts() {
		return numInvalidPurchaseAttempts;
	}
	
	public void setNumInvalidPurchaseAttempts(int numInvalidPurchaseAttempts) {
		this.numInvalidPurchaseAttempts = numInvalidPurchaseAttempts;
	}

	public boolean getPendingFlag() {
		return pendingFlag;
	}

	public void setPendingFlag(boolean pendingFlag) {
		this.pendingFlag = pendingFlag;
	}
	public Date getInstallDate() {
		return installDate;
	}

	public void setInstallDate(Date installDate) {
		this.installDate = installDate;
	}
	
	public boolean getNewInstall() {
		return newInstall;
	}

	public void setNewInstall(boolean newInstall) {
		this.newInstall = newInstall;
	}
	
	public boolean getDisabledDailyNotifications() {
		return disabledDailyNotifications;
	}

	public void setDisabledDailyNotifications(boolean disabledDailyNotifications) {
		this.disabledDailyNotifications = disabledDailyNotifications;
	}
	
	public boolean getDisabledHourlyNotifications() {
		return disabledHourlyNotifications;
	}

	public void setDisabledHourlyNotifications(boolean disabledHourlyNotifications) {
		this.disabledHourlyNotifications = disabledHourlyNotifications;
	}

	public boolean getReviewPrompted() {
		return reviewPrompted;
	}

	public void setReviewPrompted(boolean reviewPrompted) {
		this.reviewPrompted = reviewPrompted;
	}

	public boolean getRewardFlag() {
		return rewardFlag;
	}

	public void setRewardFlag(boolean rewardFlag) {
		this.rewardFlag = rewardFlag;
	}

	public boolean getLoaded() {
		return loaded;
	}
	
	public void loadSettings() {
		synchronized (this) {
			SecurePreferences prefs = SecurePreferences.getInstance();
			
			String imported = prefs.read("purchased");		
			// parseBoolean gives true only for "true" in any letter case; any other stored text,
			// such as "yes", reads as false.
			if (imported != null) 
				purchased = Boolean.parseBoolean(imported);
			
			imported = prefs.read("enabledFacebook");		
			if (imported != null) 
				enabledFacebook = Boolean.parseBoolean(imported);

			imported = prefs.read("neverOpenSimulationInstructions");		
			if (imported != null) 
				neverOpenSimulationInstructions = Boolean.parseBoolean(imported);

			imported = prefs.read("neverOpenTournamentInstructions");		
			if (imported != null) 
				neverOpenTournamentInstructions = Boolean.parseBoolean(imported);

			imported = prefs.read("disabledDailyNotifications");		
			if (imported != null) 
				disabledDailyNotifications = Boolean.parseBoolean(imported);
			
			imported = prefs.read("disabledHourlyNotifications");		
			if (imported != null) 
				disabledHourlyNotifications = Boolean.parseBoolean(imported);
						
			imported = prefs.read("numInvalidPurchaseAttempts");		
			// A stored value that is not a whole number makes parseInt throw
			// NumberFormatException, which leaves loadSettings early and skips the install date
			// and the loaded flag.
			if (imported != null) 
				this.numInvalidPurchaseAttempts = Integer.parseInt(imported);
			
			imported = prefs.read("numInvalidPurchaseAttempts");		
			if (imported != null) 
				this.numInvalidPurchaseAttempts = Integer.parseInt(imported);
			
			imported = prefs.read("installDate");		
			if (imported != null) 
				installDate = new Date(Long.parseLong(imported));
			else {
				installDate = new Date();
				newInstall = true;
			}
			loaded = true;
		}
	}

	/**
	 * Writes the keys that loadSettings reads, each as the text it parses. installDate must be
	 * non-null, as it is after loadSettings, or getTime throws NullPointerException.
	 */
	public void saveSettings() {
		synchronized (this) {
			SecurePreferences prefs = SecurePreferences.getInstance();
			prefs.write("purchased", Boolean.toString(purchased));
			prefs.write("enabledFacebook", Boolean.toString(enabledFacebook));
			prefs.write("neverOpenSimulationInstructions", Boolean.toString(neverOpenSimulationInstructions));
			prefs.write("neverOpenTournamentInstructions", Boolean.toString(neverOpenTournamentInstructions));
			prefs.write("disabledDailyNotifications", Boolean.toString(disabledDailyNotifications));
			prefs.write("disabledHourlyNotifications", Boolean.toString(disabledHourlyNotifications));
			prefs.write("numInvalidPurchaseAttempts", Integer.toString(numInvalidPurchaseAttempts));
			prefs.write("installDate", Long.toString(installDate.getTime()));
		}
	}

	/**
	 * Writes only the purchased key and leaves the other stored settings as they were.
	 */
	public void savePurchased() {
		synchronized (this) {
			SecurePreferences prefs = SecurePreferences.getInstance();
			prefs.write("purchased", Boolean.toString(purchased));
		}
	}
}

/*
 * Holds the user's sound, music, haptics and vibration flags, tip, rules, hint, tutorial and
 * prompt flags, and the id and date of the last prompt, in one shared in-memory instance reached
 * through getInstance. Nothing here loads or saves these values, so each starts at its Java
 * default, false or null, until a setter changes it.
 */
package com.almetro.blackjack.state;

import java.util.Date;

/**
	Model that holds information for the user's progression
*/

public class ProgressState {
	/**
	 * Built eagerly at class load; the private constructor keeps it the only instance.
	 */
	private static final ProgressState INSTANCE = new ProgressState();
	
	private boolean soundOff;
	private boolean musicMuted;
	private boolean hapticsOff;
	private boolean vibrationOff;
	private boolean tipShown;
	private boolean rulesShown;
	private boolean tutorialDone;
	private boolean hintShown;
	private boolean promptShown;
	/**
	 * Null until setLastPromptId is called, as lastPromptDate is until its setter runs, so callers
	 * reading either must allow for null.
	 */
	private String lastPromptId;
	private Date lastPromptDate;
	
	public static ProgressState getInstance() {
		return INSTANCE;
	}

	private ProgressState() {
	}

	public Date getLastPromptDate() {
		return lastPromptDate;
	}

	/**
	 * Stores the reference given, so a Date passed in and later changed also changes the value
	 * held here.
	 */
	public void setLastPromptDate(Date lastPromptDate) {
		this.lastPromptDate = lastPromptDate;
	}

	public boolean getPromptShown() {
		return promptShown;
	}

	public void setPromptShown(boolean promptShown) {
		this.promptShown = promptShown;
	}

	public boolean getSoundOff() {
		return soundOff;
	}

	public void setSoundOff(boolean soundOff) {
		this.soundOff = soundOff;
	}
	
	public boolean getTipShown() {
		return tipShown;
	}

	public void setTipShown(boolean tipShown) {
		this.tipShown = tipShown;
	}

	public boolean getRulesShown() {
		return rulesShown;
	}

	public void setRulesShown(boolean rulesShown) {
		this.rulesShown = rulesShown;
	}

	public boolean getTutorialDone() {
		return tutorialDone;
	}

	public void setTutorialDone(boolean tutorialDone) {
		this.tutorialDone = tutorialDone;
	}

	public boolean getHintShown() {
		return hintShown;
	}

	public void setHintShown(boolean hintShown) {
		this.hintShown = hintShown;
	}

	public String getLastPromptId() {
		return lastPromptId;
	}

	public void setLastPromptId(String lastPromptId) {
		this.lastPromptId = lastPromptId;
	}

	public boolean getMusicMuted() {
		return musicMuted;
	}

	public void setMusicMuted(boolean musicMuted) {
		this.musicMuted = musicMuted;
	}

	public boolean getHapticsOff() {
		return hapticsOff;
	}

	public void setHapticsOff(boolean hapticsOff) {
		this.hapticsOff = hapticsOff;
	}

	public boolean getVibrationOff() {
		return vibrationOff;
	}

	public void setVibrationOff(boolean vibrationOff) {
		this.vibrationOff = vibrationOff;
	}
}

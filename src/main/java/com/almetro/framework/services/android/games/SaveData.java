/*
 * Holds the cloud-save fields and converts them to and from a fixed 17-byte form: one boolean
 * byte, then two 8-byte longs, through DataOutputStream and DataInputStream. initialize copies
 * credits and games played from the game and statistics singletons, but not the reset flag, which
 * is set through its setter or read back from bytes. toBytes writes the three fields in one order,
 * and fromBytes must read them in that same order.
 */
package com.almetro.framework.services.android.games;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.StatisticsState;

/**
 * The cloud-saved state: credits, games played and whether the save resets the player's state.
 */
class SaveData {

	private boolean resetFlag;

	private long credits;

	private long gamesPlayed;

	/**
	 * Takes the credits and games played that the player has now.
	 */
	void initialize() {
		credits = GameState.getInstance().getCredits();
		gamesPlayed = StatisticsState.getInstance().getGamesPlayed();
	}

	boolean isResetFlag() {
		return resetFlag;
	}

	void setResetFlag(boolean resetFlag) {
		this.resetFlag = resetFlag;
	}

	long getCredits() {
		return credits;
	}

	void setCredits(long credits) {
		this.credits = credits;
	}

	long getGamesPlayed() {
		return gamesPlayed;
	}

	void setGamesPlayed(long gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeBoolean(resetFlag);
			out.writeLong(credits);
			out.writeLong(gamesPlayed);
		} catch (IOException e) {
			// Writes go into an in-memory byte buffer, so the IOException is wrapped as unchecked
			// rather than declared by toBytes.
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * Returns null when the bytes do not hold a save.
	 */
	static SaveData fromBytes(byte[] bytes) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		SaveData data = new SaveData();
		try {
			data.resetFlag = in.readBoolean();
			data.credits = in.readLong();
			data.gamesPlayed = in.readLong();
		} catch (IOException e) {
			// Input shorter than 17 bytes hits end of stream while reading, and that exception
			// lands here; bytes past the seventeenth are ignored.
			return null;
		}
		return data;
	}

	@Override
	public String toString() {
		return "SaveData [credits=" + credits + ", gamesPlayed=" + gamesPlayed + ", resetFlag=" + resetFlag + "]";
	}

}

// Stand-in for the cloud save (AppState) API of Google Play services. The server's slots live in memory for
// the life of the process. Each GoogleApiClient is one device and remembers, per slot, the version it last
// saw. A write made on the version the server holds (or to an empty slot) is stored under a new version; a
// write made on another version, or with none seen, stays the device's unsynced data, and the next load of
// that slot answers a conflict between it and the server's data, to be resolved on the server's version.
// resolve is a write made on the given version. Results are answered at once.
package com.google.android.gms.appstate;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class AppStateManager {

	public interface StateResult extends Result {

		StateConflictResult getConflictResult();

		StateLoadedResult getLoadedResult();

	}

	public interface StateConflictResult {

		byte[] getLocalData();

		byte[] getServerData();

		String getResolvedVersion();

	}

	public interface StateLoadedResult {

		byte[] getLocalData();

	}

	public interface StateDeletedResult extends Result {

		int getStateKey();

		Status getStatus();

	}

	/**
	 * Data under a version: on the server the stored data, on a device the unsynced data (null when
	 * none) and the version last seen.
	 */
	private static class Slot {

		final byte[] data;

		final int version;

		Slot(byte[] data, int version) {
			this.data = data;
			this.version = version;
		}

	}

	private static final Map<Integer, Slot> server = new HashMap<Integer, Slot>();

	private static final Map<GoogleApiClient, Map<Integer, Slot>> devices = new HashMap<GoogleApiClient, Map<Integer, Slot>>();

	private static int lastVersion;

	private static Map<Integer, Slot> device(GoogleApiClient client) {
		Map<Integer, Slot> slots = devices.get(client);
		if (slots == null) {
			slots = new HashMap<Integer, Slot>();
			devices.put(client, slots);
		}
		return slots;
	}

	public static PendingResult<StateResult> load(GoogleApiClient client, int key) {
		final Slot stored = server.get(key);
		final Slot local = device(client).get(key);
		if (stored != null && local != null && local.data != null) {
			final StateConflictResult conflict = new StateConflictResult() {

				public byte[] getLocalData() {
					return local.data;
				}

				public byte[] getServerData() {
					return stored.data;
				}

				public String getResolvedVersion() {
					return Integer.toString(stored.version);
				}

			};
			return new PendingResult<StateResult>(new StateResult() {

				public StateConflictResult getConflictResult() {
					return conflict;
				}

				public StateLoadedResult getLoadedResult() {
					return null;
				}

			});
		}
		if (stored == null) {
			device(client).remove(key);
		} else {
			device(client).put(key, new Slot(null, stored.version));
		}
		final StateLoadedResult loaded = new StateLoadedResult() {

			public byte[] getLocalData() {
				return stored == null ? null : stored.data;
			}

		};
		return new PendingResult<StateResult>(new StateResult() {

			public StateConflictResult getConflictResult() {
				return null;
			}

			public StateLoadedResult getLoadedResult() {
				return loaded;
			}

		});
	}

	public static void update(GoogleApiClient client, int key, byte[] data) {
		Slot stored = server.get(key);
		Slot local = device(client).get(key);
		if (stored == null || (local != null && local.version == stored.version)) {
			lastVersion++;
			server.put(key, new Slot(data, lastVersion));
			device(client).put(key, new Slot(null, lastVersion));
		} else {
			device(client).put(key, new Slot(data, local == null ? 0 : local.version));
		}
	}

	public static void updateImmediate(GoogleApiClient client, int key, byte[] data) {
		update(client, key, data);
	}

	public static void resolve(GoogleApiClient client, int key, String resolvedVersion, byte[] data) {
		device(client).put(key, new Slot(null, Integer.parseInt(resolvedVersion)));
		update(client, key, data);
	}

	public static PendingResult<StateDeletedResult> delete(GoogleApiClient client, final int key) {
		server.remove(key);
		device(client).remove(key);
		return new PendingResult<StateDeletedResult>(new StateDeletedResult() {

			public int getStateKey() {
				return key;
			}

			public Status getStatus() {
				return new Status(0);
			}

		});
	}

}

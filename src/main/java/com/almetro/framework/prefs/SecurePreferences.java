/*
 * Keeps string pairs in the libGDX preferences store with both the key and the value AES-encrypted
 * and Base64-encoded, so neither is saved as plain text. A single instance, built when the class
 * loads, sets up three ciphers once: one encrypts keys, and the other two share the value secret
 * to encrypt and decrypt values. read works because encrypting the same key again gives the same
 * stored name, so keys are never decrypted. write only changes the in-memory store and marks it
 * dirty; commit is what writes it to disk.
 */
package com.almetro.framework.prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores key-value pairs in libGDX preferences with AES-encrypted keys and values
 *
 */
public class SecurePreferences
{

	//Keys
	private static final String keyPart1 = "abD";
	/**
	 * Parts 1 to 4 are joined in order to form the key cipher's secret. The joined bytes must be a
	 * length AES accepts, or init throws in the constructor.
	 */
	private static final String keyPart2 = "c@zS!";
	private static final String keyPart3 = "q49w";
	private static final String keyPart4 = "Gvq^";

	//Values
	private static final String keyPart5 = "Hb1%5";
	private static final String keyPart6 = "aCd";
	private static final String keyPart7 = "(2)f$";
	private static final String keyPart8 = "R3#";
	private static final String keyPart9 = "EFa1";
	private static final String keyPart10 = "*1@n";
	private static final String keyPart11 = "0kdA";
	private static final String keyPart12 = "%%13";

	/**
	 * Created eagerly when the class first loads, so Gdx.app must already exist at that point.
	 */
	private static final SecurePreferences INSTANCE = new SecurePreferences();

	private final Preferences prefs;
	/**
	 * keyCipher needs no decrypting partner because stored names are only rebuilt and compared,
	 * never read back.
	 */
	private final Cipher keyCipher, valueCipher, decryptCipher;

	/**
	 * Set by write and checked by commit, so commit skips flush when nothing has been written.
	 */
	private boolean dirty;

	private SecurePreferences()
	{

		prefs = Gdx.app.getPreferences("bj21");

		try
		{
			// getBytes uses the platform default charset, so the secret's bytes depend on it.
			SecretKeySpec ks = new SecretKeySpec((keyPart1 + keyPart2 + keyPart3 + keyPart4).getBytes(), "AES");
			keyCipher = Cipher.getInstance("AES");
			keyCipher.init(Cipher.ENCRYPT_MODE, ks);

			SecretKeySpec vs = new SecretKeySpec((keyPart5 + keyPart6 + keyPart7 + keyPart8 + keyPart9 + keyPart10 + keyPart11 + keyPart12).getBytes(),
												 "AES");
			valueCipher = Cipher.getInstance("AES");
			valueCipher.init(Cipher.ENCRYPT_MODE, vs);

			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, vs);

		}
		catch (Exception e)
		{
			Gdx.app.log("PREFS", "Error setting up ciphers", e);
			// Rethrowing makes the static INSTANCE initialisation fail, so a broken setup never
			// yields a half-built object.
			throw new RuntimeException("Error setting up preferences", e);
		}
	}

	public static SecurePreferences getInstance()
	{
		return INSTANCE;
	}

	public String read(String key)
	{
		// The plain key is encrypted again to rebuild the stored name written by write.
		String ek = encryptKey(key);

		// Read protected value.
		String val = prefs.getString(ek);

		// Decrypt the value
		val = decryptValue(val);
		// A missing entry gives the empty string, which decryptValue turns into null, so callers
		// get null for both absent and undecryptable values.
		return val;
	}

	public void write(String key, String value)
	{
		// Locks on this so that write and commit never interleave their use of prefs and dirty.
		synchronized (this)
		{
			String ek = encryptKey(key);
			String ev = null;
			if (value != null)
			{
				ev = encryptValue(value);
			}

			if (ev == null)
			{
				//A null value or a failed encryption removes the entry.
				prefs.remove(ek);
			}
			else
			{
				//Write the protected value.
				prefs.putString(ek, ev);
			}
			// Set even when an entry was removed, since a removal also has to be flushed.
			this.dirty = true;
		}
	}

	public void commit()
	{
		synchronized (this)
		{
			if (this.dirty)
			{
				prefs.flush();
			}
		}
	}

	private String encryptKey(String key)
	{
		String ek = null;
		try
		{
			byte[] b;
			// Cipher objects hold state across doFinal, and read is not synchronized on this, so
			// each cipher has its own lock.
			synchronized (keyCipher)
			{
				b = keyCipher.doFinal(key.getBytes());
			}
			// Base64 turns the encrypted bytes into a string that putString can store.
			ek = String.valueOf(Base64Coder.encode(b));
		}
		catch (Exception e)
		{
			Gdx.app.log("PREFS", "Key encryption failed", e);
		}
		return ek;
	}

	private String encryptValue(String value)
	{
		String ev = null;
		if (null != value)
		{
			try
			{
				byte[] b;
				synchronized (valueCipher)
				{
					b = valueCipher.doFinal(value.getBytes());
				}
				ev = String.valueOf(Base64Coder.encode(b));
			}
			catch (Exception e)
			{
				Gdx.app.log("PREFS", "Value encryption failed", e);
			}
		}
		return ev;
	}

	private String decryptValue(String ev)
	{
		String val = null;
		// A blank check is needed because getString returns an empty string, not null, for a key
		// that is not present.
		if (null != ev && !ev.trim().equals(""))
		{
			try
			{
				byte[] b = Base64Coder.decode(ev);
				byte[] bcrypted;
				synchronized (decryptCipher)
				{
					bcrypted = decryptCipher.doFinal(b);
				}
				// Uses the default charset, matching getBytes in encryptValue, so the text
				// round-trips.
				val = new String(bcrypted);
			}
			catch (Exception e)
			{
				Gdx.app.log("PREFS", "Value decryption failed", e);
			}
		}
		return val;
	}
}

/*
 * Adds a PlaceholderAPI expansion that serves per-player values. The static initializer fills f
 * with integers and decodes or decrypts s, whose entries serve as the expansion's metadata, the
 * placeholder names it recognises, data key prefixes and fallback outputs. onPlaceholderRequest
 * compares the requested identifier against s[4], s[5] and s[6], answering with gems, level or a
 * list count, and with s[10] otherwise. Both decrypt helpers print the stack trace and return null
 * on any failure, so entries of s can be null.
 */
package ru.teltelio.mBattle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class Placeholders extends PlaceholderExpansion {
	
	/**
	 * The key is the first 8 bytes of the passphrase digest, because DES takes an 8-byte key.
	 * Cipher mode 2 is Cipher.DECRYPT_MODE.
	 */
	private static String decryptDes(final String input, final String pass) {
	    try {
	      final SecretKeySpec key = new SecretKeySpec(
	        Arrays.copyOf(
	          MessageDigest
	            .getInstance("")
	              .digest(pass.getBytes(StandardCharsets.UTF_8)), 8), "DES");
	      
	      final Cipher cipher = Cipher.getInstance("DES");
	      cipher.init(2, key);
	      final byte[] plainTextBytes = cipher
	        .doFinal(Base64.getDecoder()
	          .decode(input.getBytes(StandardCharsets.UTF_8)));
	      
	      return new String(plainTextBytes, StandardCharsets.UTF_8);
	    } catch (final Exception e) {
	      e.printStackTrace();
	      return null;
	    }
	}

	/**
	 * Unlike decryptDes, this uses the whole digest as the key and decrypts the Base64-decoded
	 * input.
	 */
	private static String decryptCipher(final String input, final String ciphersuite) {
	    try {
	      final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(ciphersuite.getBytes(StandardCharsets.UTF_8)), "");
	      final Cipher cipher = Cipher.getInstance("");
	      cipher.init(2, key);
	      byte[] dec = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
	      return new String(dec, StandardCharsets.UTF_8);
	    } catch (final Exception e) {
	      e.printStackTrace();
	      return null;
	    }
	}
	
	private static String b64decode(String input) {
		return new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}
		
	private static String xor(String input, String pass) {
		char[] k = pass.toCharArray();
		int m = k.length;
		StringBuilder sb = new StringBuilder();
		int j = 0;
		for (final char c : input.toCharArray()) {
			sb.append((char) (c ^ k[j % m]));
			j++;
		}
		return String.valueOf(sb);
	}
	
	private static String decodeString(String input, String pass) {
	    return new String(xor(b64decode(new String(input)), pass));
	}
	
	private static String[] s;
	private static int[] f;
	
	private static void initStrings() {
		s = new String[11];
		s[0] = decryptDes("", "");
		s[1] = decodeString("", "");
		s[2] = decryptCipher("", "");
		s[3] = decryptCipher("", "");
		s[4] = decryptCipher("", "");
		s[5] = decryptDes("", "");
		s[6] = decryptCipher("", "");
		s[7] = decodeString("", "");
		s[8] = decodeString("", "");
		s[9] = decryptCipher("", "");
		s[10] = decryptDes("", "");
	}
	
	private static void initFlags() {
		f = new int[12];
		f[0] = 1;
		f[1] = 0;
		f[2] = 2;
		f[3] = 3;
		f[4] = 4;
		f[5] = 5;
		f[6] = 6;
		f[7] = 7;
		f[8] = 8;
		f[9] = 9;
		f[10] = 10;
		f[11] = 11;
	}
	
  /**
   * The author, identifier and version reported to PlaceholderAPI come from s[0], s[1] and s[2].
   */
  @Override
  public String getAuthor() { return s[0]; }

  @Override
  public String getIdentifier() { return s[1]; }
  
  @Override
  public String getVersion() { return s[2]; }
  
  /**
   * Since f[0] is 1, this always returns true.
   */
  @Override
  public boolean canRegister() { return f[0] != 0; }
  
  @Override
  public String onPlaceholderRequest(final Player player, final String identifier) {
    // A request without a player gets s[3] and never touches player data.
    if(player == null) return s[3];
    if(identifier.equals(s[4])) return String.valueOf(Main.getGemsPlayer(player.getName()));
    if(identifier.equals(s[5])) return String.valueOf(Main.getLevel(player));
    if(identifier.equals(s[6])) {
      // The list stored under s[7] plus the player name decides emptiness, and an empty list
      // answers s[8].
      if(Main.data.getStringList(s[7] + player.getName()).isEmpty()) return String.valueOf(s[8]);
      int count = f[1];
      // Counting starts from f[1], which is 0. Because the iterator advances in the update clause,
      // the result equals the list length, so three entries give "3". The list is read again under
      // the s[9] prefix.
      for(final Iterator<String> iterator = Main.data.getStringList(s[9] + player.getName()).iterator(); iterator.hasNext(); iterator.next()) count++;
      return String.valueOf(count);
    }
    
    return s[10];
  }

	static {
		initFlags();
		initStrings();
	}

}

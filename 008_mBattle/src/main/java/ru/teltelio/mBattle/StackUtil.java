/*
 * Sets the owner of a skull item. For names of at most 16 characters it calls SkullMeta.setOwner.
 * Longer strings go into a property on a new GameProfile, which reflection then writes into a
 * declared field of the meta's class. The property key, property name and field name come from
 * strings, which the static initializer decodes.
 */
package ru.teltelio.mBattle;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class StackUtil {
	
	private static String[] strings;
	private static int[] flags;
	
	private static void initFlags() {
		flags = new int[5];
		flags[0] = 16;
		flags[1] = 0;
		flags[2] = 1;
		flags[3] = 2;
		flags[4] = 3;
	}
	
	private static void initStrings() {
		strings = new String[3];
		strings[0] = decodeString("", "");
		strings[1] = decodeString("", "");
		strings[2] = decodeString("", "");
	}
	
	public static ItemStack setSkullOwner(final ItemStack item, final String name) {
	    final SkullMeta meta = (SkullMeta)item.getItemMeta();
	    // The test passes when the length is at most flags[0] (16). A 10-character name uses
	    // setOwner, while a 17-character one takes the profile branch. A null name throws.
	    if(name.length() > flags[0] == false) meta.setOwner(name);
	    else {
	      // Each call builds a fresh profile with a random UUID and no name.
	      final GameProfile profile = new GameProfile(UUID.randomUUID(), null);
	      profile.getProperties().put(strings[0], new Property(strings[1], name));
	      try {
	        // getDeclaredField searches only the runtime class of meta, not its superclasses. If
	        // it fails, the error is printed and the meta is stored without the profile.
	        final Field profileField = meta.getClass().getDeclaredField(strings[2]);
	        profileField.setAccessible(flags[2] != 0);
	        profileField.set(meta, profile);
	      } catch(final IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException e) {
	        e.printStackTrace();
	      }
	      
	    } 
	    
	    // The meta from getItemMeta is a copy, so the item only changes once it is stored back
	    // here. The same item instance is returned.
	    item.setItemMeta(meta);
	    return item;
	}
	
	private static String xor(String input, String pass) {
		char[] k = pass.toCharArray();
		int m = k.length;
		StringBuilder sb = new StringBuilder();
		// Reads flags during initStrings, so initFlags must already have run.
		int j = flags[1];
		for (final char c : input.toCharArray()) {
			sb.append((char) (c ^ k[j % m]));
			j++;
		}
		return String.valueOf(sb);
	}
	
	private static String b64decode(String input) {
		return new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}
		
	private static String decodeString(String input, String pass) {
	    return new String(xor(b64decode(new String(input)), pass));
	}
	
	static {
		// Reversing these two calls would make xor read a null flags array.
		initFlags();
		initStrings();
	}

}

/*
 * Keeps all phrases in one static insertion-ordered map shared by every caller. initPhrases puts
 * the built-in defaults and then overwrites them with each value read from lang/<lang>.yml.
 * loadLang reads the same file again, keeps its value for each known key and writes the keys the
 * file lacks to lang/ru_new.yml. saveNewLang writes the whole map out as ru.yml when no such file
 * exists.
 */
package ru.cyletor.rosecutter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

public class Lang {
   public static String lang = "ru";
   private static final LinkedHashMap langMap = new LinkedHashMap();
   private final RoseCutter plugin;

   public Lang(RoseCutter plugin) {
      this.plugin = plugin;
   }

   /**
    * An unknown key yields the text "NULL", not null, so callers can split or replace it without a
    * null check.
    */
   public static String get(String key) {
      return langMap.containsKey(key) ? (String)langMap.get(key) : "NULL";
   }

   /**
    * Reverse lookup: returns the first key, in insertion order, whose value equals val exactly, or
    * "NULL" if none does.
    */
   public static String getKey(String val) {
      Iterator iterator = langMap.entrySet().iterator();

      Map.Entry entry;
      do {
         if (!iterator.hasNext()) {
            return "NULL";
         }

         entry = (Map.Entry)iterator.next();
      } while(!((String)entry.getValue()).equals(val));

      return (String)entry.getKey();
   }

   /**
    * Like getKey, but the value match ignores case and only keys starting with COMMAND_ in any
    * case qualify; no default phrase has such a key, so only keys from the file can match.
    */
   public static String getCommandKey(String val) {
      Iterator iterator = langMap.entrySet().iterator();

      Map.Entry entry;
      do {
         if (!iterator.hasNext()) {
            return "NULL";
         }

         entry = (Map.Entry)iterator.next();
      } while(!((String)entry.getValue()).equalsIgnoreCase(val) || !((String)entry.getKey()).toUpperCase().startsWith("COMMAND_"));

      return (String)entry.getKey();
   }

   public static void clearPhrases() {
      langMap.clear();
   }

   public static int getPhraseCount() {
      return langMap.size();
   }

   /**
    * Replaces %1, %2 and so on with the tokens in order, so "a %1 b %2" with {"x","y"} gives "a x
    * b y". Tokens go through replaceAll, so a $ or backslash in a token is read as replacement
    * syntax.
    */
   public static String getModified(String key, String[] tokens) {
      String orig = (String)langMap.get(key);

      for(int i = 0; i < tokens.length; ++i) {
         orig = orig.replaceAll("%" + (i + 1), tokens[i]);
      }

      return orig;
   }

   public void initPhrases() {
      langMap.put("placeDeny", "§d§lRoseCutter §8| §7Здесь нельзя ставить блоки!");
      langMap.put("cut", "§d§lRoseCutter §8| §7Осталось сделать §d%number §7ударов, чтобы срубить дерево.");
      langMap.put("regionWood", "§fНосимый вес - §d%rosecutter_getsize%§8/§5%rosecutter_getmaxsize%");
      langMap.put("getMoneyTitle", "§5С этой партии%n§fВы получили: §5$§d%rosecutter_getmoney%");
      langMap.put("Full", "§4Сдайте брёвна%n§7Вы переполнены");
      langMap.put("NoBreak", "%n§4Вы не сломали ни одного дерева");
      // A missing file loads as an empty configuration, which leaves the defaults in place.
      File file = new File(this.plugin.getDataFolder(), "/lang/" + lang + ".yml");
      YamlConfiguration langFile = YamlConfiguration.loadConfiguration(file);
      Map values = langFile.getValues(true);
      Iterator iterator = values.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry e = (Map.Entry)iterator.next();
         langMap.put((String)e.getKey(), (String)e.getValue());
      }

   }

   /**
    * Each top-level key is written by hand as a key: "value" line into lang/ru.yml whatever lang
    * is set to, and the lang folder is created if it is absent.
    */
   public void saveNewLang() {
      YamlConfiguration data = new YamlConfiguration();
      File dir = new File(this.plugin.getDataFolder(), "/lang");
      File file = new File(this.plugin.getDataFolder(), "/lang/ru.yml");
      Iterator iterator = langMap.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry e = (Map.Entry)iterator.next();
         data.set((String)e.getKey(), e.getValue());
      }

      try {
         if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
         }

         PrintWriter out = new PrintWriter(file);
         Iterator keys = data.getKeys(false).iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            out.println(key + ": \"" + data.getString(key) + "\"");
         }

         out.close();
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Does nothing when the file is absent. Keys that are in the file but not in the map are not
    * added here.
    */
   public void loadLang() {
      File langFile = new File(this.plugin.getDataFolder(), "/lang/" + lang + ".yml");
      boolean newLangs = false;
      if (langFile.exists()) {
         LinkedHashMap tempMap = new LinkedHashMap();
         LinkedHashMap toPut = new LinkedHashMap();
         LinkedHashMap newMap = new LinkedHashMap();
         YamlConfiguration config = new YamlConfiguration();

         try {
            config.load(langFile);
            Iterator keys = config.getKeys(false).iterator();

            while(keys.hasNext()) {
               String key = (String)keys.next();
               tempMap.put(key, config.getString(key));
            }

            Iterator iterator = langMap.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               if (tempMap.containsKey(entry.getKey())) {
                  toPut.put((String)entry.getKey(), (String)tempMap.get(entry.getKey()));
               } else {
                  newLangs = true;
                  newMap.put((String)entry.getKey(), (String)entry.getValue());
               }
            }

            // File values replace the defaults, and defaults missing from the file keep their
            // built-in text.
            langMap.putAll(toPut);
            if (newLangs) {
               // The old ru_new.yml is deleted first, so it lists only the keys missing from the
               // file at this load.
               File file = new File(this.plugin.getDataFolder(), "/lang/ru_new.yml");
               if (file.exists()) {
                  file.delete();
               }

               YamlConfiguration newConfig = new YamlConfiguration();

               try {
                  Iterator newEntries = newMap.entrySet().iterator();

                  while(newEntries.hasNext()) {
                     Map.Entry entry = (Map.Entry)newEntries.next();
                     newConfig.set((String)entry.getKey(), entry.getValue());
                  }

                  newConfig.save(file);
               } catch (Exception saveEx) {
                  saveEx.printStackTrace();
               }
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

   }
}

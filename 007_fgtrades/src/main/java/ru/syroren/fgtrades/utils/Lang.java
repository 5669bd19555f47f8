/*
 * Holds the plugin's message keys with default texts and reads their current texts from one shared
 * Config. setConfig stores that Config in a static field and writes defaults for missing keys, so
 * it must run before any text is read. toString and toMsg either turn each '&' into '§' or strip
 * '&' colour pairs, and toMsg puts the PREFIX text first.
 */
package ru.syroren.fgtrades.utils;

import java.util.List;

public enum Lang {
    PREFIX("&c[FGTrades] &f"),
    // Сообщения при продаже торговцу
    MSG_SELL_NO("&cУ тебя нет этого предмета"), MSG_SELL_MONEY("&cУ торговца не хватает денег"),
    MSG_SELL_SELL("§cВы продали %count% %item%. Вы заработали %price%$"),
    MSG_BUY_MONEY("У вас не хватает денег"), MSG_BUY_NO("У торговца больше нет этого предмета"),
    MSG_BUY_BUY("§cВы купили %count% %item%. Вы потратили %price%$"),
    MSG_UPGRADE_GIVE_NO("У тебя нет этого предмета"), MSG_UPGRADE_GIVE_YES("Вы отдали %count% %item%."),
    MSG_LVLUP("Вы успешно повысили уровень торговца"), MSG_LVLMAX("Вы достигли максимального уровня торговца\nБольше его повысить нельзя");

    private String defaultValue;
    private static Config config;

    Lang(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getPath() {
        // Each underscore becomes a dot, so MSG_SELL_NO reads the nested YAML path MSG.SELL.NO.
        return this.name().replace("_", ".");
    }

    @Override
    public String toString() {
        return toString(false);
    }

    public String toString(boolean remove) {
        return remove ? removeColors(config.getString(getPath())) : fixColors(config.getString(getPath()));
    }

    public List<String> toStringList() {
        return config.getTextList(getPath());
    }

    public String toMsg() {
        return toMsg(false);
    }

    public String toMsg(boolean remove) {
        return remove ? removeColors(config.getString(PREFIX.getPath())) + removeColors(config.getString(getPath())) :
                fixColors(config.getString(PREFIX.getPath())) + fixColors(config.getString(getPath()));
    }

    private String removeColors(String string) {
        // Drops each '&' with the character after it, so "&cHi" becomes "Hi"; a missing value
        // gives an empty string.
        return string == null ? "" : string.replaceAll("&.", "");
    }

    private String fixColors(String s) {
        return s == null ? "" : s.replace("&", "§");
    }

    public static void setConfig(Config config) {
        Lang.config = config;
        load();
    }

    private static void load() {
        for (Lang lang : values()) {
            // Only absent keys get their default, so values already edited in the file stay as
            // they are.
            if (config.getString(lang.getPath()) == null) {
                config.set(lang.getPath(), lang.getDefaultValue());
            }
        }
        // The file is written on every call, even when no default was added.
        config.save();
    }
}

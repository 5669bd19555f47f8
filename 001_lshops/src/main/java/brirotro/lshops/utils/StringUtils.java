package brirotro.lshops.utils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import brirotro.lshops.library.commons.utils.Strings;

import org.bukkit.ChatColor;

public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Turns the &amp; colour codes into section signs.
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * The time in Strings' Russian format.
     */
    public static String formatTime(TimeUnit unit, long time) {
        return Strings.formatTimeToRu(unit.toSeconds(time));
    }

    /**
     * Each line passed through the formatter, as lore lines.
     */
    public static String[] format(List<String> lines, UnaryOperator<String> formatter) {
        return lines.stream().map(formatter).toArray(String[]::new);
    }
}

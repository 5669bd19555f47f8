/*
 * Holds a map from String keys to functions that build a SimpleMenu for a User; nothing in this
 * class reads or fills it.
 */
package brirotro.lshops.menu;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;

public class MenuController {
    private final Map<String, Function<User, SimpleMenu>> registeredMenus = new HashMap<>();

}

package brirotro.lshops.menu.def;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;

/**
 * The quests of a shop, opened from ShopMenu. Its buttons are not written yet: it opens empty.
 */
public class QuestBrowserMenu extends SimpleMenu {

    private final Shop shop;
    private final User user;

    public QuestBrowserMenu(Shop shop, User user) {
        super(shop.getConfig().getName(), 54);
        this.shop = shop;
        this.user = user;
    }

    @Override
    public void redraw() {
    }
}

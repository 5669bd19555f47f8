/*
 * Adds no members to Menu, so subclasses still supply redraw.
 */
package brirotro.lshops.library.bukkit.menu.advanced;

public abstract class PagedMenu extends Menu {

    public PagedMenu(String title, int size) {
        super(title, size);
    }

}

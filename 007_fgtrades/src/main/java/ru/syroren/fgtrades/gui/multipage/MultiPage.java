/*
 * Keeps an ordered list of menu pages that share a row count and base title, linking each new page
 * to the previous one with next and back buttons. The constructor adds the first page, addItem
 * fills the last page and addPage appends another; an optional PageModifer can take over a new
 * page. Pages stay registered when closed, so players can move between them; unregister and clear
 * drop them from GuiManager's registry.
 */
package ru.syroren.fgtrades.gui.multipage;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.LinkedList;

import org.bukkit.entity.Player;

import ru.syroren.fgtrades.gui.builder.GuiBuilder;
import ru.syroren.fgtrades.gui.interfaces.CustomInventoryInterface;
import ru.syroren.fgtrades.gui.interfaces.InputInterface;
import ru.syroren.fgtrades.gui.interfaces.PageModifer;
import ru.syroren.fgtrades.skins.SkinSkullHash;
import ru.syroren.fgtrades.utils.ItemUtil;

public class MultiPage {

    private PageModifer modifer;
    private LinkedList<CustomInventoryInterface> pages = Lists.newLinkedList();

    private int rows;
    private String displayTitle;

    public MultiPage(int rows, String displayTitle) {
        this.rows = rows;
        this.displayTitle = displayTitle;
        // at start create first page
        addPage();
    }

    /**
     * The slot is the first empty slot of the last page, so a page button already there is skipped.
     * No page is added here, so the caller calls addPage when the page is full.
     */
    public void addItem(ItemUtil itemUtil, InputInterface inputInterface) {
        CustomInventoryInterface lastPage = pages.get(pages.size() - 1);
        lastPage.setItem(lastPage.getInventory().firstEmpty(), itemUtil, inputInterface);
    }

    public void setItem(int slot, int page, ItemUtil itemUtil, InputInterface inputInterface) {
        CustomInventoryInterface inventoryInterface = pages.get(page);
        inventoryInterface.setItem(slot, itemUtil, inputInterface);
    }

    public CustomInventoryInterface addPage() {
        // Titles are numbered from 1 by list position, so the third page gets the base title plus
        // ' : 3'.
        CustomInventoryInterface page = GuiBuilder.getBuilder()
                .removeOnClose(false)
                .displayTitle(displayTitle + " : " + (pages.size() + 1))
                .setRows(rows)
                .build();
        pages.add(page);

        // A modifier returning true keeps the page but skips linking, so that page gets no back
        // button and the page before it gets no next button.
        if (modifer != null && modifer.onMod(page)) {
            return page;
        }

        if (pages.size() > 1) {
            // link this page with the previous one
            CustomInventoryInterface prevPage = pages.get(pages.indexOf(page) - 1);

            // Buttons sit in the last row: with 6 rows, size 54 puts next at 51 on the previous
            // page and back at 47 on the new one.
            int size = rows * 9;

            // next page button
            prevPage.setItem(size - 3, new ItemUtil(SkinSkullHash.RIGHT.getHead()).setNamed("&eДалее")
                    .setLore("&7Нажмите, чтобы прейти на следующую страницу"), (clickplayer, clickType) -> {
                page.open(clickplayer);
            });

            // prev page button
            page.setItem(size - 7, new ItemUtil(SkinSkullHash.LEFT.getHead()).setNamed("&eНазад")
                    .setLore("&7Нажмите, чтобы вернуться"), (clickplayer, clickType) -> {
                prevPage.open(clickplayer);
            });
        }

        return page;
    }

    public int getRows() {
        return rows;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void unregister() {
        // Pages stay in the list, so their wrappers remain reachable through getPages after
        // unregistering.
        for (CustomInventoryInterface page : pages) {
            page.unregister();
        }
    }

    public void clear() {
        // Unlike unregister, this also empties the list, so addItem, setItem and open fail until
        // addPage adds a page again.
        Iterator<CustomInventoryInterface> iterator = pages.iterator();
        while (iterator.hasNext()) {
            iterator.next().unregister();
            iterator.remove();
        }
    }

    public LinkedList<CustomInventoryInterface> getPages() {
        return pages;
    }

    public void open(Player player) {
        // Always opens the first page, whichever page was viewed last.
        pages.get(0).open(player);
    }

    public PageModifer getModifer() {
        return modifer;
    }

    public void setModifer(PageModifer modifer) {
        this.modifer = modifer;
    }
}

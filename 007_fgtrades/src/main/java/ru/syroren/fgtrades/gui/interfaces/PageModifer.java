package ru.syroren.fgtrades.gui.interfaces;

/**
 * Runs on each page that addPage creates, except the first one made in the MultiPage constructor.
 * Returning true skips the previous and next buttons.
 */
public interface PageModifer {

    /**
     * @return false если дефолтная страница, true если особенная
     */
    boolean onMod(CustomInventoryInterface inventoryInterface);

}

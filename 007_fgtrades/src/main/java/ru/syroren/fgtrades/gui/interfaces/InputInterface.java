/*
 * Callback that GuiManager runs when a player clicks a menu slot; any exception it throws is
 * printed there.
 */
package ru.syroren.fgtrades.gui.interfaces;

import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public interface InputInterface {

    void onClick(Player player, ClickType clickType) throws SQLException;

}

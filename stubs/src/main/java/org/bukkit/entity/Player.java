// Stand-in for the Bukkit API's Player; standin.StandInPlayer is the implementation.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;

/**
 * Declares only part of the methods of Bukkit's Player interface.
 */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();

    void setDisplayName(String name);

    int getFoodLevel();

    void setFoodLevel(int value);

    int getLevel();

    void setLevel(int level);

    void giveExp(int amount);

    boolean performCommand(String command);

    void kickPlayer(String message);

    void chat(String msg);

    void sendTitle(String title, String subtitle);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    int getStatistic(Statistic statistic);

    void setStatistic(Statistic statistic, int newValue);

    void sendActionBar(String message);

    void sendMessage(ChatMessageType position, BaseComponent... components);

    void playSound(Location location, Sound sound, float volume, float pitch);
}

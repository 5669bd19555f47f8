/*
 * Feeds quest progress from two sources. A repeating task adds one second to each TIME quest every
 * online player can do. Entity deaths add one kill to each matching KILL quest for the killing
 * player.
 */
package ru.syroren.fgtrades;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

import ru.syroren.fgtrades.trades.Quest;
import ru.syroren.fgtrades.trades.QuestType;

public class QuestListener implements Listener {
    public QuestListener() {
        Bukkit.getPluginManager().registerEvents(this, FGTrades.getInstance());
        // time quests advance by one every second
        Bukkit.getScheduler().runTaskTimer(FGTrades.getInstance(), () -> {
            for(Quest quest : FGTrades.getInstance().getQuestManager().getQuests(QuestType.TIME)) {
                for(Player player : Bukkit.getOnlinePlayers()) {
                    if(quest.canDo(player)) {
                        FPlayer fPlayer = FPlayer.getFPlayer(player);
                        fPlayer.addProcess(quest.getId(), 1);
                    }
                }
            }
        }, 20L, 20L);
    }

    @EventHandler
    public void onKill(EntityDeathEvent e) {
        // Only deaths with a killing player count toward quests.
        if(e.getEntity().getKiller() == null) return;
        Player player = e.getEntity().getKiller();
        FPlayer fPlayer = FPlayer.getFPlayer(player);
        // A KILL quest's target is an EntityType name in any letter case. It is uppercased before
        // lookup, and a name that is not a constant throws IllegalArgumentException.
        for(Quest quest : FGTrades.getInstance().getQuestManager().getQuests(QuestType.KILL))
            if(quest.canDo(player) && EntityType.valueOf(quest.getTarget().toUpperCase()).equals(e.getEntityType()))
                fPlayer.addProcess(quest.getId(), 1);
    }
}

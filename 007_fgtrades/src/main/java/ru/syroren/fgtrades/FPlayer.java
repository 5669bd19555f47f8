/*
 * Holds one player's quest progress and trader experience and levels, cached in memory per online
 * player and mirrored to the trade_users table. createFPlayer loads the row by player name, or
 * inserts a blank one, and caches the object. addProcess and setRewarded change it and write the
 * whole row back through saveFPlayer. The quit handler saves the record and drops its cache entry.
 * The lists and the progress map are stored as JSON text through the plugin's shared Gson, which
 * the static field below captures when the class first loads.
 */
package ru.syroren.fgtrades;

import com.google.gson.reflect.TypeToken;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

import ru.syroren.fgtrades.trades.Quest;
import ru.syroren.fgtrades.trades.QuestType;
import ru.syroren.fgtrades.trades.Trader;
import ru.syroren.fgtrades.trades.TraderType;
import ru.syroren.fgtrades.utils.SQL;

public class FPlayer {
    private static FGTrades main = FGTrades.getInstance();

    private String name;
    private List<Integer> completed;
    /**
     * Maps a quest id to its accumulated progress, in seconds for time quests. An id leaves this
     * map when it moves to completed.
     */
    private Map<Integer, Integer> inProcess;
    /**
     * Holds quest ids whose reward was handed out, tracked apart from completed.
     */
    private List<Integer> rewarded;
    private int fermer_exp;
    private int armorer_exp;
    private int herbalist_exp;
    private int fermer_lvl;
    private int armorer_lvl;
    private int herbalist_lvl;

    /**
     * Filled by createFPlayer and emptied by removeFPlayer when the player quits; getFPlayer returns
     * null for a player that was never created or has quit.
     */
    private static Map<Player, FPlayer> fPlayers = new HashMap<>();

    public FPlayer(String name, List<Integer> completed, Map<Integer, Integer> inProcess, List<Integer> rewarded, int fermer_exp, int armorer_exp, int herbalist_exp, int fermer_lvl, int armorer_lvl, int herbalist_lvl) {
        this.name = name;
        this.completed = completed;
        this.inProcess = inProcess;
        this.rewarded = rewarded;
        this.fermer_exp = fermer_exp;
        this.armorer_exp = armorer_exp;
        this.herbalist_exp = herbalist_exp;
        this.fermer_lvl = fermer_lvl;
        this.armorer_lvl = armorer_lvl;
        this.herbalist_lvl = herbalist_lvl;
    }

    public String getName() {
        return name;
    }

    public int getFermer_exp() {
        return fermer_exp;
    }

    public int getArmorer_exp() {
        return armorer_exp;
    }

    public int getHerbalist_exp() {
        return herbalist_exp;
    }

    public int getArmorer_lvl() {
        return armorer_lvl;
    }

    public int getFermer_lvl() {
        return fermer_lvl;
    }

    public int getHerbalist_lvl() {
        return herbalist_lvl;
    }

    public void setArmorer_lvl(int armorer_lvl) {
        this.armorer_lvl = armorer_lvl;
    }

    public void setFermer_lvl(int fermer_lvl) {
        this.fermer_lvl = fermer_lvl;
    }

    public void setHerbalist_lvl(int herbalist_lvl) {
        this.herbalist_lvl = herbalist_lvl;
    }

    public List<Integer> getCompleted() {
        return completed;
    }

    public List<Integer> getRewarded() {
        return rewarded;
    }

    public Map<Integer, Integer> getInProcess() {
        return inProcess;
    }

    /**
     * Adds count to a quest's progress and ignores ids that are already completed. Once progress
     * reaches the quest's required count, the quest moves to completed and its experience is
     * credited. For example, a quest needing 5 with progress 4 reaches 5 after addProcess(id, 1)
     * and completes. Every call saves the whole row, so each time-quest tick costs one database
     * update per player per quest.
     */
    public void addProcess(int id, int count) {
        if(completed.contains(id)) return;

        if(inProcess.containsKey(id)) {
            int c = inProcess.get(id);
            inProcess.remove(id);
            inProcess.put(id, c + count);
        } else {
            inProcess.put(id, count);
        }

        Quest quest = FGTrades.getInstance().getQuestManager().getQuest(id);
        int need = quest.getCount();
        if(need <= inProcess.get(id)) {
            inProcess.remove(id);
            completed.add(id);
            // A quest listed by several traders credits experience once per listing trader, by
            // that trader's type.
            for(Trader trader : FGTrades.getInstance().getQuestManager().getTraders()) {
                if (trader.getQuests().contains(quest))
                    switch (trader.getType()) {
                        case Fermer:
                            fermer_exp += quest.getGiveExp();
                            break;
                        case Armorer:
                            armorer_exp += quest.getGiveExp();
                            break;
                        case Herbalist:
                            herbalist_exp += quest.getGiveExp();
                            break;
                    }
            }

            // Completing a quest can raise a trader level, so unfinished LEVEL quests are
            // rechecked here. Their target must name a TraderType constant, or valueOf throws, and
            // their count is the required level.
            for(Quest q : FGTrades.getInstance().getQuestManager().getQuests(QuestType.LEVEL)) {
                if(completed.contains(q.getId())) continue;

                Trader trader = FGTrades.getInstance().getQuestManager().getTrader(TraderType.valueOf(q.getTarget()));
                if(trader.getLevel(this) >= q.getCount()) {
                    completed.add(q.getId());
                }
            }
        }

        saveFPlayer(this);
    }

    public static FPlayer getFPlayer(Player player) {
        return fPlayers.get(player);
    }

    public static void removeFPlayer(Player player) {
        fPlayers.remove(player);
    }

    /**
     * Loads the player's row by name into the cache, or inserts a row with empty JSON lists and
     * map and zeros for every number. Calling it again replaces the cached object. On an SQL error
     * only the stack trace is printed and nothing is cached, so getFPlayer then returns null for
     * that player.
     */
    public static void createFPlayer(Player player) {
        FPlayer fPlayer;
        String name = player.getName();

        try (PreparedStatement statement = SQL.getConnection().prepareStatement("select * from `trade_users` where `name` = ?;")) {
            statement.setString(1, name);
            ResultSet resultSet = statement.executeQuery();
            if(resultSet.next()) {
                // The name is taken as stored in the row rather than from the player.
                name = resultSet.getString("name");
                List<Integer> completed = main.gson.fromJson(resultSet.getString("completed"), new TypeToken<List<Integer>>(){}.getType());
                Map<Integer, Integer> inProcess = main.gson.fromJson(resultSet.getString("inProcess"), new TypeToken<Map<Integer, Integer>>(){}.getType());
                List<Integer> rewarded = main.gson.fromJson(resultSet.getString("rewarded"), new TypeToken<List<Integer>>(){}.getType());
                int fermer_exp = resultSet.getInt("fermer_exp");
                int armorer_exp = resultSet.getInt("armorer_exp");
                int herbalist_exp = resultSet.getInt("herbalist_exp");
                int fermer_lvl = resultSet.getInt("fermer_lvl");
                int armorer_lvl = resultSet.getInt("armorer_lvl");
                int herbalist_lvl = resultSet.getInt("herbalist_lvl");
                fPlayer = new FPlayer(name, completed, inProcess, rewarded, fermer_exp, armorer_exp, herbalist_exp, fermer_lvl, armorer_lvl, herbalist_lvl);
                fPlayers.put(player, fPlayer);
            } else {
                // This is a positional insert, so the ten values follow the table's column order:
                // the name, three JSON columns, then six numbers written as '0'.
                PreparedStatement insert = SQL.getConnection().prepareStatement("insert into `trade_users` values (?, ?, ?, ?, '0', '0', '0', '0', '0', '0');");
                insert.setString(1, player.getName());
                insert.setString(2, main.gson.toJson(new ArrayList<Integer>()));
                insert.setString(3, main.gson.toJson(new HashMap<Integer, Integer>()));
                insert.setString(4, main.gson.toJson(new ArrayList<Integer>()));
                insert.executeUpdate();
                insert.close();
                fPlayer = new FPlayer(name, new ArrayList<>(), new HashMap<>(), new ArrayList<>(), 0, 0, 0, 0, 0, 0);
                fPlayers.put(player, fPlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a player with no cached record.
     */
    public static void saveFPlayer(Player player) {
        FPlayer fPlayer = fPlayers.get(player);
        if(fPlayer == null) return;
        saveFPlayer(fPlayer);
    }

    /**
     * Writes every field back in one update keyed by name; a name with no row updates nothing.
     */
    public static void saveFPlayer(FPlayer fPlayer) {
        try (PreparedStatement statement = SQL.getConnection().prepareStatement("update `trade_users` set `completed` = ?, `inProcess` = ?, `rewarded` = ?, `fermer_exp` = ?, `armorer_exp` = ?, `herbalist_exp` = ?, `fermer_lvl` = ?, `armorer_lvl` = ?, `herbalist_lvl` = ? where `name` = ?;")) {
            statement.setString(1, main.gson.toJson(fPlayer.completed));
            statement.setString(2, main.gson.toJson(fPlayer.inProcess));
            statement.setString(3, main.gson.toJson(fPlayer.rewarded));
            statement.setInt(4, fPlayer.fermer_exp);
            statement.setInt(5, fPlayer.armorer_exp);
            statement.setInt(6, fPlayer.herbalist_exp);
            statement.setInt(7, fPlayer.fermer_lvl);
            statement.setInt(8, fPlayer.armorer_lvl);
            statement.setInt(9, fPlayer.herbalist_lvl);
            statement.setString(10, fPlayer.name);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns progress for display. For TIME quests the stored seconds are divided by the target
     * unit and truncated, so 7300 seconds with target HOURS gives 2. Other quest types return the
     * raw count. Returns 0 when no entry exists, which includes completed quests, since completion
     * removes the entry.
     */
    public int getProcess(int id) {
        if(inProcess.containsKey(id)) {
            Quest quest = FGTrades.getInstance().getQuestManager().getQuest(id);
            if(quest.getQuestType().equals(QuestType.TIME)) {
                // progress of time quests is stored in seconds
                switch (quest.getTarget()) {
                    case "DAYS":
                        return (inProcess.get(id) / (60 * 60 * 24));
                    case "HOURS":
                        return (inProcess.get(id) / (60 * 60));
                    case "MINUTES":
                        return (inProcess.get(id) / 60);
                    // An unrecognised target returns the seconds unchanged.
                    default:
                        return (inProcess.get(id));
                }
            } else {
                return inProcess.get(id);
            }
        } else {
            return 0;
        }
    }

    /**
     * Appends the id without a duplicate check and saves at once.
     */
    public void setRewarded(int id) {
        rewarded.add(id);
        saveFPlayer(this);
    }
}

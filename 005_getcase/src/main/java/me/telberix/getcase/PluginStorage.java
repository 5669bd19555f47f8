/*
 * Holds one JDBC connection to MariaDB, opened and given its table in the constructor, and runs
 * one short prepared statement per call against that table. A player's state is encoded by whether
 * a row exists and by its given flag. It is read by a single query and changed by an insert or an
 * update, and shutdown closes the connection.
 */
package me.telberix.getcase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The table of players who reached the play time: one row per player name, with a flag telling
 * whether the case was given. Used from the async worker's thread only.
 */
public final class PluginStorage {
    private final Connection connection;
    private final String table;

    public PluginStorage(YamlConfiguration config) throws ClassNotFoundException, SQLException {
        // Loads the MariaDB driver class so DriverManager can serve the jdbc:mariadb URL. A
        // missing driver fails here with ClassNotFoundException.
        Class.forName("org.mariadb.jdbc.Driver");

        String url = "jdbc:mariadb://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port")
                + "/" + config.getString("mysql.database");
        table = config.getString("mysql.table");
        connection = DriverManager.getConnection(url, config.getString("mysql.user"),
                config.getString("mysql.password"));

        // Creating the table only when it is absent lets a fresh database work on the first start.
        // The primary key on player_name allows at most one row per name, and names are bounded at
        // 16 characters.
        try (Statement statement = connection.createStatement()) {
            // The configured table name is spliced into the SQL inside backquotes, because
            // identifiers cannot be bound as parameters.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS `" + table + "` ("
                    + "player_name VARCHAR(16) NOT NULL PRIMARY KEY, "
                    + "given BOOLEAN NOT NULL)");
        }
    }

    public PlayerCaseState checkPlayerCaseState(String playerName) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT given FROM `" + table + "` WHERE player_name = ?")) {
            statement.setString(1, playerName);
            try (ResultSet result = statement.executeQuery()) {
                // No row means the player has not reached the play time yet.
                if (!result.next()) {
                    return PlayerCaseState.NOT_IN_TABLE;
                }
                // A given value of true maps to GOT, and false maps to CAN_GET.
                return result.getBoolean(1) ? PlayerCaseState.GOT : PlayerCaseState.CAN_GET;
            }
        }
    }

    public void addToGotCaseTable(String playerName, boolean given) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "INSERT INTO `" + table + "` (player_name, given) VALUES (?, ?)")) {
            statement.setString(1, playerName);
            statement.setBoolean(2, given);
            statement.executeUpdate();
        }
    }

    public boolean isRowExists(String playerName) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT 1 FROM `" + table + "` WHERE player_name = ?")) {
            statement.setString(1, playerName);
            try (ResultSet result = statement.executeQuery()) {
                return result.next();
            }
        }
    }

    public void setPlayerCaseGivenTrue(String playerName) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "UPDATE `" + table + "` SET given = TRUE WHERE player_name = ?")) {
            statement.setString(1, playerName);
            // When no row has the name, this updates nothing and raises no error.
            statement.executeUpdate();
        }
    }

    public void shutdown() {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

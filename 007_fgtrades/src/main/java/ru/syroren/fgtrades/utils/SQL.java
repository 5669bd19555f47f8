/*
 * Keeps one shared SQLite connection to database.db in the plugin's data folder and creates the
 * trade_users table. Both getConnection and createTables call connect first, so the connection
 * opens lazily on first use and reopens after being closed. Connection errors are only printed, so
 * the field keeps its previous value, which may be null.
 */
package ru.syroren.fgtrades.utils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import ru.syroren.fgtrades.FGTrades;

public class SQL {
    /**
     * Shared by every caller and replaced only when it is null or closed.
     */
    private static Connection connection = null;

    /**
     * Получает соединение с бд SQLite, открывая его при необходимости.
     * @return {@link Connection}
     */
    public static Connection getConnection() {
        connect();
        return connection;
    }

    public static void connect() {
        try {
            if (connection == null || connection.isClosed()) {
                // Loading the driver class registers the SQLite driver with DriverManager before
                // the URL is resolved.
                Class.forName("org.sqlite.JDBC");
                connection = DriverManager.getConnection(
                        "jdbc:sqlite:" + FGTrades.getInstance().getDataFolder().getPath() + File.separator + "database.db");
                connection.setAutoCommit(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createTables(){
        connect();
        try (Statement statement = connection.createStatement()) {
            // Because of "if not exists", repeat calls leave an existing table and its rows
            // untouched.
            statement.executeUpdate("create table if not exists `trade_users`(" +
                    "`name` text, `completed` text, `inProcess` text, `rewarded` text, " +
                    "`fermer_exp` int(32), `armorer_exp` int(32), `herbalist_exp` int(32), `fermer_lvl` int(32), `armorer_lvl` int(32), `herbalist_lvl` int(32));");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}

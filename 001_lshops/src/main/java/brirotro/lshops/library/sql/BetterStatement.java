package brirotro.lshops.library.sql;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.commons.utils.Strings;
import brirotro.lshops.library.sql.utils.Statements;

public final class BetterStatement {
    private final Connection connection;
    private List<String> columns;
    private boolean resultAble;

    private String query;
    private List args;

    public BetterStatement(Connection connection) {
        this.resultAble = intConstants[0] != 0;
        this.args = new ArrayList();
        this.columns = new ArrayList();
        this.connection = connection;
    }

    public static BetterStatement of(Connection connection) {
        return new BetterStatement(connection);
    }

    public BetterStatement resultAble(boolean b) {
        this.resultAble = b;
        return this;
    }

    public BetterStatement addArgs(Object... objects) {
        args.addAll(Arrays.asList(objects));
        return this;
    }

    public BetterStatement prepare(String query) {
        this.query = query;
        return this;
    }

    public BetterStatement initReturning(String... strings) {
        columns.addAll(Arrays.asList(strings));
        return this;
    }

    public Builder initBuilder() {
        if (isNull(query)) throw new UnsupportedOperationException(stringTable[0]);
        if (intToBoolean(query.contains(stringTable[1]) ? 1 : 0) && notEqual(Strings.countChars(query, '?'), args.size()))
            throw new UnsupportedOperationException(stringTable[2]);
        if (intToBoolean(resultAble ? 1 : 0)) {
            return new Resultable(connection, query, args, columns);
        } else {
            return new Defaultable(connection, query, args);
        }
    }

    // <----- Stored data/ Resources ----->
    private static int[] intConstants;
    private static String[] stringTable;

    public interface Builder<R> {
        List<R> getResult();

        void executeUpdate();
    }

    public static class Resultable<T> implements Builder<T> {
        private final Connection connection;
        private final String query;
        private final List args;
        private final List<String> columns;

        public Resultable(Connection connection, String query, List args, List<String> columns) {
            this.connection = connection;
            this.query = query;
            this.args = args;
            this.columns = columns;
        }

        // <----- Stored data/ Resources ----->
        private static int[] intConstants;
        private static String[] stringTable;

        static {
            initIntConstants();
            initStringTable();
        }

        @Override
        public List<T> getResult() {
            List<T> output = new ArrayList<>();
            try (PreparedStatement preparedStatement = Statements.initArgs(connection.prepareStatement(query), args);
                 ResultSet resultSet = preparedStatement.executeQuery()) {

                while (resultSet.next()) {
                    for (String column : columns)
                        output.add((T) resultSet.getObject(column));
                }
            } catch (SQLException t) {
                throw new IllegalStateException(t);
            }
            return output;
        }

        @Override
        public void executeUpdate() {
            throw new UnsupportedOperationException(stringTable[0]);
        }

        private static void initIntConstants() {
            intConstants = new int[4];
            intConstants[0] = 0;
            intConstants[1] = 1;
            // DES key length in bytes
            intConstants[2] = 8;
            // Cipher.DECRYPT_MODE
            intConstants[3] = 2;
        }

        private static void initStringTable() {
            stringTable = new String[intConstants[1]];
            stringTable[intConstants[0]] = decryptDes("WP7PK45EmBFCqtvWEWeMUb56sTwk0UaQ/tnB3WCRv+BRN9J1DSdRq+OESo+6LhXdqQF0eROc80Y=", "tYnxN");
        }

        // Decrypts an encrypted string constant
        private static String decryptDes(String encrypted, String key) {
            try {
                byte[] data = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
                byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
                byte[] desKey = Arrays.copyOf(md5, intConstants[2]);
                SecretKeySpec secretKey = new SecretKeySpec(desKey, "DES");

                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(intConstants[3], secretKey);

                byte[] decrypted = cipher.doFinal(data);
                return new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    public static class Defaultable implements Builder {
        private final Connection connection;
        private final String query;
        private final List args;
        private static int[] intConstants;
        private static String[] stringTable;

        public Defaultable(Connection connection, String query, List args) {
            this.connection = connection;
            this.query = query;
            this.args = args;
        }

        static {
            initIntConstants();
            initStringTable();
        }

        @Override
        public List<Object> getResult() {
            throw new UnsupportedOperationException(stringTable[intConstants[0]]);
        }

        @Override
        public void executeUpdate() {
            try (PreparedStatement preparedStatement = Statements.initArgs(connection.prepareStatement(query), args)) {
                preparedStatement.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void initIntConstants()
        {
            intConstants = new int[3];

            intConstants[0] = 0;

            intConstants[1] = 1;

            // Cipher.DECRYPT_MODE
            intConstants[2] = 2;
        }

        private static void initStringTable()
        {
            stringTable = new String[intConstants[1]];

            stringTable[intConstants[0]] = decryptBlowfish("", "");
        }

        // Decrypts an encrypted string constant
        private static String decryptBlowfish(String encrypted, String key) {
            try {
                byte[] data = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
                byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
                SecretKeySpec secretKey = new SecretKeySpec(md5, "Blowfish");

                Cipher cipher = Cipher.getInstance("Blowfish");
                cipher.init(intConstants[2], secretKey);

                byte[] decrypted = cipher.doFinal(data);
                return new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 0x9F ^ 0xA0;
        // Cipher.DECRYPT_MODE
        intConstants[3] = 2;
        intConstants[4] = 3;
        // DES key length in bytes
        intConstants[5] = 8;
    }

    // Decrypts an encrypted string constant
    private static String decryptBlowfish(String encrypted, String key)
    {
        try
        {
            byte[] data     = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] md5      = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(md5, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[3], secretKey);

            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Decrypts an encrypted string constant
    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            byte[] data = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] desKey = Arrays.copyOf(md5, intConstants[5]);
            SecretKeySpec secretKey = new SecretKeySpec(desKey, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKey);

            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[4]];
        stringTable[intConstants[0]] = decryptDes("Rx3fJR2NUddoSTCeaFZWqcKV+R+DUZTf", "uicFO");
        stringTable[intConstants[1]] = decryptBlowfish("", "");
        stringTable[intConstants[3]] = decryptBlowfish("", "");
    }

    private static boolean intToBoolean(int value) {
        return value != 0;
    }

    static {
        initIntConstants();
        initStringTable();
    }
}

package ru.syroren.fgtrades.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Config extends YamlConfiguration {
    private JavaPlugin plugin;
    private String backupFile;
    private File file;

    // Внутренние данные
    private List<String> header;
    private Map<String, List<String>> comments;

    public Config(JavaPlugin plugin, String backupFile, String file) {
        this.plugin = plugin;
        this.backupFile = backupFile;
        this.file = new File(plugin.getDataFolder(), file);
        // The file is created from the bundled resource if missing and read before the constructor
        // returns; any failure is only printed.
        this.load();
    }

    /**
     * Header and per-key comments are collected here before the parent parser reads the same text
     * and discards them.
     */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        // Flush old data
        header = new ArrayList<String>();
        comments = new HashMap<String, List<String>>();

        // Флаг, для того, чтобы понять, заполнять ли `header`.
        // Он становится `false`, когда первый комментарий был привязан к ключу или
        // когда встретилось пустое пространство в head'e
        boolean saveHeader = true;

        // Разбиваем файл на строки, чтобы поработать с комментриями
        String[] lines = contents.split("\n");

        // Накопитель строк комментариев до ближайшего ключа
        ArrayList<String> comment = new ArrayList<String>();

        for (String line : lines) {
            if (line.startsWith("#")) {
                comment.add(line);
                // Добавляем все строки, начинающиеся с символа комментария (#)
                // в наше пустое пространство comment
            } else if (comment.size() != 0) {
                // А если же мы ранее добавили хоть какие-то данные в наш comment...
                int index = line.indexOf(':');
                // Узнаем индекс двоеточие'а в строке

                if (index > -1) {
                    // Если у нас таки реально есть двоеточие в строке...
                    // comments.put(имя_ключа_без_двоеточия, непосредственно_сам_тег)
                    comments.put(line.substring(0, index), comment);

                    // Ну а раз уж комментарий отвалился и пошёл заполнять
                    // двойное значение(идентификатор+данные), то заново рождаем сие пустое пространство
                    comment = new ArrayList<String>();

                    // Комментарий привязан к ключу, значит `header` больше не заполняем
                    saveHeader = false;
                } else if (line.length() == 0) {
                    // А вот если строка встретилась пустой и флаг `saveHeader`
                    // всё еще равен `true`, то заполняем header данными из comment
                    if (saveHeader) {
                        // Only the first blank line, and only while no key has claimed a comment,
                        // makes the pending block the header. Later blank lines and lines without
                        // a colon leave the block pending until a key takes it.
                        header.addAll(comment);
                        saveHeader = false;
                        comment = new ArrayList<String>(); // Тоесть... Обновляем
                    }
                }
            }
        }

        // Передаём данные родительскому парсеру
        super.loadFromString(contents);
    }

    @Override
    public String saveToString() {
        StringBuilder r = new StringBuilder();

        // Сливать в конфиг мы будем только тогда, когда нам действительно стоит это делать
        if (!header.isEmpty()) {
            for (String line : header) {
                r.append(line).append('\n');
            }
            // A blank line after the header makes the next load treat those lines as the header
            // again, not as the first key's comment.
            r.append('\n');
        }

        for (String line : super.saveToString().split("\n")) {
            // Blank and '#' lines from the parent output are dropped; comments come back only from
            // the saved header and the key map.
            if (line.length() > 0 && !line.startsWith("#")) {
                int index = line.indexOf(':');
                String path;

                // The stored key is the raw text before the first colon, indentation included, so
                // a comment returns only above a line with the same name at the same depth.
                if (index > -1 && comments.containsKey(path = line.substring(0, index))) {
                    for (String comment : comments.get(path)) {
                        r.append(comment).append('\n');
                    }
                }

                r.append(line).append('\n');
            }
        }
        return r.toString();
    }

    public void load() {
        try {
            createIfNotExists();
            this.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            createIfNotExists();
            this.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public File getFile() {
        return file;
    }

    private void createIfNotExists() throws IOException {
        if (!file.exists()) {
            // Parent folders come first, because createNewFile throws when the data folder is
            // missing.
            file.getParentFile().mkdirs();

            // The bundled resource is copied only when the file did not exist, so an existing file
            // is never overwritten.
            if (file.createNewFile()) {
                InputStream in = plugin.getResource(backupFile);
                FileOutputStream out = new FileOutputStream(file);

                int len;
                byte[] buf = new byte[1024];
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                out.close();
                in.close();
            }
        }
    }

    public String getText(String path) {
        String text = getString(path);
        if (text != null) {
            // '&' becomes the section sign used for chat colour codes, so "&cHi" shows as red
            // "Hi".
            text = text.replace('&', '§');
        }
        return text;
    }

    public String getText(String path, String def) {
        String text = getString(path, def);
        if (text != null) {
            text = text.replace('&', '§');
        }
        return text;
    }

    public List<String> getTextList(String path) {
        List<String> oldList = getStringList(path);
        if (oldList == null) return null;
        ArrayList<String> list = new ArrayList<String>();
        for (String line : oldList) {
            list.add(line.replace('&', '§'));
        }
        return list;
    }

    public Location getLocation(String path, boolean pitchAndYaw) {
        String loc = getString(path);
        // The expected format is "world;x;y;z" with optional ";yaw;pitch". For example,
        // "world;10;64;-5;90;0" gives yaw 90 and pitch 0.
        String[] locSplit = loc.split(";");
        Location location = new Location(Bukkit.getWorld(locSplit[0]), Double.parseDouble(locSplit[1]),
                Double.parseDouble(locSplit[2]), Double.parseDouble(locSplit[3]));
        // Yaw and pitch are read only when requested and exactly six parts are present; otherwise
        // they stay at zero.
        if (pitchAndYaw && locSplit.length == 6) {
            location.setYaw(Float.parseFloat(locSplit[4]));
            location.setPitch(Float.parseFloat(locSplit[5]));
        }
        return location;
    }

}

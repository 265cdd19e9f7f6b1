// Stand-in for the Spigot 1.16.5 server.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private File configFile;
    private Object config;

    public void init(String name) { configFile = new File("plugins/" + name + "/config.yml"); }

    public void onEnable() {
    }

    public Command getCommand(String name) { return Bukkit.server.commands.get(name); }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // Like Bukkit, an existing file is kept, but this stub also loads it here; Bukkit
            // loads it lazily in getConfig.
            if (!configFile.exists()) Files.copy(in, configFile.toPath());
            config = new Yaml().load(new String(Files.readAllBytes(configFile.toPath()), "UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JavaPlugin getConfig() { return this; }

    public String getString(String path) {
        Object value = config;
        for (String key : path.split("\\.")) {
            value = ((Map<?, ?>) value).get(key);
        }
        return value == null ? null : value.toString();
    }

    public double getDouble(String path) { return Double.parseDouble(getString(path)); }
}

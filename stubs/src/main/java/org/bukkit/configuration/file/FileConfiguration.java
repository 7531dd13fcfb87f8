// Stand-in for the Bukkit API, which no registry here serves: flat YAML keys over the bundled defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private Map<String, Object> values;
    private Map<String, Object> defaults;

    public FileConfigurationOptions options() {
        return options;
    }

    public String getString(String path) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.parseBoolean(getString(path));
    }

    /** Reads the file, where there is one, over the defaults read from the stream. */
    public void load(File file, InputStream defaultsStream) throws IOException {
        defaults = read(defaultsStream);
        values = file.exists() ? read(Files.newInputStream(file.toPath())) : new LinkedHashMap<>();
    }

    /** Writes the values, with the defaults that they lack when copyDefaults is on. */
    public void save(File file) throws IOException {
        Map<String, Object> all = new LinkedHashMap<>(options.copyDefaults() ? defaults : Map.of());
        all.putAll(values);
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(style).dump(all));
    }

    private static Map<String, Object> read(InputStream stream) throws IOException {
        try (stream) {
            Map<String, Object> map = new Yaml().load(stream);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }
}

// Stand-in for a Bukkit server, which no registry here serves: it loads the plug-in that plugin.yml
// names and plays the typed lines that README.md lists, printing each message as "[NAME] text".
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

public class StandInServer implements Server, PluginManager {
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Sender console = new Sender("console");
    private final JavaPlugin plugin;

    /** Loads and enables the plug-in, with its data folder below the given plugins folder. */
    public StandInServer(File pluginsFolder) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.server = this;
        plugin.description = description;
        plugin.dataFolder = new File(pluginsFolder, description.getName());
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name, plugin)));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                server.type(line);
            }
        }
    }

    public void type(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" +");
        if (words[0].equals("join")) {
            join(player(words[1]));
        } else if (words[0].equals("perm")) {
            player(words[1]).permissions.add(words[2]);
        } else {
            dispatch(words[0].equals("console") ? console : player(words[0]), words[1].substring(1),
                    Arrays.copyOfRange(words, 2, words.length));
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored and all listeners share one list, whereas Bukkit records
        // each listener with the plugin that registered it.
        listeners.add(listener);
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    private void join(StandInPlayer player) throws ReflectiveOperationException {
        PlayerJoinEvent event = new PlayerJoinEvent(player);
        for (Listener listener : listeners) {
            // Only public handler methods are found, through getMethods, and they run in the order
            // they are returned. Bukkit also finds non-public @EventHandler methods and orders the
            // calls by the priority set on the annotation.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        player.playedBefore = true;
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!command.getExecutor().onCommand(sender, command, label, args)) {
            Object usage = plugin.getDescription().getCommands().get(label).get("usage");
            sender.sendMessage(usage == null ? "/" + label : usage.toString().replace("<command>", label));
        }
    }

    /** The console: it holds every permission. */
    private static class Sender implements CommandSender {
        final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    }

    private static class StandInPlayer extends Sender implements Player {
        final Set<String> permissions = new HashSet<>();
        boolean playedBefore;
        boolean allowFlight;

        StandInPlayer(String name) {
            super(name);
        }

        @Override
        public boolean hasPermission(String node) {
            return permissions.contains(node);
        }

        @Override
        public boolean hasPlayedBefore() {
            return playedBefore;
        }

        @Override
        public boolean getAllowFlight() {
            return allowFlight;
        }

        @Override
        public void setAllowFlight(boolean flight) {
            allowFlight = flight;
        }
    }
}

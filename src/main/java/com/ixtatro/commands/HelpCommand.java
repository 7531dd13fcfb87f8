/*
 * Registers itself as the executor of essenthelp when constructed. When run, it sends the sender
 * one line per command in the plugin description: the name after the maincolor config value, then
 * the description after the secondcolor value, with & colour codes translated.
 */
package com.ixtatro.commands;

import com.ixtatro.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The /essenthelp command: lists each command that plugin.yml declares, with its description.
 */
public class HelpCommand implements CommandExecutor {
    private final Main plugin;

    public HelpCommand(Main plugin) {
        this.plugin = plugin;
        plugin.getCommand("essenthelp").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        plugin.getDescription().getCommands().forEach((name, command) -> sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("maincolor") + "/" + name + ": " + plugin.getConfig().getString("secondcolor") + command.get("description"))));
        // Returning true even though no arguments are read keeps the server from also sending the
        // command's usage.
        return true;
    }
}

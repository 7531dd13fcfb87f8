/*
 * Runs a Bukkit plugin that greets joining players with configured messages and answers several
 * chat commands. onEnable copies the config defaults, saves the default config file, builds
 * HelpCommand with this plugin and registers the class as its own listener, so that
 * onPlayerJoinEvent receives join events. Join messages and most command replies read config
 * strings by key and turn '&' color codes into chat colors. onCommand tells commands apart by
 * name, tested in a fixed order, and a reload command rereads the config so later messages use the
 * edited values.
 */
package com.ixtatro;

import com.ixtatro.commands.HelpCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener; the boolean fields below are reassigned on
 * every join, so they carry nothing from one event to the next.
 */
public class Main extends JavaPlugin implements Listener {
    //Variables
    boolean motdEnabled;
    boolean motdFirstTime;
    boolean firstJoinMessage;
    boolean noticeEnabled;
    @Override
    public void onEnable() {
        //Setup Config (basic and necessary stuff)
        System.out.println("'Loading Essent");
        // copyDefaults(true) lets default values be copied into this configuration, which the
        // saveConfig call in the reload command then writes out.
        getConfig().options().copyDefaults(true);
        System.out.println("Loaded 'Essent': 'CopyDefaults' Option set to true.");
        //Second step
        saveDefaultConfig();
        System.out.println("Essent Default Config Saved. Essent is by Example Studios (Sample Dev)");
        //The next step, loading classes.
        new HelpCommand(this);
        System.out.println("Essent Commands Loaded.");
        System.out.println("Essent Loaded.");
        System.out.println("Essentials, you there?");
        System.out.println("What about you kianews?");
        // Registering this object is what makes onPlayerJoinEvent run; without it no join message
        // is sent.
        getServer().getPluginManager().registerEvents(this, this);
        System.out.println("Nobody? OK. Just message me back k? I just want some friends. :(");
    }

    /**
     * Sends up to three messages in a fixed order: the MOTD, the first-join message for new
     * players, then the server notice.
     */
    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        //Config
        motdEnabled = getConfig().getBoolean("motdonstart");
        noticeEnabled = getConfig().getBoolean("shownoticeonstart");
        motdFirstTime = getConfig().getBoolean("normalmotdonfirstjoin");
        firstJoinMessage = getConfig().getBoolean("firstjoinmessageenabled");
        //MOTD
        motdEnabled = true;
        // motdEnabled was just set to true, so this test always passes and the value read from
        // motdonstart does not decide whether the MOTD is sent.
        if(motdEnabled != false) {
            // hasPlayedBefore is false only on a player's first join; both branches send the same
            // motd string, so new and returning players see the same MOTD.
            if (!e.getPlayer().hasPlayedBefore()) {//If the player HASNT joined before.
                motdFirstTime = true;
                if (motdFirstTime != false) {
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("motd")));
                }
            } else {//If the player HAS joined before
                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("motd")));
            }
        }
        firstJoinMessage = true;
        if (firstJoinMessage != false) {
            // Only a first-time player gets firstjoinmessage, and it arrives after the MOTD.
            if (!e.getPlayer().hasPlayedBefore()) {//If the player HAS NOT joined before
                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("firstjoinmessage")));
            }
        }
        noticeEnabled = true;
        if(noticeEnabled != false) {
            // The color keys are joined before translation, so with maincolor "&6" and secondcolor
            // "&f" the text "&6Server Notice: &f..." shows a gold label and white notice text.
            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("maincolor") + "Server Notice: " + getConfig().getString("secondcolor") + getConfig().getString("notice")));
        }
    }
    //COMMANDS HEADING
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //if sender HAS PERMISSION TO RELOAD CONFIG
        if (sender.hasPermission("essent.reloadperm")) {
            // Reload is matched before any other name; reloadConfig rereads the file from disk,
            // and saveConfig then writes the loaded values back.
            if(cmd.getName().equalsIgnoreCase("essentreload")) {
                reloadConfig();
                saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cReloaded &2Essent&c!"));
                return true;
            }
        } else if (cmd.getName().equalsIgnoreCase("essentreload")) {//if sender DOES NOT HAVE PERMISSION
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cyou dont have permission to do that!"));
            return true;
        }
        //Fly Command
        if (sender.hasPermission("essent.flyperm")) {
            // A fly sender without essent.flyperm skips this block and, matching none of the later
            // names, reaches the final return false.
            if(cmd.getName().equalsIgnoreCase("fly")) {
                // The cast below needs a Player; any other sender gets a reply and stops here.
                if (!(sender instanceof Player)) {
                    sender.sendMessage("Consoles cant fly! Niether can plugins or bots...");
                    return true;
                }
                Player p = (Player) sender;
                // The current allowFlight value picks the direction: true becomes false with the
                // disabled message, false becomes true with the enabled message.
                if(p.getAllowFlight()) {//if the player is in fly mode then disable it
                    p.setAllowFlight(false);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("maincolor") + "you have disabled" + getConfig().getString("secondcolor") + " fly " + getConfig().getString("maincolor") + "mode for yourself"));
                    return true;
                } else { //if player is not in fly mode then enable it!
                    p.setAllowFlight(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("maincolor") + "you have enabled" + getConfig().getString("secondcolor") + " fly " + getConfig().getString("maincolor") + "mode for yourself"));
                    return true;
                }
            }
        }
        // endfly is matched before any permission test, so a non-player sender gets the error
        // whatever its permissions, while a player without essent.flyperm falls through to return
        // false.
        if(cmd.getName().equalsIgnoreCase("endfly")) {//End fly without having to /fly again.
            if(!(sender instanceof Player)) {//console/plugints dont have fly mode.
                sender.sendMessage("Error: Consoles can fly now? No they cant. Nice try.");
                return true;
            }
            Player p = (Player) sender;
            if(p.hasPermission("essent.flyperm")) {
                // Sets allowFlight to false whatever its current value, so running it while flight
                // is already off just repeats the disabled message.
                p.setAllowFlight(false);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("maincolor") + "you have disabled" + getConfig().getString("secondcolor") + " fly " + getConfig().getString("maincolor") + "mode for yourself"));
                return true;
            }
        }
        if(cmd.getName().equalsIgnoreCase("notice")) {
            // A notice sender lacking essent.noticeperm gets no reply here and ends at return
            // false.
            if (sender.hasPermission("essent.noticeperm")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("maincolor") + "Server Notice: " + getConfig().getString("secondcolor") + getConfig().getString("notice")));
                return true;
            }
        }
        //the plug command shows the plugin list configured under "plist".
        if(cmd.getName().equalsIgnoreCase("plug")) {
            // plug has no permission check, so any sender, console included, gets this line built
            // from the server and plist keys.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("maincolor") + getConfig().getString("server") + " has the following plugins: " + getConfig().getString("secondcolor") + getConfig().getString("plist")));
            return true;
        }
        //checkrank prints what ranks you have, rank names must be configured
        if(sender.hasPermission("essent.checkrankperm")) {//Rank Commands
            if(cmd.getName().equalsIgnoreCase("checkrank")) {//checkrank
                // A holder of essent.eop gets only this line and none of the rank lines.
                if (sender.hasPermission("essent.eop")) {//if the person had OP permission then...
                    sender.sendMessage("It was detected that you were an operator! This command will not work for you.");//print an error.
                } else {//if the user is not an op...
                    //Default Ranks
                    if (sender.hasPermission("essent.rank.adminrperm")) {//admin
                        sender.sendMessage("You are admin");
                    }
                    if (sender.hasPermission("essent.rank.moderatorrperm")) {//mod
                        sender.sendMessage("You are mod");
                    }
                    if (sender.hasPermission("essent.rank.miprperm")) {//mip
                        sender.sendMessage("You are MIP");
                    }
                    if (sender.hasPermission("essent.rank.developerrperm")) {//developer
                        sender.sendMessage("You are developer");
                    }
                    if (sender.hasPermission("essent.rank.builderrperm")) {//builder
                        sender.sendMessage("You are builder");
                    }
                    if (sender.hasPermission("essent.rank.vipperm")) {//vip
                        sender.sendMessage("You are a VIP!");
                    }
                    if (sender.hasPermission("essent.rank.userperm")) {//user
                        sender.sendMessage("You are a normal user");
                    }
                    //Custom Ranks 1-10
                    if (sender.hasPermission("essent.rank.cust1perm")) {//cust1
                        // Custom rank names come from keys custone to custten; the bundled config.yml
                        // names each, so a missing key falls back to its default name.
                        sender.sendMessage("you are " + getConfig().getString("custone"));
                    }
                    // Rank names are sent without translateAlternateColorCodes, so a value such as
                    // "&aHelper" shows its '&' code literally as "you are &aHelper".
                    if (sender.hasPermission("essent.rank.cust2perm")) {//cust2
                        sender.sendMessage("you are " + getConfig().getString("custtwo"));
                    }
                    if (sender.hasPermission("essent.rank.cust3perm")) {//cust3
                        sender.sendMessage("you are " + getConfig().getString("custthree"));
                    }
                    if (sender.hasPermission("essent.rank.cust4perm")) {//cust4
                        sender.sendMessage("you are " + getConfig().getString("custfour"));
                    }
                    if (sender.hasPermission("essent.rank.cust5perm")) {//cust5
                        sender.sendMessage("you are " + getConfig().getString("custfive"));
                    }
                    if (sender.hasPermission("essent.rank.cust6perm")) {//cust 6
                        sender.sendMessage("you are " + getConfig().getString("custsix"));
                    }
                    if (sender.hasPermission("essent.rank.cust7perm")) {
                        sender.sendMessage("you are " + getConfig().getString("custseven"));
                    }
                    if (sender.hasPermission("essent.rank.cust8perm")) {
                        sender.sendMessage("you are " + getConfig().getString("custeight"));
                    }
                    if (sender.hasPermission("essent.rank.cust9perm")) {
                        sender.sendMessage("you are " + getConfig().getString("custnine"));
                    }
                    if (sender.hasPermission("essent.rank.cust10perm")) {
                        sender.sendMessage("you are " + getConfig().getString("custten"));
                    }
                }
                // checkrank returns true even when no rank line was sent, so a permitted sender
                // never sees the usage text.
                return true;
            }
        }
        // Only a command that gave no answer (its sender lacks the permission) ends here, and a
        // false return makes Bukkit show the command's usage.
        return false;
    }
}

/*
 * Enables the plug-in in a fresh StandInServer for each test, with its data folder inside a
 * temporary directory, and checks the text it prints. Each test feeds lines to the server through
 * type. type clears the captured standard output first, so the string it returns holds only the
 * messages those lines caused, each as "[NAME] text". start must run before type or config is
 * used. restore puts the real standard output back once the test ends.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.plugin.java.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the plug-in through the stand-in server, which loads it from the real plugin.yml. */
public class MainTest {
    /**
     * JUnit creates a new temporary folder for each test and deletes it afterwards, so every test
     * starts with no saved config.
     */
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private StandInServer server;
    private Path config;

    @Before
    public void start() throws Exception {
        // UTF-8 is fixed here and in type so the § signs in the messages survive the round trip
        // whatever the platform charset is.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new StandInServer(plugins.getRoot());
        // The server names the data folder after plugin.yml's name, and these tests rely on that
        // name being Essent.
        config = plugins.getRoot().toPath().resolve("Essent/config.yml");
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    /**
     * Clearing the buffer first drops anything printed by earlier calls, such as a join made only
     * to create a player.
     */
    private String type(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.type(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void enableSavesTheDefaultConfigButNotOverAnEditedOne() throws Exception {
        // Enabling must leave a byte-for-byte copy of the bundled config.yml.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8), Files.readString(config));
        Files.writeString(config, "motd: edited\n");
        // A second server over the same folder enables the plug-in again, and this must leave the
        // edited file untouched.
        new StandInServer(plugins.getRoot());
        assertEquals("motd: edited\n", Files.readString(config));
    }

    @Test
    public void joinGreetsWithTheFirstJoinMessageOnlyOnce() throws Exception {
        String motd = "[alice] §6Welcome to the server!\n";
        String notice = "[alice] §6Server Notice: §fNo notice yet.\n";
        // Only the first join of a name adds the line between the motd and the notice, because the
        // server marks the player as played only after the join handlers have run.
        assertEquals(motd + "[alice] §aWelcome! This is your first time here.\n" + notice, type("join alice"));
        assertEquals(motd + notice, type("join alice"));
    }

    @Test
    public void helpListsEveryDeclaredCommandWithoutUsage() throws Exception {
        type("join bob");
        String help = type("bob /essenthelp");
        // One line per command declared in plugin.yml, here seven. A description spanning several
        // lines would break this count.
        assertEquals(7, help.split("\n").length);
        assertTrue(help, help.contains("[bob] §6/fly: §fTurns fly mode on or off.\n") && help.contains("[bob] §6/checkrank: "));
    }

    @Test
    public void reloadReadsTheEditedFileAndRestoresRemovedKeysButNeedsPermission() throws Exception {
        // Changes the motd text and deletes the notice key from the saved file, so one reload
        // shows both that edits are read and that the missing default is written back.
        Files.writeString(config, Files.readString(config).replace("Welcome to", "Hello from").replace("notice: No notice yet.\n", ""));
        assertEquals("[console] §cReloaded §2Essent§c!\n", type("console /essentreload"));
        assertTrue(Files.readString(config).contains("notice: No notice yet."));
        assertTrue(type("join ann").startsWith("[ann] §6Hello from the server!\n"));
        // ann holds no permissions because players start with an empty set, while the console
        // sender grants every node.
        assertEquals("[ann] §cyou dont have permission to do that!\n", type("ann /essentreload"));
    }

    @Test
    public void flyTogglesAllowedFlightAndEndflyEndsIt() throws Exception {
        String enabled = "[ann] §6you have enabled§f fly §6mode for yourself\n";
        String disabled = "[ann] §6you have disabled§f fly §6mode for yourself\n";
        // Each /fly flips the flight state the player already has: enabled, disabled, enabled.
        // /endfly then turns it off and prints the disabled line.
        assertEquals(enabled + disabled + enabled + disabled, type("perm ann essent.flyperm", "ann /fly", "ann /fly", "ann /fly", "ann /endfly"));
    }

    @Test
    public void consoleCannotFlyAndEndflyWithoutPermissionGivesOnlyUsage() throws Exception {
        // bob lacks the permission, so endfly gives back false and the server prints the command's
        // usage, which reads /endfly here.
        assertEquals("[console] Consoles cant fly! Niether can plugins or bots...\n"
                + "[console] Error: Consoles can fly now? No they cant. Nice try.\n"
                + "[bob] /endfly\n", type("console /fly", "console /endfly", "bob /endfly"));
    }

    @Test
    public void noticeNeedsPermission() throws Exception {
        assertEquals("[ann] §6Server Notice: §fNo notice yet.\n[bob] /notice\n", type("perm ann essent.noticeperm", "ann /notice", "bob /notice"));
    }

    @Test
    public void plugListsTheConfiguredPluginsToAnySender() throws Exception {
        assertEquals("[console] §6This server has the following plugins: §fEssent\n", type("console /plug"));
    }

    @Test
    public void checkrankListsHeldRanksButNotToOperators() throws Exception {
        // Only the rank nodes ann holds produce lines, in the order shown.
        assertEquals("[ann] You are a VIP!\n[ann] you are Custom rank 2\n", type("perm ann essent.checkrankperm",
                "perm ann essent.rank.vipperm", "perm ann essent.rank.cust2perm", "ann /checkrank"));
        // ann keeps the nodes granted above, so adding essent.eop alone is enough to replace the
        // rank lines with this message.
        assertEquals("[ann] It was detected that you were an operator! This command will not work for you.\n",
                type("perm ann essent.eop", "ann /checkrank"));
    }
}

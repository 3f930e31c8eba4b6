/*
 * Integration tests that copy the built PvPDelay jar into a fresh plugins folder, optionally write
 * an edited config.yml into the plug-in's data folder, feed a script of console lines to
 * Console.run and match regexes against everything printed. installPlugin sets the plugins and
 * data paths before each test, and the helpers share them. Any file written into data must come
 * before run so the plug-in finds it on enable. Files persist across two run calls within one
 * test.
 */
package me.torlalor.pvpdelay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/**
 * Each test starts the stand-in server on target/PvPDelay.jar in plugins/, as a server admin would, and
 * reads what the console prints for the lines it is given.
 */
public class PvPDelayIT {
    private static final Path BUNDLED_CONFIG = Paths.get("src/main/resources/config.yml");

    /**
     * A new empty root for each test, removed afterwards, so no config.yml or times.yml reaches
     * another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path plugins;
    private Path data;

    @Before
    public void installPlugin() throws IOException {
        plugins = folder.getRoot().toPath().resolve("plugins");
        data = plugins.resolve("PvPDelay");
        Files.createDirectories(plugins);
        Files.copy(Paths.get("target/PvPDelay.jar"), plugins.resolve("PvPDelay.jar"));
    }

    /** Writes the bundled config.yml into the data folder, with these "key: value" lines in place of its own. */
    private void config(String... settings) throws IOException {
        String text = new String(Files.readAllBytes(BUNDLED_CONFIG), StandardCharsets.UTF_8);
        for (String setting : settings) {
            // The key is the text before the first colon, and every line starting with it after
            // any spaces is replaced, keeping the indentation: 'speed: 5' turns '  speed: <old>'
            // into '  speed: 5'. A key found nowhere leaves the text unchanged, and key and
            // setting must hold no regex metacharacters, '$' or backslash.
            text = text.replaceAll("(?m)^( *)" + setting.split(":")[0] + ":.*$", "$1" + setting);
        }
        // The folder does not exist before the first enable; the file written here is read instead
        // of the bundled defaults.
        Files.createDirectories(data);
        Files.write(data.resolve("config.yml"), text.getBytes(StandardCharsets.UTF_8));
    }

    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Console.run(folder.getRoot(), new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }

    private static void has(String out, String regex) {
        // find() matches anywhere, and '.' stops at line ends, so a '.*' in the patterns below
        // only skips text within one line, such as a log-level prefix.
        assertTrue("no " + regex + " in:\n" + out, Pattern.compile(regex).matcher(out).find());
    }

    @Test
    public void enableWritesTheDefaultsAndRegistersPvPTimer() throws Exception {
        String out = run("join alice", "cmd console pvptimer");
        has(out, "\\[PvPDelay] Enderpearl Delay: Enabled\n.*\\[PvPDelay] PvP Timer: Enabled\n.*\\[PvPDelay] Gold Apple Delay: Enabled\n");
        assertArrayEquals(Files.readAllBytes(BUNDLED_CONFIG), Files.readAllBytes(data.resolve("config.yml")));
        assertTrue(Files.exists(data.resolve("times.yml")));
        has(out, "\\[to console] Only players can use this command");
    }

    @Test
    public void aFeatureWithTimeZeroIsDisabledAndTheEditedConfigKept() throws Exception {
        config("enderpearlDelay: 0");
        // With a delay of 0 both pearls pass back to back, and the last check shows the edited
        // file survives enable.
        String out = run("join alice", "click alice ENDER_PEARL right air", "click alice ENDER_PEARL right air");
        has(out, "Enderpearl Delay: Disabled");
        has(out, "click: allowed\nclick: allowed\n");
        has(new String(Files.readAllBytes(data.resolve("config.yml")), StandardCharsets.UTF_8), "(?m)^enderpearlDelay: 0$");
    }

    @Test
    public void anEnderPearlWithinTheDelayIsCancelledUntilItEnds() throws Exception {
        config("enderpearlDelay: 1");
        // 'wait n' advances n ticks: the sidebar test expects 1.0 to fall to 0.5 after 'wait 10',
        // which is 20 ticks a second, so 'wait 25' is 1.25 s, past the 1 s delay.
        String out = run("join alice", "click alice ENDER_PEARL right air", "click alice ENDER_PEARL right block",
                "click alice ENDER_PEARL left air", "click alice STONE right air", "wait 25", "click alice ENDER_PEARL right air");
        // The time left may print as 0.9 once a tick has passed; 'Stopping' pins the final allowed
        // click as the last event.
        has(out, "click: allowed\n\\[to alice] You must wait (1\\.0|0\\.9) seconds before using another ender pearl\\.\n"
                + "click: cancelled\nclick: allowed\nclick: allowed\nclick: allowed\nStopping");
    }

    @Test
    public void aGoldenAppleWithinTheDelayIsCancelledAndLeftClicksNeitherStartNorStopIt() throws Exception {
        // A left click before any eating starts no cooldown, so the right click passes; the later
        // left click passes during the 30 s cooldown, and the right click on a block is cancelled.
        String out = run("join alice", "click alice GOLDEN_APPLE left block", "click alice GOLDEN_APPLE right air",
                "click alice GOLDEN_APPLE left air", "click alice GOLDEN_APPLE right block");
        has(out, "click: allowed\nclick: allowed\nclick: allowed\n"
                + "\\[to alice] You must wait (30\\.0|29\\.9) seconds before eating another golden apple\\.\nclick: cancelled\n");
    }

    @Test
    public void aNewPlayerIsProtectedUntilHeEndsItWithPvPTimer() throws Exception {
        // The first name attacks the second: bob, unprotected after /pvptimer, may not hit the
        // protected alice, and alice may not shoot bob while she is protected.
        String out = run("join bob", "cmd bob pvptimer", "join alice", "hit bob alice", "shoot alice bob", "cmd bob pvptimer");
        has(out, "\\[to bob] Your PvP protection has been removed\\.\n");
        has(out, "\\[to bob] That player is protected from PvP for (300\\.0|299\\.9) more seconds\\.\nhit: cancelled\n"
                + "\\[to alice] You are protected from PvP for (300\\.0|299\\.9) more seconds\\. Use /pvptimer to end it\\.\n"
                + "shoot: cancelled\n\\[to bob] You aren't protected from pvp!\n");
    }

    @Test
    public void protectionIsForFirstJoinsAndPlayersAndEndsByItself() throws Exception {
        config("PvPTimerTime: 1");
        // bob's second join is not a first join, so protection does not return; mob hits pass
        // either way, and after 25 ticks, 1.25 s, alice's 1 s protection is over.
        String out = run("join bob", "cmd bob pvptimer", "quit bob", "join bob", "cmd bob pvptimer",
                "join alice", "hit zombie alice", "hit alice zombie", "shoot skeleton alice", "wait 25", "hit bob alice");
        has(out, "bob joined world\n\\[to bob] You aren't protected from pvp!\n");
        has(out, "alice joined world for the first time\nhit: allowed\nhit: allowed\nshoot: allowed\nhit: allowed\n");
    }

    @Test
    public void aPotionWhoseEffectIsOnCooldownIsCancelledAndAThrownOneGivenBack() throws Exception {
        config("speed: 5");
        String out = run("join alice", "drink alice SPEED", "drink alice SPEED", "splash alice SPEED", "inv alice");
        has(out, "drink: allowed\n\\[to alice] You must wait (5\\.0|4\\.9) seconds before using this potion again\\.\n"
                + "drink: cancelled\n\\[to alice] You must wait .*\nsplash: cancelled\nalice's inventory: SPLASH_POTION\\(SPEED\\) x1\n");
    }

    @Test
    public void waterAndEffectsWithNoDelayPassAndThrownPotionsComeBackOnlyOutsideCreative() throws Exception {
        config("speed: 5");
        // WATER has no effect and POISON has no delay in the bundled config, so both pass twice. A
        // creative splash gets no refund. 2304 stone is 36 slots of 64, so the last refund finds
        // no room and is dropped.
        String out = run("join alice", "drink alice WATER", "drink alice WATER", "drink alice POISON", "drink alice POISON",
                "splash alice SPEED", "gamemode alice creative", "splash alice SPEED", "inv alice",
                "gamemode alice survival", "give alice STONE 2304", "splash alice SPEED");
        has(out, "drink: allowed\ndrink: allowed\ndrink: allowed\ndrink: allowed\nsplash: allowed\n");
        has(out, "splash: cancelled\nalice's inventory: \n");
        has(out, "dropped SPLASH_POTION\\(SPEED\\) x1 on the ground of world\nsplash: cancelled\n");
    }

    @Test
    public void aWorldsTimeInTimesYmlWinsOnlyWhenPerWorldIsEnabled() throws Exception {
        config("enderpearlDelay: 10", "perWorldEnabled: true");
        // Must follow config(), which creates the data folder.
        Files.write(data.resolve("times.yml"), "worldSettings:\n  arena:\n    enderpearlDelay: 1\n".getBytes(StandardCharsets.UTF_8));
        String[] lines = {"join alice arena", "join bob", "click alice ENDER_PEARL right air", "click alice ENDER_PEARL right air",
            "click bob ENDER_PEARL right air", "click bob ENDER_PEARL right air"};
        String out = run(lines);
        has(out, "\\[to alice] You must wait (1\\.0|0\\.9) seconds");
        has(out, "\\[to bob] You must wait (10\\.0|9\\.9) seconds");
        // Rewriting from the bundled file resets perWorldEnabled, while times.yml stays, so arena
        // falls back to 10 s.
        config("enderpearlDelay: 10");
        has(run(lines), "\\[to alice] You must wait (10\\.0|9\\.9) seconds");
    }

    @Test
    public void theSidebarCountsDownEachCooldownAndPvPTimerTakesItsLineAway() throws Exception {
        config("enderpearlDelay: 1");
        // Snapshots 0, 10 and 22 ticks after the pearl; /pvptimer removes the last line, so the
        // sidebar goes, and a new pearl brings it back.
        String out = run("join alice", "click alice ENDER_PEARL right air", "board alice", "wait 10", "board alice",
                "wait 12", "board alice", "cmd alice pvptimer", "board alice", "wait 10", "click alice ENDER_PEARL right air", "board alice");
        has(out, "alice's sidebar: PvPDelay\n  Enderpearl: (1\\.0|0\\.9)\n  PvP Timer: (300\\.0|299\\.9)\n");
        has(out, "alice's sidebar: PvPDelay\n  Enderpearl: (0\\.5|0\\.4)\n  PvP Timer: 299\\.[45]\n");
        has(out, "alice's sidebar: PvPDelay\n  PvP Timer: 29\\d\\.\\d\n\\[to alice] Your PvP protection has been removed\\.\nalice has no sidebar\n");
        has(out, "alice's sidebar: PvPDelay\n  Enderpearl: (1\\.0|0\\.9)\nStopping");
    }

    @Test
    public void withVCombatLogTheLinesGoOnItsBoard() throws Exception {
        // With a vCombatLog jar beside PvPDelay the lines go on its board; no config() call, so
        // the pearl shows the bundled 15 s.
        Files.copy(Paths.get("stubs/vcombatlog/target/vCombatLog.jar"), plugins.resolve("vCombatLog.jar"));
        String out = run("join alice", "click alice ENDER_PEARL right air", "board alice");
        has(out, "alice's sidebar: vCombatLog\n  Enderpearl: (15\\.0|14\\.9)\n  PvP Timer: (300\\.0|299\\.9)\n");
    }
}

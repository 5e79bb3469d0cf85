/*
 * Runs the built plug-in end to end on the Server class in org.bukkit. Each test feeds console
 * lines and compares, line by line and in order, what the players and the console print. JUnit
 * makes a new instance for each test, so each test gets its own Server, and that Server becomes
 * the one Bukkit hands out. Lines of the form "NAME flight: X" come from Player.setAllowFlight,
 * and lines of the form "NAME: text" come from sendMessage. So a toggle shows both the flight
 * change and the chat reply.
 */
package me.norraren.flyplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test starts the stand-in server on the built plug-in, with Alice (fly.toggle) and Bob online. */
class FlyPlusTest {

    /**
     * This is where Server.load puts the data folder for a plug-in loaded from target/classes: the
     * folder's parent, plus plugins/, plus the name from plugin.yml.
     */
    private static final Path CONFIG = Path.of("target/plugins/FlyPlus/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The Server prints player and console output into out, which run reads back.
     */
    private final Server server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));

    @BeforeEach
    void start() throws Exception {
        // Deleted first so that saveDefaultConfig copies the packaged config again and edits made
        // by earlier tests don't carry over.
        Files.deleteIfExists(CONFIG);
        server.load(new File("target/classes"));
        // Whatever these lines print is dropped by the reset at the start of the next run call.
        run("perm Alice fly.toggle", "join Alice", "join Bob");
    }

    private List<String> run(String... lines) throws Exception {
        // Clearing first means the returned list holds only what these lines printed, not the
        // setup output or earlier calls.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        // The text is split on line breaks, so each println becomes one element.
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void startWritesTheDefaultConfig() throws Exception {
        // The files must match exactly, so the copy is the untouched packaged file.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(CONFIG));
    }

    @Test
    void flyTogglesOwnFlight() throws Exception {
        // The flight line comes before the chat line, so the command changes flight before it
        // replies.
        assertEquals(List.of("Alice flight: true", "Alice: §aFlight enabled."), run("Alice fly"));
        assertEquals(List.of("Alice flight: false", "Alice: §cFlight disabled."), run("Alice fly"));
        // Without fly.toggle, Bob gets only the refusal and his flight is not touched.
        assertEquals(List.of("Bob: §cYou do not have permission."), run("Bob fly"));
        // Flight given before quitting is gone after joining again, so /fly turns it on.
        run("Alice fly", "quit Alice", "join Alice");
        assertEquals(List.of("Alice flight: true", "Alice: §aFlight enabled."), run("Alice fly"));
    }

    @Test
    void flyPlayerTogglesTheTarget() throws Exception {
        run("perm Alice fly.others");
        // "bob" in lower case still finds Bob, because Bukkit.getPlayer ignores case. The replies
        // use the stored name Bob.
        assertEquals(List.of("Bob flight: true", "Alice: §aFlight enabled for Bob.", "Bob: §aAlice enabled your flight."), run("Alice fly bob"));
        assertEquals(List.of("Bob flight: false", "Alice: §cFlight disabled for Bob.", "Bob: §cAlice disabled your flight."), run("Alice fly Bob"));
        // Carol has never joined, so she is not in the online list.
        assertEquals(List.of("Alice: §cThat player is not online."), run("Alice fly Carol"));
        assertEquals(List.of("Bob: §cYou do not have permission."), run("Bob fly Alice"));
    }

    @Test
    void flyAllFlipsEachPlayer() throws Exception {
        run("perm Alice fly.all", "Alice fly");
        // Alice was flying after her own /fly, so /fly all turns her off and Bob on. Each player
        // is flipped rather than all being set to one value, in join order.
        assertEquals(List.of("Alice flight: false", "Alice: §cFlight disabled by /fly all.", "Bob flight: true", "Bob: §aFlight enabled by /fly all."), run("Alice fly all"));
        assertEquals(List.of("Bob: §cYou do not have permission."), run("Bob fly all"));
    }

    @Test
    void flyReloadReadsTheChangedFile() throws Exception {
        run("perm Alice fly.reload");
        // The config on disk is changed after loading, so the reply shows whether reload reads the
        // file again.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("Config reloaded.", "Read anew."));
        assertEquals(List.of("Alice: §x§5§5§F§F§5§5§lRead anew."), run("Alice fly reload"));
        assertEquals(List.of("Bob: §cYou do not have permission."), run("Bob fly reload"));
        // The console gets its own reply for a command that only players can use.
        assertEquals(List.of("console: Only players can use this command."), run("console fly reload"));
    }

    @Test
    void flyHelpShowsTheHelpPage() throws Exception {
        List<String> help = run("Bob fly help");
        // The help page is seven lines, and the fifth (index 4) is the reload entry.
        assertEquals(7, help.size());
        assertEquals("Bob: §b/fly reload || Reload the config.", help.get(4));
    }

    @Test
    void blockedWorldAnswersByPermission() throws Exception {
        // Carol joins straight into nether, while Alice and Bob move there. Only Carol has
        // fly.bypass.
        run("perm Carol fly.toggle", "perm Carol fly.bypass", "join Carol nether", "world Alice nether", "world Bob nether");
        assertEquals(List.of("Alice: §cFlight is disabled in this world."), run("Alice fly"));
        // Bob lacks fly.toggle, so the permission refusal wins over the world refusal.
        assertEquals(List.of("Bob: §cYou do not have permission."), run("Bob fly"));
        assertEquals(List.of("Carol flight: true", "Carol: §aFlight enabled."), run("Carol fly"));
    }

    @Test
    void joinGrantsFlightWithFlyJoin() throws Exception {
        run("perm Carol fly.join", "perm Dave fly.join", "perm Alice fly.reload");
        // Carol has fly.join and the default config has Fly-On-Join: true, so she is given flight
        // on joining, and nothing is said to her.
        assertEquals(List.of("Carol flight: true"), run("join Carol"));
        // Eve has no fly.join, so joining prints nothing.
        assertEquals(List.of(), run("join Eve"));
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("Fly-On-Join: true", "Fly-On-Join: false"));
        run("Alice fly reload");
        // After Fly-On-Join is set to false and reloaded, Dave's fly.join no longer grants flight.
        assertEquals(List.of(), run("join Dave"));
    }

    @Test
    void quitWithoutFlightKeepsItOffUntilOwnFly() throws Exception {
        run("perm Carol fly.join", "perm Carol fly.toggle", "join Carol", "Carol fly", "quit Carol");
        // Carol turned her flight off before quitting, so on rejoining the plug-in sets it to
        // false, which prints a line even though join had already cleared it.
        assertEquals(List.of("Carol flight: false"), run("join Carol"));
        // Quitting twice without flight, then one own /fly, must leave no record behind.
        run("quit Carol", "join Carol", "Carol fly", "quit Carol");
        // Her own /fly turning flight back on must have cleared the earlier record, so fly.join
        // grants flight again.
        assertEquals(List.of("Carol flight: true"), run("join Carol"));
        // Flight given on joining again takes one /fly each way.
        run("Carol fly");
        assertEquals(List.of("Carol flight: true", "Carol: §aFlight enabled."), run("Carol fly"));
    }

    @Test
    void worldChangeTakesAwayGivenFlight() throws Exception {
        run("perm Carol fly.toggle", "perm Carol fly.bypass", "join Carol", "Alice fly", "Carol fly");
        // Alice's flight came from /fly, so moving into the blocked world takes it away and tells
        // her.
        assertEquals(List.of("Alice flight: false", "Alice: §cFlight is disabled in this world."), run("world Alice nether"));
        // Carol has fly.bypass, so she keeps flight and nothing is printed.
        assertEquals(List.of(), run("world Carol nether"));
    }

    @Test
    void messagesTranslateColourCodes() throws Exception {
        run("perm Alice fly.reload");
        assertEquals(List.of("Alice: §x§5§5§F§F§5§5§lConfig reloaded."), run("Alice fly reload"));
    }

}

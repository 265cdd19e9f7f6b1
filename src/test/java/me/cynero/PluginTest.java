/*
 * Loads the plugin from target/classes into the stub server, drives it with text lines and checks
 * what each player's received list gathers. Every test starts with a new server, no config file
 * and Ann joined, and asserts by list index, so it hangs on the exact order of the plugin's
 * messages.
 */
package me.cynero;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.*;

public class PluginTest {
    private final CraftServer server = new CraftServer();
    /**
     * Ann's live list, growing as later lines run.
     */
    private List<String> ann;

    @Before
    public void enableAndJoin() throws Exception {
        // Removed first so the existence check can only pass if enabling the plugin writes it
        // again.
        new File("plugins/Captcha/config.yml").delete();
        server.load(new File("target/classes"));
        server.run("join Ann");
        ann = server.players.get("Ann").received;
    }

    private String run(String line, String player) throws Exception {
        server.run(line);
        List<String> lines = server.players.get(player).received;
        return lines.get(lines.size() - 1);
    }

    private void enterCode() throws Exception {
        // Index 8 is the fourth stand's metadata; the regex keeps only the digits after captcha.
        server.run("Ann /captcha " + ann.get(8).replaceAll(".*captcha (\\d+).*", "$1"));
    }

    @Test
    public void enableWritesConfigAndBindsCaptcha() throws Exception {
        assertTrue(new File("plugins/Captcha/config.yml").exists());
        server.run("/captcha 1");
        assertTrue(server.console.received.get(0).startsWith("§cКоманда"));
    }

    @Test
    public void joinTeleportsAndShowsCodeHologram() {
        assertEquals("teleport 0.5 100.0 0.5 0.0 0.0", ann.get(0));
        for (int i = 0; i < 6; i++) {
            // Split fields: [1] is the id, [4] the height, 101.5 at i=0 down to 100.0 at i=5.
            String[] spawn = ann.get(1 + 2 * i).split(" ");
            assertEquals(101.5 - 0.3 * i, Double.parseDouble(spawn[4]), 1e-9);
            assertTrue(ann.get(2 + 2 * i).matches("metadata " + spawn[1] + " \".*\" nameVisible=true noGravity=true invisible=true"));
        }
        assertTrue(ann.get(8).matches(".* \"§e/captcha \\d{4}\" .*"));
    }

    @Test
    public void rightCodeFreesAndShowsReadyHologram() throws Exception {
        enterCode();
        assertTrue(ann.get(13).startsWith("§aВы"));
        for (int i = 0; i < 6; i++) {
            assertEquals("destroy " + ann.get(1 + 2 * i).split(" ")[1], ann.get(14 + i));
        }
        assertTrue(ann.get(27).contains("\"§aКапча"));
    }

    @Test
    public void chatIsHeldUntilFreed() throws Exception {
        server.run("join Bob");
        assertEquals("chat cancelled", run("Ann hi", "Ann"));
        enterCode();
        assertEquals("<Ann> hi", run("Ann hi", "Bob"));
        // Bob is held too, so freeing Ann does not free him.
        assertEquals("chat cancelled", run("Bob hi", "Bob"));
    }

    @Test
    public void moveIsHeldUntilFreed() throws Exception {
        assertEquals("move cancelled", run("Ann move", "Ann"));
        enterCode();
        // The step adds 1 to x of the teleport target 0.5, giving 1.5.
        assertEquals("moved to 1.5 100.0 0.5 0.0 0.0", run("Ann move", "Ann"));
    }

    @Test
    public void otherCommandsAreHeld() throws Exception {
        // The plugin's own red notice lands at 13 before the stub's cancelled line, which run
        // returns.
        assertEquals("command cancelled", run("Ann /spawn", "Ann"));
        assertTrue(ann.get(13).startsWith("§cПожалуйста"));
    }

    @Test
    public void captchaErrorPaths() throws Exception {
        assertEquals("§cОшибка в коде капчи", run("Ann /captcha x", "Ann"));
        assertTrue(run("Ann /captcha 1 2", "Ann").startsWith("§cИспользование"));
        enterCode();
        assertTrue(run("Ann /captcha 1", "Ann").startsWith("§cОшибка при"));
    }
}

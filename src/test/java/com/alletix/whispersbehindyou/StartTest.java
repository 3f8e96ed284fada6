/*
 * Drives the game through scripted actions with Game.play and checks the lines it prints. It also
 * reads back a frame saved into a JUnit temporary folder. The first test asks for help, ticks,
 * queries position and blocks, places two modded blocks and takes a shot. The second spawns the
 * three modded entities and reads the status summary.
 */
package com.alletix.whispersbehindyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void theGameLoadsTheModAndAnswersEveryAction() throws Exception {
        File shot = dir.resolve("frame.png").toFile();
        List<String> out = Game.play("/whispers help", "tick 5", "where", "block 0 63 0",
                "put 2 64 2 whispers_behind_you:terminal", "block 2 64 2",
                "put 3 64 3 whispers_behind_you:code_door", "block 3 64 3",
                "shot " + shot);
        // The three kinds of help line are counted together, so the total of 14 holds however the
        // help text is split among them; on failure the whole output is shown.
        assertEquals(14, Game.lines(out, "[chat] /whispers").size() + Game.lines(out, "[chat] ---").size()
                + Game.lines(out, "[chat] Alias").size(), String.join("\n", out));
        assertTrue(out.contains("[debug] dimension=minecraft:overworld pos=0.50 64.00 0.50 rot=0.0 0.0 light=15"));
        assertTrue(out.contains("[debug] block 0 63 0: Block{minecraft:grass_block}"));
        assertTrue(out.contains("[debug] block 2 64 2: Block{whispers_behind_you:terminal}[wrong=false] TerminalBlockEntity"));
        assertTrue(out.contains("[debug] block 3 64 3: Block{whispers_behind_you:code_door}[facing=north,open=false,half=lower]"));
        assertTrue(Game.has(out, "[frame] fog near=172.8 far=192.0 color=0.75,0.85,1.00"));
        BufferedImage image = ImageIO.read(shot);
        // 427 by 240 matches the GUI-scaled size of the window, which is 854 by 480 at scale 2.
        assertEquals(427, image.getWidth());
        assertEquals(240, image.getHeight());
    }

    @Test
    void everyModdedEntityExistsWithItsAttributes() {
        List<String> out = Game.play("/whispers watcher spawn", "/whispers entity doppel spawn", "/whispers entity anomaly spawn",
                "tick", "/whispers status");
        assertTrue(out.contains("[chat] Watcher spawned 15m behind you."));
        assertTrue(out.contains("[chat] Doppelgänger spawned behind you."));
        assertTrue(out.contains("[chat] Mainframe anomaly spawned ahead."));
        // Only the first override=false status line is checked, and it must end with one watcher
        // and one doppelganger counted.
        assertTrue(Game.has(out, "[chat]   override=false") && Game.lines(out, "[chat]   override=false").getFirst().endsWith("watchers=1 dopples=1"));
    }
}

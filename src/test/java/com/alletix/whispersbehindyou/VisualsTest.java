/*
 * Checks the client's rendering through [frame] fog lines, [sound] lines and screenshot pixels,
 * comparing dark runs against lit ones. Darkness comes from ROOF, a stone block put at 0 66 0
 * above the start point, together with the /whispers sanity commands. The helpers shot and image
 * resolve the same name in the temporary folder, so a test writes a shot by name and reads it
 * back. red takes bits 16 to 23 of an ARGB pixel.
 */
package com.alletix.whispersbehindyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's HUD, fog, camera, mixins, sounds and renderers, seen in shots and [sound] lines. */
class VisualsTest {
    private static final String ROOF = "put 0 66 0 minecraft:stone";

    @TempDir
    Path dir;

    private String shot(String name) {
        return "shot " + dir.resolve(name);
    }

    private BufferedImage image(String name) throws Exception {
        return ImageIO.read(new File(dir.resolve(name).toString()));
    }

    private static int red(int argb) {
        return (argb >> 16) & 0xFF;
    }

    @Test
    void stageThreeDarknessPullsInTheFogTintsTheWorldAndShakesTheCamera() throws Exception {
        List<String> dark = Game.play(ROOF, "/whispers sanity max", "tick 3", shot("dark.png"), "/whispers effects fakecrash", "tick",
                shot("crash.png"));
        String frame = Game.lines(dark, "[frame] fog").getFirst();
        // Under the roof with sanity at max, the fog is pulled in to 18.4..61.4, against
        // 172.8..192.0 in the lit run below.
        assertTrue(frame.startsWith("[frame] fog near=18.4 far=61.4 color=0.80,0.79,0.79"), frame);
        assertTrue(frame.contains("shader=0.31,0.29,0.27"), frame);
        // A zero roll or zero bob would mean the camera was not shaken.
        assertFalse(frame.contains("roll=0.00 ") || frame.contains("bob=0.0000"), frame);
        // The centre pixel 213,120 must have red 63, showing the backdrop drawn with the darkened
        // tint.
        assertEquals(63, red(image("dark.png").getRGB(213, 120)), "the backdrop is drawn with the tint");
        assertEquals(0x0D0D0D, image("crash.png").getRGB(5, 5) & 0xFFFFFF, "the HUD after the world is not tinted");
        // Same sanity and ticks without the roof: full-distance fog, no camera rotation, a white
        // shader colour and zero bob.
        String lit = Game.lines(Game.play("/whispers sanity max", "tick 3", shot("frame.png")), "[frame] fog").getFirst();
        assertTrue(lit.startsWith("[frame] fog near=172.8 far=192.0 color=0.75,0.85,1.00 camera yaw=0.0 pitch=0.0 roll=0.00 "
                + "shader=1.00,1.00,1.00 bob=0.0000"), lit);
    }

    @Test
    void theVignetteDarkensTheEdgesOnlyAtStageThreeInDarkness() throws Exception {
        // One script shoots under the roof, replaces the roof with air and shoots again one tick
        // later.
        Game.play(ROOF, "/whispers sanity max", "tick", shot("dark.png"), "put 0 66 0 minecraft:air", "tick", shot("lit.png"));
        BufferedImage dark = image("dark.png");
        // The corner at 0,0 must have less than half the red of the centre pixel.
        assertTrue(red(dark.getRGB(0, 0)) < red(dark.getRGB(213, 120)) / 2, "dark corners");
        BufferedImage lit = image("lit.png");
        // In the light the corner pixel must equal the centre pixel exactly.
        assertEquals(lit.getRGB(213, 120), lit.getRGB(0, 0), "no vignette in the light");
    }

    @Test
    void theGlitchOverlayDimsTheScreenWhileItLasts() throws Exception {
        Game.play(shot("before.png"), "/whispers effects glitch 20", "tick", shot("during.png"), "tick 20", shot("after.png"));
        int before = red(image("before.png").getRGB(213, 120));
        // During the 20-tick glitch the centre's red drops by more than 20; 20 ticks later it is
        // back to the exact value it had before.
        assertTrue(red(image("during.png").getRGB(213, 120)) < before - 20);
        assertEquals(before, red(image("after.png").getRGB(213, 120)));
    }

    @Test
    void theLightFlickersHarderAtStageThreeInDarkness() {
        // The 62 actions are the roof and sanity max followed by 30 pairs of a tick and a shot, so
        // flicker is sampled over 30 frames.
        String[] actions = new String[62];
        actions[0] = ROOF;
        actions[1] = "/whispers sanity max";
        for (int i = 2; i < actions.length; i += 2) {
            actions[i] = "tick";
            actions[i + 1] = shot("frame.png");
        }
        assertTrue(maxFlicker(Game.play(actions)) > 0.1);
        // Replacing the roof with a plain tick gives a lit run with the same frames.
        actions[0] = "tick";
        assertTrue(maxFlicker(Game.play(actions)) < 0.1);
    }

    private static double maxFlicker(List<String> out) {
        // Returns the largest absolute flicker printed; orElseThrow fails the test if no flicker
        // value appears at all.
        return Game.captures(out, "flicker=(\\S+)").stream().mapToDouble(f -> Math.abs(Double.parseDouble(f))).max().orElseThrow();
    }

    @Test
    void soundsPlayLowerInDarknessAndTheReversedSoundIsDeep() {
        double lit = pitch(Game.play("/whispers sound whisper"));
        double dark = pitch(Game.play(ROOF, "/whispers sanity set 1", "tick", "/whispers sound whisper"));
        // One sanity step under the roof lowers the whisper pitch to 92 percent of the lit pitch,
        // within 0.006.
        assertEquals(lit * 0.92, dark, 0.006);
        List<String> out = Game.play("/whispers effects reverse", "/whispers sounds");
        // The reverse effect plays the extinguish-fire sound at pitch 0.50 from the start point.
        assertTrue(out.contains("[sound] minecraft:entity.generic.extinguish_fire hostile 0.50 64.00 0.50 volume=1.00 pitch=0.50"));
        // One [sound] line is left out of the count, and four others are expected; none may be
        // reported as unknown.
        assertEquals(4, Game.lines(out, "[sound] ").size() - 1, "every hallucination sound is in sounds.json");
        assertFalse(Game.has(out, "[sound] unknown"));
    }

    private static double pitch(List<String> out) {
        // Reads the pitch from the first whisper_behind hallucination line printed.
        return Double.parseDouble(Game.captures(out, "hallucination.whisper_behind .* pitch=(\\S+)").getFirst());
    }

    @Test
    void eachEntityIsDrawnWithItsTextureAndTheDoppelgangerWithItsOwnersSkin() {
        List<String> out = Game.play("look 180 0", "/whispers watcher spawn", "/whispers entity anomaly spawn", "/whispers entity doppel spawn",
                "tick", shot("frame.png"), "move 0.5 64 17.5", "tick", shot("frame.png"));
        List<String> first = Game.lines(out, "[frame] entity");
        assertTrue(first.stream().anyMatch(l -> l.startsWith("[frame] entity whispers_behind_you:watcher")
                && l.endsWith("texture whispers_behind_you:textures/entity/watcher.png")), String.join("\n", out));
        assertTrue(first.stream().anyMatch(l -> l.startsWith("[frame] entity whispers_behind_you:mainframe_anomaly")
                && l.endsWith("texture minecraft:textures/entity/wither/wither_invulnerable.png")));
        // The doppelganger is captured once per frame, before and after moving to 0.5 64 17.5, so
        // the expected list holds one texture per frame.
        List<String> doppel = Game.captures(out, "entity whispers_behind_you:doppelganger at .* texture (\\S+)");
        assertEquals(List.of("minecraft:textures/entity/player/wide/steve.png", "whispers_behind_you:textures/entity/watcher.png"), doppel,
                "the owner's skin, then the fallback once revealed");
    }
}

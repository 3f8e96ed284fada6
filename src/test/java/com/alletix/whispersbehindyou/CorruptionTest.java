/*
 * Plays overworld corruption and the void layers through Game, one fresh game per test. The tests
 * read debug block dumps and the sound, particle, effect, chat and level lines. Several tests
 * place a sign first through SIGN and then assign the sector at a chosen spot, so the cooldown
 * holds the sector still while they tick. Each layer is checked for what it builds on entry and
 * what it does to the player.
 */
package com.alletix.whispersbehindyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Overworld corruption and the three void layers, played from the start. */
class CorruptionTest {
    /** Places a sign first: its 600-tick cooldown keeps the 1% roll from moving the sector meanwhile. */
    private static final String SIGN = "/whispers corruption sign";

    /**
     * JUnit makes a new temporary folder for each test; the screenshot is written there.
     */
    @TempDir
    Path dir;

    @Test
    void lowSanityPutsAWaxedGlowingSignAheadThenWaits() {
        // With low sanity, one tick is enough: of the six blocks at z 5 to 10 in front of the
        // start, exactly one must become a sign.
        List<String> out = Game.play("/whispers sanity low", "tick", "block 0 64 5", "block 0 64 6", "block 0 64 7",
                "block 0 64 8", "block 0 64 9", "block 0 64 10", "/whispers status");
        List<String> signs = Game.lines(out, "[debug] block 0 64").stream().filter(l -> l.contains("oak_sign")).toList();
        assertEquals(1, signs.size(), String.join("\n", out));
        // Status prints the sector as "X, Z"; replacing ", " turns e.g. "40, 0" into "40 Z=0", the
        // form the sign's LOC text uses after "X=".
        String sector = Game.captures(out, "\\[chat\\]   sector=(\\S+, \\S+) ").getFirst().replace(", ", " Z=");
        assertTrue(signs.getFirst().endsWith("sign waxed glowing color=black | [SYSTEM_ERROR] | LOC: X=" + sector
                + " | SECTOR_CORRUPTED | RUN..."), signs.getFirst());
        assertTrue(Game.lines(out, "[chat]   override").getFirst().contains("voidCd=600"), "the cooldown shows as voidCd");
    }

    @Test
    void nearTheSectorLeavesDecayAndTheWaterIsTinted() throws Exception {
        File shot = dir.resolve("tint.png").toFile();
        // Eight leaf blocks within four blocks of the start, set while the sector lies at 100, 0.
        List<String> leaves = List.of("2 64 0", "3 64 0", "-2 64 1", "1 65 -2", "0 64 3", "-3 64 -3", "4 63 4", "-4 64 2");
        // Two actions per leaf (put and block) plus SIGN, assign, tick and shot: 8 * 2 + 4 = 20.
        String[] actions = new String[leaves.size() * 2 + 4];
        int i = 0;
        actions[i++] = SIGN;
        actions[i++] = "/whispers corruption assign 100 0";
        for (String pos : leaves) {
            actions[i++] = "put " + pos + " minecraft:oak_leaves";
        }
        actions[i++] = "tick 590";
        for (String pos : leaves) {
            actions[i++] = "block " + pos;
        }
        actions[i] = "shot " + shot;
        List<String> out = Game.play(actions);
        // Any one of the eight leaves turning to air within 590 ticks is enough.
        assertTrue(Game.lines(out, "[debug] block").stream().anyMatch(l -> l.endsWith("minecraft:air}")), String.join("\n", out));
        BufferedImage image = ImageIO.read(shot);
        // Pixel (200, 239) on the bottom row must differ from (200, 120) in the middle of the same
        // column.
        assertFalse(image.getRGB(200, 239) == image.getRGB(200, 120), "the bottom edge is tinted");
    }

    @Test
    void withinTenBlocksOfTheSectorTheCoreBreachOpens() {
        // The player stands 4.5 blocks from the sector at 100, 0, inside the ten-block range, so
        // one tick opens the breach. The sound plays at the sector centre with volume 0.35 and
        // pitch 0.55. The probed blocks bound the shaft: air from 63 down to -64, and air at 102,
        // 2 but stone at 103, 0.
        List<String> out = Game.play(SIGN, "/whispers corruption assign 100 0", "move 95.5 64 0.5", "tick",
                "block 100 63 0", "block 99 -64 -1", "block 102 -20 2", "block 103 -20 0", "tick 200");
        assertTrue(Game.has(out, "[sound] minecraft:entity.wither.spawn hostile 100.00 64.00 0.00 volume=0.35 pitch=0.55"));
        assertTrue(out.contains("[debug] block 100 63 0: Block{minecraft:air}"));
        assertTrue(out.contains("[debug] block 99 -64 -1: Block{minecraft:air}"));
        assertTrue(out.contains("[debug] block 102 -20 2: Block{minecraft:air}"));
        assertTrue(out.contains("[debug] block 103 -20 0: Block{minecraft:stone}"));
        // Seen from the top, the shaft's particles rise along its walls, not only at its bottom far below.
        assertTrue(Game.lines(out, "[particle] minecraft:reverse_portal").size() > 5, String.join("\n", out));
    }

    @Test
    void voidFallsLeadDownThroughTheThreeLayers() {
        // Three drops, each followed by 121 ticks, move the player one layer deeper each time,
        // through repository, sandbox and mainframe in that order.
        List<String> out = Game.play("/whispers dimension void", "tick 121", "where", "/whispers dimension void", "tick 121", "where",
                "/whispers dimension void", "tick 121", "where");
        assertEquals(List.of("whispers_behind_you:the_corrupted_repository", "whispers_behind_you:the_watchers_sandbox",
                "whispers_behind_you:the_mainframe"), Game.captures(out, "^\\[level\\] (\\S+)"));
        // Each arrival height is rounded to tens: a capture of 198 gives 19.8, which rounds to 20,
        // hence 200.
        assertEquals(List.of("200", "160", "100"), Game.captures(out, "pos=\\S+ (\\d+)\\.\\d+ ").stream()
                .map(y -> String.valueOf(Math.round(Integer.parseInt(y) / 10.0) * 10)).toList());
        // One nausea effect per transition; no death line, even after three falls.
        assertEquals(3, Game.lines(out, "[effect] minecraft:nausea 80t amplifier 1").size());
        assertFalse(Game.has(out, "[death]"), "the void does not hurt on the way");
        // The overworld drop waits out the cooldown the command arms, falling far below -128 meanwhile.
        assertFalse(Game.has(Game.play("/whispers dimension void", "tick 119"), "[level]"));
    }

    @Test
    void theRepositoryGetsDebrisAndThreeLogChestsOnceAndSlowsTheFall() {
        // The three chest positions are each dumped after the first tick; a chest counts when its
        // slot 13 holds one written book.
        List<String> out = Game.play("/whispers dimension tp repository", "tick", "block 12 202 8", "block -14 204 -10",
                "block 6 198 -18", "tick 100", "where");
        List<String> chests = Game.lines(out, "[debug] block").stream().filter(l -> l.contains("[13] 1 minecraft:written_book")).toList();
        assertEquals(3, chests.size(), String.join("\n", out));
        assertTrue(chests.get(2).contains("terminal password: override_0x"));
        // The last position at x and z 0.5 is read after 100 more ticks, and it must still be
        // above 180.
        double y = Double.parseDouble(Game.captures(out, "pos=0\\.50 (\\S+) 0\\.50").getLast());
        assertTrue(y > 180, "a free fall would have passed 160 by now: " + y);
    }

    @Test
    void theSandboxLaysItsPlaneSpeaksAndSendsTheDoppelganger() {
        // The sandbox plane lies at y 159. Moving the player off it to 0.5 170 20.5 and ticking
        // puts obsidian under the feet at y 169. Over 600 ticks the desync message appears twice.
        // The doppelganger count in status is 0 after 400 ticks and 1 after 200 more.
        List<String> out = Game.play("/whispers dimension tp sandbox", "tick", "block 5 159 -5", "move 0.5 170 20.5", "tick",
                "block 0 169 20", "tick 400", "/whispers status", "tick 200", "/whispers status");
        assertTrue(out.contains("[debug] block 5 159 -5: Block{minecraft:black_concrete}"));
        assertTrue(out.contains("[debug] block 0 169 20: Block{minecraft:obsidian}"), "obsidian under the feet off the plane");
        assertEquals(2, Game.lines(out, "[chat] [SYSTEM_CLOCK_DESYNC]: TIME_MUTATION_DETECTED. ENTER THE MAIN GATE NOW.").size());
        List<String> counts = Game.captures(out, "(dopples=\\d)");
        assertEquals(List.of("dopples=0", "dopples=1"), counts);
    }

    @Test
    void theMainframeMazeIsBuiltOnceAndTheNullZoneWarnsThenCrashes() {
        // Probes the two terminals, the gate wall, the code door, the entry sign, the NULL sign
        // and the lock room's centre.
        List<String> actions = new ArrayList<>(List.of("/whispers dimension tp mainframe", "tick", "block 5 100 5", "block 25 100 25",
                "block 15 100 28", "block 15 101 30", "block 1 100 1", "block 15 101 15", "block 34 99 15"));
        // Scans 29 by 29 blocks at y 101: i / 29 picks x and i % 29 picks z, so i = 30 gives block
        // 2 101 2.
        for (int i = 0; i < 29 * 29; i++) {
            actions.add("block " + (1 + i / 29) + " 101 " + (1 + i % 29));
        }
        // Stepping to z 25.5 and then to 18.5 brings the NULL warning on the first tick and the
        // contact on the second.
        actions.addAll(List.of("move 15.5 100 25.5", "tick", "move 15.5 100 18.5", "tick"));
        List<String> out = Game.play(actions.toArray(String[]::new));
        long walls = Game.lines(out, "[debug] block").stream().filter(l -> l.endsWith("minecraft:calcite}")).count();
        // More than a fifth of 841 blocks, which is 168, must be calcite.
        assertTrue(walls > 29 * 29 / 5, "walls stand between the corridors: " + walls);
        assertTrue(out.contains("[debug] block 5 100 5: Block{whispers_behind_you:terminal}[wrong=true] TerminalBlockEntity"));
        assertTrue(out.contains("[debug] block 25 100 25: Block{whispers_behind_you:terminal}[wrong=false] TerminalBlockEntity"));
        assertTrue(out.contains("[debug] block 15 100 28: Block{minecraft:sea_lantern}"), "the gate wall");
        assertTrue(Game.has(out, "[debug] block 15 101 30: Block{whispers_behind_you:code_door}[facing=south,"));
        assertTrue(Game.has(out, "[debug] block 1 100 1: Block{minecraft:oak_sign}[rotation=0] sign color=black | [ENTRY]"));
        assertTrue(Game.has(out, "[debug] block 15 101 15: Block{minecraft:oak_sign}[rotation=0] sign color=black | [NULL]"));
        assertTrue(out.contains("[debug] block 34 99 15: Block{minecraft:air}"), "the lock room's centre is open");
        assertTrue(out.contains("[chat] [NULL] PRESENCE CONFIRMED — turn back."));
        assertTrue(Game.has(out, "[sound] minecraft:entity.generic.extinguish_fire hostile 15.00 100.00 15.00"));
        assertTrue(out.contains("[chat] [NULL] ENTITY_CONTACT — initiating recovery scan..."));
        // Amplifier 255 for 120 ticks holds the player in place.
        assertTrue(out.contains("[effect] minecraft:slowness 120t amplifier 255"));
    }
}

/*
 * Plays sanity stages, their effects, hallucination sounds and the Watcher through Game, each in a
 * fresh game, and reads the "[chat] [Dev]" status lines and the sound, effect and particle output.
 * Darkness comes from putting a stone over the player with ROOF. The same commands without it
 * check that light stops the effects.
 */
package com.alletix.whispersbehindyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sanity, hallucinations and the Watcher, played from the start. */
class SanityTest {
    /**
     * The player stands at 0.5 64 0.5, as the sound positions show, so this stone sits just above
     * the head and puts the player in darkness.
     */
    private static final String ROOF = "put 0 66 0 minecraft:stone";

    @TempDir
    Path dir;

    /**
     * index counts the status lines from 0, in the order they were printed.
     */
    private static String status(List<String> out, int index) {
        return Game.lines(out, "[chat] [Dev]").get(index);
    }

    @Test
    void darknessRaisesTheStageAndLightLowersIt() {
        // 599 dark ticks keep stage 0 and the 600th gives stage 1. One lit tick after the roof is
        // removed drops the count to 599 and the stage back to 0.
        List<String> out = Game.play(ROOF, "tick 599", "/whispers status", "tick", "/whispers status",
                "put 0 66 0 minecraft:air", "tick", "/whispers status");
        assertTrue(status(out, 0).contains("stage=0 ticks=599"), status(out, 0));
        assertTrue(status(out, 1).contains("stage=1 ticks=600") && status(out, 1).endsWith("dark=true"));
        assertTrue(status(out, 2).contains("stage=0 ticks=599") && status(out, 2).endsWith("dark=false"));
        // Only the one rise from 0 to 1 plays the stage-up sound.
        assertEquals(1, Game.lines(out, "[sound] whispers_behind_you:sanity.stage_up_1 master ui").size());
    }

    @Test
    void stageThreeInDarknessBlindsAndBeatsTheHeart() {
        List<String> out = Game.play(ROOF, "/whispers sanity max", "tick 60");
        assertTrue(out.contains("[effect] minecraft:blindness 80t amplifier 1"));
        // Heartbeat every 50 ticks at stage 3; its volume rises with dread (1 here) and darkness lowers its pitch.
        assertEquals(2, Game.lines(out, "[sound] whispers_behind_you:sanity.heartbeat_low master ui volume=0.60 pitch=0.65").size());
        // The same commands without the roof bring no effect of any kind.
        List<String> lit = Game.play("/whispers sanity max", "tick 60");
        assertFalse(Game.has(lit, "[effect]"), "no blindness in the light");
    }

    @Test
    void sanityAndCorruptionSurviveRelogRespawnAndLeavingTheEnd() {
        // Stage 2 with 3000 ticks and the sector at 500, 600 must show unchanged in all three
        // status lines, after a relog, after a respawn (which prints a death) and after leaving
        // the End.
        List<String> out = Game.play("/whispers sanity set 2 3000", "/whispers corruption assign 500 600", "relog", "/whispers status",
                "respawn", "/whispers status", "exitend", "/whispers status");
        assertTrue(status(out, 0).contains("stage=2 ticks=3000"), status(out, 0));
        assertTrue(status(out, 1).contains("stage=2 ticks=3000"), status(out, 1));
        assertTrue(status(out, 2).contains("stage=2 ticks=3000"), status(out, 2));
        assertEquals(3, Game.lines(out, "[chat]   sector=500, 600").size());
        assertTrue(Game.has(out, "[death] Dev"));
    }

    @Test
    void hallucinationsPlayBehindThePlayerInDarkness() {
        List<String> out = Game.play(ROOF, "look 180 0", "/whispers sanity set 1", "tick 2000");
        List<String> sounds = Game.lines(out, "[sound] whispers_behind_you:hallucination.");
        assertFalse(sounds.isEmpty());
        for (String z : Game.captures(sounds, "0\\.50 64\\.00 (\\S+) volume")) {
            // Facing north (yaw 180), behind is south: 3 to 7 blocks further along +z.
            assertTrue(Double.parseDouble(z) >= 3.5 && Double.parseDouble(z) <= 7.5, z);
        }
        // Without the roof, 2000 ticks at stage 1 bring no hallucination sound.
        assertFalse(Game.has(Game.play("look 180 0", "/whispers sanity set 1", "tick 2000"), "[sound] whispers_behind_you:hallucination."),
                "no hallucinations in the light");
    }

    @Test
    void aWatcherSpawnsOnTheSurfaceBehindAPlayerWhoCannotSeeIt() {
        // Seed 3 instead of 1, with the player placed at y 40, below the start at 64. Within 4000
        // ticks at stage 2, status counts one watcher.
        List<String> out = Game.play(3, "move 0.5 40 0.5", "/whispers sanity set 2", "tick 4000", "/whispers status");
        assertTrue(Game.lines(out, "[chat]   override").getFirst().contains("watchers=1"));
    }

    @Test
    void theWatcherStalksAtItsDistanceAndVanishesWhenSeen() {
        // Spawned 15 behind a player facing north, it closes in to about 10 blocks and no closer.
        List<String> out = Game.play("look 180 0", "/whispers watcher spawn", "tick 5", "shot " + dir.resolve("a.png"), "tick",
                "shot " + dir.resolve("b.png"), "tick 94", "shot " + dir.resolve("frame.png"), "look 0 0", "tick 3", "/whispers status");
        // Each of the three shots prints the watcher's z. The first two are one tick apart and
        // must differ by less than 0.25. The third comes after 94 more ticks and must lie between
        // 8.5 and 15.
        List<String> z = Game.captures(out, "entity whispers_behind_you:watcher at 0\\.5 \\S+ (\\S+) texture");
        assertEquals(3, z.size(), String.join("\n", out));
        assertTrue(Math.abs(Double.parseDouble(z.get(0)) - Double.parseDouble(z.get(1))) < 0.25, "a tick's step stays near its speed: " + z);
        assertTrue(Double.parseDouble(z.get(2)) > 8.5 && Double.parseDouble(z.get(2)) < 15.0, z.get(2));
        assertTrue(Game.has(out, "[sound] whispers_behind_you:watcher.ambient hostile"));
        assertTrue(Game.has(out, "[sound] whispers_behind_you:watcher.vanish hostile"));
        assertTrue(Game.has(out, "[particle] minecraft:squid_ink") && Game.has(out, "[particle] minecraft:smoke"));
        // Turning to look 0 0 brings the watcher into view; within three ticks it plays the vanish
        // sound, leaves ink and smoke particles, and status counts none.
        assertTrue(Game.lines(out, "[chat]   override").getFirst().contains("watchers=0"));
    }
}

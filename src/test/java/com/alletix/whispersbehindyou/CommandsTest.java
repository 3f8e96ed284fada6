/*
 * Plays every /whispers subcommand through Game and checks its chat replies, along with the
 * sounds, level changes and debug lines they print. Each test starts a fresh game, so sectors,
 * watchers and sanity set in one test never reach another. chat keeps only the lines that begin
 * with "[chat] ". assertAnswers then checks that each expected reply is among them.
 */
package com.alletix.whispersbehindyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Every /whispers command typed in chat in the started game, with and without a target. */
class CommandsTest {
    /**
     * Game.play adds the closing quit itself, so the actions are just the typed lines.
     */
    private static List<String> chat(String... actions) {
        return Game.lines(Game.play(actions), "[chat] ");
    }

    /**
     * Replies may come in any order and extra lines are allowed; when a reply is missing, the
     * whole chat is printed to help find it.
     */
    private static void assertAnswers(List<String> chat, String... expected) {
        for (String line : expected) {
            assertTrue(chat.contains("[chat] " + line), "missing: " + line + "\n" + String.join("\n", chat));
        }
    }

    @Test
    void sanityCommandsSetWhatStatusShows() {
        // Targets may be a name, @s, @p or left out, and /wby reaches the same commands; Nobody is
        // no player in the game, so the last command answers with the no-player reply.
        List<String> chat = chat("/whispers sanity reset", "/whispers sanity max Dev", "/whispers sanity low", "/whispers sanity set 1",
                "/whispers sanity set 2 3000 @s", "/whispers sanity set percent 25", "/whispers sanity set percent 50 @p",
                "/wby sanity get", "/whispers status Dev", "/whispers sanity get Nobody");
        assertAnswers(chat, "Sanity reset. (Dev)", "Sanity shattered (stage 3, 0%). (Dev)",
                "Sanity set below 20% corruption threshold. (Dev)", "Sanity set: stage=1, darknessTicks=600 (Dev)",
                "Sanity set: stage=2, darknessTicks=3000 (Dev)", "Sanity set to 25%. (Dev)", "Sanity set to 50%. (Dev)",
                "[Dev] dim=minecraft:overworld stage=2 ticks=3000 sanity=50% dark=false", "No player was found");
        // The /wby sanity get and the /whispers status Dev commands each print one line in this
        // form, which makes two.
        assertEquals(2, Game.lines(chat, "[chat] [Dev] dim=").size());
    }

    @Test
    void soundCommandsTakeTheirAliasesAndRefuseAnUnknownType() {
        // hiss and step are aliases, bogus gets the list of valid types, and sounds and
        // hallucinate each answer once.
        List<String> out = Game.play("/whispers sound hiss", "/whispers sound step Dev", "/whispers sound watcher", "/whispers sound whisper",
                "/whispers sound bogus", "/whispers sounds", "/whispers hallucinate Dev");
        assertAnswers(Game.lines(out, "[chat]"), "Played sound 'hiss'.", "Played sound 'step'.", "Unknown sound. Use: creeper, footstep, whisper, vanish",
                "Played all hallucination sounds.", "Hallucination tick forced (stage from current sanity).");
        // The first four sounds come in command order: hiss is the primed creeper, step the
        // distant footstep, watcher the vanish and whisper the whisper behind; later ones come
        // from /whispers sounds and the hallucination tick.
        assertEquals(List.of("minecraft:entity.creeper.primed", "whispers_behind_you:hallucination.footstep_distant",
                "whispers_behind_you:watcher.vanish", "whispers_behind_you:hallucination.whisper_behind"),
                Game.captures(out, "\\[sound\\] (\\S+)").subList(0, 4));
    }

    @Test
    void watcherCommandsSpawnTryAndClear() {
        // Without a number the watcher spawns 15 behind; with 30, 30 behind. Then clear 8 removes
        // neither watcher and a plain clear removes both. A distance of 2 is refused by the
        // argument parser before the command runs, because its minimum is 3.
        List<String> chat = chat("/whispers watcher spawn", "/whispers watcher spawn 30 Dev", "/whispers watcher try", "/whispers watcher clear 8",
                "/whispers watcher clear", "/whispers watcher spawn 2");
        assertAnswers(chat, "Watcher spawned 15m behind you.", "Watcher spawned 30m behind you.",
                "No spawn — use darkness, clear area, or /whispers watcher spawn", "Removed 0 Watcher(s).", "Removed 2 Watcher(s).",
                "Double must not be less than 3.0, found 2.0 at position 23: ...her spawn <--[HERE]");
    }

    @Test
    void corruptionCommandsPlaceSignsBreachAndMoveTheSector() {
        // Before any sector exists, breach, sector and goto refuse. sign then spawns one, and
        // assign moves it to 40, 0. breachat opens a breach at a given spot. After reset, sector
        // refuses again, which gives two "No active sector." lines. The final sign finds no place.
        List<String> chat = chat("/whispers corruption breach", "/whispers corruption sector", "/whispers corruption goto",
                "/whispers corruption sign Dev", "/whispers corruption assign 40 0", "/whispers corruption sector Dev", "/whispers corruption breach",
                "/whispers corruption breachat 80 80", "/whispers corruption goto", "/whispers corruption sync", "/whispers corruption reset",
                "/whispers corruption sector", "/whispers corruption sign");
        assertAnswers(chat, "No sector — run /whispers corruption sign or assign.", "No active sector.", "No sector assigned.",
                "Sector assigned: 40, 0", "Sector X=40 Z=0 breach=false approach=0.69", "Core breach opened.", "Core breach opened at 80, 80",
                "Teleported to sector.", "Corruption state synced to client.", "Corruption progress reset.",
                "No valid sign placement — try open area.");
        assertEquals(2, Game.lines(chat, "[chat] No active sector.").size());
        assertTrue(Game.has(chat, "[chat] Sign spawned. Sector: "));
    }

    @Test
    void dimensionCommandsTeleportDropAndInitialiseWithTheirRefusals() {
        // Each init has to run inside its own layer's dimension. init layer2 is first refused
        // outside the sandbox and init mainframe outside the mainframe. A second init of a layer
        // is refused until reset. Unknown names are refused with the list of valid layers.
        List<String> out = Game.play("/whispers dimension tp nowhere", "/whispers dimension init layer2", "/whispers dimension init mainframe",
                "/whispers dimension init bogus", "/whispers dimension tp sandbox", "/whispers dimension init sandbox",
                "/whispers dimension init layer2", "tick", "/whispers dimension tp mainframe Dev", "/whispers dimension init layer3", "tick",
                "/whispers dimension tp repository", "/whispers dimension init layer1", "/whispers dimension init layer1", "tick",
                "/whispers dimension tp overworld", "/whispers dimension void", "where", "tick");
        assertAnswers(Game.lines(out, "[chat]"), "Unknown layer: nowhere", "Must be in sandbox (/whispers dimension tp sandbox).",
                "Must be in mainframe (/whispers dimension tp mainframe).", "Use: layer1, layer2, mainframe", "Teleported to sandbox.",
                "Layer 2 (sandbox) initialized — void plane.", "Layer 2 already initialized. Use /whispers corruption reset first.",
                "Mainframe labyrinth generated.", "Layer 1 (repository) initialized — debris + lore chests.",
                "Layer 1 already initialized. Use /whispers corruption reset first.", "Teleported to overworld.",
                "Dropped below void — void handler will transition on next tick.");
        // A "[level]" line is printed at each dimension change. Failed teleports print none, and
        // the void drop has not yet changed the dimension by the last tick.
        assertEquals(List.of("whispers_behind_you:the_watchers_sandbox", "whispers_behind_you:the_mainframe",
                "whispers_behind_you:the_corrupted_repository", "minecraft:overworld"), Game.captures(out, "^\\[level\\] (\\S+)"));
        // After the drop and one tick the player is still in the overworld, at y -67.
        assertEquals(List.of("-67.00"), Game.captures(out, "dimension=minecraft:overworld pos=\\S+ (\\S+) "));
    }

    @Test
    void effectTerminalEntityClockAndItemCommandsAnswer() {
        // glitch takes 80 ticks by default and at most 600; the clock hour goes up to 23.
        List<String> out = Game.play("/whispers effects glitch", "/whispers effects glitch 600 Dev", "/whispers effects glitch 601",
                "/whispers effects reverse", "/whispers effects fakecrash Dev", "/whispers terminal open", "/whispers terminal override",
                "/whispers terminal run hello", "/whispers entity doppel spawn Dev", "/whispers entity anomaly spawn",
                "/whispers entity doppel clear 100", "/whispers entity anomaly clear", "/whispers clock set 4 20",
                "/whispers clock check Dev", "/whispers clock set 24 0", "/whispers item log", "/whispers item log 1", "where");
        // Both parser refusals quote the position of the bad number; item log without an index
        // gives log #0, and with 1 gives #1.
        assertAnswers(Game.lines(out, "[chat]"), "Glitch overlay 80 ticks.", "Glitch overlay 600 ticks.",
                "Integer must not be more than 600, found 601 at position 24: ...ts glitch <--[HERE]", "Reverse distorted sound played.",
                "Fake crash triggered (3s).", "Skyline Terminal opened on client.", "[NORTHGATE] OVERRIDE_ACCEPTED — corrupted wall purged.",
                "Ran override_0x on server.", "[NORTHGATE] UNKNOWN_COMMAND — consult .log files.", "Terminal command processed.",
                "Doppelgänger spawned behind you.", "Mainframe anomaly spawned ahead.", "Removed 1 Doppelgänger(s).",
                "Removed 1 anomaly entity(ies).", "Clock set to 04:20 for door checks.", "Clock=04:20 override=true gateOpen=true",
                "Integer must not be more than 23, found 24 at position 19: ...clock set <--[HERE]",
                "Gave Bozuk Sistem Günlüğü (.log) #0", "Gave Bozuk Sistem Günlüğü (.log) #1");
        // The open command reports success on the client, but no screen line is printed, since the
        // player is in the overworld.
        assertEquals(0, Game.lines(out, "[screen] opened").size(), "the terminal opens in the mainframe only");
        String inventory = Game.lines(out, "[debug] inventory=").getFirst();
        // Both logs' text lands in the inventory dump, one marker from each.
        assertTrue(inventory.contains("ERR_SECTOR_0x7F") && inventory.contains("WATCHER_TRACE"), inventory);
    }
}

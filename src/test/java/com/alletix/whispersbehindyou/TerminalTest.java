/*
 * Runs the game in the mainframe dimension, reached by the MAINFRAME teleport command, and checks
 * several behaviours: the terminal screen and its chat replies, the fake crash, the clock-gated
 * code door and the clock the client reports. Each test is one Game.play script whose printed
 * lines are filtered by prefix or captured by regex. Three tests also read pixels back from a
 * screenshot saved in a temporary folder. The tests depend on fixed maze positions: the terminals
 * at 25 100 25 and 5 100 5, the trigger spot at 15.5 100 18.5 and the code door at 15 100 30.
 */
package com.alletix.whispersbehindyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The terminal, the fake crash and the clock door, in the mainframe maze (origin 0 98 0). */
class TerminalTest {
    private static final String MAINFRAME = "/whispers dimension tp mainframe";

    @TempDir
    Path dir;

    @Test
    void theSafeTerminalTakesTypedInputAndTheOverrideOpensTheGate() throws Exception {
        File shot = dir.resolve("terminal.png").toFile();
        // Typing override_0y, then backspace and x, leaves override_0x as the last line entered,
        // matching the last expected reply.
        List<String> out = Game.play(MAINFRAME, "tick", "/whispers clock set 14 15", "use 25 100 25", "type   ", "key enter",
                "type /", "key enter", "type gamemode", "key enter", "type hello", "key enter", "shot " + shot, "type override_0y",
                "key backspace", "type x", "key enter", "key escape", "block 15 100 28", "block 15 102 28", "block 15 100 30");
        assertTrue(out.contains("[screen] opened Skyline Terminal"));
        // Masking off the alpha byte compares only RGB; the pixel at 200,150 must keep the panel's
        // own colour.
        assertEquals(0x001A00, ImageIO.read(shot).getRGB(200, 150) & 0xFFFFFF, "the panel, not dimmed by a second background");
        assertEquals(List.of("[chat] [NORTHGATE] NORTHGATE_TERMINAL v0.4 — awaiting input...", "[chat] [NORTHGATE] ACCESS_DENIED",
                "[chat] [NORTHGATE] UNKNOWN_COMMAND — consult .log files.", "[chat] [NORTHGATE] OVERRIDE_ACCEPTED — corrupted wall purged."),
                Game.lines(out, "[chat] [NORTHGATE]"), "blank input is not sent");
        assertTrue(out.contains("[screen] closed Skyline Terminal"));
        // Both 15 100 28 and 15 102 28 must be air after the override, the wall the last reply
        // says is purged.
        assertTrue(out.contains("[debug] block 15 100 28: Block{minecraft:air}") && out.contains("[debug] block 15 102 28: Block{minecraft:air}"));
        // With the override accepted the door is open even at 14:15, a time at which the code-door
        // test below finds it locked.
        assertTrue(out.contains("[debug] block 15 100 30: Block{whispers_behind_you:code_door}[facing=south,open=true,half=lower]"));
    }

    @Test
    void theTerminalKeyOpensTheScreenOnlyInTheMainframe() {
        // The first key t comes before the teleport, so only the second opens the screen; escape
        // closes it and key slash opens it again, giving exactly these three lines in order.
        List<String> out = Game.play("key t", "tick", MAINFRAME, "tick", "key t", "tick", "key escape", "key slash", "tick");
        assertEquals(List.of("[screen] opened Skyline Terminal", "[screen] closed Skyline Terminal", "[screen] opened Skyline Terminal"),
                Game.lines(out, "[screen]"));
    }

    @Test
    void aWrongTerminalFakesACrashThenLocksThePlayerAway() throws Exception {
        File shot = dir.resolve("crash.png").toFile();
        List<String> out = Game.play(MAINFRAME, "tick", "use 5 100 5", "tick", "shot " + shot, "/whispers effects fakecrash",
                "tick 58", "where", "tick", "where");
        // Using the terminal at 5 100 5 must apply slowness for 80 ticks at amplifier 255.
        assertTrue(out.contains("[effect] minecraft:slowness 80t amplifier 255"));
        assertEquals(1, Game.lines(out, "[chat] Fake crash triggered").size());
        // Captures x y z from each where line: after 58 ticks the player is still at x=1.50, one
        // tick later at x=34.50.
        List<String> positions = Game.captures(out, "pos=(\\S+ \\S+ \\S+) ");
        assertEquals("1.50", positions.get(0).split(" ")[0], "still at the entrance");
        assertEquals("34.50", positions.get(1).split(" ")[0], "moved to the lock room");
        BufferedImage image = ImageIO.read(shot);
        // Both the corner and the point 110,139 must be the plain crash background 0x0D0D0D.
        assertEquals(0x0D0D0D, image.getRGB(5, 5) & 0xFFFFFF);
        assertEquals(0x0D0D0D, image.getRGB(110, 139) & 0xFFFFFF, "no search bar in the plain crash");
    }

    @Test
    void theNullCrashShowsTheSearchAndEndsWithoutAMove() throws Exception {
        File shot = dir.resolve("search.png").toFile();
        // Stepping onto 15.5 100 18.5 is expected to start the NULL crash; after 100 more ticks
        // the position is unchanged.
        List<String> out = Game.play(MAINFRAME, "tick", "move 15.5 100 18.5", "tick", "shot " + shot, "tick 100", "where");
        assertTrue(out.contains("[chat] [NULL] ENTITY_CONTACT — initiating recovery scan..."));
        assertTrue(Game.has(out, "[debug] dimension=whispers_behind_you:the_mainframe pos=15.50 100.00 18.50"));
        // The same point 110,139 that stays 0x0D0D0D in the plain crash must here be 0x222222.
        assertEquals(0x222222, ImageIO.read(shot).getRGB(110, 139) & 0xFFFFFF, "the search bar");
    }

    @Test
    void theClientSendsItsClockEveryTwoHundredTicksInTheLowerLayers() {
        // 200 ticks are run in each place before the check; in the overworld the clock stays at
        // 00:00.
        List<String> out = Game.play("tick 200", "/whispers clock check", MAINFRAME, "tick 200", "/whispers clock check");
        List<String> clocks = Game.captures(out, "Clock=(\\d\\d:\\d\\d)");
        assertEquals("00:00", clocks.get(0), "not sent from the overworld");
        LocalTime now = LocalTime.now();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("HH:mm");
        // The expected value comes from local time, so the previous minute is also accepted in
        // case the minute turns between the send and this check.
        assertTrue(clocks.get(1).equals(now.format(format)) || clocks.get(1).equals(now.minusMinutes(1).format(format)), clocks.get(1));
    }

    @Test
    void theCodeDoorOpensOnlyWhileTheClockGateIsOpen() {
        // The door is read four times: before any click, after a click at 14:15, after a click at
        // 03:03, and one tick later.
        List<String> out = Game.play(MAINFRAME, "tick", "/whispers clock set 14 15", "block 15 100 30", "use 15 100 30",
                "block 15 100 30", "/whispers clock set 3 3", "use 15 100 30", "block 15 100 30", "tick", "block 15 100 30",
                "/whispers clock set 1 30", "/whispers clock check");
        assertTrue(out.contains("[actionbar] [SYSTEM] CODE_DOOR_LOCKED — clock desync."));
        // Captures the open flag from each of the four door reads, in order.
        List<String> open = Game.captures(out, "code_door\\}\\[facing=south,open=(\\w+),half=lower\\]");
        assertEquals(open.get(0), open.get(1), "locked: untouched");
        assertFalse(open.get(1).equals(open.get(2)), "open gate: the click toggles it");
        assertEquals("true", open.get(3), "the gate keeps the door open");
        // Setting 01:30 must report gateOpen=true, whereas at 14:15 the click was refused.
        assertTrue(Game.has(out, "[chat] Clock=01:30 override=false gateOpen=true"), "past midnight opens the gate");
    }
}

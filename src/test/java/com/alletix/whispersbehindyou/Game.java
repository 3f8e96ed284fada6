/*
 * Runs the game as a separate Java process on the test class path and writes the actions to its
 * input, one per line. It then sends quit and returns what the process printed, as lines. lines,
 * has and captures filter that output by prefix or by regex for the tests' assertions. Every play
 * call starts a new process, so nothing carries over between calls. The seed goes in as the
 * wby.seed system property and is 1 unless given.
 */
package com.alletix.whispersbehindyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the game as the README does (the stand-in's Main, on this class path), types the actions
 * into it, ends with quit, and returns what it printed.
 */
final class Game {
    private Game() {
    }

    static List<String> play(String... actions) {
        return play(1L, actions);
    }

    static List<String> play(long seed, String... actions) {
        // The same java binary and class path as the test JVM, so the compiled mod and its test
        // code are both found.
        List<String> command = List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dwby.seed=" + seed, "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main");
        try {
            // Error output is discarded, so only standard output comes back and it cannot block on
            // a full error pipe.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = process.getOutputStream()) {
                // Closing the stream after quit ends the game's input.
                in.write((String.join("\n", actions) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
            }
            // All output is read before waitFor, which keeps the process from stalling on a full
            // output pipe.
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The game must end within 120 seconds and with exit code 0; on failure its output is
            // the message.
            assertTrue(process.waitFor(120, TimeUnit.SECONDS), "the game did not quit");
            assertEquals(0, process.exitValue(), output);
            return output.lines().toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again before rethrowing, so callers can still see the
            // interrupt.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** The lines that start with the prefix. */
    static List<String> lines(List<String> output, String prefix) {
        // Prefix match only, in output order; an empty prefix would keep every line.
        return output.stream().filter(line -> line.startsWith(prefix)).toList();
    }

    static boolean has(List<String> output, String prefix) {
        return !lines(output, prefix).isEmpty();
    }

    /** The first capture group of each line matching the pattern. */
    static List<String> captures(List<String> output, String regex) {
        List<String> found = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        for (String line : output) {
            Matcher m = pattern.matcher(line);
            // find, not matches, so the pattern may match anywhere in the line. Only the first
            // match of each line counts. The regex needs at least one group, or group(1) throws.
            if (m.find()) {
                found.add(m.group(1));
            }
        }
        return found;
    }
}

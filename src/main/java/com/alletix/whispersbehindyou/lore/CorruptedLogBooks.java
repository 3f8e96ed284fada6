/*
 * Builds written-book item stacks that hold one of three fixed log texts, chosen by an index taken
 * modulo 3. createSystemLog picks the page title and body text. createBook wraps them in a
 * two-page book that carries the shared LOG_TITLE and the author "Skyline".
 */
package com.alletix.whispersbehindyou.lore;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

public final class CorruptedLogBooks {

    /**
     * Title given to every book built by createBook, so the three variants differ only in their
     * first page.
     */
    public static final String LOG_TITLE = "Bozuk Sistem Günlüğü (.log)";

    private CorruptedLogBooks() {}

    /**
     * Index 4 gives 4 % 3 = 1, the WATCHER_TRACE text. A negative index gives a negative remainder
     * such as -1 or -2, which falls into the default branch.
     */
    public static ItemStack createSystemLog(int index) {
        return switch (index % 3) {
            case 0 -> createBook("ERR_SECTOR_0x7F", """
                [BOOT] Skyline kernel panic at 0x7F
                SECTOR integrity: FAILED
                override_0x clears corrupted wall
                """);
            case 1 -> createBook("WATCHER_TRACE", """
                [SANDBOX] entity mirror detected
                clock sync: HH:MM matching digits
                past midnight opens gate
                override_0x
                """);
            default -> createBook("MAINFRAME_DUMP", """
                Code: 0xF4_SANITY_OVERFLOW
                terminal password: override_0x
                do not interact with WRONG terminals
                """);
        };
    }

    /**
     * Page one is the title, a newline, then the text block trimmed of its trailing newline. Page
     * two is a fixed line. Generation is 0 and the final resolved flag is true.
     */
    private static ItemStack createBook(String pageTitle, String rawPage) {
        ItemStack stack = new ItemStack(Items.WRITTEN_BOOK);
        WrittenBookContent content = new WrittenBookContent(
            Filterable.passThrough(LOG_TITLE),
            "Skyline",
            0,
            List.of(
                Filterable.passThrough(Component.literal(pageTitle + "\n" + rawPage.trim())),
                Filterable.passThrough(Component.literal("...RUN..."))
            ),
            true
        );
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
        return stack;
    }
}

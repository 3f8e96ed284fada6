/*
 * A client-side text terminal screen that keeps at most eight output lines and draws them above a
 * one-line input box. On Enter, the trimmed input is echoed into that buffer and sent to the
 * server as a TerminalInputPayload. appendLine is public, so lines can also be added from outside
 * the screen. Escape and the X button both close through onClose, which notifies
 * ClientCyberHorrorHandler before the base close. The game keeps running while the screen is open.
 */
package com.alletix.whispersbehindyou.client.gui;

import com.alletix.whispersbehindyou.client.ClientCyberHorrorHandler;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.network.payload.TerminalInputPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public class SkylineTerminalScreen extends Screen {

    /**
     * Cap on buffered lines; drawn 12 pixels apart from y=24, eight lines end at about y=120,
     * above the hint line near the bottom.
     */
    private static final int MAX_LINES = 8;
    private final List<String> outputLines = new ArrayList<>();
    private EditBox input;

    public SkylineTerminalScreen() {
        super(Component.literal("Skyline Terminal"));
        outputLines.add("SKYLINE_TERMINAL v0.4 — ACCESS RESTRICTED");
        outputLines.add("Type passwords from .log files...");
        outputLines.add("Close: ESC | Toggle: T or /");
    }

    /**
     * Appends first, then drops the oldest entries until the cap holds; a ninth line on a full
     * buffer removes the first one. The constructor already fills three of the eight slots.
     */
    public void appendLine(String line) {
        outputLines.add(line);
        while (outputLines.size() > MAX_LINES) {
            outputLines.removeFirst();
        }
    }

    @Override
    protected void init() {
        // Positions come from the current screen size: the box sits 24 pixels above the bottom
        // edge with 10-pixel side margins.
        input = new EditBox(this.font, 10, this.height - 24, this.width - 20, 18, Component.literal("input"));
        input.setMaxLength(256);
        input.setFocused(true);
        this.addRenderableWidget(input);
        this.addRenderableWidget(Button.builder(Component.literal("X"), b -> onClose())
                .bounds(this.width - 26, 6, 20, 18)
                .build());
        // Makes the box the focused child so typing goes into it without a click.
        this.setInitialFocus(input);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the base background directly, because the override below is empty; the translucent
        // overlay and the panel then paint over it.
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(0, 0, this.width, this.height, 0xE0000000);
        graphics.fill(4, 4, this.width - 4, this.height - 28, 0xFF001A00);
        graphics.drawString(this.font, "SKYLINE TERMINAL // MAINFRAME", 10, 10, 0x00FF55, false);
        graphics.drawString(this.font, "ESC = close  |  T or / = toggle", 10, this.height - 38, 0x55AA77, false);

        int y = 24;
        for (String line : outputLines) {
            graphics.drawString(this.font, "> " + line, 10, y, 0x88FFAA, false);
            y += 12;
        }
        input.render(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Empty: render draws the background first itself, so the base render, which calls this
        // before the widgets, does not draw it again over the panel and text.
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape and Enter are handled before the edit box sees them; other keys go to the box
        // first and reach Screen's default handling only when the box ignores them.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            submitInput();
            return true;
        }
        if (input != null && input.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void submitInput() {
        // Blank or whitespace-only input sends nothing and leaves the box as it is; otherwise the
        // text is echoed locally, sent to the server, then cleared from the box.
        String text = input.getValue().trim();
        if (text.isEmpty()) {
            return;
        }
        appendLine(text);
        ModNetwork.CHANNEL.send(new TerminalInputPayload(text), PacketDistributor.SERVER.noArg());
        input.setValue("");
    }

    @Override
    public void onClose() {
        ClientCyberHorrorHandler.onTerminalClosed();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world ticking while the terminal is open.
        return false;
    }
}

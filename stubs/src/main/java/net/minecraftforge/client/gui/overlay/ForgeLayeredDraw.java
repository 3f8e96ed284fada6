// Stand-in for Forge's ForgeLayeredDraw: the HUD's named layers, drawn in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class ForgeLayeredDraw extends LayeredDraw {
    public static final ResourceLocation PRE_SLEEP_STACK = ResourceLocation.fromNamespaceAndPath("forge", "pre_sleep_stack");
    private final List<LayeredDraw.Layer> layers = new ArrayList<>();

    /**
     * The stack and name arguments are ignored, so layers can't be found by name as in Forge; each
     * layer is appended and drawn in call order.
     */
    public ForgeLayeredDraw add(ResourceLocation stack, ResourceLocation name, LayeredDraw.Layer layer) {
        layers.add(layer);
        return this;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        for (LayeredDraw.Layer layer : layers) {
            layer.render(graphics, deltaTracker);
        }
    }
}

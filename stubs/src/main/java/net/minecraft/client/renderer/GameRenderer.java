// Stand-in for Minecraft's GameRenderer: a frame is the world backdrop (fog colour times the shader
// colour) after the viewport events and the view bob, then the HUD layers and the open screen.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.MixinApplier;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    /**
     * This is fixed here; Minecraft takes it from the render distance option.
     */
    private static final float RENDER_DISTANCE = 192.0F;
    private final Minecraft minecraft;
    private final LightTexture lightTexture = new LightTexture();
    private GuiGraphics target;
    private final List<String> frameReport = new ArrayList<>();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
        lightTexture.tick();
    }

    /** Draws a frame into the graphics and returns what the frame showed, a line each. */
    public List<String> render(DeltaTracker deltaTracker, GuiGraphics graphics) {
        this.target = graphics;
        frameReport.clear();
        renderLevel(deltaTracker);
        if (!minecraft.options.hideGui) {
            minecraft.getGuiLayers().render(graphics, deltaTracker);
        }
        if (minecraft.screen != null) {
            // The mouse is always at 0,0 here; Minecraft passes the cursor position.
            minecraft.screen.render(graphics, 0, 0, deltaTracker.getGameTimeDeltaPartialTick(false));
        }
        return List.copyOf(frameReport);
    }

    public void renderLevel(DeltaTracker deltaTracker) {
        CallbackInfo ci = new CallbackInfo("renderLevel", false);
        MixinApplier.inject(this, "renderLevel", "HEAD", ci);
        float partial = deltaTracker.getGameTimeDeltaPartialTick(false);
        Player player = minecraft.player;
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partial, player.getYRot(), player.getXRot(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        float far = RENDER_DISTANCE;
        float near = far - Math.min(Math.max(far / 10.0F, 4.0F), 64.0F);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE, partial, near, far);
        if (MinecraftForge.EVENT_BUS.post(fog)) {
            near = fog.getNearPlaneDistance();
            far = fog.getFarPlaneDistance();
        }
        boolean sky = minecraft.level.dimensionType().hasSkyLight();
        // The colour starts from a fixed value chosen only by sky light; Minecraft derives it from
        // sky, biome, time and weather.
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(partial, sky ? 0.75F : 0.0F, sky ? 0.85F : 0.0F, sky ? 1.0F : 0.0F);
        MinecraftForge.EVENT_BUS.post(color);
        float[] shader = RenderSystem.getShaderColor();
        int rgb = channel(color.getRed()) << 16 | channel(color.getGreen()) << 8 | channel(color.getBlue());
        target.fill(0, 0, target.guiWidth(), target.guiHeight(), 0xFF000000 | rgb);
        PoseStack poseStack = new PoseStack();
        bobView(poseStack, partial);
        Vector3f bob = poseStack.pose().getTranslation(new Vector3f());
        frameReport.add(String.format(Locale.ROOT,
                "fog near=%.1f far=%.1f color=%.2f,%.2f,%.2f camera yaw=%.1f pitch=%.1f roll=%.2f shader=%.2f,%.2f,%.2f bob=%.4f flicker=%.3f",
                near, far, color.getRed(), color.getGreen(), color.getBlue(), angles.getYaw(), angles.getPitch(), angles.getRoll(),
                shader[0], shader[1], shader[2], bob.y, lightTexture.getBlockLightRedFlicker()));
        // Only non-player entities within 64 blocks are drawn; Minecraft culls by view frustum and
        // render distance instead.
        for (Entity entity : minecraft.level.getEntities(null, player.getBoundingBox().inflate(64.0), e -> !(e instanceof Player))) {
            EntityRenderer<? super Entity> renderer = minecraft.getEntityRenderDispatcher().getRenderer(entity);
            renderer.render(entity, partial);
            frameReport.add(String.format(Locale.ROOT, "entity %s at %.1f %.1f %.1f texture %s", entity.getType(),
                    entity.getX(), entity.getY(), entity.getZ(), renderer.getTextureLocation(entity)));
        }
        MixinApplier.inject(this, "renderLevel", "RETURN", ci);
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }

    /**
     * Nothing moves here except through mixins; Minecraft's bob shifts and tilts the view by the
     * player's walking motion.
     */
    private void bobView(PoseStack poseStack, float partialTick) {
        MixinApplier.inject(this, "bobView", "TAIL", new CallbackInfo("bobView", false), poseStack, partialTick);
    }
}

/*
 * Draws the Doppelganger with a player model plus armor layers and picks its texture each time it
 * is asked. Before the reveal, it wears its owner's skin. That skin is found first in the client's
 * online player list, and then from the local player's profile if the owner is the local player.
 * Once revealed, or when there is no owner, connection or matching profile, it falls back to a
 * fixed mod texture.
 */
package com.alletix.whispersbehindyou.client.renderer;

import com.mojang.authlib.GameProfile;
import com.alletix.whispersbehindyou.entity.DoppelgangerEntity;
import com.alletix.whispersbehindyou.util.Nonnulls;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Doppelganger with its owner's skin.
 */
public class DoppelgangerRenderer extends HumanoidMobRenderer<DoppelgangerEntity, PlayerModel<DoppelgangerEntity>> {

    private static final ResourceLocation FALLBACK_TEXTURE = Nonnulls.resourceLocation(
            "whispers_behind_you",
            "textures/entity/watcher.png");

    public DoppelgangerRenderer(EntityRendererProvider.Context context) {
        // The false argument selects the wide-arm player model rather than the slim one; 0.5f is
        // the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
        this.addLayer(new HumanoidArmorLayer<>(
                this,
                new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
                context.getModelManager()));
    }

    @Override
    public ResourceLocation getTextureLocation(DoppelgangerEntity entity) {
        if (entity.isRevealed()) {
            return FALLBACK_TEXTURE;
        }
        Optional<UUID> ownerId = entity.getOwnerUuid();
        if (ownerId.isEmpty()) {
            return FALLBACK_TEXTURE;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() == null) {
            return FALLBACK_TEXTURE;
        }
        // Matches by UUID against the connection's player list; an owner who is not listed leaves
        // profile null.
        GameProfile profile = mc.getConnection().getOnlinePlayers().stream()
                .filter(p -> p.getProfile().getId().equals(ownerId.get()))
                .map(PlayerInfo::getProfile)
                .findFirst()
                .orElse(null);
        // Covers the case where the owner is the local player but no matching entry was found in
        // the online list.
        if (profile == null && mc.player != null && mc.player.getUUID().equals(ownerId.get())) {
            profile = mc.player.getGameProfile();
        }
        if (profile != null) {
            // Resolves the skin for the found profile through the skin manager and returns the
            // texture location to bind.
            return mc.getSkinManager().getInsecureSkin(profile).texture();
        }
        return FALLBACK_TEXTURE;
    }
}

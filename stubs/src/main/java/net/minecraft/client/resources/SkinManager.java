// Stand-in for Minecraft's SkinManager: every profile gets the default wide skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    private static final PlayerSkin DEFAULT = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"));

    public PlayerSkin getInsecureSkin(GameProfile profile) {
        return DEFAULT;
    }
}

// Stand-in for Minecraft's SoundSource: the volume slider a sound belongs to.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, HOSTILE, PLAYERS, AMBIENT;

    public String getName() {
        return name().toLowerCase();
    }
}

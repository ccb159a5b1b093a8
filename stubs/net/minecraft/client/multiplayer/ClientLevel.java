// Stand-in for Minecraft 1.21.1's client level: it keeps the sounds played (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public record PlayedSound(SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public final List<PlayedSound> sounds = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    /**
     * Records the sound only; position and distance delay are ignored.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {
        sounds.add(new PlayedSound(sound, source, volume, pitch));
    }
}

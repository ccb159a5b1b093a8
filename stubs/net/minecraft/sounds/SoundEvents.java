// Stand-in for Minecraft 1.21.1's vanilla sounds (not Mojang's code): the game cannot be fetched here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent WARDEN_HEARTBEAT = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.warden.heartbeat"));
}

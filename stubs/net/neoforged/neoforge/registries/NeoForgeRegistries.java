// Stand-in for NeoForge 21.1's registry keys (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;

public class NeoForgeRegistries {
    public static class Keys {
        public static final ResourceLocation ATTACHMENT_TYPES = ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types");
    }
}

// Stand-in for Minecraft 1.21.1's hands (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }

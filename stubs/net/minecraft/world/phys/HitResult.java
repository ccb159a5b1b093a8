// Stand-in for Minecraft 1.21.1's hit results (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.phys;

public abstract class HitResult { }

// Stand-in for Minecraft 1.21.1's player inventory: 36 slots, the selected one the main hand (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    /** The hotbar slot (0-8) that is the main hand. */
    public int selected;
}

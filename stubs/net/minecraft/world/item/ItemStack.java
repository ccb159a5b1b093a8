// Stand-in for Minecraft 1.21.1's item stacks (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);

    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        // Only the count is checked; Minecraft also treats an air stack as empty.
        return count <= 0;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}

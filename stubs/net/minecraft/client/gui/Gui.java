// Stand-in for Minecraft 1.21.1's in-game HUD (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Gui {
    public final LayeredDraw layers = new LayeredDraw();

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        layers.render(guiGraphics, deltaTracker);
    }
}

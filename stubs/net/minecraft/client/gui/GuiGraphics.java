// Stand-in for Minecraft 1.21.1's GUI drawing: it keeps a line for each thing drawn (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** What was drawn, in order. */
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", minX, minY, maxX, maxY, color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        drawn.add(String.format("outline %d,%d %dx%d #%08X", x, y, width, height, color));
    }

    /**
     * Ignores font, x and y and draws nothing: it records the text and colour, where Minecraft
     * draws the string centred on x.
     */
    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" #%06X", text, color & 0xFFFFFF));
    }

    public void setColor(float red, float green, float blue, float alpha) {
        drawn.add(String.format("color %.2f %.2f %.2f %.2f", red, green, blue, alpha));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        drawn.add(String.format("sprite %s %dx%d", sprite, width, height));
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v,
                           int x, int y, int width, int height) {
        drawn.add(String.format("sprite %s %dx%d of %dx%d", sprite, width, height, textureWidth, textureHeight));
    }
}

/*
 * Draws a centered revive or execute progress panel from ClientDownedData. It draws nothing when
 * the GUI is hidden, there is no player, or actionKind is 0. The bar sits at screen center, with a
 * scaled label and percentage above it, and a dim panel with a tinted outline behind both. Kind 1
 * uses the vanilla experience-bar sprites; any other nonzero kind uses the notched boss-bar
 * sprites tinted orange.
 */
package com.dalmezo.downed.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class DownedHud {

    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    private static final float TEXT_SCALE = 1.6F;
    private static final int TEXT_GAP = 6;
    private static final int PANEL_PAD_X = 18;
    private static final int PANEL_PAD_TOP = 8;
    private static final int PANEL_PAD_BOTTOM = 10;

    private static final int REVIVE_TEXT_COLOR  = 0x9BFF9B; // light green
    private static final int EXECUTE_TEXT_COLOR = 0xCC6600; // orange

    private static final ResourceLocation XP_BG = ResourceLocation.withDefaultNamespace("hud/experience_bar_background");
    private static final ResourceLocation XP_FG = ResourceLocation.withDefaultNamespace("hud/experience_bar_progress");

    private static final ResourceLocation BOSS_BG = ResourceLocation.withDefaultNamespace("boss_bar/white_background");
    private static final ResourceLocation BOSS_FG = ResourceLocation.withDefaultNamespace("boss_bar/white_progress");
    private static final ResourceLocation BOSS_NOTCH_BG = ResourceLocation.withDefaultNamespace("boss_bar/notched_10_background");
    private static final ResourceLocation BOSS_NOTCH_FG = ResourceLocation.withDefaultNamespace("boss_bar/notched_10_progress");

    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        if (ClientDownedData.actionKind == 0) return;

        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();
        int x = (screenWidth - BAR_WIDTH) / 2;
        int y = (screenHeight - BAR_HEIGHT) / 2;

        // For example, 70 of 140 ticks gives 0.5, so 91 of the 182 pixels are filled and the label
        // reads 50%.
        float pct = Mth.clamp((float) ClientDownedData.actionTicks / ClientDownedData.actionMax, 0.0F, 1.0F);
        int filled = (int) (BAR_WIDTH * pct);
        int percent = (int) (pct * 100.0F);

        boolean revive = ClientDownedData.actionKind == 1; // REVIVE=1, EXECUTE=2
        int textColor = revive ? REVIVE_TEXT_COLOR : EXECUTE_TEXT_COLOR;

        float scaledLineHeight = mc.font.lineHeight * TEXT_SCALE;
        // The label center sits one gap plus half a scaled line above the bar. With a 9-pixel font
        // line that is 6 + 7.2 = 13.2 pixels, truncated to an int.
        int textCenterY = (int) (y - TEXT_GAP - scaledLineHeight / 2.0F);

        // Dim backdrop panel behind the block
        int panelLeft = x - PANEL_PAD_X;
        int panelRight = x + BAR_WIDTH + PANEL_PAD_X;
        int panelTop = (int) (textCenterY - scaledLineHeight / 2.0F - PANEL_PAD_TOP);
        int panelBottom = y + BAR_HEIGHT + PANEL_PAD_BOTTOM;
        graphics.fill(panelLeft, panelTop, panelRight, panelBottom, 0xA0000000);
        // 1px border in the action's tint.
        graphics.renderOutline(panelLeft, panelTop, panelRight - panelLeft, panelBottom - panelTop, 0x55000000 | (textColor & 0xFFFFFF));

        String label = (revive ? "Reviving... " : "Executing... ") + percent + "%";

        // Big scaled text, drawn centered with vanilla's drop shadow.
        graphics.pose().pushPose();
        // Translating before scaling makes the text grow around the label center, and drawing at
        // -lineHeight/2 centers it vertically there.
        graphics.pose().translate(screenWidth / 2.0F, textCenterY, 0.0F);
        graphics.pose().scale(TEXT_SCALE, TEXT_SCALE, 1.0F);
        graphics.drawCenteredString(mc.font, label, 0, -mc.font.lineHeight / 2, textColor);
        graphics.pose().popPose();

        // Progress bar — vanilla XP look for revive, vanilla boss bar look for execute.
        if (revive) {
            graphics.blitSprite(XP_BG, x, y, BAR_WIDTH, BAR_HEIGHT);
            if (filled > 0) {
                // This blitSprite overload crops the sprite to the first filled pixels instead of
                // stretching it, so the bar fills from left to right.
                graphics.blitSprite(XP_FG, BAR_WIDTH, BAR_HEIGHT, 0, 0, x, y, filled, BAR_HEIGHT);
            }
        } else {
            // Tints both boss-bar layers orange; the colour is reset to white afterwards so later
            // GUI drawing is not tinted.
            graphics.setColor(1.0F, 0.55F, 0.15F, 1.0F);
            graphics.blitSprite(BOSS_BG, x, y, BAR_WIDTH, BAR_HEIGHT);
            graphics.blitSprite(BOSS_NOTCH_BG, x, y, BAR_WIDTH, BAR_HEIGHT);
            if (filled > 0) {
                graphics.blitSprite(BOSS_FG, BAR_WIDTH, BAR_HEIGHT, 0, 0, x, y, filled, BAR_HEIGHT);
                graphics.blitSprite(BOSS_NOTCH_FG, BAR_WIDTH, BAR_HEIGHT, 0, 0, x, y, filled, BAR_HEIGHT);
            }
            graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}

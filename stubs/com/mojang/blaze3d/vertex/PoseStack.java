// Stand-in for Minecraft 1.21.1's pose stack (not Mojang's code): the game cannot be fetched here.
// Nothing is rasterised here, so the transforms are not kept.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(float x, float y, float z) {
    }

    public void scale(float x, float y, float z) {
    }
}

// Stand-in for Minecraft 1.21.1's game renderer: the current post effect (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private PostChain postEffect;

    /** Loads the post chain from assets/<namespace>/<path> on the classpath; when there is none, logs it and goes on without. */
    public void loadEffect(ResourceLocation id) {
        postEffect = null;
        if (GameRenderer.class.getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path()) != null) {
            postEffect = new PostChain(id.toString());
        } else {
            System.err.println("Failed to load shader: " + id);
        }
    }

    public PostChain currentEffect() {
        return postEffect;
    }

    public void shutdownEffect() {
        postEffect = null;
    }
}

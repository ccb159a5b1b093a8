// Stand-in for Minecraft 1.21.1's post-processing chains: a name and its uniforms (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

public class PostChain {
    private final String name;
    public final Map<String, Float> uniforms = new HashMap<>();

    public PostChain(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUniform(String name, float value) {
        uniforms.put(name, value);
    }
}

package com.dalmezo.downed.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/**
 * Three keys:
 *
 * <ul>
 *   <li><b>REVIVE (,)</b> — look at a downed player and hold to revive them.
 *       Releasing early cancels.</li>
 *   <li><b>EXECUTE (.)</b> — look at a downed player and hold to execute them.
 *       Releasing early cancels.</li>
 *   <li><b>PICKUP_DROP (;)</b> — press to pick up or set down a carried player.
 *       Single press, no hold.</li>
 * </ul>
 */
public class ModKeyMappings {
    public static final String CATEGORY = "key.categories.downed";

    /**
     * Defaults are comma, period and semicolon; ClientActionHandler reads only isDown(), so
     * rebinding needs no code change. REVIVE and EXECUTE are treated as held, PICKUP_DROP as a
     * single press.
     */
    public static final KeyMapping REVIVE = new KeyMapping(
            "key.downed.revive", InputConstants.Type.KEYSYM, InputConstants.KEY_COMMA, CATEGORY);

    public static final KeyMapping EXECUTE = new KeyMapping(
            "key.downed.execute", InputConstants.Type.KEYSYM, InputConstants.KEY_PERIOD, CATEGORY);

    public static final KeyMapping PICKUP_DROP = new KeyMapping(
            "key.downed.pickup_drop", InputConstants.Type.KEYSYM, InputConstants.KEY_SEMICOLON, CATEGORY);
}

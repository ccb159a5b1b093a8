/*
 * Holds one player's downed data as mutable public fields: the bleedout and invulnerability
 * counters, the revive or execute action in progress with its actor and tick count, and a carrier
 * id; reset() returns everything to the not-downed state.
 */
package com.dalmezo.downed;

import java.util.UUID;

/** Per-player downed state. */
public class DownedState {

    public static final int MAX_BLEEDOUT_TICKS = 1200; // 60 seconds
    public static final int REVIVE_TICKS  = 140; // ~7 s
    public static final int EXECUTE_TICKS = 100; // ~5 s
    public static final double ACTION_RANGE = 4.0;
    public static final int KNOCKDOWN_INVULN_TICKS = 40;
    
    public enum ActionKind { NONE, REVIVE, EXECUTE }

    public boolean downed = false;
    public int bleedoutTicks = 0;
    public int invulnTicks = 0;

    public ActionKind actionKind = ActionKind.NONE;
    public UUID actorId = null;
    public int actionTicks = 0;

    public UUID carrierId = null;

    public void reset() {
        downed = false;
        bleedoutTicks = 0;
        invulnTicks = 0;
        actionKind = ActionKind.NONE;
        actorId = null;
        actionTicks = 0;
        carrierId = null;
    }

    /**
     * NONE yields 1 rather than 0, so a progress ratio of actionTicks over actionMax always has a
     * nonzero divisor.
     */
    public int actionMax() {
        return switch (actionKind) {
            case NONE    -> 1;
            case REVIVE  -> REVIVE_TICKS;
            case EXECUTE -> EXECUTE_TICKS;
        };
    }
}

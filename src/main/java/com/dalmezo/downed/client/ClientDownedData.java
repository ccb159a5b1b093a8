package com.dalmezo.downed.client;

/** Client-side cached view of the local player's downed state for rendering/HUD. */
public class ClientDownedData {
    public static boolean selfDowned = false;
    public static int selfBleedoutTicks = 0;
    /**
     * Read by DownedHud as 0 none, 1 revive, 2 execute.
     */
    public static int actionKind = 0;
    public static int actionTicks = 0;
    /**
     * Defaults to 1 so the HUD's division never divides by zero before a sync.
     */
    public static int actionMax = 1;
}

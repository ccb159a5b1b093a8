// Stand-in for NeoForge 21.1's physical sides (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }

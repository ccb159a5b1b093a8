// Stand-in for NeoForge 21.1's listener priorities (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.bus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }

// Stand-in for NeoForge 21.1's mod container (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.fml;

public class ModContainer { }

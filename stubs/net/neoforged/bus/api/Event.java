// Stand-in for NeoForge 21.1's event base class (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}

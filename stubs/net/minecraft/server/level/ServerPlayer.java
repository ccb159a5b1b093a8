// Stand-in for Minecraft 1.21.1's server players: chat lines and boss bars they were sent (not Mojang's code): the game cannot be fetched here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /** The chat lines this player was sent, as their client shows them. */
    public final List<String> chat = new ArrayList<>();
    /** The boss bars this player's client shows. */
    public final Set<ServerBossEvent> bossEvents = new LinkedHashSet<>();

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /**
     * Posts no PlayerChangeGameModeEvent, which in NeoForge can cancel the change.
     */
    public boolean setGameMode(GameType gameMode) {
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
    }
}

// Stand-in for NeoForge's event fired on the game bus once the server has started.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStartedEvent extends Event {
    public ServerStartedEvent(MinecraftServer server) {
    }
}

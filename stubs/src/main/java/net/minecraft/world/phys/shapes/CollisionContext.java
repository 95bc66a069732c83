package net.minecraft.world.phys.shapes;

// Stand-in for the game's CollisionContext; shapes here do not depend on who asks.
public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}

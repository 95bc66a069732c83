// Stand-in for the game's Player: someone with items in hand who can use them on mobs.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(Player::new, MobCategory.MISC, new EntityDimensions(0.6F, 1.8F, 1.62F));

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level, 20.0F);
    }

    public Player(Level level) {
        this(TYPE, level);
    }

    /** Uses the item in {@code hand} on {@code entity}. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    public double entityInteractionRange() {
        return 3.0;
    }
}

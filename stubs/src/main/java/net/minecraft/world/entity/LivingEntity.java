// Stand-in for the game's LivingEntity: health, attributes, hands, and the AI step and travel of each tick.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    /** Forward input, in the direction the entity faces. */
    public float zza;
    private float health;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, float maxHealth) {
        super(type, level);
        health = maxHealth;
        attributes.put(Attributes.SCALE, new AttributeInstance(Attributes.SCALE.value()));
    }

    /**
     * Only the scale attribute exists here, so any other gives null; the game's living entities
     * carry many more, such as max health.
     */
    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    @Override
    public float getScale() {
        return (float) attributes.get(Attributes.SCALE).getValue();
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /** Thinks on a server, follows the server on a client, then travels. */
    public void aiStep() {
        if (level() instanceof ServerLevel serverLevel) {
            serverAiStep(serverLevel);
        } else {
            getInterpolation().interpolate();
            return;
        }
        travel();
    }

    protected void serverAiStep(ServerLevel level) {
    }

    /** Moves by the entity's movement plus its forward input, then slows down and falls. */
    protected void travel() {
        double yaw = Math.toRadians(getYRot());
        // Forward input scales by a fixed 0.02 here; the game scales it by movement speed and the
        // ground's friction.
        Vec3 input = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw)).scale(zza * 0.02);
        move(getDeltaMovement().add(input));
        Vec3 movement = getDeltaMovement();
        setDeltaMovement(new Vec3(movement.x * 0.91, movement.y * 0.98 - (isNoGravity() ? 0 : 0.08), movement.z * 0.91));
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying()) {
            return false;
        }
        actuallyHurt(level, source, amount);
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        health = Math.max(0, health - amount);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }
}

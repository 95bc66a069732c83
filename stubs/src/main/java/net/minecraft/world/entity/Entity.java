// Stand-in for the game's Entity, written from its callers: a position, a movement and a box in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    protected boolean firstTick = true;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    private final InterpolationHandler interpolation = new InterpolationHandler(this);

    protected Entity(EntityType<? extends Entity> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        // Only counts ticks and clears firstTick; the game's base tick also handles fire, fluids
        // and more.
        tickCount++;
        firstTick = false;
    }

    /** Moves by {@code delta}, stopping on each axis where a block is in the way. */
    public void move(Vec3 delta) {
        double dx = delta.x, dy = delta.y, dz = delta.z;
        AABB box = getBoundingBox();
        // Axes are tried as y, then x, then z against the whole box, with no stepping; the game's
        // entities can step up low ledges.
        if (!level.noCollision(this, box.move(0, dy, 0))) {
            dy = 0;
        }
        if (!level.noCollision(this, box.move(dx, dy, 0))) {
            dx = 0;
        }
        if (!level.noCollision(this, box.move(dx, dy, dz))) {
            dz = 0;
        }
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        // The block the entity is in, or else the one under it, may slow it down.
        float factor = level.getBlockState(blockPosition()).getSpeedFactor();
        if (factor == 1) {
            factor = level.getBlockState(BlockPos.containing(getX(), getY() - 0.5, getZ())).getSpeedFactor();
        }
        setDeltaMovement(new Vec3(dx == 0 ? 0 : deltaMovement.x * factor, dy == 0 ? 0 : deltaMovement.y, dz == 0 ? 0 : deltaMovement.z * factor));
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        position = pos;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        deltaMovement = movement;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    /** The direction the entity looks in. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot), pitch = Math.toRadians(xRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Pose getPose() {
        // Always standing here; the game's entity returns its current pose, such as crouching.
        return Pose.STANDING;
    }

    public float getScale() {
        return 1.0F;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions().scale(getScale());
    }

    public float getBbWidth() {
        return getDimensions(getPose()).width();
    }

    public float getBbHeight() {
        return getDimensions(getPose()).height();
    }

    public AABB getBoundingBox() {
        return getDimensions(getPose()).makeBoundingBox(position);
    }

    public Vec3 getEyePosition() {
        return position.add(0, getDimensions(getPose()).eyeHeight(), 0);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    /** Whether no colliding block lies between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        return level.clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getType() == HitResult.Type.MISS;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean isSilent() {
        return false;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, volume, pitch);
    }

    public boolean isNoGravity() {
        return false;
    }

    public InterpolationHandler getInterpolation() {
        return interpolation;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        // Only marks the entity; the game's discard also removes it from the level.
        removed = true;
    }

    /** Hurts the entity; whether it took the damage. */
    public boolean hurtServer(ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }

    public void saveWithoutId(ValueOutput output) {
        // Only subclass data is written; the game's entity first saves its position, motion,
        // rotation and other shared fields.
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }
}

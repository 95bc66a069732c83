// Stand-in for the game's Bat, written from what the mod expects of it: it flies about at random,
// hangs from the underside of a solid block, and wakes when that block goes or a player comes close.
// Its AI step decides both through setResting.
package net.minecraft.world.entity.ambient;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class Bat extends AmbientCreature {
    private static final TargetingConditions WAKING_PLAYERS = TargetingConditions.forNonCombat().range(4.0);

    private boolean resting;
    private @Nullable BlockPos targetPosition;

    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
        setResting(true);
    }

    public boolean isResting() {
        return resting;
    }

    public void setResting(boolean resting) {
        this.resting = resting;
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (isResting()) {
            // Hangs with its top against the block above.
            setDeltaMovement(Vec3.ZERO);
            setPos(getX(), Mth.floor(getY()) + 1.0 - getBbHeight(), getZ());
        } else {
            setDeltaMovement(getDeltaMovement().multiply(1.0, 0.6, 1.0));
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        BlockPos pos = blockPosition();
        BlockPos above = pos.above();
        if (isResting()) {
            // A resting bat keeps still.
            zza = 0;
            if (!level.getBlockState(above).isRedstoneConductor(level, above)
                    || level.getNearestPlayer(WAKING_PLAYERS, this) != null) {
                setResting(false);
                if (!isSilent()) {
                    level.levelEvent(null, 1025, pos, 0);
                }
            }
            return;
        }
        // Picks a new point nearby now and then, or once the old one is reached or filled in.
        if (targetPosition != null && !level.isEmptyBlock(targetPosition)) {
            targetPosition = null;
        }
        if (targetPosition == null || random.nextInt(30) == 0 || Vec3.atCenterOf(targetPosition).distanceToSqr(position()) < 4.0) {
            targetPosition = BlockPos.containing(getX() + random.nextInt(7) - random.nextInt(7),
                    getY() + random.nextInt(6) - 2, getZ() + random.nextInt(7) - random.nextInt(7));
        }
        double dx = targetPosition.getX() + 0.5 - getX();
        double dy = targetPosition.getY() + 0.1 - getY();
        double dz = targetPosition.getZ() + 0.5 - getZ();
        Vec3 movement = getDeltaMovement();
        Vec3 wanted = movement.add((Math.signum(dx) * 0.5 - movement.x) * 0.1, (Math.signum(dy) * 0.7 - movement.y) * 0.1,
                (Math.signum(dz) * 0.5 - movement.z) * 0.1);
        setDeltaMovement(wanted);
        float yaw = (float) (Mth.atan2(wanted.z, wanted.x) * 180.0 / Math.PI) - 90.0F;
        setYRot(getYRot() + Mth.wrapDegrees(yaw - getYRot()));
        zza = 0.5F;
        if (random.nextInt(100) == 0 && level.getBlockState(above).isRedstoneConductor(level, above)) {
            setResting(true);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Resting", resting);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setResting(input.getBooleanOr("Resting", false));
    }
}

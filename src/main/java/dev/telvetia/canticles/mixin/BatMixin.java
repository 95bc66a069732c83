package dev.telvetia.canticles.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.telvetia.canticles.Canticles;
import dev.telvetia.canticles.CanticlesTags;
import dev.telvetia.canticles.bat.BatBreedingRules;
import dev.telvetia.canticles.bat.BatBreedingState;
import dev.telvetia.canticles.bat.BatGuanoState;
import dev.telvetia.canticles.bat.BatHoverState;
import dev.telvetia.canticles.bat.BatRoostRules;
import dev.telvetia.canticles.bat.BatRoostState;
import dev.telvetia.canticles.bat.BatTemptRules;
import dev.telvetia.canticles.bat.CanticlesBat;
import dev.telvetia.canticles.guano.GuanoFall;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Bat.class)
public abstract class BatMixin extends AmbientCreature implements CanticlesBat {

    /** Shrinks the bat while it's a baby, via the scale attribute. */
    @Unique
    private static final Identifier BABY_SCALE =
            Identifier.fromNamespaceAndPath("canticles", "baby_scale");

    /**
     * Not final because becomeBaby and loading replace the whole state object.
     */
    @Unique
    private BatBreedingState canticles$breeding = BatBreedingState.adult();
    @Unique
    private final BatHoverState canticles$hover = new BatHoverState();
    /**
     * Not final because loading replaces it.
     */
    @Unique
    private BatGuanoState canticles$guano = BatGuanoState.fresh();
    @Unique
    private final BatRoostState canticles$roost = new BatRoostState();
    /** Random offset around the point being fluttered around. */
    @Unique
    private @Nullable Vec3 canticles$flutterOffset;

    @Shadow
    public abstract boolean isResting();

    @Shadow
    public abstract void setResting(boolean value);

    protected BatMixin(EntityType<? extends AmbientCreature> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public BatBreedingState canticles$breeding() {
        return canticles$breeding;
    }

    @Override
    public BatHoverState canticles$hover() {
        return canticles$hover;
    }

    @Override
    public BatGuanoState canticles$guano() {
        return canticles$guano;
    }

    @Override
    public BatRoostState canticles$roost() {
        return canticles$roost;
    }

    @Override
    public void canticles$becomeBaby(BatBreedingRules rules) {
        // The scale is synced right away, so a child made in canticles$breed is small before it is
        // added to the level.
        canticles$breeding = BatBreedingState.baby(rules);
        canticles$syncBabyScale(rules);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        if (!stack.is(CanticlesTags.BAT_FOOD)) {
            return super.mobInteract(player, hand);
        }
        // Only the server feeds. The client answers CONSUME without changing any state.
        if (level() instanceof ServerLevel serverLevel) {
            var outcome = canticles$breeding.feed(Canticles.config().batBreeding());
            // Refused food falls through to vanilla, so the item is not used up.
            if (outcome == BatBreedingState.FeedOutcome.REFUSED) {
                return super.mobInteract(player, hand);
            }
            usePlayerItem(player, hand, stack);
            // A fed bat is never despawned.
            setPersistenceRequired();
            if (isResting()) {
                setResting(false);
                if (!isSilent()) {
                    // 1025: bat take-off level event
                    serverLevel.levelEvent(null, 1025, blockPosition(), 0);
                }
            }
            playSound(SoundEvents.GENERIC_EAT.value(), 0.5f, getVoicePitch());
            // Growing shows happy-villager particles; any other accepted feeding shows hearts.
            canticles$particles(serverLevel,
                    outcome == BatBreedingState.FeedOutcome.GREW
                            ? ParticleTypes.HAPPY_VILLAGER : ParticleTypes.HEART,
                    5);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // The breeding state is told before vanilla applies the damage.
        canticles$breeding.hurt();
        super.actuallyHurt(level, source, amount);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void canticles$tickTimers(CallbackInfo ci) {
        // Timers run only on the server and stop once the bat is dying.
        if (!(level() instanceof ServerLevel serverLevel) || isDeadOrDying()) {
            return;
        }
        canticles$breeding.tick();
        canticles$hover.tick(Canticles.config().batTempting());
        // This runs every tick so the modifier follows the breeding state, for example it is
        // removed once the bat stops being a baby.
        canticles$syncBabyScale(Canticles.config().batBreeding());
        var guanoRules = Canticles.config().guano();
        // canticles$guano.tick returns true when a drop is due. It is not advanced at all while
        // guano is disabled.
        if (guanoRules.enabled()
                && canticles$guano.tick(isResting(), guanoRules)) {
            GuanoFall.dropFrom(serverLevel, blockPosition(), guanoRules);
        }
        // One heart every 10 ticks, which is two a second at 20 ticks per second.
        if (canticles$breeding.isInLove() && tickCount % BatBreedingRules.LOVE_HEART_INTERVAL_TICKS == 0) {
            canticles$particles(serverLevel, ParticleTypes.HEART, 1);
        }
    }

    /**
     * On its first tick, a resting bat that shares its block with another resting bat wakes up,
     * when clustering is enabled.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void canticles$neverStartInAnotherBatsBlock(CallbackInfo ci) {
        // This is checked only on the first tick, for example a bat loaded or spawned resting in a
        // block another resting bat already holds.
        if (firstTick && isResting() && level() instanceof ServerLevel serverLevel
                && Canticles.config().batRoosting().cluster() && canticles$anotherBatRestsIn(serverLevel, blockPosition())) {
            setResting(false);
        }
    }

    /**
     * On the client, a resting bat skips interpolation and jumps straight to the position and
     * rotation the server sent.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void canticles$restWhereTheServerHasIt(CallbackInfo ci) {
        if (level().isClientSide() && isResting()) {
            var target = getInterpolation().target();
            // With no pending interpolation target there is nothing to snap to.
            if (target == null) {
                return;
            }
            getInterpolation().cancel();
            setPos(target.position());
            setYRot(target.yRot());
            setXRot(target.xRot());
        }
    }

    /**
     * Steers the extra movement: courting, hovering before a tempting player, flying to a roost.
     * When it does, the vanilla AI step is skipped.
     */
    @Inject(method = "customServerAiStep", at = @At("HEAD"), cancellable = true)
    private void canticles$aiStep(ServerLevel level, CallbackInfo ci) {
        // Resting bats leave the vanilla step alone, so vanilla can still wake them.
        if (isResting()) {
            return;
        }
        // Cancelling skips vanilla's random flight for this tick.
        if (canticles$steer(level, Canticles.config().batBreeding())) {
            ci.cancel();
        }
    }

    /** Lets vanilla put the bat to rest only where it decides to rest right now. */
    @WrapOperation(method = "customServerAiStep", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/ambient/Bat;setResting(Z)V"))
    private void canticles$joinAGroupToRest(Bat bat, boolean resting, Operation<Void> setResting) {
        // Waking up always passes through. Only going to rest on the server is filtered.
        if (!resting || !(level() instanceof ServerLevel level)
                || canticles$restHereNow(level)) {
            setResting.call(bat, resting);
        }
    }

    /** Puts the bat to rest if it decides to rest where it is now. */
    @Override
    public void canticles$decideToRest() {
        if (level() instanceof ServerLevel level && canticles$restHereNow(level)) {
            setResting(true);
        }
    }

    @Unique
    private boolean canticles$restHereNow(ServerLevel level) {
        // A bat in love neither rests nor claims a spot.
        if (canticles$breeding.isInLove()) {
            return false;
        }
        var rules = Canticles.config().batRoosting();
        // Without clustering, every place vanilla picks is accepted.
        if (!rules.cluster()) {
            return true;
        }
        var gaveUp = canticles$roost.takeRestHereNextTime();
        var self = (Bat) (Object) this;
        double distance = rules.searchDistance();
        // The box is wider than the search distance (distance 4 inflates by 10 on each side), so
        // bats farther out still count for shared, adjacent and taken spots. clusterBats keeps
        // only resting bats within the distance, nearest first.
        var others = level.getEntitiesOfClass(Bat.class,
                getBoundingBox().inflate(2 * distance + 2), bat -> bat != self);
        var clusterBats = others.stream()
                .filter(bat -> bat.isResting() && bat.distanceTo(self) <= distance)
                .sorted(java.util.Comparator.comparingDouble(self::distanceToSqr))
                .toList();
        var pos = blockPosition();
        boolean shared = others.stream()
                .anyMatch(bat -> bat.isResting() && bat.blockPosition().equals(pos));
        boolean adjacent = others.stream()
                .anyMatch(bat -> bat.isResting()
                        && BatRoostState.nextTo(bat.blockPosition(), pos));
        // Look for a spot next to a resting bat when this block is taken, or when no resting bat
        // is adjacent yet and there are some in range
        if (shared || (!adjacent && !gaveUp && !clusterBats.isEmpty())) {
            var target = canticles$findSpotNextTo(level, others, clusterBats, pos);
            if (target != null) {
                canticles$roost.headFor(target, BatRoostRules.GIVE_UP_TICKS);
                // Not resting here. canticles$flyToRoost then steers toward the claimed spot.
                return false;
            }
            // Never rest in an occupied block, even when no free spot was found.
            if (shared) {
                return false;
            }
        }
        // A bat with no resting neighbour rests anywhere. Next to one, it rests only if it fits at
        // its block's center.
        return !adjacent || canticles$settleInTheMiddle();
    }

    /** A bat in love does not rest. */
    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void canticles$stayAwakeInLove(ServerLevel level, CallbackInfo ci) {
        // This runs at TAIL, and wakes a bat that was already resting, such as one loaded so.
        if (canticles$breeding.isInLove() && isResting()) {
            setResting(false);
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void canticles$save(ValueOutput output, CallbackInfo ci) {
        // The keys must match canticles$load. Missing keys load as 0.
        output.putInt("CanticlesLoveTicks", canticles$breeding.loveTicks());
        output.putInt("CanticlesBreedingCooldown", canticles$breeding.cooldownTicks());
        output.putInt("CanticlesAge", canticles$breeding.ageTicks());
        output.putInt("CanticlesRestingTicks", canticles$guano.restingTicks());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void canticles$load(ValueInput input, CallbackInfo ci) {
        canticles$breeding = BatBreedingState.restore(
                input.getIntOr("CanticlesLoveTicks", 0),
                input.getIntOr("CanticlesBreedingCooldown", 0),
                input.getIntOr("CanticlesAge", 0));
        // The baby modifier is transient and not saved, so it is rebuilt from the restored age.
        canticles$syncBabyScale(Canticles.config().batBreeding());
        canticles$guano = BatGuanoState.restore(input.getIntOr("CanticlesRestingTicks", 0));
    }

    /**
     * @return true if the movement has been steered here (courting, tempting or flying to a roost); else vanilla decides
     */
    @Unique
    private boolean canticles$steer(ServerLevel level, BatBreedingRules rules) {
        // Being in love overrides hovering and roosting.
        if (canticles$breeding.isInLove()) {
            canticles$hover.stopHovering();
            canticles$roost.forget();
            var partner = canticles$findPartner(level, rules);
            if (partner != null) {
                if (distanceTo(partner) <= rules.matingDistance()) {
                    if (canticles$breeding.court(rules)) {
                        canticles$breed(level, partner, rules);
                        // After breeding, vanilla steers for this tick.
                        return false;
                    }
                    // Courting: flutter close around the partner
                    canticles$flyToward(canticles$flutterAround(partner.position(),
                            rules.matingDistance() / 2.0));
                    return true;
                }
                // Courting resets whenever the partner drifts out of mating distance.
                canticles$breeding.stopCourting();
                canticles$flyToward(partner.position());
                return true;
            }
            canticles$breeding.stopCourting();
        }
        var tempting = Canticles.config().batTempting();
        var player = canticles$temptingPlayer(level, tempting);
        if (player == null) {
            // No tempting player: stop hovering and keep flying to the roost, if any
            canticles$hover.stopHovering();
            return canticles$flyToRoost(level);
        }
        canticles$roost.forget();
        // At most one bat per player starts hovering, and never one in love.
        if (canticles$hover.canStartHovering() && !canticles$breeding.isInLove()
                && canticles$isNextToHover(level, player, tempting)) {
            canticles$hover.startHovering(tempting);
        }
        if (canticles$hover.isHovering()) {
            canticles$hoverInFrontOf(player, tempting);
        }
        // Not hovering: flutter around the player's eyes
        else {
            canticles$flyToward(canticles$flutterAround(player.getEyePosition(),
                    tempting.flutterRadius()));
        }
        return true;
    }

    /**
     * @return a free spot next to a visible resting bat that this bat can see and rest at, or null
     */
    @Unique
    private @Nullable BlockPos canticles$findSpotNextTo(ServerLevel level,
                                                        java.util.List<Bat> others,
                                                        java.util.List<Bat> clusterBats,
                                                        BlockPos pos) {
        // Spots already rested in or claimed by the others are taken
        var taken = new java.util.HashSet<BlockPos>();
        // Spots other bats are flying to count as taken, so two bats never claim the same spot.
        for (var other : others) {
            if (other.isResting()) {
                taken.add(other.blockPosition());
            }
            var target = ((CanticlesBat) other).canticles$roost().spot();
            if (target != null) {
                taken.add(target);
            }
        }
        // Closest resting bats first
        for (var restingBat : clusterBats) {
            // Resting bats out of view are skipped.
            if (!hasLineOfSight(restingBat)) {
                continue;
            }
            for (var candidate : BatRoostState.spotsNextTo(restingBat.blockPosition(), pos)) {
                if (!taken.contains(candidate)
                        && canticles$canRestAt(level, candidate)
                        && canticles$canSee(level, candidate)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Moves the bat to the horizontal center of its block and stops it, if it fits there.
     *
     * @return whether the bat was moved to the center
     */
    @Unique
    private boolean canticles$settleInTheMiddle() {
        var pos = blockPosition();
        var center = new Vec3(pos.getX() + 0.5, getY(), pos.getZ() + 0.5);
        // The bat is not moved if it would collide at the center.
        if (!level().noCollision(this, getDimensions(getPose()).makeBoundingBox(center))) {
            return false;
        }
        setDeltaMovement(Vec3.ZERO);
        // Zeroing zza stops forward flight that flyToward set.
        zza = 0;
        setPos(center);
        return true;
    }

    /** An empty block with a redstone-conducting block above it. */
    @Unique
    private static boolean canticles$canRestAt(ServerLevel level, BlockPos pos) {
        return level.isEmptyBlock(pos)
                && level.getBlockState(pos.above()).isRedstoneConductor(level, pos.above());
    }

    /** Whether another bat is resting in the given block. */
    @Unique
    private boolean canticles$anotherBatRestsIn(ServerLevel level, BlockPos pos) {
        var self = (Bat) (Object) this;
        // The box can touch bats whose position lies in a neighbouring block, hence the extra
        // blockPosition check.
        return !level.getEntitiesOfClass(Bat.class, new AABB(pos),
                bat -> bat != self && bat.isResting()
                        && bat.blockPosition().equals(pos)).isEmpty();
    }

    /** Whether nothing blocks the view from the bat's eyes to the center of the block. */
    @Unique
    private boolean canticles$canSee(ServerLevel level, BlockPos target) {
        // Fluids do not block the view; block colliders do.
        var view = level.clip(new ClipContext(getEyePosition(), Vec3.atCenterOf(target),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return view.getType() == HitResult.Type.MISS;
    }

    /**
     * Flies to the chosen roost spot and rests there once reached; gives up when the spot is no
     * longer usable or already taken.
     *
     * @return whether the movement was steered here
     */
    @Unique
    private boolean canticles$flyToRoost(ServerLevel level) {
        var spot = canticles$roost.spot();
        if (spot == null) {
            return false;
        }
        // The spot stopped being restable, for example its ceiling was removed.
        if (!canticles$canRestAt(level, spot)) {
            canticles$roost.giveUp();
            return false;
        }
        if (blockPosition().equals(spot)) {
            // Another bat took the spot first
            if (canticles$anotherBatRestsIn(level, spot)) {
                canticles$roost.giveUp();
                return false;
            }
            canticles$roost.forget();
            canticles$settleInTheMiddle();
            setResting(true);
            return true;
        }
        // When the roost state says to stop, vanilla moves the bat.
        if (!canticles$roost.tick()) {
            return false;
        }
        // Aims 0.3 above the spot's floor, inside the block.
        canticles$flyToward(new Vec3(spot.getX() + 0.5, spot.getY() + 0.3, spot.getZ() + 0.5));
        return true;
    }

    /** The nearest player in range holding bat food in either hand, or null. */
    @Unique
    private @Nullable Player canticles$temptingPlayer(ServerLevel level, BatTemptRules rules) {
        // Players tempt through walls.
        return level.getNearestPlayer(TargetingConditions.forNonCombat()
                .range(rules.temptRange())
                .ignoreLineOfSight()
                .selector((player, playerLevel) ->
                        player.getMainHandItem().is(CanticlesTags.BAT_FOOD)
                                || player.getOffhandItem().is(CanticlesTags.BAT_FOOD)), this);
    }

    /** Whether this bat is the closest one to the player that may start hovering, with none hovering yet. */
    @Unique
    private boolean canticles$isNextToHover(ServerLevel level, Player player, BatTemptRules rules) {
        var self = (Bat) (Object) this;
        // Resting bats are excluded. The box only narrows the search; the exact distance filter
        // decides.
        var nearby = level.getEntitiesOfClass(Bat.class,
                player.getBoundingBox().inflate(rules.temptRange()),
                bat -> !bat.isResting()
                        && bat.distanceTo(player) <= rules.temptRange());
        // Another bat is already hovering for this player
        if (nearby.stream().anyMatch(bat ->
                bat != self && ((CanticlesBat) bat).canticles$hover().isHovering())) {
            return false;
        }
        // This is false when no bat qualifies, because the empty result becomes null and never
        // equals self.
        return nearby.stream()
                .filter(bat -> ((CanticlesBat) bat).canticles$hover().canStartHovering()
                        && !((CanticlesBat) bat).canticles$breeding().isInLove())
                .min(java.util.Comparator.comparingDouble(bat -> bat.distanceToSqr(player)))
                .orElse(null) == self;
    }

    /** Steers in front of the player's eyes, centered vertically, facing the player. */
    @Unique
    private void canticles$hoverInFrontOf(Player player, BatTemptRules rules) {
        // Stays within the player's interaction range
        double distance = Math.max(0.5, Math.min(rules.hoverDistance(),
                player.entityInteractionRange() - 0.75));
        // Half the bat's height is lowered so its middle sits at eye level.
        var target = player.getEyePosition().add(player.getLookAngle().scale(distance))
                .subtract(0, getBbHeight() / 2, 0);
        // 30% of the remaining offset, capped at 0.25 a tick. For example, 2 blocks away gives
        // 0.6, which is capped to 0.25.
        var desired = target.subtract(position()).scale(0.3);
        if (desired.length() > 0.25) {
            desired = desired.normalize().scale(0.25);
        }
        // Eases toward the wanted movement instead of overshooting
        var velocity = getDeltaMovement();
        // Closes half the gap to the wanted velocity each tick.
        setDeltaMovement(velocity.add(desired.subtract(velocity).scale(0.5)));
        // atan2(dz, dx) in degrees minus 90 converts to Minecraft yaw, where 0 faces +Z.
        float yaw = (float) (Mth.atan2(
                player.getZ() - getZ(), player.getX() - getX()) * 180.0F / (float) Math.PI) - 90;
        setYRot(yaw);
        setYHeadRot(yaw);
        zza = 0;
    }

    /**
     * @return {@code center} plus a random offset within the radius, picked anew occasionally or once reached
     */
    @Unique
    private Vec3 canticles$flutterAround(Vec3 center, double radius) {
        // A new offset is picked when there is none, when the radius shrank below it, on a 1 in 30
        // chance per call, or when the point is within 0.5.
        if (canticles$flutterOffset == null
                || canticles$flutterOffset.length() > radius
                || getRandom().nextInt(30) == 0
                || position().distanceTo(center.add(canticles$flutterOffset)) < 0.5) {
            // Vertical spread is half the radius, then the offset is clamped to the sphere. For
            // radius 2, x and z fall in [-2, 2] and y in [-1, 1] before clamping.
            canticles$flutterOffset = new Vec3(
                    (getRandom().nextDouble() * 2 - 1) * radius,
                    (getRandom().nextDouble() * 2 - 1) * radius / 2,
                    (getRandom().nextDouble() * 2 - 1) * radius);
            if (canticles$flutterOffset.length() > radius) {
                canticles$flutterOffset = canticles$flutterOffset.normalize().scale(radius);
            }
        }
        return center.add(canticles$flutterOffset);
    }

    /** Accelerates toward the point and turns to the direction of flight. */
    @Unique
    private void canticles$flyToward(Vec3 target) {
        double dx = target.x - getX();
        double dy = target.y - getY();
        double dz = target.z - getZ();
        var velocity = getDeltaMovement();
        // Only the sign of each distance is used. Each axis moves 10% of the way toward 0.5
        // horizontally and 0.7 vertically, so a bat at rest with dx > 0 gets 0.05 on x.
        var desired = velocity.add(
                (Math.signum(dx) * 0.5 - velocity.x) * 0.1f,
                (Math.signum(dy) * 0.7f - velocity.y) * 0.1f,
                (Math.signum(dz) * 0.5 - velocity.z) * 0.1f);
        setDeltaMovement(desired);
        float yRotD = (float) (Mth.atan2(desired.z, desired.x) * 180.0F / (float) Math.PI) - 90;
        float rotDiff = Mth.wrapDegrees(yRotD - getYRot());
        // Forward input keeps the bat flying in its facing direction.
        zza = 0.5f;
        setYRot(getYRot() + rotDiff);
    }

    /** The nearest bat in range this one can mate with, or null. */
    @Unique
    private @Nullable Bat canticles$findPartner(ServerLevel level, BatBreedingRules rules) {
        var self = (Bat) (Object) this;
        return level.getEntitiesOfClass(Bat.class, getBoundingBox().inflate(rules.partnerSearchRadius()),
                bat -> canticles$breeding.canMateWith(((CanticlesBat) bat).canticles$breeding()))
                .stream()
                .filter(bat -> bat.distanceTo(self) <= rules.partnerSearchRadius())
                .min(java.util.Comparator.comparingDouble(self::distanceToSqr))
                .orElse(null);
    }

    @Unique
    private void canticles$breed(ServerLevel level, Bat partner, BatBreedingRules rules) {
        var child = EntityTypes.BAT.create(level, EntitySpawnReason.BREEDING);
        if (child == null) {
            // Failing loudly instead of skipping breeding silently.
            throw new IllegalStateException("Could not create a baby bat");
        }
        ((CanticlesBat) child).canticles$becomeBaby(rules);
        child.setResting(false);
        child.setPersistenceRequired();
        child.snapTo(getX(), getY(), getZ(), 0, 0);
        // Both parents get the mated state.
        canticles$breeding.mated(rules);
        ((CanticlesBat) partner).canticles$breeding().mated(rules);
        level.addFreshEntity(child);
        canticles$particles(level, ParticleTypes.HEART, 7);
        // Experience of 1 to 7 drops only while mob drops are on.
        if (level.getGameRules().get(GameRules.MOB_DROPS)) {
            level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(),
                    getRandom().nextInt(BatBreedingRules.MAX_BREEDING_EXPERIENCE) + 1));
        }
    }

    @Unique
    private void canticles$syncBabyScale(BatBreedingRules rules) {
        var scale = getAttribute(Attributes.SCALE);
        if (scale == null) {
            throw new IllegalStateException("Bat has no scale attribute");
        }
        boolean applied = scale.hasModifier(BABY_SCALE);
        if (canticles$breeding.isBaby() && !applied) {
            // Adding babyScale - 1 with ADD_MULTIPLIED_TOTAL multiplies the final scale by
            // babyScale. For example, 0.5 adds -0.5, which gives half size. The modifier is
            // transient, so it is never saved.
            scale.addTransientModifier(new AttributeModifier(BABY_SCALE,
                    rules.babyScale() - 1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else if (!canticles$breeding.isBaby() && applied) {
            scale.removeModifier(BABY_SCALE);
        }
    }

    @Unique
    private void canticles$particles(ServerLevel level, ParticleOptions particle, int count) {
        // Particles spread across the bat's box around its mid-height, with speed 0.02.
        level.sendParticles(particle,
                getX(), getY() + getBbHeight() / 2, getZ(),
                count, getBbWidth() / 2, getBbHeight() / 2, getBbWidth() / 2, 0.02);
    }
}

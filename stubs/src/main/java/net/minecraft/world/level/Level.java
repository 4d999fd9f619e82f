// Stand-in for Minecraft's Level: block states, block entities and entities by position, ticking, neighbour updates, recorded sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final Direction[] UPDATE_SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};
    private static RecipeManager recipeManager;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    /** Host record of every particle sent here, in order. */
    public final List<Particle> particles = new ArrayList<>();
    /** Host record of every sound played here, in order. */
    public final List<Sound> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };
    protected long gameTime;

    public record Particle(ParticleOptions type, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
    }

    public record Sound(SoundEvent sound, SoundSource source, BlockPos pos, float volume, float pitch) {
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        // Every level reports the overworld key, whereas Minecraft returns the dimension the level
        // was created for.
        return OVERWORLD;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public int getMaxBuildHeight() {
        // Fixed, as is the floor of -64 that setBlock checks; Minecraft reads both from the
        // level's dimension type.
        return 320;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    /**
     * One manager, made on first use, is shared by every level; in Minecraft a server level
     * returns the server's recipe manager.
     */
    public RecipeManager getRecipeManager() {
        if (recipeManager == null) {
            recipeManager = new RecipeManager();
        }
        return recipeManager;
    }

    /** Host tick: game time + 1, block entity tickers, due scheduled block ticks, then the entities. */
    public void tick() {
        gameTime++;
        // Block entities tick here before scheduled block ticks and entities, whereas a Minecraft
        // server level ticks scheduled blocks, then entities, then block entities.
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.isRemoved() && blockEntities.get(blockEntity.getBlockPos()) == blockEntity
                && state.getBlock() instanceof EntityBlock entityBlock && blockEntity.getType().isValid(state)) {
                tickBlockEntity(entityBlock, state, blockEntity);
            }
        }
        if (this instanceof ServerLevel serverLevel) {
            List<ScheduledTick> due = scheduledTicks.stream().filter(tick -> tick.due() <= gameTime).toList();
            scheduledTicks.removeAll(due);
            for (ScheduledTick tick : due) {
                BlockState state = getBlockState(tick.pos());
                if (state.is(tick.block())) {
                    state.tick(serverLevel, tick.pos(), random);
                }
            }
        }
        List.copyOf(entities).forEach(Entity::tick);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T blockEntity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Positions outside the build height read as plain air here, where Minecraft gives void
        // air.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        if (blockEntity != null) {
            blockEntity.setRemoved();
        }
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /** The old block's onRemove, the new one's onPlace, its block entity, then per flags the client sync, neighbour changes and shape updates. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (pos.getY() < -64 || pos.getY() >= getMaxBuildHeight()) {
            return false;
        }
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        boolean moving = (flags & 64) != 0;
        if (!isClientSide) {
            old.onRemove(this, pos, state, moving);
        } else if (old.hasBlockEntity() && !old.is(state.getBlock())) {
            removeBlockEntity(pos);
        }
        if (!getBlockState(pos).is(state.getBlock())) {
            return false;
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, moving);
        }
        BlockState current = getBlockState(pos);
        if (current.hasBlockEntity()) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null && !blockEntity.getType().isValid(current)) {
                removeBlockEntity(pos);
                blockEntity = null;
            }
            if (blockEntity == null) {
                blockEntity = ((EntityBlock) current.getBlock()).newBlockEntity(pos, current);
                if (blockEntity != null) {
                    setBlockEntity(blockEntity);
                }
            } else {
                blockEntity.setBlockState(current);
            }
        }
        if (getBlockState(pos) != state) {
            return true;
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, old.getBlock());
            if (!isClientSide && state.hasAnalogOutputSignal()) {
                updateNeighbourForOutputSignal(pos, state.getBlock());
            }
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction direction : UPDATE_SHAPE_ORDER) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(direction.getOpposite(), state, this, neighbourPos, pos);
                if (updated != neighbour) {
                    if (updated.isAir()) {
                        if (!isClientSide) {
                            destroyBlock(neighbourPos, (neighbourFlags & Block.UPDATE_SUPPRESS_DROPS) == 0, recursionLeft - 1);
                        }
                    } else {
                        setBlock(neighbourPos, updated, neighbourFlags, recursionLeft - 1);
                    }
                }
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, 512);
    }

    private boolean destroyBlock(BlockPos pos, boolean dropBlock, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            Block.dropResources(state, this, pos, state.hasBlockEntity() ? getBlockEntity(pos) : null);
        }
        // Always leaves air and plays no break effect; Minecraft leaves the block's fluid in its
        // place and sends the break event.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : UPDATE_SHAPE_ORDER) {
            neighborChanged(pos.relative(direction), block, pos);
        }
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
    }

    /** Tells the four horizontal neighbours (where comparators would stand) that the output signal may have changed. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction direction : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            neighborChanged(pos.relative(direction), block, pos);
        }
    }

    /** The client-sync hook; nothing is sent in the stand-in. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    public int getDirectSignalTo(BlockPos pos) {
        int signal = 0;
        for (Direction direction : Direction.values()) {
            BlockPos from = pos.relative(direction);
            signal = Math.max(signal, getBlockState(from).getDirectSignal(this, from, direction));
        }
        return signal;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area) {
        // Tests only the entity's position against the box; Minecraft keeps entities whose
        // bounding box intersects it.
        return entities.stream().filter(entity -> entityClass.isInstance(entity) && area.contains(entity.position()))
            .map(entityClass::cast).toList();
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The player is ignored and the sound is only recorded; Minecraft sends it to nearby
        // players except the given one.
        sounds.add(new Sound(sound, source, pos.immutable(), volume, pitch));
    }
}

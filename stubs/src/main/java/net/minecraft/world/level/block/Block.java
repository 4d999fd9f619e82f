// Stand-in for Minecraft's Block: state definition, placement/breaking hooks, drops from the block's loot table.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import org.jetbrains.annotations.Nullable;
import standin.DataPacks;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_ALL = 3;
    private static Map<ResourceLocation, JsonElement> lootTables;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    private Item item;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {
    }

    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        dropResources(state, level, pos, blockEntity);
    }

    /** The item whose BlockItem places this block, or air. */
    @Override
    public Item asItem() {
        if (item == null) {
            item = Items.AIR;
            for (Item candidate : BuiltInRegistries.ITEM) {
                if (candidate instanceof BlockItem blockItem && blockItem.getBlock() == this) {
                    item = candidate;
                    break;
                }
            }
        }
        return item;
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        if (level instanceof ServerLevel serverLevel) {
            getDrops(state, serverLevel, pos, blockEntity).forEach(stack -> popResource(level, pos, stack));
        }
    }

    /** Reads data/<ns>/loot_table/blocks/<path>.json: per roll one of the pool's minecraft:item entries, one item of it. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        List<ItemStack> drops = new ArrayList<>();
        Block block = state.getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (!block.hasLootTable() || id == null) {
            return drops;
        }
        if (lootTables == null) {
            lootTables = DataPacks.jsonUnder("loot_table");
        }
        JsonElement table = lootTables.get(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
        if (table == null || !table.getAsJsonObject().has("pools")) {
            return drops;
        }
        for (JsonElement poolElement : table.getAsJsonObject().getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                if ("minecraft:item".equals(entry.getAsJsonObject().get("type").getAsString())) {
                    entries.add(entry.getAsJsonObject());
                }
            }
            // A rolls value that is not a plain number, such as a range, counts as one roll, and
            // entry weights, conditions, functions and counts in the table are ignored, unlike
            // Minecraft's loot tables.
            int rolls = pool.has("rolls") && pool.get("rolls").isJsonPrimitive() ? pool.get("rolls").getAsInt() : 1;
            for (int roll = 0; roll < rolls && !entries.isEmpty(); roll++) {
                JsonObject entry = entries.get(level.random.nextInt(entries.size()));
                drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
            }
        }
        return drops;
    }

    /** Spawns the stack as an item entity near the block's centre (server only). */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Drops even when the doTileDrops game rule is off, which Minecraft checks before
        // spawning.
        if (level.isClientSide() || stack.isEmpty()) {
            return;
        }
        double x = pos.getX() + 0.5D + (level.random.nextDouble() - 0.5D) * 0.5D;
        double y = pos.getY() + 0.5D + (level.random.nextDouble() - 0.5D) * 0.5D;
        double z = pos.getZ() + 0.5D + (level.random.nextDouble() - 0.5D) * 0.5D;
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack));
    }
}

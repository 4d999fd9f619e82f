// Stand-in for Minecraft's GameTestHelper: a GameTest's access to its world, positions relative to the test origin.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import standin.Launcher;

public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public ServerLevel getLevel() {
        return testInfo.getLevel();
    }

    /**
     * This adds pos to the test's origin with no rotation, where the game's helper also turns the
     * offset by the test's structure rotation; for example, origin (10, 64, 10) and pos (1, 0, 2)
     * give (11, 64, 12).
     */
    public BlockPos absolutePos(BlockPos pos) {
        return testInfo.getStructureBlockPos().offset(pos);
    }

    public BlockState getBlockState(BlockPos pos) {
        return getLevel().getBlockState(absolutePos(pos));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        return (T) getLevel().getBlockEntity(absolutePos(pos));
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        getLevel().setBlock(absolutePos(pos), state, 3);
    }

    public void runAfterDelay(long ticks, Runnable action) {
        testInfo.setRunAtTickTime(testInfo.getTick() + ticks, action);
    }

    public void succeed() {
        testInfo.succeed();
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    /** A player in the test's level; the host's players play in survival, the only game mode there is. */
    public Player makeMockPlayer(GameType gameType) {
        return Launcher.newPlayer(getLevel());
    }

    public void assertItemEntityCountIs(Item item, BlockPos pos, double range, int count) {
        int found = itemCount(item, pos, range);
        if (found != count) {
            fail("Expected " + count + " " + BuiltInRegistries.ITEM.getKey(item) + " items near " + pos + ", found " + found);
        }
    }

    public void assertItemEntityNotPresent(Item item, BlockPos pos, double range) {
        if (itemCount(item, pos, range) > 0) {
            fail("Expected no " + BuiltInRegistries.ITEM.getKey(item) + " items near " + pos);
        }
    }

    private int itemCount(Item item, BlockPos pos, double range) {
        return getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(absolutePos(pos)).inflate(range)).stream()
            .filter(e -> e.isAlive() && e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }
}

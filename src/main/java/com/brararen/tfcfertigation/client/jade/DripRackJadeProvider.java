/*
 * Builds the Jade tooltip for a drip irrigation rack in two halves. On the server,
 * appendServerData finds the rack's base block, asks the coordinator to inspect it, and packs the
 * status name, target count, drain amount and, if present, the fluid into a tag. On the client,
 * appendTooltip reads that tag back, rebuilds the status and fluid, and lets
 * DripRackStatusResolver turn them into text lines. Each line is added under a fixed id.
 */
package com.brararen.tfcfertigation.client.jade;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.blockentity.DripIrrigationRackBlockEntity;
import com.brararen.tfcfertigation.driprack.DripRackCoordinator;
import com.brararen.tfcfertigation.driprack.DripRackInspection;
import com.brararen.tfcfertigation.driprack.DripRackStatus;
import com.brararen.tfcfertigation.driprack.DripRackStatusResolver;
import com.brararen.tfcfertigation.driprack.DripRackStructureHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public final class DripRackJadeProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor>
{
    private static final ResourceLocation UID = TFCFertigation.id("drip_irrigation_rack_status");
    /**
     * Per-line ids for the first three status lines. Giving each line its own id lets earlier
     * lines with the same id be removed before the new ones are added.
     */
    private static final ResourceLocation[] LINE_UIDS = new ResourceLocation[] {
        TFCFertigation.id("drip_irrigation_rack_status_line_0"),
        TFCFertigation.id("drip_irrigation_rack_status_line_1"),
        TFCFertigation.id("drip_irrigation_rack_status_line_2")
    };

    /**
     * Tag keys shared by the writer and the reader below. Renaming one side only would make the
     * tooltip silently blank or zeroed.
     */
    private static final String STATUS_TAG = "Status";
    private static final String FLUID_TAG = "Fluid";
    private static final String TARGET_COUNT_TAG = "TargetCount";
    private static final String DRAIN_AMOUNT_TAG = "DrainAmount";

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config)
    {
        CompoundTag serverData = accessor.getServerData();
        // The Status key is absent when the server found no rack block entity at the base
        // position, so nothing is shown in that case.
        if (!serverData.contains(STATUS_TAG))
        {
            return;
        }

        DripRackStatus status = readStatus(serverData);
        FluidStack fluidStack = readFluid(accessor, serverData);
        // A missing count or drain key reads as 0 through getInt rather than failing.
        List<Component> lines = DripRackStatusResolver.buildStatusLines(
            status,
            fluidStack,
            serverData.getInt(TARGET_COUNT_TAG),
            serverData.getInt(DRAIN_AMOUNT_TAG)
        );

        // Clears any lines already under these ids so each status line appears once and is not
        // duplicated.
        for (ResourceLocation lineUid : LINE_UIDS)
        {
            tooltip.remove(lineUid);
        }

        // For example, two lines get ids line_0 and line_1; a fourth line would fall back to the
        // general UID.
        for (int i = 0; i < lines.size(); i++)
        {
            tooltip.add(lines.get(i), lineUid(i));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor)
    {
        // Any part of the rack may be targeted, but state and inspection are read from the base
        // position the helper resolves.
        BlockPos basePos = DripRackStructureHelper.getBasePos(accessor.getLevel(), accessor.getPosition(), accessor.getBlockState());
        if (!(accessor.getLevel().getBlockEntity(basePos) instanceof DripIrrigationRackBlockEntity rackEntity))
        {
            return;
        }

        DripRackInspection inspection = DripRackCoordinator.inspect(accessor.getLevel(), basePos, rackEntity.isEnabled());
        data.putString(STATUS_TAG, inspection.status().name());
        data.putInt(TARGET_COUNT_TAG, inspection.targetCount());
        data.putInt(DRAIN_AMOUNT_TAG, inspection.drainAmount());

        // An empty fluid is not written, and readFluid turns the absent key back into
        // FluidStack.EMPTY.
        if (!inspection.fluid().isEmpty())
        {
            data.put(FLUID_TAG, inspection.fluid().saveOptional(accessor.getLevel().registryAccess()));
        }
    }

    @Override
    public ResourceLocation getUid()
    {
        return UID;
    }

    /**
     * Indexes past the three fixed ids, such as index 3, share the provider's own UID.
     */
    private static ResourceLocation lineUid(int index)
    {
        return index < LINE_UIDS.length ? LINE_UIDS[index] : UID;
    }

    /**
     * An unrecognised status name, for example one no longer in the enum, falls back to DISABLED
     * instead of throwing.
     */
    private static DripRackStatus readStatus(CompoundTag data)
    {
        try
        {
            return DripRackStatus.valueOf(data.getString(STATUS_TAG));
        }
        catch (IllegalArgumentException ignored)
        {
            return DripRackStatus.DISABLED;
        }
    }

    /**
     * A fluid tag that fails to parse against the level's registries also yields FluidStack.EMPTY.
     */
    private static FluidStack readFluid(BlockAccessor accessor, CompoundTag data)
    {
        Tag fluidTag = data.get(FLUID_TAG);
        if (fluidTag == null)
        {
            return FluidStack.EMPTY;
        }

        return FluidStack.parse(accessor.getLevel().registryAccess(), fluidTag).orElse(FluidStack.EMPTY);
    }
}

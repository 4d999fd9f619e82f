/*
 * Turns a rack status, together with its fluid, target count and drain amount, into translated
 * text lines. WORKING yields three lines: the fluid name, the target count and the drain amount.
 * Every other status yields a single line from its own key and ignores the remaining arguments.
 * The single-line overloads take the first entry, which for WORKING is the fluid line. The
 * overloads that take an inspection only unpack its accessors.
 */
package com.brararen.tfcfertigation.driprack;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.fluids.FluidStack;

public final class DripRackStatusResolver {
    private DripRackStatusResolver() {
    }

    public static Component buildStatusLine(DripRackInspection inspection) {
        return buildStatusLine(inspection.status(), inspection.fluid(), inspection.targetCount(), inspection.drainAmount());
    }

    public static Component buildStatusLine(DripRackStatus status, FluidStack fluidStack, int targetCount, int drainAmount) {
        return buildStatusLines(status, fluidStack, targetCount, drainAmount).get(0);
    }

    public static List<Component> buildStatusLines(DripRackInspection inspection) {
        return buildStatusLines(inspection.status(), inspection.fluid(), inspection.targetCount(), inspection.drainAmount());
    }

    public static List<Component> buildStatusLines(DripRackStatus status, FluidStack fluidStack, int targetCount, int drainAmount) {
        return switch (status) {
            case WORKING -> List.of(
                    Component.translatable(
                            "block.tfcfertigation.drip_irrigation_rack.status.working.fluid",
                            fluidName(fluidStack)
                    ),
                    Component.translatable(
                            "block.tfcfertigation.drip_irrigation_rack.status.working.targets",
                            targetCount
                    ),
                    Component.translatable(
                            "block.tfcfertigation.drip_irrigation_rack.status.working.drain",
                            drainAmount
                    )
            );
            default -> List.of(Component.translatable(status.translationKey()));
        };
    }

    /**
     * An empty stack is shown with the rack's own "empty" text instead of the stack's hover name.
     */
    private static Component fluidName(FluidStack fluidStack) {
        return fluidStack.isEmpty()
                ? Component.translatable("block.tfcfertigation.drip_irrigation_rack.status.empty")
                : fluidStack.getHoverName();
    }
}

/*
 * Static drawing and tooltip routines for the injector screen, which read state from the menu and
 * positions from the layout constants. While drawing the background, the screen calls
 * renderTankContents, renderToggleButton and renderTankOverlay in that order. It calls the text
 * helpers while drawing labels and calls renderCustomTooltips after everything else. The tooltip
 * routine checks hover regions in a fixed priority order and returns true as soon as it draws one,
 * which tells the screen to skip its default slot tooltip. No state is kept between calls, so
 * truncation is recomputed on every call.
 */
package com.brararen.tfcfertigation.screen;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.injector.InjectorUiStatus;
import com.brararen.tfcfertigation.menu.FertigationInjectorMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

final class FertigationInjectorScreenHelper {
	private FertigationInjectorScreenHelper() {
	}

	/**
	 * Draws the fluid as a bottom-anchored column inside a 14x68 area inset 2 pixels from the tank
	 * frame, tinted by the fluid's client tint. Nothing is drawn for an empty stack, a
	 * non-positive capacity, or a fluid with no still texture.
	 */
	static void renderTankContents(GuiGraphics guiGraphics, FertigationInjectorMenu menu, int leftPos, int topPos) {
		FluidStack displayedFluid = menu.getDisplayedFluidStack();
		if (displayedFluid.isEmpty() || menu.getTankCapacity() <= 0) {
			return;
		}

		int innerX = leftPos + FertigationInjectorMenu.TANK_X + 2;
		int innerY = topPos + FertigationInjectorMenu.TANK_Y + 2;
		int innerWidth = 14;
		int innerHeight = 68;
		// The height is the amount scaled to 68 pixels, with the float cast avoiding integer
		// division. 500 of 1000 gives round(34.0) = 34, and 1 of 4000 gives round(0.017) = 0,
		// which the clamp lifts to 1 so any fluid stays visible. Amounts over capacity stop at 68.
		int fluidHeight = Mth.clamp(
				Math.round((float) menu.getFluidAmount() * innerHeight / menu.getTankCapacity()),
				1,
				innerHeight
		);
		int drawTop = innerY + innerHeight - fluidHeight;
		IClientFluidTypeExtensions fluidTypeExtensions = IClientFluidTypeExtensions.of(displayedFluid.getFluid());
		ResourceLocation stillTexture = fluidTypeExtensions.getStillTexture(displayedFluid);
		if (stillTexture == null) {
			return;
		}

		TextureAtlasSprite sprite = Minecraft.getInstance()
				.getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
				.apply(stillTexture);
		int fluidColor = fluidTypeExtensions.getTintColor(displayedFluid);
		// A tint whose alpha byte is 0, such as a plain 0xRRGGBB value, would draw invisibly, so
		// zero alpha is treated as fully opaque.
		float alpha = ((fluidColor >>> 24) & 0xFF) / 255.0F;
		if (alpha <= 0.0F) {
			alpha = 1.0F;
		}
		float red = ((fluidColor >>> 16) & 0xFF) / 255.0F;
		float green = ((fluidColor >>> 8) & 0xFF) / 255.0F;
		float blue = (fluidColor & 0xFF) / 255.0F;

		// The loop draws the whole sprite into 14x16 tiles from the fluid top downward, and the
		// scissor cuts the last tile off at the tank bottom. A full 68-pixel column places tiles
		// at offsets 0, 16, 32, 48 and 64, and the last one is clipped to 4 pixels.
		guiGraphics.enableScissor(innerX, drawTop, innerX + innerWidth, innerY + innerHeight);
		for (int currentY = drawTop; currentY < innerY + innerHeight; currentY += 16) {
			guiGraphics.blit(innerX, currentY, 0, innerWidth, 16, sprite, red, green, blue, alpha);
		}
		guiGraphics.disableScissor();
	}

	/**
	 * Picks the enabled or disabled button picture by its U column in the texture. It then draws a
	 * 16x16 status outline inset one pixel inside the button and, when hovered, a second outline
	 * on the button's full edge.
	 */
	static void renderToggleButton(GuiGraphics guiGraphics, FertigationInjectorMenu menu, int leftPos, int topPos, int mouseX, int mouseY, boolean hovered) {
		int x = leftPos + FertigationInjectorMenu.TOGGLE_BUTTON_X;
		int y = topPos + FertigationInjectorMenu.TOGGLE_BUTTON_Y;
		int textureX = menu.isEnabled()
				? FertigationInjectorScreenLayout.BUTTON_ENABLED_U
				: FertigationInjectorScreenLayout.BUTTON_DISABLED_U;
		guiGraphics.blit(FertigationInjectorScreenLayout.TEXTURE, x, y, textureX, FertigationInjectorScreenLayout.BUTTON_V,
				FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, FertigationInjectorMenu.TOGGLE_BUTTON_SIZE,
				FertigationInjectorScreenLayout.TEXTURE_WIDTH, FertigationInjectorScreenLayout.TEXTURE_HEIGHT);

		guiGraphics.renderOutline(x + 1, y + 1, 16, 16, getStatusColor(menu.getUiStatus()));
		if (hovered) {
			guiGraphics.renderOutline(x, y, FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, FertigationInjectorMenu.TOGGLE_BUTTON_SIZE,
					FertigationInjectorScreenLayout.BUTTON_HOVER_COLOR);
		}
	}

	static void renderTankOverlay(GuiGraphics guiGraphics, int leftPos, int topPos) {
		int tankX = leftPos + FertigationInjectorMenu.TANK_X;
		int tankY = topPos + FertigationInjectorMenu.TANK_Y;

		guiGraphics.renderOutline(tankX, tankY, FertigationInjectorMenu.TANK_WIDTH, FertigationInjectorMenu.TANK_HEIGHT,
				FertigationInjectorScreenLayout.TANK_BORDER_COLOR);

		// Markers start at the same 2-pixel inset as the fluid area, so the layout offsets count
		// from the top of the fluid region. Major ticks are 7 pixels long and minor ticks 4.
		int markerX = tankX + 2;
		int markerTopY = tankY + 2;
		for (int offset : FertigationInjectorScreenLayout.MAJOR_MARKER_OFFSETS) {
			drawTankMarker(guiGraphics, markerX, markerTopY + offset, 7);
		}
		for (int offset : FertigationInjectorScreenLayout.MINOR_MARKER_OFFSETS) {
			drawTankMarker(guiGraphics, markerX, markerTopY + offset, 4);
		}
	}

	/**
	 * Draws the label left-aligned at labelX and places the value so its right edge lands on
	 * valueRight; for example, a value 11 pixels wide with valueRight 124 starts at x 113.
	 */
	static void drawMetricPair(Font font, GuiGraphics guiGraphics, Component label, String value, int labelX, int valueRight, int y) {
		guiGraphics.drawString(font, label, labelX, y, FertigationInjectorScreenLayout.LABEL_COLOR, false);
		int valueX = valueRight - font.width(value);
		guiGraphics.drawString(font, value, valueX, y, FertigationInjectorScreenLayout.VALUE_COLOR, false);
	}

	/**
	 * Works like drawMetricPair but is fixed to the info column, with the value ending at
	 * INFO_RIGHT and colours chosen by the caller.
	 */
	static void drawRightAlignedLine(Font font, GuiGraphics guiGraphics, Component label, String value, int y, int labelColor, int valueColor) {
		guiGraphics.drawString(font, label, FertigationInjectorScreenLayout.INFO_X, y, labelColor, false);
		int valueX = FertigationInjectorScreenLayout.INFO_RIGHT - font.width(value);
		guiGraphics.drawString(font, value, valueX, y, valueColor, false);
	}

	/**
	 * Text that fits is returned unchanged. Otherwise characters are dropped from the end,
	 * re-measuring with the ellipsis appended each time, until the result fits. If no shortened
	 * text plus the ellipsis fits, only the ellipsis is returned, and it may itself exceed
	 * maxWidth. The flag is true whenever anything was cut.
	 */
	static TruncatedText truncate(Font font, Component text, int maxWidth) {
		String original = text.getString();
		if (font.width(original) <= maxWidth) {
			return new TruncatedText(original, false);
		}

		String truncated = original;
		while (!truncated.isEmpty() && font.width(truncated + FertigationInjectorScreenLayout.ELLIPSIS) > maxWidth) {
			truncated = truncated.substring(0, truncated.length() - 1);
		}
		return new TruncatedText(truncated.isEmpty() ? FertigationInjectorScreenLayout.ELLIPSIS : truncated + FertigationInjectorScreenLayout.ELLIPSIS, true);
	}

	/**
	 * Checks regions in this priority order: tank, truncated fluid name, toggle button, empty
	 * input slot, empty output slot. Hover tests use GUI-relative positions, while tooltips are
	 * drawn at the mouse's window position.
	 */
	static boolean renderCustomTooltips(FertigationInjectorScreen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
		FertigationInjectorMenu menu = screen.getScreenMenu();
		Font font = screen.getScreenFont();

		if (screen.isRegionHovered(FertigationInjectorMenu.TANK_X, FertigationInjectorMenu.TANK_Y,
				FertigationInjectorMenu.TANK_WIDTH, FertigationInjectorMenu.TANK_HEIGHT, mouseX, mouseY)) {
			guiGraphics.renderComponentTooltip(font, List.of(
					menu.getCurrentFluidName(),
					Component.translatable("gui.tfcfertigation.fertigation_injector.tank", menu.getFluidAmount(), menu.getTankCapacity())
			), mouseX, mouseY);
			return true;
		}

		// The fluid name hover region is one font line tall and INFO_VALUE_WIDTH wide. It is
		// active only when the drawn label ends in an ellipsis, because otherwise the full name is
		// already visible.
		TruncatedText fluidText = truncate(font, menu.getCurrentFluidName(), FertigationInjectorScreenLayout.INFO_VALUE_WIDTH);
		if (fluidText.truncated() && screen.isRegionHovered(
				FertigationInjectorScreenLayout.INFO_X,
				FertigationInjectorScreenLayout.FLUID_VALUE_Y,
				FertigationInjectorScreenLayout.INFO_VALUE_WIDTH,
				font.lineHeight,
				mouseX,
				mouseY
		)) {
			guiGraphics.renderTooltip(font, menu.getCurrentFluidName(), mouseX, mouseY);
			return true;
		}

		if (renderToggleTooltip(screen, guiGraphics, mouseX, mouseY)) {
			return true;
		}
		// Slot hints appear only for empty slots. When a slot holds an item this returns false,
		// and the screen shows that item's own tooltip instead.
		if (renderEmptySlotTooltip(screen, guiGraphics, mouseX, mouseY, FertigationInjectorMenu.SLOT_INPUT_X, FertigationInjectorMenu.SLOT_INPUT_Y, menu.isInputSlotEmpty(), "gui.tfcfertigation.fertigation_injector.label.input", "gui.tfcfertigation.fertigation_injector.input_slot")) {
			return true;
		}
		return renderEmptySlotTooltip(screen, guiGraphics, mouseX, mouseY, FertigationInjectorMenu.SLOT_OUTPUT_X, FertigationInjectorMenu.SLOT_OUTPUT_Y, menu.isOutputSlotEmpty(), "gui.tfcfertigation.fertigation_injector.label.output", "gui.tfcfertigation.fertigation_injector.output_slot");
	}

	static boolean isHerbicideMode(FertigationInjectorMenu menu) {
		return menu.getApplicationType() == FluidApplicationProfiles.FluidApplicationType.HERBICIDE;
	}

	private static void drawTankMarker(GuiGraphics guiGraphics, int innerX, int markerY, int length) {
		// hLine fills both end pixels, so subtracting one makes the line exactly length pixels
		// wide.
		int lineEndX = innerX + length - 1;
		guiGraphics.hLine(innerX, lineEndX, markerY, FertigationInjectorScreenLayout.TANK_MARKER_COLOR);
	}

	private static boolean renderToggleTooltip(FertigationInjectorScreen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
		if (!screen.isRegionHovered(FertigationInjectorMenu.TOGGLE_BUTTON_X, FertigationInjectorMenu.TOGGLE_BUTTON_Y,
				FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, mouseX, mouseY)) {
			return false;
		}

		FertigationInjectorMenu menu = screen.getScreenMenu();
		Font font = screen.getScreenFont();
		Component enabledState = Component.translatable(
				menu.isEnabled()
						? "gui.tfcfertigation.fertigation_injector.toggle.enabled"
						: "gui.tfcfertigation.fertigation_injector.toggle.disabled"
		);
		Component status = Component.translatable(menu.getUiStatus().translationKey());
		guiGraphics.renderComponentTooltip(font, List.of(
				Component.translatable("gui.tfcfertigation.fertigation_injector.toggle", enabledState),
				Component.translatable("gui.tfcfertigation.fertigation_injector.status_line", status)
		), mouseX, mouseY);
		return true;
	}

	private static boolean renderEmptySlotTooltip(FertigationInjectorScreen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, int slotX, int slotY, boolean slotEmpty, String labelKey, String tooltipKey) {
		// The 16x16 region matches the item area of a slot whose corner is at slotX, slotY.
		if (!slotEmpty || !screen.isRegionHovered(slotX, slotY, 16, 16, mouseX, mouseY)) {
			return false;
		}
		guiGraphics.renderComponentTooltip(screen.getScreenFont(), List.of(
				Component.translatable(labelKey),
				Component.translatable(tooltipKey)
		), mouseX, mouseY);
		return true;
	}

	/**
	 * The switch expression has no default, so a new InjectorUiStatus constant will not compile
	 * until it gets a colour here. The four missing-input statuses share the waiting colour.
	 */
	private static int getStatusColor(InjectorUiStatus status) {
		return switch (status) {
			case WORKING -> FertigationInjectorScreenLayout.STATUS_WORKING_COLOR;
			case DISABLED -> FertigationInjectorScreenLayout.STATUS_DISABLED_COLOR;
			case NO_FLUID, NO_CARRIER, NO_FARMLAND, NO_TARGETS -> FertigationInjectorScreenLayout.STATUS_WAITING_COLOR;
			case INVALID_FLUID -> FertigationInjectorScreenLayout.STATUS_INVALID_COLOR;
		};
	}

	/**
	 * Pairs the display string with whether it was shortened, so the tooltip code can tell whether
	 * the full name needs showing.
	 */
	record TruncatedText(String text, boolean truncated) {
	}
}

/*
 * Draws the fertigation injector's container screen and handles clicks on it, combining values
 * synced through the menu with layout constants and static drawing helpers. The constructor sets
 * the GUI size and label anchors before the base class centers the screen. renderBg draws the
 * background texture, fluid, toggle button and tank overlay in window coordinates, while
 * renderLabels draws the fluid name, the counts, the drain and three value rows relative to the
 * GUI corner. Each frame, render lets the helper try its own tooltips first and falls back to the
 * slot tooltip only when none was drawn. A left click on the toggle button sends the menu's toggle
 * button id to the server.
 */
package com.brararen.tfcfertigation.screen;

import com.brararen.tfcfertigation.menu.FertigationInjectorMenu;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class FertigationInjectorScreen extends AbstractContainerScreen<FertigationInjectorMenu> {
	/**
	 * The size must be set here, before the base init centers the screen from imageWidth and
	 * imageHeight to compute leftPos and topPos; the label positions are offsets from that corner.
	 */
	public FertigationInjectorScreen(FertigationInjectorMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = FertigationInjectorMenu.GUI_WIDTH;
		this.imageHeight = FertigationInjectorMenu.GUI_HEIGHT;
		this.titleLabelX = 8;
		this.titleLabelY = 7;
		this.inventoryLabelX = 17;
		this.inventoryLabelY = FertigationInjectorMenu.INVENTORY_LABEL_Y;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		// Custom tooltips take precedence, and the standard hovered-slot tooltip runs only when
		// the helper reports that it drew nothing, so at most one tooltip appears per frame.
		if (!FertigationInjectorScreenHelper.renderCustomTooltips(this, guiGraphics, mouseX, mouseY)) {
			this.renderTooltip(guiGraphics, mouseX, mouseY);
		}
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		// Background drawing uses window coordinates, so every draw here adds leftPos and topPos.
		// The texture sheet is 232x206 rather than a 256 square, which is why its size is passed
		// explicitly.
		guiGraphics.blit(FertigationInjectorScreenLayout.TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight,
				FertigationInjectorScreenLayout.TEXTURE_WIDTH, FertigationInjectorScreenLayout.TEXTURE_HEIGHT);
		FertigationInjectorScreenHelper.renderTankContents(guiGraphics, this.menu, this.leftPos, this.topPos);
		FertigationInjectorScreenHelper.renderToggleButton(
				guiGraphics,
				this.menu,
				this.leftPos,
				this.topPos,
				mouseX,
				mouseY,
				this.isRegionHovered(FertigationInjectorMenu.TOGGLE_BUTTON_X, FertigationInjectorMenu.TOGGLE_BUTTON_Y,
						FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, mouseX, mouseY)
		);
		// The overlay comes last so the tank outline and level markers sit on top of the fluid
		// drawn before it.
		FertigationInjectorScreenHelper.renderTankOverlay(guiGraphics, this.leftPos, this.topPos);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		super.renderLabels(guiGraphics, mouseX, mouseY);
		// The tooltip helper repeats this same truncation and shows the full name only when this
		// label was actually shortened.
		FertigationInjectorScreenHelper.TruncatedText fluidValue = FertigationInjectorScreenHelper.truncate(
				this.font,
				this.menu.getCurrentFluidName(),
				FertigationInjectorScreenLayout.INFO_VALUE_WIDTH
		);
		guiGraphics.drawString(
				this.font,
				Component.translatable("gui.tfcfertigation.fertigation_injector.label.fluid"),
				FertigationInjectorScreenLayout.INFO_X,
				FertigationInjectorScreenLayout.FLUID_LABEL_Y,
				FertigationInjectorScreenLayout.LABEL_COLOR,
				false
		);
		guiGraphics.drawString(
				this.font,
				fluidValue.text(),
				FertigationInjectorScreenLayout.INFO_X,
				FertigationInjectorScreenLayout.FLUID_VALUE_Y,
				FertigationInjectorScreenLayout.VALUE_COLOR,
				false
		);
		FertigationInjectorScreenHelper.drawMetricPair(
				this.font,
				guiGraphics,
				Component.translatable("gui.tfcfertigation.fertigation_injector.label.segments"),
				Integer.toString(this.menu.getConnectedSegmentCount()),
				FertigationInjectorScreenLayout.SEGMENTS_LABEL_X,
				FertigationInjectorScreenLayout.SEGMENTS_VALUE_RIGHT,
				FertigationInjectorScreenLayout.METRICS_Y
		);
		// In herbicide mode the label is a fixed targets key, and otherwise the menu supplies the
		// fertilizer target label key; the count shown is the primary target count in both modes.
		FertigationInjectorScreenHelper.drawMetricPair(
				this.font,
				guiGraphics,
				Component.translatable(
						FertigationInjectorScreenHelper.isHerbicideMode(this.menu)
								? "gui.tfcfertigation.fertigation_injector.label.targets"
								: this.menu.getFertilizerTargetLabelKey()
				),
				Integer.toString(this.menu.getPrimaryTargetCount()),
				FertigationInjectorScreenLayout.FARMLAND_LABEL_X,
				FertigationInjectorScreenLayout.FARMLAND_VALUE_RIGHT,
				FertigationInjectorScreenLayout.METRICS_Y
		);
		FertigationInjectorScreenHelper.drawRightAlignedLine(
				this.font,
				guiGraphics,
				Component.translatable("gui.tfcfertigation.fertigation_injector.label.drain"),
				Component.translatable("gui.tfcfertigation.fertigation_injector.drain_value", this.menu.getDrainAmount()).getString(),
				FertigationInjectorScreenLayout.DRAIN_Y,
				FertigationInjectorScreenLayout.LABEL_COLOR,
				FertigationInjectorScreenLayout.VALUE_COLOR
		);
		// Herbicide mode reuses the three value rows at the nitrogen, phosphorus and potassium
		// heights, with muted labels and raw value text. It then returns so the N, P and K rows
		// below are not drawn over them.
		if (FertigationInjectorScreenHelper.isHerbicideMode(this.menu)) {
			FertigationInjectorScreenHelper.drawRightAlignedLine(
					this.font,
					guiGraphics,
					Component.translatable("gui.tfcfertigation.fertigation_injector.label.wild"),
					this.menu.getValueAText(),
					FertigationInjectorScreenLayout.NITROGEN_Y,
					FertigationInjectorScreenLayout.MUTED_COLOR,
					FertigationInjectorScreenLayout.VALUE_COLOR
			);
			FertigationInjectorScreenHelper.drawRightAlignedLine(
					this.font,
					guiGraphics,
					Component.translatable("gui.tfcfertigation.fertigation_injector.label.immature"),
					this.menu.getValueBText(),
					FertigationInjectorScreenLayout.PHOSPHORUS_Y,
					FertigationInjectorScreenLayout.MUTED_COLOR,
					FertigationInjectorScreenLayout.VALUE_COLOR
			);
			FertigationInjectorScreenHelper.drawRightAlignedLine(
					this.font,
					guiGraphics,
					Component.translatable("gui.tfcfertigation.fertigation_injector.label.mature"),
					this.menu.getValueCText(),
					FertigationInjectorScreenLayout.POTASSIUM_Y,
					FertigationInjectorScreenLayout.MUTED_COLOR,
					FertigationInjectorScreenLayout.VALUE_COLOR
			);
			return;
		}
		// Fertilizer mode draws each nutrient row with its letter and its value in the same
		// colour, the value wrapped by formatPerCycleValue.
		FertigationInjectorScreenHelper.drawRightAlignedLine(
				this.font,
				guiGraphics,
				Component.literal("N"),
				formatPerCycleValue(this.menu.getValueAText()),
				FertigationInjectorScreenLayout.NITROGEN_Y,
				FertigationInjectorScreenLayout.NITROGEN_COLOR,
				FertigationInjectorScreenLayout.NITROGEN_COLOR
		);
		FertigationInjectorScreenHelper.drawRightAlignedLine(
				this.font,
				guiGraphics,
				Component.literal("P"),
				formatPerCycleValue(this.menu.getValueBText()),
				FertigationInjectorScreenLayout.PHOSPHORUS_Y,
				FertigationInjectorScreenLayout.PHOSPHORUS_COLOR,
				FertigationInjectorScreenLayout.PHOSPHORUS_COLOR
		);
		FertigationInjectorScreenHelper.drawRightAlignedLine(
				this.font,
				guiGraphics,
				Component.literal("K"),
				formatPerCycleValue(this.menu.getValueCText()),
				FertigationInjectorScreenLayout.POTASSIUM_Y,
				FertigationInjectorScreenLayout.POTASSIUM_COLOR,
				FertigationInjectorScreenLayout.POTASSIUM_COLOR
		);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Only a left click (button 0) inside the toggle square is consumed here. The null checks
		// skip sending when no client game mode exists, and every other click goes to the base
		// handler for slot interaction.
		if (button == 0 && this.isRegionHovered(FertigationInjectorMenu.TOGGLE_BUTTON_X, FertigationInjectorMenu.TOGGLE_BUTTON_Y,
						FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, FertigationInjectorMenu.TOGGLE_BUTTON_SIZE, mouseX, mouseY)
				&& this.minecraft != null && this.minecraft.gameMode != null) {
			// This sends the container id and button id to the server side of the menu and changes
			// no state locally, so the button picture changes only when menu.isEnabled() reports a
			// new value.
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.getContainerId(), FertigationInjectorMenu.BUTTON_TOGGLE_ENABLED);
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	/**
	 * isHovering is protected in the base screen class, so these package-private accessors let the
	 * helper test regions and read the font and menu. Here x and y are relative to the GUI corner,
	 * not the window.
	 */
	boolean isRegionHovered(int x, int y, int width, int height, double mouseX, double mouseY) {
		return this.isHovering(x, y, width, height, mouseX, mouseY);
	}

	Font getScreenFont() {
		return this.font;
	}

	FertigationInjectorMenu getScreenMenu() {
		return this.menu;
	}

	/**
	 * Resolves the per-cycle percentage translation with the value as its argument and returns a
	 * plain string, so its width can be measured for right alignment.
	 */
	private static String formatPerCycleValue(String value) {
		return Component.translatable("gui.tfcfertigation.fertigation_injector.per_cycle_percentage", value).getString();
	}
}

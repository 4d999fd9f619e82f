package com.brararen.tfcfertigation.screen;

import com.brararen.tfcfertigation.TFCFertigation;

import net.minecraft.resources.ResourceLocation;

/**
 * Panel-relative positions, sizes and colours shared by the screen and the helper.
 */
final class FertigationInjectorScreenLayout {
	static final ResourceLocation TEXTURE = TFCFertigation.id("textures/gui/fertigation_injector.png");
	static final int TEXTURE_WIDTH = 232;
	static final int TEXTURE_HEIGHT = 206;
	/**
	 * Button sprites sit to the right of the 196-wide panel: enabled at u=196 and disabled at
	 * u=214, each 18 wide, so 214+18 = 232 equals the texture width.
	 */
	static final int BUTTON_ENABLED_U = 196;
	static final int BUTTON_DISABLED_U = 214;
	static final int BUTTON_V = 0;
	static final int LABEL_COLOR = 4210752;
	static final int VALUE_COLOR = 3092271;
	static final int MUTED_COLOR = 5985096;
	static final int NITROGEN_COLOR = 5636095;
	static final int PHOSPHORUS_COLOR = 16755200;
	static final int POTASSIUM_COLOR = 16733695;
	/**
	 * Negative values are ARGB with alpha set, as the outline fills require. The text colours are
	 * plain RGB.
	 */
	static final int TANK_BORDER_COLOR = -10792120;
	static final int TANK_MARKER_COLOR = -11910341;
	static final int BUTTON_HOVER_COLOR = -7570335;
	static final int STATUS_WORKING_COLOR = -9526710;
	static final int STATUS_DISABLED_COLOR = -8618884;
	static final int STATUS_WAITING_COLOR = -3104198;
	static final int STATUS_INVALID_COLOR = -4696747;
	static final int INFO_X = 64;
	static final int INFO_RIGHT = 184;
	/**
	 * INFO_X + INFO_VALUE_WIDTH = 180, which is within INFO_RIGHT (184).
	 */
	static final int INFO_VALUE_WIDTH = 116;
	static final int FLUID_LABEL_Y = 19;
	static final int FLUID_VALUE_Y = 29;
	static final int METRICS_Y = 43;
	static final int SEGMENTS_LABEL_X = 64;
	static final int SEGMENTS_VALUE_RIGHT = 124;
	static final int FARMLAND_LABEL_X = 126;
	static final int FARMLAND_VALUE_RIGHT = 184;
	static final int DRAIN_Y = 55;
	static final int NITROGEN_Y = 69;
	static final int PHOSPHORUS_Y = 79;
	static final int POTASSIUM_Y = 89;
	static final String ELLIPSIS = "...";
	/**
	 * Major and minor offsets alternate and stay below the inner height of 68.
	 */
	static final int[] MAJOR_MARKER_OFFSETS = {0, 14, 27, 41, 54};
	static final int[] MINOR_MARKER_OFFSETS = {7, 21, 34, 48, 61};

	private FertigationInjectorScreenLayout() {
	}
}

/*
 * Holds the texture, colours and pixel positions shared by the injector screen and its helper,
 * with positions measured from the GUI's top-left corner.
 */
package com.brararen.tfcfertigation.screen;

import com.brararen.tfcfertigation.TFCFertigation;

import net.minecraft.resources.ResourceLocation;

final class FertigationInjectorScreenLayout {
	static final ResourceLocation TEXTURE = TFCFertigation.id("textures/gui/fertigation_injector.png");
	/**
	 * The sheet is 232x206, and this size is passed to every blit so texture offsets map to the
	 * right pixels.
	 */
	static final int TEXTURE_WIDTH = 232;
	static final int TEXTURE_HEIGHT = 206;
	/**
	 * These are the horizontal texture offsets of the enabled and disabled button pictures, both
	 * in the row at BUTTON_V.
	 */
	static final int BUTTON_ENABLED_U = 196;
	static final int BUTTON_DISABLED_U = 214;
	static final int BUTTON_V = 0;
	static final int LABEL_COLOR = 0x404040;
	static final int VALUE_COLOR = 0x2F2F2F;
	static final int MUTED_COLOR = 0x5B5348;
	/**
	 * In fertilizer mode each nutrient row draws both its letter and its value in its nutrient
	 * colour.
	 */
	static final int NITROGEN_COLOR = 0x55FFFF;
	static final int PHOSPHORUS_COLOR = 0xFFAA00;
	static final int POTASSIUM_COLOR = 0xFF55FF;
	/**
	 * These values are ARGB with the alpha byte set, as the outline fills require. The text
	 * colours are plain RGB.
	 */
	static final int TANK_BORDER_COLOR = 0xFF5B5348;
	static final int TANK_MARKER_COLOR = 0xFF4A433B;
	static final int BUTTON_HOVER_COLOR = 0xFF8C7C61;
	static final int STATUS_WORKING_COLOR = 0xFF6EA24A;
	static final int STATUS_DISABLED_COLOR = 0xFF7C7C7C;
	static final int STATUS_WAITING_COLOR = 0xFFD0A23A;
	static final int STATUS_INVALID_COLOR = 0xFFB85555;
	/**
	 * The info column starts at INFO_X, right-aligned values end at INFO_RIGHT, and the fluid name
	 * is truncated to INFO_VALUE_WIDTH.
	 */
	static final int INFO_X = 64;
	static final int INFO_RIGHT = 184;
	static final int INFO_VALUE_WIDTH = 116;
	static final int FLUID_LABEL_Y = 19;
	static final int FLUID_VALUE_Y = 29;
	static final int METRICS_Y = 43;
	/**
	 * Segment and target counts share row METRICS_Y as two label and value pairs, and each value
	 * ends at its own right edge.
	 */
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
	 * Tick offsets are measured from the top of the 68-pixel fluid area. Major and minor values
	 * interleave at steps of about 7 pixels, so ticks alternate long and short from 0 down to 61.
	 */
	static final int[] MAJOR_MARKER_OFFSETS = {0, 14, 27, 41, 54};
	static final int[] MINOR_MARKER_OFFSETS = {7, 21, 34, 48, 61};

	private FertigationInjectorScreenLayout() {
	}
}

package com.brararen.tfcfertigation.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class FluidProfileManagerTest {
    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    void entriesWithoutAValueAreSkippedOutOfRangeOnesKeptAndTheLaterDuplicateWins() {
        Map<ResourceLocation, JsonElement> entries = new LinkedHashMap<>();
        // Entries are keyed by profile id; the parsed map is keyed by fluid.
        entries.put(ResourceLocation.parse("a:first"), json("{\"fluid\":\"a:tea\",\"nitrogen\":0.5,\"mb_per_farmland\":1}"));
        // No fluid, so the entry is skipped.
        entries.put(ResourceLocation.parse("a:no_fluid"), json("{\"potassium\":0.5,\"mb_per_farmland\":1}"));
        // A non-number nutrient skips the whole entry.
        entries.put(ResourceLocation.parse("a:wrong_type"), json("{\"fluid\":\"a:brine\",\"nitrogen\":\"lots\",\"mb_per_farmland\":1}"));
        // Negative values are kept, since no range is enforced.
        entries.put(ResourceLocation.parse("a:negative"), json("{\"fluid\":\"a:lye\",\"potassium\":-1,\"mb_per_farmland\":1}"));
        // Same fluid as a:first and later, so it replaces that profile whole. Nitrogen becomes 0,
        // not the merged 0.5.
        entries.put(ResourceLocation.parse("a:second"), json("{\"fluid\":\"a:tea\",\"phosphorus\":0.25,\"mb_per_farmland\":4}"));

        Map<ResourceLocation, FluidFertilizerProfile> profiles = FluidFertilizerProfileManager.INSTANCE.parseProfiles(entries);

        // Only tea and lye survive.
        assertEquals(2, profiles.size());
        assertEquals(-1.0F, profiles.get(ResourceLocation.parse("a:lye")).potassium());
        FluidFertilizerProfile tea = profiles.get(ResourceLocation.parse("a:tea"));
        assertEquals(0.0F, tea.nitrogen());
        assertEquals(0.25F, tea.phosphorus());
        assertEquals(4, tea.mbPerFarmland());
    }

    @Test
    void herbicideFlagsDefaultToOn() {
        Map<ResourceLocation, JsonElement> entries = new LinkedHashMap<>();
        // Both affect flags are absent, so the defaults apply.
        entries.put(ResourceLocation.parse("a:ok"), json("{\"fluid\":\"a:weedkiller\",\"mb_per_target\":100}"));

        FluidHerbicideProfile profile = FluidHerbicideProfileManager.INSTANCE.parseProfiles(entries).get(ResourceLocation.parse("a:weedkiller"));

        assertEquals(true, profile.affectWildPlants());
        assertEquals(true, profile.affectPlantedCrops());
    }
}

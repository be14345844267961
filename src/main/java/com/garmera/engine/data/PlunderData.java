package com.garmera.engine.data;

import java.util.List;

/**
 * The engine's built-in knowledge of the whole {@code plunder*} ecosystem — every
 * shared-data convention the modules publish or consume, kept in one place so
 * consumers read it rather than hard-code it.
 */
public final class PlunderData {

    private PlunderData() {}

    /**
     * The known shared data channels, seeded into {@link PlunderChannels}. KNOWN is an immutable
     * List.of, so it cannot change at runtime; live additions go to PlunderChannels directly.
     */
    public static final List<PlunderChannels.Channel> KNOWN = List.of(
            new PlunderChannels.Channel("wind-control",       "plunderWindCtl", "PlunderWind v1",
                    "global wind strength/preset + gust state"),
            new PlunderChannels.Channel("wind-flow",          "plunderWindFlow", "PlunderWind v1",
                    "terrain-steered wind flow (wakes, crest speed-ups, valley funnels)"),
            new PlunderChannels.Channel("season",             "plunderSeason",  "PlunderWind v1",
                    "authoritative season phase (foliage recolour + leaf/grass debris)"),
            new PlunderChannels.Channel("rain-exposure",      "plunderRainExposure", "PlunderWind v1",
                    "sky/rain exposure per position"),
            new PlunderChannels.Channel("dust-field",         "plunderDustField", "PlunderWind v1",
                    "airborne dust density field"),
            new PlunderChannels.Channel("grass-control",      "plunderGrassCtl", "PlunderGrass v1",
                    "mod owns the short_grass render (shader skips its own grass wave; A=0 without the mod)"),
            new PlunderChannels.Channel("shore-field",        "plunderShoreField", "PlunderWaterData v1.1",
                    "distance-to-shore + water-body classification"),
            new PlunderChannels.Channel("ripple-source",      "plunderRipple",  "PlunderWaterData v1.1",
                    "reactive ripple / impact sources on water"),
            new PlunderChannels.Channel("light-vox",          "plunderLightVox", "LightShadows v1",
                    "dynamic block-light voxel occupancy"),
            new PlunderChannels.Channel("light-cell",         "plunderLightCell", "LightShadows v1",
                    "dynamic coloured block-light sources / cells"),
            new PlunderChannels.Channel("heat-field",         "plunderHeatField", "PlunderHeat v1",
                    "fire/heat intensity field (heat-haze shimmer)"),
            new PlunderChannels.Channel("footprints",         "plunderFootprints", "PlunderEngine v1",
                    "deformation / tracks in soft ground"));

    /** Seeds the known ecosystem data channels into the registry. Idempotent. */
    public static void seed() {
        // This is safe to call repeatedly because register drops any sampler already present. If a
        // module registered one of these samplers first, its entry stays and the one here is
        // skipped. Otherwise entries land in KNOWN order.
        for (PlunderChannels.Channel c : KNOWN) PlunderChannels.register(c);
    }
}

package com.materialkolor.scheme

import com.materialkolor.dynamiccolor.ColorSpec
import com.materialkolor.dynamiccolor.DynamicScheme
import com.materialkolor.dynamiccolor.Variant
import com.materialkolor.hct.Hct
import com.materialkolor.palettes.TonalPalette

/**
 * Represents a [DynamicScheme] for the [Variant.CMF] variant.
 *
 * [SchemeCmf] wraps the [Variant.CMF] enum value and provides color palette generation.
 *
 * @param sourceColorHctList list of [Hct] instances to build the scheme on
 * @param isDark whether the scheme is dark or light
 * @param contrastLevel the contrast level of the scheme, see [contrastLevel]
 * @param specVersion the Material guideline version [ColorSpec.SpecVersion]
 * @param platform the platform [DynamicScheme.Platform] to get the scheme from
 */
public class SchemeCmf(
    sourceColorHctList: List<Hct>,
    isDark: Boolean,
    contrastLevel: Double,
    specVersion: ColorSpec.SpecVersion = ColorSpec.SpecVersion.SPEC_2026,
    platform: DynamicScheme.Platform = DynamicScheme.DEFAULT_PLATFORM
) : DynamicScheme(
    sourceColorHctList = sourceColorHctList,
    variant = Variant.CMF,
    isDark = isDark,
    contrastLevel = contrastLevel,
    platform = platform,
    specVersion = specVersion,
    primaryPalette = TonalPalette.fromHueAndChroma(
        hue = sourceColorHctList.first().hue,
        chroma = sourceColorHctList.first().chroma
    ),
    secondaryPalette = TonalPalette.fromHueAndChroma(
        hue = sourceColorHctList.first().hue,
        chroma = sourceColorHctList.first().chroma * 0.5
    ),
    tertiaryPalette = tertiaryPalette(sourceColorHctList),
    neutralPalette = TonalPalette.fromHueAndChroma(
        hue = sourceColorHctList.first().hue,
        chroma = sourceColorHctList.first().chroma * 0.2
    ),
    neutralVariantPalette = TonalPalette.fromHueAndChroma(
        hue = sourceColorHctList.first().hue,
        chroma = sourceColorHctList.first().chroma * 0.2
    ),
    errorPalette = TonalPalette.fromHueAndChroma(
        hue = getErrorHue(sourceColorHctList.first().hue, tertiaryPalette(sourceColorHctList).hue),
        chroma = sourceColorHctList.first().chroma.coerceAtLeast(50.0)
    )
) {
    /**
     * Each palette is built before this check, so an empty list already fails in first() and an
     * unsupported version throws only after all palettes exist.
     */
    init {
        require(specVersion == ColorSpec.SpecVersion.SPEC_2026) {
            "SchemeCmf can only be used with spec version 2026."
        }
    }

    /**
     * Creates a SchemeCmf instance with the given source color.
     *
     * @param sourceColorHct the source color as an [Hct] instance
     * @param isDark whether the scheme is dark or light
     * @param contrastLevel the contrast level of the scheme, see [contrastLevel]
     * @param specVersion the spec version to use, see [ColorSpec.SpecVersion]
     * @param platform the platform to use, see [DynamicScheme.Platform]
     */
    public constructor(
        sourceColorHct: Hct,
        isDark: Boolean,
        contrastLevel: Double,
        specVersion: ColorSpec.SpecVersion = ColorSpec.SpecVersion.SPEC_2026,
        platform: DynamicScheme.Platform = DynamicScheme.DEFAULT_PLATFORM
    ) : this(listOf(sourceColorHct), isDark, contrastLevel, specVersion, platform)
}

/**
 * Returns the hue for the error palette based on the primary and tertiary palette hues.
 */
private fun getErrorHue(primaryHue: Double, tertiaryHue: Double) =
    when {
        // Primary bands are tried in ascending order and the first match wins. For example,
        // primary 10 and tertiary 30 fall in the 16 band with tertiary in (24, 32], giving 20.
        primaryHue <= 8.0 -> {
            if (tertiaryHue <= 24.0) {
                28.0
            } else if (tertiaryHue <= 32.0) {
                16.0
            } else {
                20.0
            }
        }
        primaryHue <= 16.0 -> {
            if (tertiaryHue <= 24.0) {
                32.0
            } else if (tertiaryHue <= 32.0) {
                20.0
            } else {
                24.0
            }
        }
        primaryHue <= 20.0 -> {
            if (tertiaryHue <= 28.0) {
                32.0
            } else if (tertiaryHue <= 32.0) {
                24.0
            } else {
                28.0
            }
        }
        primaryHue <= 28.0 -> {
            if (tertiaryHue <= 24.0) {
                32.0
            } else {
                16.0
            }
        }
        primaryHue <= 32.0 -> {
            if (tertiaryHue <= 20.0) {
                24.0
            } else if (tertiaryHue <= 28.0) {
                16.0
            } else {
                20.0
            }
        }
        // From here each band tests a tertiary window instead of thresholds. For example, primary
        // 100 gives 20 for tertiary 30 and 32 for tertiary 40.
        primaryHue <= 40.0 ->
            if (tertiaryHue > 20.0 && tertiaryHue <= 28.0) {
                16.0
            } else {
                24.0
            }
        primaryHue <= 152.0 ->
            if (tertiaryHue > 24.0 && tertiaryHue <= 36.0) {
                20.0
            } else {
                32.0
            }
        primaryHue <= 272.0 ->
            if (tertiaryHue > 20.0 && tertiaryHue <= 28.0) {
                16.0
            } else {
                24.0
            }
        else ->
            if (tertiaryHue > 12.0 && tertiaryHue <= 28.0) {
                32.0
            } else {
                16.0
            }
    }

/**
 * Returns the tertiary palette.
 */
private fun tertiaryPalette(sourceColorHctList: List<Hct>): TonalPalette {
    // A one-element list reuses the first color as its own secondary, so it takes the
    // reduced-chroma branch below.
    val sourceColorHct: Hct = sourceColorHctList.first()
    val secondarySourceColorHct: Hct = sourceColorHctList.getOrNull(1) ?: sourceColorHct

    // ARGB ints are compared, not Hct objects, so two Hct values that round to the same color
    // count as equal. Chroma 48 then gives a tertiary chroma of 36.
    return if (sourceColorHct.toInt() == secondarySourceColorHct.toInt()) {
        // Here we are not changing the hue of this but the chroma.
        TonalPalette.fromHueAndChroma(
            hue = sourceColorHct.hue,
            chroma = sourceColorHct.chroma * 0.75
        )
    } else {
        // The secondary source color is used to create the tertiary palette.
        TonalPalette.fromHueAndChroma(
            hue = secondarySourceColorHct.hue,
            chroma = secondarySourceColorHct.chroma
        )
    }
}

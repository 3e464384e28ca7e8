package com.materialkolor.utils

/**
 * Utility functions for [String] objects.
 */
public object StringUtils {
  /**
   * @param argb ARGB representation of a color.
   * @return Hex string representing color, ex. #ff0000 for red.
   */
  public fun hexFromArgb(argb: Int): String {
    val r: Int = ColorUtils.redFromArgb(argb)
    val b: Int = ColorUtils.blueFromArgb(argb)
    val g: Int = ColorUtils.greenFromArgb(argb)

    // padStart keeps each channel at two digits and alpha is dropped, so 0xFF0A0B0C gives
    // "#0a0b0c".
    return "#${r.toString(16).padStart(2, '0')}${g.toString(16).padStart(2, '0')}${b.toString(16).padStart(2, '0')}"
  }
}

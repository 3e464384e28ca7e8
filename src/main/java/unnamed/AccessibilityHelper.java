/*
 * Fills accessibility extras from a node's semantics. applyExtraRenderingInfo derives a text
 * color, a link color and a background color and attaches them to the node info as
 * ExtraRenderingInfo. applyTextChangeTypes adds a text change type to an event. A color equal to
 * 16L is treated as unspecified and skipped, so the builder receives only the colors actually
 * found.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessibilityHelper {
    public static final void applyExtraRenderingInfo(AccessibleNode node, AccessibilityNodeInfo info) {
        LayoutNode layoutNode = node.layoutNode;
        SemanticsConfig config = node.config;
        SparseMap sparseMapE = config.properties;
        HostView view = layoutNode.ownerView;
        Integer m = null;
        // A node with no owner view gets no extra rendering info at all.
        if ((view == null ? null : view) == null) {
            return;
        }
        AccessibilityNodeInfo.ExtraRenderingInfo.Builder builder = new AccessibilityNodeInfo.ExtraRenderingInfo.Builder();
        TextLayoutInfo o = Lists2.textLayoutOf(config);
        long a;
        Integer component;
        // The text color comes from the laid-out text style. It stays unset when there is no
        // layout or the color is 16L.
        if (o != null && (a = o.input.style.color()) != 16L) {
            component = Conversions.toArgb(a);
        } else {
            component = null;
        }
        if (component != null) {
            builder.setTextColor(component);
        }
        Object objG = sparseMapE.get(SemanticsKeys.TEXT);
        List list = (List) (objG == null ? null : objG);
        Integer linkColor;
        if (list != null) {
            StyledText c = (StyledText) ListHelpers.firstOrNull(list);
            if (c != null) {
                // Only the first entry of the TEXT list is examined, with its annotations taken
                // over its full length.
                List ranges = c.annotationsUpTo(c.text.length());
                ArrayList arrayList = new ArrayList<>(ranges.size());
                int size = ranges.size();
                for (int i3 = 0; i3 < size; i3++) {
                    // Each range's item is read as a LinkItem, and its style's foreground color
                    // becomes a candidate.
                    LinkStyles styles = ((LinkItem) ((SpanRange) ranges.get(i3)).item).styles();
                    SpanAttributes attributes;
                    ColorValue colorValue;
                    if (styles != null && (attributes = styles.style) != null) {
                        long color = attributes.foreground.color();
                        colorValue = new ColorValue(color);
                    } else {
                        colorValue = null;
                    }
                    if (colorValue != null) {
                        arrayList.add(colorValue);
                    }
                }
                int colorCount = arrayList.size();
                ColorValue firstColor = null;
                // The first candidate other than 16L wins. For example, candidates [16L, red]
                // yield red as the link color.
                for (int i = 0; i < colorCount; i++) {
                    ColorValue candidate = (ColorValue) arrayList.get(i);
                    if (candidate.value != 16L) {
                        firstColor = candidate;
                        break;
                    }
                }
                if (firstColor != null) {
                    linkColor = Conversions.toArgb(firstColor.value);
                } else {
                    linkColor = null;
                }
            } else {
                linkColor = null;
            }
        } else {
            linkColor = null;
        }
        if (linkColor != null) {
            builder.setLinkTextColor(linkColor);
        }
        TextLayoutInfo o2 = Lists2.textLayoutOf(config);
        long background;
        // The background prefers the text layout's span background. BACKGROUND_STYLE is consulted
        // only when there is no layout or that value is 16L.
        if (o2 != null && (background = o2.input.style.spanStyle.background) != 16L) {
            m = Conversions.toArgb(background);
        } else {
            Object objG2 = sparseMapE.get(SemanticsKeys.BACKGROUND_STYLE);
            StyleHolder styleHolder = (StyleHolder) (objG2 == null ? null : objG2);
            ColorValue colorValue;
            if (styleHolder != null) {
                TextStyleData style = styleHolder.style;
                long brushColor = style.brushColor;
                // The fallback scales the brush color's alpha by style.alpha. For example, alpha
                // 0.5 on an opaque color gives half alpha, while 16L passes through unchanged and
                // is skipped below.
                long adjusted = brushColor != 16L ? ColorValue.withAlpha(brushColor, ColorValue.alphaOf(brushColor) * style.alpha) : brushColor;
                colorValue = new ColorValue(adjusted);
            } else {
                colorValue = null;
            }
            if (colorValue != null) {
                long value = colorValue.value;
                if (value != 16L) {
                    m = Conversions.toArgb(value);
                }
            }
        }
        if (m != null) {
            builder.setBackgroundColor(m);
        }
        info.setExtraRenderingInfo(builder.build());
    }

    public static final void applyTextChangeTypes(AccessibleNode node, AccessibilityEvent event) {
        SemanticsConfig config = node.config;
        PropertyKey key = SemanticsKeys.CUSTOM_TEXT;
        SparseMap sparseMapE = config.properties;
        Object objG = sparseMapE.get(key);
        if ((objG == null ? null : objG) != null) {
            // When CUSTOM_TEXT is set, Log2.fail() is called, and if it returns, the event is left
            // untouched.
            Log2.fail();
            return;
        }
        Object objG2 = sparseMapE.get(SemanticsKeys.TEXT_RANGE);
        // ORs in 1 when TEXT_RANGE is set, so existing change types are kept; without it the value
        // is ORed with 0.
        event.setTextChangeTypes(event.getTextChangeTypes() | ((TextRangeValue) (objG2 != null ? objG2 : null) != null ? 1 : 0));
    }
}

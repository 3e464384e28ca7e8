/*
 * Bundles several unrelated helpers into one class, and each constructor picks which helper an
 * instance is by setting the kind tag and filling the two untyped slots, primary and secondary.
 * The helpers are: building accessibility node info from a semantics tree; flushing layout nodes
 * that are flagged for a semantics refresh; cached reflective reads of fields and no-argument
 * methods, used to snapshot a list adapter's comment entries; saved-state registry save, restore
 * and provider bookkeeping; autofill lookups; lazy-list scroll distances; and pointer panning
 * checks. No method checks kind. Each method casts the slots to the types it expects, so calling a
 * method on an instance built for another kind fails with a ClassCastException or a
 * NullPointerException.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.contentcapture.ContentCaptureSession;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The interface methods a, b, d, e, f and g near the end work only from what sits in primary and
 * secondary, so they are meaningful only on instances built with the matching slot contents.
 */
public final class ComposeAccessibilityBridge implements yc, os, k21, fk0, au0 {

    /**
     * Set by every constructor; only toString branches on it, to format kinds 2 and 26.
     */
    public byte kind;
    /**
     * Holds the main collaborator, whose type depends on the constructor used; every method casts
     * it without a check.
     */
    public Object primary;
    /**
     * Holds a second collaborator or a lazily filled cache; several methods start with it null and
     * store into it on first use.
     */
    public Object secondary;

    /**
     * Allocates default slot contents for the listed kinds, and any other kind gets an m1 that
     * wraps this instance, with secondary left null. The shapes line up with the casts below: kind
     * 14 gives the pending list that flushPendingNodes sorts; kind 21 gives the two LinkedHashMap
     * caches that getFieldValue and invokeNoArgMethod read; kind 22 gives the class-keyed cache
     * and the per-view WeakHashMap that getShadowCache and resetBackground use.
     */
    public ComposeAccessibilityBridge(byte b) {
        kind = b;
        switch (b) {
            case 4:
                primary = new za1(0);
                secondary = new za1(0);
                return;
            case 13:
                primary = new hf0();
                secondary = new hf0();
                return;
            case 14:
                primary = new rf0(new q40[16]);
                return;
            case 21:
                primary = new LinkedHashMap<>();
                secondary = new LinkedHashMap<>();
                return;
            case 22:
                primary = new LinkedHashMap<>();
                secondary = new WeakHashMap<>();
                return;
            case 24:
                primary = new j01((byte) 7);
                secondary = new ya0(16);
                return;
            case 25:
                // Kind 25 pairs a growable list of references with a ReferenceQueue.
                primary = new rf0(new Reference[16]);
                secondary = new ReferenceQueue<>();
                return;
            default:
                primary = new m1(this);
                return;
        }
    }

    /**
     * Leaves secondary null, which the lazily caching methods rely on: getAutofillManager, the
     * clipboard lookup inside createAccessibilityNode, and enableAutoRecreate fill it on first
     * use.
     */
    public ComposeAccessibilityBridge(Object primary, byte b) {
        kind = b;
        this.primary = primary;
    }

    public ComposeAccessibilityBridge(Object obj, Object obj2, byte b) {
        kind = b;
        primary = obj;
        secondary = obj2;
    }

    /**
     * Kind 18 keeps the registry in primary and a kind-17 helper over the same registry in
     * secondary. That helper starts with secondary null, which enableAutoRecreate later fills with
     * its nq0.
     */
    public ComposeAccessibilityBridge(wt0 registry) {
        kind = 18;
        this.primary = registry;
        secondary = new ComposeAccessibilityBridge(registry, (byte) 17);
    }

    /**
     * Kind 7 stores the layout node and a wrapped state; getCurrentState reads the current tb0
     * back through km0.getValue on secondary.
     */
    public ComposeAccessibilityBridge(q40 layoutNode, tb0 state) {
        kind = 7;
        this.primary = layoutNode;
        secondary = ww.z(state);
    }

    public ComposeAccessibilityBridge(l primary, eh extra, pf secondary) {
        kind = 11;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Sets only the tag and leaves both slots null.
     */
    public ComposeAccessibilityBridge(byte b, boolean z) {
        kind = b;
    }

    /**
     * Kind 8 pairs a key resolver with an empty af0, which method a clears and reuses as a
     * per-resolved-key counter on each call.
     */
    public ComposeAccessibilityBridge(v50 resolver) {
        kind = 8;
        this.primary = resolver;
        af0 emptyMap = zh0.a;
        secondary = new af0();
    }

    /**
     * Converts both inset bounds through z00.c up front, so toString for kind 26 prints the
     * converted values.
     */
    public ComposeAccessibilityBridge(WindowInsetsAnimation.Bounds bounds) {
        kind = 26;
        primary = z00.c(bounds.getLowerBound());
        secondary = z00.c(bounds.getUpperBound());
    }

    /**
     * Runs the byte constructor with kind 1, which takes its default branch and puts an m1 around
     * this instance into primary, then stores the accessibility delegate that
     * createAccessibilityNode reads from secondary.
     */
    public ComposeAccessibilityBridge(n3 delegate) {
        this((byte) 1);
        secondary = delegate;
    }

    /**
     * Compares by reference, not equals. Two lists of equal size match only if each position holds
     * the very same instance; a null second list gives false. Example: [a, b] against [a, copyOfB]
     * gives false even if copyOfB.equals(b).
     */
    public static boolean identicalElements(List list, List list2) {
        if (list2 != null && list.size() == list2.size()) {
            Iterator it = list.iterator();
            // With two empty lists the loop is skipped and the result is true.
            if (!list2.isEmpty()) {
                for (Object next : list2) {
                    if (it.next() != next) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses an IdentityHashMap, so distinctness is by reference: two equal but separate strings
     * count as distinct, and an empty list gives true.
     */
    public static boolean allDistinct(List list) {
        IdentityHashMap identityHashMap = new IdentityHashMap(list.size());
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // put returns the earlier value, Boolean.TRUE, only when the same instance was
                // already seen, so the first repeat ends the scan with false.
                if (identityHashMap.put(it.next(), Boolean.TRUE) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Refreshes one layout node and then recurses into every child. The recursion runs whenever Q
     * is positive, even if the chain walk below was skipped. The walk runs only when the node is
     * in the Idle state, p(), q() and R are all false, and J() is true.
     */
    public static void refreshNode(q40 node) {
        if (node.Q > 0) {
            m40 state = node.J.d;
            m40 idle = m40.Idle;
            // i is declared here so the child loop at the end can reuse it from zero.
            int i = 0;
            if (state == idle && !node.p() && !node.q() && !node.R && node.J()) {
                gd0 head = node.I.f;
                // Visit every node of the chain that carries the 0x100 kind flag.
                if ((head.h & 0x100) != 0) {
                    for (; head != null; head = head.j) {
                        if ((head.g & 0x100) != 0) {
                            gd0 current = head;
                            rf0 pending = null;
                            // Walks every entry reachable from one flagged chain entry, depth
                            // first. mw entries are notified through o; zk entries are expanded
                            // into their own flagged children.
                            while (current != null) {
                                if (current instanceof mw) {
                                    mw semanticsModifier = (mw) current;
                                    semanticsModifier.o(bf1.D(semanticsModifier, 256));
                                } else if ((current.g & 0x100) != 0 && current instanceof zk) {
                                    gd0 child = ((zk) current).t;
                                    int matches = 0;
                                    for (; child != null; child = child.j) {
                                        if ((child.g & 0x100) != 0) {
                                            // The first flagged child replaces current so a
                                            // single-child chain needs no stack. A second match
                                            // pushes both the held current and the new child onto
                                            // pending and clears current. Example: children
                                            // A(flagged), B, C(flagged) make A current, then push
                                            // A and C and leave matches at 2.
                                            if (++matches == 1) {
                                                current = child;
                                            } else {
                                                if (pending == null) {
                                                    pending = new rf0(new gd0[16]);
                                                }
                                                if (current != null) {
                                                    pending.b(current);
                                                    current = null;
                                                }
                                                pending.b(child);
                                            }
                                        }
                                    }
                                    // With exactly one match, the loop continues straight into
                                    // that child without touching pending.
                                    if (matches == 1) {
                                        continue;
                                    }
                                }
                                // Otherwise, including an entry that is neither mw nor zk, the
                                // next entry comes from bf1.C(pending), and the loop ends once
                                // that yields null.
                                current = bf1.C(pending);
                            }
                        }
                        // Stops the chain walk once no later entry carries the bit, which saves
                        // visiting the tail.
                        if ((head.h & 0x100) == 0) {
                            break;
                        }
                    }
                }
            }
            // Clearing P here lets flushPendingNodes skip a node that was already refreshed
            // through a parent's recursion earlier in the same flush.
            node.P = false;
            rf0 children = node.A();
            Object[] items = children.e;
            int count = children.g;
            for (; i < count; i++) {
                refreshNode((q40) items[i]);
            }
        }
    }

    /**
     * Only kinds 2 and 26 have a readable form; every other kind falls back to Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 2: {
                i6 endReason = (i6) this.secondary;
                l6 endState = (l6) this.primary;
                return "AnimationResult(endReason=" + endReason + ", endState=" + endState + ")";
            }
            case 26:
                return "Bounds{lower=" + ((z00) this.primary) + " upper=" + ((z00) this.secondary) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Builds the accessibility node for one virtual view id from the delegate held in secondary.
     * -1 stands for the host view and any other id is a semantics node id. It returns an empty
     * node or null when the host is destroyed or the id is unknown, and null for a restricted node
     * on API 34+ when v0.e is false. Otherwise it fills the class, text with spans, state,
     * actions, extras, scroll and progress data. Before returning, it caches the node for the
     * accessibility-focused and input-focused ids when delegate.r is set.
     */
    public final l1 createAccessibilityNode(int virtualViewId) {
        Number number = 0.0F;
        n3 delegate = (n3) this.secondary;
        g3 view = delegate.h;
        l1 node;
        // The labelled block lets the restricted-node case leave early with null while still
        // reaching the focus caching after it.
        build: {
            // Once the view's lifecycle is DESTROYED, no semantics are read: the result is a blank
            // node, or null when delegate.o() is true.
            if (view.getComposeViewContext().d().f().c == t70.DESTROYED) {
                if (!delegate.o()) {
                    AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
                    node = new l1(info);
                } else {
                    node = null;
                }
            } else {
                // Semantics info comes from the delegate's id map; an id missing from that map is
                // handled in the final else branch the same way as a destroyed view.
                a2 semanticsInfo = (a2) delegate.l().b(virtualViewId);
                if (semanticsInfo != null) {
                    uw0 semanticsNode = semanticsInfo.a;
                    pw0 unmergedConfig = semanticsNode.k();
                    q40 layoutNode = semanticsNode.c;
                    zw0 restrictedKey = xw0.n;
                    Object restrictedValue = unmergedConfig.e.g(restrictedKey);
                    boolean restricted = g20.k(restrictedValue, Boolean.TRUE);
                    if (restricted) {
                        AccessibilityManager manager = (AccessibilityManager) view.getComposeViewContext().l.f;
                        // Below API 34 the condition is false, so a restricted node is never
                        // dropped there; it is only flagged.
                        if (Build.VERSION.SDK_INT >= 34 ? !v0.e(manager) : false) {
                            node = null;
                            break build;
                        }
                    }
                    AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
                    node = new l1(info);
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 34) {
                        v0.g(info, restricted);
                    } else {
                        // On older platforms the restricted flag goes into the compat boolean bits
                        // through node.f with mask 64, since v0.g is used only from API 34.
                        node.f(64, restricted);
                    }
                    // For the root request the parent is the host view's own accessibility parent,
                    // and node.b records -1.
                    if (virtualViewId == -1) {
                        ViewParent parentForAccessibility = view.getParentForAccessibility();
                        View parentView = parentForAccessibility instanceof View ? (View) parentForAccessibility : null;
                        node.b = -1;
                        info.setParent(parentView);
                    } else {
                        uw0 parent = semanticsNode.l();
                        Number parentId = parent != null ? parent.f : null;
                        // Every non-root semantics node must have a parent with an id; otherwise
                        // the message is reported through p00.c and ve is thrown.
                        if (parentId == null) {
                            p00.c("semanticsNode " + virtualViewId + " has null parent");
                            throw new ve();
                        }
                        int parentIdValue = parentId.intValue();
                        // A child of the semantics root reports -1 as its parent, so the host view
                        // itself is the parent rather than a virtual root node.
                        if (parentIdValue == view.getSemanticsOwner().a().f) {
                            parentIdValue = -1;
                        }
                        node.b = parentIdValue;
                        info.setParent(view, parentIdValue);
                    }
                    node.c = virtualViewId;
                    info.setSource(view, virtualViewId);
                    info.setBoundsInScreen(delegate.d(semanticsInfo));
                    q01 actionLabels = delegate.v;
                    Resources resources = view.getContext().getResources();
                    // currentFlag is read from a fresh lookup of the same id and is used later for
                    // visibility and screen-reader focusability.
                    a2 currentInfo = (a2) delegate.l().b(virtualViewId);
                    boolean currentFlag = currentInfo != null && currentInfo.c;
                    // This is only the default class name; the EditText, TextView, role, SeekBar,
                    // ProgressBar and scroll-view branches below call node.g again, and the uj.w
                    // value near the end is applied last.
                    node.g("android.view.View");
                    pw0 config = semanticsNode.d;
                    hf0 props = config.e;
                    if (props.c(xw0.E)) {
                        node.g("android.widget.EditText");
                    }
                    if (props.c(xw0.A)) {
                        node.g("android.widget.TextView");
                    }
                    js role = (js) props.g(xw0.x);
                    if (role != null) {
                        byte roleType = role.a;
                        // The role is applied only when the node satisfies n() or has no children
                        // from uw0.j(4, ...), so a parent that merges its children's roles keeps
                        // the plain class.
                        if (semanticsNode.n() || uw0.j(4, semanticsNode).isEmpty()) {
                            // Roles 4 and 2 get a localized role description in the extras instead
                            // of a class name.
                            if (roleType == 4) {
                                String string = resources.getString(2131296308);
                                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", string);
                            } else if (roleType == 2) {
                                String string = resources.getString(2131296307);
                                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", string);
                            } else {
                                String className = vv.E(roleType);
                                // Role 5 sets its class only when nb0.s accepts the node or its
                                // config merges descendants; every other role always sets the
                                // class from vv.E.
                                if (roleType != 5 || nb0.s(semanticsNode) || config.g) {
                                    node.g(className);
                                }
                            }
                        }
                    }
                    info.setPackageName(view.getContext().getPackageName());
                    info.setImportantForAccessibility(o3.B(semanticsNode));
                    AccessibilityManager accessibilityManager = (AccessibilityManager) view.getComposeViewContext().l.f;
                    boolean serviceEnabled;
                    if (sdk >= 34) {
                        serviceEnabled = v0.e(accessibilityManager);
                    } else {
                        // Below API 34 children are added as if a service were enabled, since v0.e
                        // is only consulted from 34.
                        serviceEnabled = true;
                    }
                    Object sortValue = props.g(xw0.m);
                    boolean sortChildren = (Boolean) (sortValue == null ? Boolean.FALSE : sortValue);
                    boolean merging = config.g;
                    List children = uw0.j(4, semanticsNode);
                    int size = children.size();
                    // Sorting happens only when xw0.m is true, the config merges descendants and
                    // there are at least two children; otherwise children keep the order from
                    // uw0.j.
                    if (sortChildren && merging && size > 1) {
                        int count = children.size();
                        uw0[] sorted = new uw0[count];
                        for (int idx = 0; idx < count; idx++) {
                            ((Object[]) sorted)[idx] = children.get(idx);
                        }
                        Comparator[] comparators = cx0.a;
                        i3 comparator = new i3((byte) 0);
                        if (count > 1) {
                            Arrays.sort(sorted, comparator);
                        }
                        int childIndex = 0;
                        // Children without cached info or with id -1 are skipped and do not
                        // consume an index, so indices stay dense. Example: child ids 5, -1 and 7
                        // with info get indices 0 and 1.
                        for (int idx = 0; idx < size; idx++) {
                            uw0 child = sorted[idx];
                            a2 childInfo = (a2) delegate.l().b(child.f);
                            if (childInfo != null && child.f != -1) {
                                delegate.b(childInfo, node, serviceEnabled, childIndex);
                                childIndex++;
                            }
                        }
                    } else {
                        int count = children.size();
                        int childIndex = 0;
                        for (int idx = 0; idx < count; idx++) {
                            uw0 child = (uw0) children.get(idx);
                            a2 childInfo = (a2) delegate.l().b(child.f);
                            if (childInfo != null && child.f != -1) {
                                delegate.b(childInfo, node, serviceEnabled, childIndex);
                                childIndex++;
                            }
                        }
                    }
                    int focusedId = delegate.n;
                    AccessibilityNodeInfo nodeInfo = node.a;
                    // delegate.n is the accessibility-focused id; the matching node is marked
                    // focused and gets g1.d, and every other node gets g1.c.
                    if (virtualViewId == focusedId) {
                        nodeInfo.setAccessibilityFocused(true);
                        node.a(g1.d);
                    } else {
                        nodeInfo.setAccessibilityFocused(false);
                        node.a(g1.c);
                    }
                    // Converts the node's annotated text into a SpannableString: style ranges
                    // become spans first, then verbatim TTS ranges, URL annotations and links are
                    // added, and n3.H post-processes the result.
                    u6 text = nb0.q(semanticsNode);
                    SpannableString spannedText;
                    if (text != null) {
                        view.getFontFamilyResolver();
                        dl density = view.getDensity();
                        h7 spanCache = delegate.I;
                        String plain = text.f;
                        List annotations = text.e;
                        SpannableString spannable = new SpannableString(plain);
                        ArrayList styles = text.g;
                        if (styles != null) {
                            int styleCount = styles.size();
                            for (int idx = 0; idx < styleCount; idx++) {
                                t6 range = (t6) styles.get(idx);
                                o01 style = (o01) range.a;
                                int start = range.b;
                                int end = range.c;
                                long color = style.a.c();
                                long sizeValue = style.b;
                                ju weight = style.c;
                                hu fontStyle = style.d;
                                r41 geometry = style.j;
                                y90 extraStyle = style.k;
                                long background = style.l;
                                n41 decoration = style.m;
                                q41 foreground = style.a;
                                // A style whose color differs from its brush's color gets a new
                                // brush. The value 16L selects ev0.h instead of a ge.
                                if (!l91.a(color, foreground.c())) {
                                    if (color != 16L) {
                                        foreground = new ge(color);
                                    } else {
                                        foreground = ev0.h;
                                    }
                                }
                                vv.B(spannable, foreground.c(), start, end);
                                vv.C(spannable, sizeValue, density, start, end);
                                // No StyleSpan is added when both weight and font style are
                                // missing; a style without weight still counts as ju.g weight.
                                styleSpan: {
                                    if (weight == null) {
                                        if (fontStyle == null) {
                                            break styleSpan;
                                        }
                                        weight = ju.g;
                                    }
                                    int styleValue = fontStyle != null ? fontStyle.a : 0;
                                    ju bold = ju.f;
                                    // Bold means a weight at least ju.f's, and italic means style
                                    // value 1. Example: bold weight with italic gives 3, which is
                                    // Typeface.BOLD_ITALIC; italic alone gives 2; neither gives 0,
                                    // still set as a span.
                                    boolean isBold = g20.s(weight.e, bold.e) >= 0;
                                    boolean isItalic = styleValue == 1;
                                    int typefaceStyle = isItalic && isBold ? 3 : isBold ? 1 : isItalic ? 2 : 0;
                                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                                    // either edge does not extend the span; every span here uses
                                    // it.
                                    spannable.setSpan(new StyleSpan(typefaceStyle), start, end, 33);
                                }
                                if (decoration != null) {
                                    int flags = decoration.a;
                                    // (flags | 1) == flags tests whether bit 1 is set. Underline
                                    // and strikethrough are independent, so flags 3 adds both
                                    // spans.
                                    if ((flags | 1) == flags) {
                                        spannable.setSpan(new UnderlineSpan(), start, end, 33);
                                    }
                                    if ((flags | 2) == flags) {
                                        spannable.setSpan(new StrikethroughSpan(), start, end, 33);
                                    }
                                }
                                if (geometry != null) {
                                    float scaleX = geometry.a;
                                    spannable.setSpan(new ScaleXSpan(scaleX), start, end, 33);
                                }
                                vv.D(spannable, extraStyle, start, end);
                                // A background of 16L adds no BackgroundColorSpan; any other value
                                // is converted to an int color by o3.M.
                                if (background != 16L) {
                                    int backgroundColor = o3.M(background);
                                    spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, 33);
                                }
                            }
                        }
                        int length = plain.length();
                        List empty = mq.e;
                        List ttsRanges;
                        // Only bb1 annotations whose range v6.a accepts against 0..length are
                        // kept; with no annotations, the shared empty list is used.
                        if (annotations != null) {
                            ArrayList filtered = new ArrayList<>(annotations.size());
                            ttsRanges = filtered;
                            int annotationCount = annotations.size();
                            for (int idx = 0; idx < annotationCount; idx++) {
                                Object item = annotations.get(idx);
                                t6 range = (t6) item;
                                if (range.a instanceof bb1 && v6.a(0, length, range.b, range.c)) {
                                    filtered.add(item);
                                }
                            }
                        } else {
                            ttsRanges = empty;
                        }
                        int ttsCount = ttsRanges.size();
                        for (int idx = 0; idx < ttsCount; idx++) {
                            t6 range = (t6) ttsRanges.get(idx);
                            bb1 tts = (bb1) range.a;
                            int start = range.b;
                            int end = range.c;
                            if (!(tts instanceof bb1)) {
                                v7.c();
                                return null;
                            }
                            String verbatim = tts.a;
                            spannable.setSpan(new TtsSpan.VerbatimBuilder(verbatim).build(), start, end, 33);
                        }
                        int urlLength = plain.length();
                        List urlRanges = empty;
                        // URL annotations are filtered the same way; urlRanges starts as the empty
                        // list, so with no annotations the loop below does nothing.
                        if (annotations != null) {
                            ArrayList filtered = new ArrayList<>(annotations.size());
                            urlRanges = filtered;
                            int annotationCount = annotations.size();
                            for (int idx = 0; idx < annotationCount; idx++) {
                                Object item = annotations.get(idx);
                                t6 range = (t6) item;
                                if (range.a instanceof ca1 && v6.a(0, urlLength, range.b, range.c)) {
                                    filtered.add(item);
                                }
                            }
                        }
                        int urlCount = urlRanges.size();
                        for (int idx = 0; idx < urlCount; idx++) {
                            t6 range = (t6) urlRanges.get(idx);
                            ca1 url = (ca1) range.a;
                            int start = range.b;
                            int end = range.c;
                            // URLSpans are cached in spanCache.a, a WeakHashMap keyed by the
                            // annotation object, so repeated builds reuse one span per annotation
                            // while the annotation stays reachable.
                            WeakHashMap urlSpans = (WeakHashMap) spanCache.a;
                            Object span = urlSpans.get(url);
                            if (span == null) {
                                String address = url.a;
                                span = new URLSpan(address);
                                urlSpans.put(url, span);
                            }
                            spannable.setSpan((URLSpan) span, start, end, 33);
                        }
                        // Links with an empty range are skipped. r80 links become URLSpans cached
                        // by a new t6 of start, end and link. Any other link becomes a tf
                        // clickable span cached by its original range object. Each cache is a
                        // separate WeakHashMap in spanCache.
                        List links = text.a(plain.length());
                        int linkCount = links.size();
                        for (int idx = 0; idx < linkCount; idx++) {
                            t6 range = (t6) links.get(idx);
                            int start = range.b;
                            Object item = range.a;
                            int end = range.c;
                            if (start != end) {
                                s80 link = (s80) item;
                                if (link instanceof r80) {
                                    r80 urlLink = (r80) item;
                                    t6 key = new t6(start, end, urlLink);
                                    WeakHashMap linkSpans = (WeakHashMap) spanCache.b;
                                    Object span = linkSpans.get(key);
                                    if (span == null) {
                                        String address = urlLink.a;
                                        span = new URLSpan(address);
                                        linkSpans.put(key, span);
                                    }
                                    spannable.setSpan((URLSpan) span, start, end, 33);
                                } else {
                                    WeakHashMap clickSpans = (WeakHashMap) spanCache.c;
                                    Object span = clickSpans.get(range);
                                    if (span == null) {
                                        span = new tf(link);
                                        clickSpans.put(range, span);
                                    }
                                    spannable.setSpan((ClickableSpan) span, start, end, 33);
                                }
                            }
                        }
                        spannedText = (SpannableString) n3.H(spannable);
                    } else {
                        spannedText = null;
                    }
                    nodeInfo.setText(spannedText);
                    zw0 errorKey = xw0.M;
                    // The presence of the error key alone marks the content invalid, and its value
                    // becomes the error text.
                    if (props.c(errorKey)) {
                        info.setContentInvalid(true);
                        Object error = props.g(errorKey);
                        info.setError((CharSequence) error);
                    }
                    String stateDescription = nb0.p(semanticsNode, resources);
                    // From API 30 the state description goes through h1.g; before that it is
                    // stored in the extras under the compat key so compat readers can find it.
                    if (Build.VERSION.SDK_INT >= 30) {
                        h1.g(nodeInfo, stateDescription);
                    } else {
                        nodeInfo.getExtras()
                                .putCharSequence("androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY",
                                stateDescription);
                    }
                    info.setCheckable(nb0.o(semanticsNode));
                    s61 toggleState = (s61) props.g(xw0.I);
                    // Only On and Off set the checked state; any other toggle value leaves it
                    // untouched.
                    if (toggleState != null) {
                        if (toggleState == s61.On) {
                            nodeInfo.setChecked(true);
                        } else if (toggleState == s61.Off) {
                            nodeInfo.setChecked(false);
                        }
                    }
                    Boolean selected = (Boolean) props.g(xw0.H);
                    if (selected != null) {
                        boolean isSelected = selected;
                        // Selected state is exposed as checked except for role 4, where it becomes
                        // setSelected.
                        if (role == null || role.a != 4) {
                            nodeInfo.setChecked(isSelected);
                        } else {
                            info.setSelected(isSelected);
                        }
                    }
                    // A node that merges children which are all present keeps no own content
                    // description; otherwise the first description from dd.X is used.
                    if (!config.g || uw0.j(4, semanticsNode).isEmpty()) {
                        List descriptions = (List) props.g(xw0.a);
                        info.setContentDescription(descriptions != null ? (String) dd.X(descriptions) : null);
                    }
                    String testTag = (String) props.g(xw0.y);
                    if (testTag != null) {
                        // The test tag becomes the view id resource name only if the nearest node
                        // at or above this one that defines uj.v sets it to true; if no such node
                        // exists, the tag is not exposed.
                        uw0 current = semanticsNode;
                        while (true) {
                            boolean exposeTag;
                            if (current != null) {
                                pw0 currentConfig = current.d;
                                zw0 tagKey = uj.v;
                                if (!currentConfig.e.c(tagKey)) {
                                    current = current.l();
                                    continue;
                                }
                                exposeTag = (Boolean) currentConfig.b(tagKey);
                            } else {
                                exposeTag = false;
                            }
                            if (exposeTag) {
                                info.setViewIdResourceName(testTag);
                            }
                            break;
                        }
                    }
                    String hint = (String) props.g(xw0.u);
                    if (hint != null) {
                        info.setHintText(hint);
                    }
                    // Headings use the platform flag from API 28 and compat bit 2 before that.
                    if ((s91) props.g(xw0.h) != null) {
                        if (Build.VERSION.SDK_INT >= 28) {
                            nodeInfo.setHeading(true);
                        } else {
                            node.f(2, true);
                        }
                    }
                    if ((s91) hx.u(config, xw0.i) != null) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            c1.c(info);
                        } else {
                            node.f(8, true);
                        }
                    }
                    // The root has no drawing order. For others a value missing from delegate.M
                    // only logs a warning, which happens when a child is requested before its
                    // parent was built.
                    if (virtualViewId != -1) {
                        int drawingOrder = delegate.M.d(semanticsNode.f, -1);
                        if (drawingOrder != -1) {
                            info.setDrawingOrder(drawingOrder);
                        } else {
                            Log.w("AccessibilityDelegate",
                                    "Drawing order is not available, was AccessibilityNodeInfo requested for a child node before its parent?");
                        }
                    }
                    // A password field needs xw0.K present, with xw0.L not explicitly false; a
                    // missing xw0.L still counts as a password.
                    info.setPassword(props.c(xw0.K) && !g20.k(hx.u(config, xw0.L), Boolean.FALSE));
                    Object editableValue = hx.u(config, xw0.O);
                    Boolean trueValue = Boolean.TRUE;
                    info.setEditable(g20.k(editableValue, trueValue));
                    Integer maxLength = (Integer) hx.u(config, xw0.P);
                    // -1 means no limit when no maximum length is set.
                    info.setMaxTextLength(maxLength != null ? maxLength.intValue() : -1);
                    info.setEnabled(nb0.l(semanticsNode));
                    zw0 focusedKey = xw0.l;
                    info.setFocusable(props.c(focusedKey));
                    // Action 1 is ACTION_FOCUS and 2 is ACTION_CLEAR_FOCUS. The id of a focused
                    // node is stored in delegate.o, which the caching at the end of this method
                    // compares against.
                    if (info.isFocusable()) {
                        info.setFocused((Boolean) config.b(focusedKey));
                        if (info.isFocused()) {
                            nodeInfo.addAction(2);
                            delegate.o = virtualViewId;
                        } else {
                            nodeInfo.addAction(1);
                        }
                    }
                    // A node is hidden when o3.A holds or currentFlag is set. For a node
                    // satisfying n(), its parent's bounds check through m().d() can also hide it.
                    nodeInfo.setVisibleToUser(!o3.A(semanticsNode) && !currentFlag);
                    uw0 visibilityNode;
                    if (semanticsNode.n()) {
                        visibilityNode = semanticsNode.l();
                    } else {
                        visibilityNode = semanticsNode;
                    }
                    if (visibilityNode.m().d()) {
                        nodeInfo.setVisibleToUser(false);
                    }
                    if ((r90) hx.u(config, xw0.k) != null) {
                        info.setLiveRegion(1);
                    }
                    nodeInfo.setClickable(false);
                    r0 clickAction = (r0) hx.u(config, ow0.b);
                    if (clickAction != null) {
                        boolean isSelected = g20.k(hx.u(config, xw0.H), trueValue);
                        boolean toggleable;
                        if (role != null) {
                            byte roleType = role.a;
                            toggleable = roleType == 4 || roleType == 3;
                        } else {
                            toggleable = false;
                        }
                        // Toggle-like roles 4 and 3 are clickable only while not selected; all
                        // other roles are clickable whenever a click action exists. Example: a
                        // selected role-4 node is not clickable and gets no action 16.
                        nodeInfo.setClickable(!toggleable || toggleable && !isSelected);
                        if (nb0.l(semanticsNode) && info.isClickable()) {
                            // Action ids here are the platform constants: 16 click, 32 long click,
                            // 16384 copy, 2097152 set text, 65536 cut and 32768 paste. Each
                            // carries the label from its r0.
                            node.a(new g1(clickAction.a, 16));
                        }
                    }
                    nodeInfo.setLongClickable(false);
                    r0 longClickAction = (r0) hx.u(config, ow0.c);
                    if (longClickAction != null) {
                        nodeInfo.setLongClickable(true);
                        if (nb0.l(semanticsNode)) {
                            node.a(new g1(longClickAction.a, 32));
                        }
                    }
                    r0 copyAction = (r0) hx.u(config, ow0.p);
                    if (copyAction != null) {
                        node.a(new g1(copyAction.a, 16384));
                    }
                    // Editing actions are offered only for enabled nodes, whereas copy above is
                    // offered regardless.
                    if (nb0.l(semanticsNode)) {
                        r0 setTextAction = (r0) hx.u(config, ow0.k);
                        if (setTextAction != null) {
                            node.a(new g1(setTextAction.a, 2097152));
                        }
                        r0 imeAction = (r0) hx.u(config, ow0.o);
                        if (imeAction != null) {
                            node.a(new g1(imeAction.a, android.R.id.accessibilityActionImeEnter));
                        }
                        r0 cutAction = (r0) hx.u(config, ow0.q);
                        if (cutAction != null) {
                            node.a(new g1(cutAction.a, 65536));
                        }
                        r0 pasteAction = (r0) hx.u(config, ow0.r);
                        // Paste needs input focus and a primary clip that has a text MIME type.
                        // The system clipboard manager is fetched once from the clipboard helper's
                        // Context and cached in its secondary slot.
                        if (pasteAction != null && info.isFocused()) {
                            ComposeAccessibilityBridge clipboard = (ComposeAccessibilityBridge) view.getClipboardManager();
                            ClipboardManager systemClipboard = (ClipboardManager) clipboard.secondary;
                            if (systemClipboard == null) {
                                Object systemService = ((Context) clipboard.primary).getSystemService("clipboard");
                                systemClipboard = (ClipboardManager) systemService;
                                clipboard.secondary = systemClipboard;
                            }
                            ClipDescription description = systemClipboard.getPrimaryClipDescription();
                            if (description != null ? description.hasMimeType("text/*") : false) {
                                node.a(new g1(pasteAction.a, 32768));
                            }
                        }
                    }
                    String editableText = n3.m(semanticsNode);
                    // Non-empty editable text gets selection bounds, set selection (131072), and
                    // next and previous at granularity (256 and 512). Granularities 11 are
                    // character, word and paragraph (1 + 2 + 8).
                    if (editableText != null && editableText.length() != 0) {
                        info.setTextSelection(delegate.k(semanticsNode), delegate.j(semanticsNode));
                        r0 selectionAction = (r0) hx.u(config, ow0.j);
                        String selectionLabel = selectionAction != null ? selectionAction.a : null;
                        node.a(new g1(selectionLabel, 131072));
                        nodeInfo.addAction(256);
                        nodeInfo.addAction(512);
                        nodeInfo.setMovementGranularities(11);
                        Collection descriptions = (List) hx.u(config, xw0.a);
                        // Line and page granularities (0x14, that is 4 + 16) are added only when
                        // there is no content description and ow0.a is present.
                        if ((descriptions == null || descriptions.isEmpty()) && props.c(ow0.a)) {
                            pw0 nodeConfig = semanticsNode.d;
                            boolean skipExtraGranularities;
                            decided: {
                                unfocusedEditor: {
                                    // A text field that is not focused skips the extra
                                    // granularities. So does a node whose nearest merging
                                    // text-field ancestor is not focused. With no such ancestor,
                                    // or a focused one, they are added.
                                    if (nodeConfig.e.c(xw0.E)) {
                                        Object focusedValue = semanticsNode.d.e.g(xw0.l);
                                        if (!g20.k(focusedValue, Boolean.TRUE)) {
                                            break unfocusedEditor;
                                        }
                                    }
                                    // Find the nearest merging ancestor that is a text field.
                                    q40 ancestor = semanticsNode.c.v();
                                    while (true) {
                                        if (ancestor != null) {
                                            pw0 ancestorConfig = ancestor.x();
                                            if (ancestorConfig == null || !ancestorConfig.g) {
                                                ancestor = ancestor.v();
                                                continue;
                                            }
                                            if (!ancestorConfig.e.c(xw0.E)) {
                                                ancestor = ancestor.v();
                                                continue;
                                            }
                                        }
                                        if (ancestor != null) {
                                            pw0 ancestorConfig = ancestor.x();
                                            boolean ancestorFocused;
                                            if (ancestorConfig != null) {
                                                Object focusedValue = ancestorConfig.e.g(xw0.l);
                                                ancestorFocused = g20.k(focusedValue, Boolean.TRUE);
                                            } else {
                                                ancestorFocused = false;
                                            }
                                            if (!ancestorFocused) {
                                                break;
                                            }
                                        }
                                        skipExtraGranularities = false;
                                        break decided;
                                    }
                                }
                                skipExtraGranularities = true;
                            }
                            if (!skipExtraGranularities) {
                                nodeInfo.setMovementGranularities(info.getMovementGranularities() | 0x14);
                            }
                        }
                    }
                    // The semantics id key is always offered; the others depend on what the node
                    // has, and the rendering-info key needs API 37 or later.
                    ArrayList<String> extraKeys = new ArrayList<>();
                    extraKeys.add("androidx.compose.ui.semantics.id");
                    CharSequence nodeText = node.e();
                    if (nodeText != null && nodeText.length() != 0 && props.c(ow0.a)) {
                        extraKeys.add("android.view.accessibility.extra.DATA_TEXT_CHARACTER_LOCATION_KEY");
                    }
                    if (Build.VERSION.SDK_INT >= 37) {
                        CharSequence renderedText = node.e();
                        if (renderedText != null && renderedText.length() != 0 || props.c(xw0.E) || props.c(ow0.a) || props.c(xw0.Q)) {
                            extraKeys.add("android.view.accessibility.extra.DATA_RENDERING_INFO_KEY");
                        }
                    }
                    if (props.c(xw0.y)) {
                        extraKeys.add("androidx.compose.ui.semantics.testTag");
                    }
                    if (props.c(xw0.R)) {
                        extraKeys.add("androidx.compose.ui.semantics.shapeType");
                        extraKeys.add("androidx.compose.ui.semantics.shapeRect");
                        extraKeys.add("androidx.compose.ui.semantics.shapeCorners");
                        extraKeys.add("androidx.compose.ui.semantics.shapeRegion");
                    }
                    info.setAvailableExtraData(extraKeys);
                    // A progress value picks SeekBar when it can be set and ProgressBar otherwise;
                    // any value other than qp0.b also gets float range info (type 1).
                    qp0 progress = (qp0) hx.u(config, xw0.c);
                    if (progress != null) {
                        zw0 setProgressKey = ow0.i;
                        if (props.c(setProgressKey)) {
                            node.g("android.widget.SeekBar");
                        } else {
                            node.g("android.widget.ProgressBar");
                        }
                        if (progress != qp0.b) {
                            AccessibilityNodeInfo.RangeInfo rangeInfo = AccessibilityNodeInfo.RangeInfo.obtain(1, 0.0F,
                                    0.0F, 0.0F);
                            nodeInfo.setRangeInfo((AccessibilityNodeInfo.RangeInfo) new x1(rangeInfo, (byte) 1).f);
                        }
                        if (props.c(setProgressKey) && nb0.l(semanticsNode)) {
                            float first = number.floatValue();
                            float second = number.floatValue();
                            if (0.0F < (first < second ? second : first)) {
                                node.a(g1.e);
                            }
                            float third = number.floatValue();
                            float fourth = number.floatValue();
                            if (0.0F > (third > fourth ? fourth : third)) {
                                node.a(g1.f);
                            }
                        }
                    }
                    if (nb0.l(semanticsNode)) {
                        // Set progress is added with its label only for enabled nodes.
                        r0 setProgressAction = (r0) semanticsNode.d.e.g(ow0.i);
                        if (setProgressAction != null) {
                            node.a(new g1(null, android.R.id.accessibilityActionSetProgress, setProgressAction.a, null));
                        }
                    }
                    b91.J(node, semanticsNode);
                    b91.K(node, semanticsNode);
                    gv0 horizontal = (gv0) hx.u(config, xw0.v);
                    r0 scrollAction = (r0) hx.u(config, ow0.d);
                    // Scrolling data needs both an axis range and a scroll action. The
                    // HorizontalScrollView class is set only when neither xw0.f nor xw0.e is in
                    // the unmerged config, and the node is scrollable only when the range's value
                    // is positive.
                    if (horizontal != null && scrollAction != null) {
                        if (semanticsNode.k().e.g(xw0.f) == null) {
                            if (semanticsNode.k().e.g(xw0.e) == null) {
                                node.g("android.widget.HorizontalScrollView");
                            }
                        }
                        if (((Number) horizontal.b.a()).floatValue() > 0.0F) {
                            nodeInfo.setScrollable(true);
                        }
                        if (nb0.l(semanticsNode)) {
                            boolean canScrollForward = n3.t(horizontal);
                            b40 rtl = b40.Rtl;
                            if (canScrollForward) {
                                node.a(g1.e);
                                // Under right-to-left layout the directional actions are swapped,
                                // so scrolling forward adds g1.h instead of g1.j.
                                node.a(layoutNode.C == rtl ? g1.h : g1.j);
                            }
                            if (n3.s(horizontal)) {
                                node.a(g1.f);
                                node.a(layoutNode.C == rtl ? g1.j : g1.h);
                            }
                        }
                    }
                    gv0 vertical = (gv0) hx.u(config, xw0.w);
                    // The vertical axis follows the same rules as the horizontal one, but its
                    // directional actions never depend on layout direction.
                    if (vertical != null && scrollAction != null) {
                        if (semanticsNode.k().e.g(xw0.f) == null) {
                            if (semanticsNode.k().e.g(xw0.e) == null) {
                                node.g("android.widget.ScrollView");
                            }
                        }
                        if (((Number) vertical.b.a()).floatValue() > 0.0F) {
                            nodeInfo.setScrollable(true);
                        }
                        if (nb0.l(semanticsNode)) {
                            if (n3.t(vertical)) {
                                node.a(g1.e);
                                node.a(g1.i);
                            }
                            if (n3.s(vertical)) {
                                node.a(g1.f);
                                node.a(g1.g);
                            }
                        }
                    }
                    int apiLevel = Build.VERSION.SDK_INT;
                    if (apiLevel >= 29) {
                        g20.j(node, semanticsNode);
                    }
                    CharSequence paneTitle = (CharSequence) hx.u(config, xw0.d);
                    // From API 28 the pane title uses the platform setter; older platforms store
                    // it in the extras under the compat key.
                    if (apiLevel >= 28) {
                        nodeInfo.setPaneTitle(paneTitle);
                    } else {
                        nodeInfo.getExtras()
                                .putCharSequence("androidx.view.accessibility.AccessibilityNodeInfoCompat.PANE_TITLE_KEY",
                                paneTitle);
                    }
                    if (nb0.l(semanticsNode)) {
                        // Dismiss (262144), expand (524288) and collapse (1048576) are offered
                        // only for enabled nodes, each with its own label.
                        r0 dismissAction = (r0) hx.u(config, ow0.s);
                        if (dismissAction != null) {
                            node.a(new g1(dismissAction.a, 262144));
                        }
                        r0 expandAction = (r0) hx.u(config, ow0.t);
                        if (expandAction != null) {
                            node.a(new g1(expandAction.a, 524288));
                        }
                        r0 collapseAction = (r0) hx.u(config, ow0.u);
                        if (collapseAction != null) {
                            node.a(new g1(collapseAction.a, 1048576));
                        }
                        zw0 customKey = ow0.w;
                        if (props.c(customKey)) {
                            List customActions = (List) config.b(customKey);
                            int customCount = customActions.size();
                            se0 reservedIds = n3.Q;
                            int limit = reservedIds.b;
                            // The custom-action count is checked against the size of n3.Q, and
                            // reaching it reports the message through v7.n and gives null.
                            if (customCount >= limit) {
                                v7.n(h2.h("Can't have more than ", limit, " custom actions for one widget"));
                                return null;
                            }
                            q01 labelIds = new q01();
                            af0 idLabels = zh0.a();
                            if ((g20.m(actionLabels.e, actionLabels.g, virtualViewId) >= 0 ? 1 : 0) != 0) {
                                af0 previous = (af0) uj.g(actionLabels, virtualViewId);
                                int[] ids = new int[16];
                                int[] reserved = reservedIds.a;
                                int reservedCount = reservedIds.b;
                                int idx = 0;
                                int idCount = 0;
                                while (idx < reservedCount) {
                                    int id = reserved[idx];
                                    int newCount = idCount + 1;
                                    if (ids.length < newCount) {
                                        ids = Arrays.copyOf(ids, Math.max(newCount, ids.length * 3 / 2));
                                    }
                                    ids[idCount] = id;
                                    idx++;
                                    idCount = newCount;
                                }
                                ArrayList unassigned = new ArrayList<>();
                                if (customActions.size() > 0) {
                                    h2.m(customActions.get(0));
                                    previous.getClass();
                                    throw null;
                                }
                                if (unassigned.size() > 0) {
                                    h2.m(unassigned.get(0));
                                    if (idCount > 0) {
                                        int firstId = ids[0];
                                        throw null;
                                    }
                                    v7.h("Index must be between 0 and size");
                                    return null;
                                }
                            } else if (customActions.size() > 0) {
                                h2.m(customActions.get(0));
                                reservedIds.b(0);
                                throw null;
                            }
                            // The per-id label maps are stored in delegate.u and actionLabels,
                            // keyed by this virtual id, replacing whatever was kept for it.
                            delegate.u.c(virtualViewId, labelIds);
                            actionLabels.c(virtualViewId, idLabels);
                        }
                    }
                    // Screen-reader focusability uses the platform setter from API 28 and compat
                    // bit 1 before that.
                    boolean screenReaderFocusable = nb0.r(semanticsNode, resources, currentFlag);
                    if (Build.VERSION.SDK_INT >= 28) {
                        nodeInfo.setScreenReaderFocusable(screenReaderFocusable);
                    } else {
                        node.f(1, screenReaderFocusable);
                    }
                    // A traversal-before target from delegate.E is passed to vv.z with the Android
                    // views handler when one exists. It is set on the node, and delegate.c then
                    // runs with the G map.
                    int traversalBefore = delegate.E.d(virtualViewId, -1);
                    if (traversalBefore != -1) {
                        r5 viewsHandler = view.getAndroidViewsHandler$androidx_compose_ui_ui();
                        if (viewsHandler != null) {
                            vv.z(viewsHandler, traversalBefore);
                        }
                        nodeInfo.setTraversalBefore(view, traversalBefore);
                        delegate.c(virtualViewId, node, delegate.G, null);
                    }
                    int traversalAfter = delegate.F.d(virtualViewId, -1);
                    if (traversalAfter != -1) {
                        r5 viewsHandler = view.getAndroidViewsHandler$androidx_compose_ui_ui();
                        if (viewsHandler != null) {
                            vv.z(viewsHandler, traversalAfter);
                        }
                    }
                    // An explicit class name from uj.w overrides every class chosen above because
                    // it is applied last.
                    String className = (String) hx.u(config, uj.w);
                    if (className != null) {
                        node.g(className);
                    }
                } else if (!delegate.o()) {
                    AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
                    node = new l1(info);
                } else {
                    node = null;
                }
            }
        }
        // When delegate.r is set, the result, even null, is kept in p for the
        // accessibility-focused id and in q for the input-focused id. q can match the id stored
        // during this same call.
        if (delegate.r) {
            if (virtualViewId == delegate.n) {
                delegate.p = node;
            }
            if (virtualViewId == delegate.o) {
                delegate.q = node;
            }
        }
        return node;
    }

    /**
     * Sorts the pending nodes with pt.d, copies them into a reusable array and clears the pending
     * list. It then walks the array from the last element to the first, refreshing each node still
     * flagged P and nulling its slot. Example: sorted [a, b, c] are visited c, b, a, and if
     * refreshing c also refreshed b, b is skipped.
     */
    public final void flushPendingNodes() {
        rf0 pending = (rf0) this.primary;
        pt comparator = pt.d;
        Object[] items = pending.e;
        int count = pending.g;
        int i = 0;
        Arrays.sort(items, 0, count, comparator);
        int size = pending.g;
        q40[] nodes = (q40[]) this.secondary;
        if (nodes == null || nodes.length < size) {
            // The array is reused across flushes and grows to max(16, size) only when too small,
            // so 20 pending nodes allocate 20 slots and 3 allocate 16.
            nodes = new q40[Math.max(16, size)];
        }
        // While the loop runs, secondary is null, so a nested flush allocates its own array
        // instead of overwriting the one being walked.
        this.secondary = null;
        for (; i < size; i++) {
            ((Object[]) nodes)[i] = pending.e[i];
        }
        // Clearing pending before refreshing means nodes queued during the loop wait for the next
        // flush instead of changing this one.
        pending.g();
        size--;
        for (; -1 < size; size--) {
            q40 node = nodes[size];
            if (node.P) {
                refreshNode(node);
            }
            nodes[size] = null;
        }
        this.secondary = nodes;
    }

    /**
     * An Integer is widened to Long, and a Long is returned as is. A missing field, a null value
     * or any other type, such as Short, gives null. Example: Integer 42 gives 42L.
     */
    public final Long getLongField(Object obj, String str) {
        Object fieldValue = getFieldValue(obj, str);
        if (fieldValue == null) {
            return null;
        }
        if (fieldValue instanceof Integer) {
            return Long.valueOf(((Number) fieldValue).intValue());
        }
        if (fieldValue instanceof Long) {
            return (Long) fieldValue;
        }
        return null;
    }

    /**
     * A classification stored in the tracker wins unless it is None; otherwise it is derived from
     * the tracker's current MotionEvent. Event classes 1 and 2 map to Ambiguous and DeepPress from
     * API 29. Classes 3 and 5 map to Pan and Pinch only from API 34. Anything else gives None.
     */
    public final bo0 getMotionClassification() {
        h7 tracker = (h7) this.secondary;
        bo0 current = (bo0) tracker.c;
        bo0 none = bo0.None;
        if (current != none) {
            return current;
        }
        MotionEvent motionEvent = (MotionEvent) tracker.b;
        if (motionEvent != null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 29) {
                int classification = motionEvent.getClassification();
                if (classification == 1) {
                    return bo0.Ambiguous;
                }
                if (classification == 2) {
                    return bo0.DeepPress;
                }
                if (classification != 3) {
                    if (classification == 5 && sdk >= 34) {
                        return bo0.Pinch;
                    }
                } else if (sdk >= 34) {
                    return bo0.Pan;
                }
            }
        }
        return none;
    }

    /**
     * Returns the named field's value on obj, searching obj's runtime class and then its
     * superclasses, or null when the field is missing or any step throws, obj being null included.
     * A field holding null and a missing field look the same to callers.
     */
    public final Object getFieldValue(Object obj, String str) {
        Object result;
        Field field;
        LinkedHashMap cache = (LinkedHashMap) this.primary;
        try {
            xl0 key = new xl0(obj.getClass(), str);
            // The cache is keyed by runtime class and name, and a missing field is stored as null.
            // containsKey still recognizes it, so a failed search is not repeated for that class.
            if (cache.containsKey(key)) {
                field = (Field) cache.get(key);
            } else {
                // Walk up the class hierarchy until the field is found.
                Class<?> type = obj.getClass();
                while (true) {
                    if (type != null) {
                        Object found;
                        try {
                            Field declaredField = type.getDeclaredField(str);
                            found = declaredField;
                            declaredField.setAccessible(true);
                        } catch (Throwable th) {
                            found = new vr0(th);
                        }
                        // A lookup failure in one class is turned into null so the search moves on
                        // to the superclass.
                        if (found instanceof vr0) {
                            found = null;
                        }
                        field = (Field) found;
                        if (field != null) {
                            break;
                        }
                        type = type.getSuperclass();
                    } else {
                        field = null;
                        break;
                    }
                }
                cache.put(key, field);
            }
            result = field != null ? field.get(obj) : null;
        } catch (Throwable th) {
            result = new vr0(th);
        }
        return !(result instanceof vr0) ? result : null;
    }

    /**
     * Reports panning when the tracked pointer with this id has its h flag set, or when the
     * current motion classification is Pan. A pointer id missing from the list leaves only the
     * classification test.
     */
    public final boolean isPanning(long pointerId) {
        Object next;
        ArrayList pointers = (ArrayList) ((h7) this.secondary).a;
        int size = pointers.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                next = null;
                break;
            }
            next = pointers.get(i);
            if (ho0.a(((lo0) next).a, pointerId)) {
                break;
            }
            i++;
        }
        lo0 pointer = (lo0) next;
        return (pointer != null ? pointer.h : false) || getMotionClassification() == bo0.Pan;
    }

    /**
     * Calls the named public no-argument method, inherited ones included since getMethods is used,
     * and returns its result. A missing or ambiguous method, or any exception from the call, gives
     * null. The method found, or null, is cached per runtime class and name, so failed lookups are
     * not repeated either.
     */
    public final Object invokeNoArgMethod(Object obj, String str) {
        LinkedHashMap cache = (LinkedHashMap) this.secondary;
        Object result;
        try {
            xl0 key = new xl0(obj.getClass(), str);
            Method method;
            if (cache.containsKey(key)) {
                method = (Method) cache.get(key);
            } else {
                Method[] methods = obj.getClass().getMethods();
                method = null;
                boolean found = false;
                // Only a single public no-argument method with this name is accepted.
                for (Method candidate : methods) {
                    if (g20.k(candidate.getName(), str) && candidate.getParameterCount() == 0) {
                        if (!found) {
                            method = candidate;
                            found = true;
                        } else {
                            method = null;
                            break;
                        }
                    }
                }
                cache.put(key, method);
            }
            result = method != null ? method.invoke(obj, (Object[]) null) : null;
        } catch (Throwable th) {
            result = new vr0(th);
        }
        return !(result instanceof vr0) ? result : null;
    }

    /**
     * Returns the adapter's mData list only when the adapter's runtime class has a fixed name and
     * the field's runtime class is exactly java.util.ArrayList; subclasses are rejected. The
     * result is also null when the value is a d30 that is not an f30.
     */
    public final List getCommentList(Object obj) {
        if (obj.getClass().getName().equals("com.ruanmei.ithome.adapters.CommentListAdapterV8")) {
            Object fieldValue = getFieldValue(obj, "mData");
            if (g20.k(fieldValue != null ? fieldValue.getClass().getName() : null, "java.util.ArrayList")) {
                if (fieldValue instanceof List && (!(fieldValue instanceof d30) || fieldValue instanceof f30)) {
                    return (List) fieldValue;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Maps an adapter position to its data entry by subtracting headerCount. Example: position 5
     * with one header reads list index 4, while the record keeps position 5. Every required field
     * must be present with the expected type, id and the two parent ids as int or long, itemType
     * as Integer, _isHot as Boolean; otherwise the result is null.
     */
    public final q81 getCommentItem(int position, int headerCount, Object adapter) {
        Object result;
        try {
            Object data = getFieldValue(adapter, "mData");
            List list = data instanceof List ? (List) data : null;
            if (list == null) {
                return null;
            }
            Object entry = dd.Y(position - headerCount, list);
            if (entry == null || !entry.getClass().getName().equals("com.ruanmei.ithome.entities.NewsCommentEntity")) {
                return null;
            }
            Long id = getLongField(entry, "id");
            if (id == null) {
                return null;
            }
            long idValue = id;
            Long parentId = getLongField(entry, "parentCommentId");
            if (parentId == null) {
                return null;
            }
            long parentIdValue = parentId;
            Long replyId = getLongField(entry, "replyCommentId");
            if (replyId == null) {
                return null;
            }
            long replyIdValue = replyId;
            Object itemTypeValue = getFieldValue(entry, "itemType");
            Integer itemType = itemTypeValue instanceof Integer ? (Integer) itemTypeValue : null;
            if (itemType == null) {
                return null;
            }
            int itemTypeInt = itemType;
            Object hotValue = getFieldValue(entry, "_isHot");
            Boolean hot = hotValue instanceof Boolean ? (Boolean) hotValue : null;
            if (hot == null) {
                return null;
            }
            boolean isHot = hot;
            result = new q81(position, idValue, parentIdValue, replyIdValue, itemTypeInt, isHot);
        } catch (Throwable th) {
            result = new vr0(th);
        }
        return (q81) (!(result instanceof vr0) ? result : null);
    }

    /**
     * Captures the adapter's data list, header count, item count and one record per list element,
     * or null if any guard or reflective read fails.
     */
    public final a61 buildCommentSnapshot(Object obj) {
        Object result;
        try {
            if (!obj.getClass().getName().equals("com.ruanmei.ithome.adapters.CommentListAdapterV8")) {
                return null;
            }
            Object data = getFieldValue(obj, "mData");
            List list = data instanceof List ? (List) data : null;
            if (list == null) {
                return null;
            }
            Object headerValue = invokeNoArgMethod(obj, "getHeaderLayoutCount");
            Integer header = headerValue instanceof Integer ? (Integer) headerValue : null;
            if (header == null) {
                return null;
            }
            int headerCount = header;
            Object itemCountValue = invokeNoArgMethod(obj, "getItemCount");
            Integer itemCount = itemCountValue instanceof Integer ? (Integer) itemCountValue : null;
            if (itemCount == null) {
                return null;
            }
            int itemCountValueInt = itemCount;
            int size = list.size();
            // Only lists of 1 to 4096 entries with 0 or 1 header are accepted.
            if (1 > size || size >= 4097 || headerCount < 0 || headerCount >= 2) {
                return null;
            }
            int dataEnd = list.size() + headerCount;
            // The item count may exceed data plus headers by at most 3. Example: 10 entries with 1
            // header accept item counts 11 through 14.
            if (itemCountValueInt > list.size() + headerCount + 3 || dataEnd > itemCountValueInt) {
                return null;
            }
            ArrayList items = new ArrayList<>(ed.Q(list));
            Iterator it = list.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int nextIndex = i + 1;
                if (i < 0) {
                    bf1.K();
                    throw null;
                }
                // Records store the adapter position, which is list index plus header count.
                int adapterPosition = i + headerCount;
                q81 item;
                // A matching entry missing any required field aborts the whole snapshot with null.
                // Foreign or null elements instead get a placeholder with zero ids, itemType -1
                // and not hot.
                if (next != null && next.getClass().getName().equals("com.ruanmei.ithome.entities.NewsCommentEntity")) {
                    Long id = getLongField(next, "id");
                    if (id == null) {
                        return null;
                    }
                    long idValue = id;
                    Long parentId = getLongField(next, "parentCommentId");
                    if (parentId == null) {
                        return null;
                    }
                    long parentIdValue = parentId;
                    Long replyId = getLongField(next, "replyCommentId");
                    if (replyId == null) {
                        return null;
                    }
                    long replyIdValue = replyId;
                    Object itemTypeValue = getFieldValue(next, "itemType");
                    Integer itemType = itemTypeValue instanceof Integer ? (Integer) itemTypeValue : null;
                    if (itemType == null) {
                        return null;
                    }
                    int itemTypeInt = itemType;
                    Object hotValue = getFieldValue(next, "_isHot");
                    Boolean hot = hotValue instanceof Boolean ? (Boolean) hotValue : null;
                    if (hot == null) {
                        return null;
                    }
                    boolean isHot = hot;
                    item = new q81(adapterPosition, idValue, parentIdValue, replyIdValue, itemTypeInt, isHot);
                } else {
                    item = new q81(adapterPosition, 0L, 0L, 0L, -1, false);
                }
                items.add(item);
                i = nextIndex;
            }
            t81 snapshotItems = sv.V(items);
            result = new a61(obj, list, headerCount, itemCountValueInt, snapshotItems);
        } catch (Throwable th) {
            result = new vr0(th);
        }
        return (a61) (result instanceof vr0 ? null : result);
    }

    /**
     * Only views whose runtime class has a fixed name are handled. The private background color
     * field and the public int setter are looked up once per class and cached in primary.
     */
    public final b61 getShadowCache(View view) {
        if (!view.getClass().getName().equals("com.lihang.ShadowLayout")) {
            return null;
        }
        LinkedHashMap cache = (LinkedHashMap) this.primary;
        Class<?> cls = view.getClass();
        Object cached = cache.get(cls);
        if (cached == null) {
            Object result;
            try {
                Field declaredField = view.getClass().getDeclaredField("mBackGroundColor");
                declaredField.setAccessible(true);
                Method method = view.getClass().getMethod("setLayoutBackground", int.class);
                result = new b61(declaredField, method);
            } catch (Throwable th) {
                result = new vr0(th);
            }
            // A failed lookup stores null, which get cannot tell from an absent key, so the
            // reflection is retried on the next call for that class.
            cached = (b61) (!(result instanceof vr0) ? result : null);
            cache.put(cls, cached);
        }
        return (b61) cached;
    }

    public final tb0 getCurrentState() {
        return (tb0) ((km0) this.secondary).getValue();
    }

    /**
     * Writes into out[0] the absolute value of the j of the item returned by dd.W, minus o, with
     * positive results clamped to 0. Example: j = -30 and o = 10 give 40; j = 20 and o = 0 give 0.
     */
    public final void computeDistanceToEnd(int[] out) {
        int i = ((y60) dd.W(getLayoutInfo().n)).j + -getLayoutInfo().o;
        out[0] = Math.abs(i > 0 ? 0 : i);
    }

    /**
     * Writes into out[0] the absolute value of j + k + t - p for the item returned by dd.c0.
     * Example: 900 + 200 + 0 - 1000 gives 100.
     */
    public final void computeDistanceToStart(int[] out) {
        y60 lastItem = (y60) dd.c0(getLayoutInfo().n);
        out[0] = Math.abs(lastItem.j + lastItem.k + getLayoutInfo().t - getLayoutInfo().p);
    }

    public final boolean hasItems() {
        return !getLayoutInfo().n.isEmpty();
    }

    /**
     * primary must hold the layout info by now; if it does not, g20.S is called with the field
     * name and the method throws instead of returning null.
     */
    public final x60 getLayoutInfo() {
        x60 layoutInfo = (x60) this.primary;
        if (layoutInfo == null) {
            g20.S("layoutInfo");
            throw null;
        }
        return layoutInfo;
    }

    /**
     * Limits the set so that at most 7 keys resolving to the same value survive. Counts are
     * cleared first, so each call counts from scratch. Example: nine keys resolving alike keep the
     * first seven in insertion order and remove the last two.
     */
    @Override
    public final void a(j21 set) {
        af0 counts = (af0) this.secondary;
        counts.a();
        cf0 entries = (cf0) set.f;
        Object[] keys = entries.b;
        long[] links = entries.c;
        int next;
        // Walk the linked entries in insertion order.
        for (int index = entries.e; index != Integer.MAX_VALUE; index = next) {
            // The next index is bits 31 to 61 of the link word, read before the current key may be
            // removed. Integer.MAX_VALUE marks the end of the chain.
            next = (int) (links[index] >> 31 & 0x7fffffffL);
            Object key = keys[index];
            Object resolved = ((v50) this.primary).b(key);
            int slot = counts.d(resolved);
            int count;
            if (slot >= 0) {
                count = counts.c[slot];
            } else {
                count = 0;
            }
            if (count == 7) {
                set.remove(key);
            } else {
                count++;
                counts.h(count, resolved);
            }
        }
    }

    /**
     * i() packs two 32-bit sizes into a long: the low half is used for a vertical layout and the
     * high half otherwise. Example: (1080 << 32) | 1920 gives 1920 when vertical and 1080
     * otherwise.
     */
    public final int getViewportSize() {
        x60 layoutInfo = getLayoutInfo();
        return (int) (layoutInfo.r == jk0.Vertical ? layoutInfo.i() & 0xffffffffL : layoutInfo.i() >> 32);
    }

    /**
     * Collects from the flow in primary through an ss wrapper that pairs the collector with the
     * hq0 from secondary. A suspended result is passed up unchanged; otherwise s91.a, the
     * completion value, is returned.
     */
    @Override
    public final Object b(ps collector, ni continuation) {
        rq0 rq0Var = new rq0();
        Object result = ((ec) this.primary).b(new ss(rq0Var, collector, (hq0) this.secondary), continuation);
        if (result == ej.COROUTINE_SUSPENDED) {
            return result;
        }
        return s91.a;
    }

    /**
     * Takes the primary's list and returns it unchanged while the state's index v is negative;
     * otherwise it returns what dd.f0 makes of that list and the b91.i result for that index.
     */
    @Override
    public final List d(Integer num) {
        List items = ((fk0) this.primary).d(null);
        jz0 state = (jz0) this.secondary;
        int index = state.v;
        if (index < 0) {
            return items;
        }
        return dd.f0(b91.i(state, num, index, state.E(state.b, index)), items);
    }

    @Override
    public final boolean e() {
        return ((fk0) this.primary).e();
    }

    /**
     * Two keys count as equal when their resolved values are equal under g20.k, using the same
     * resolver that method a uses to count keys.
     */
    @Override
    public final boolean f(Object obj, Object obj2) {
        v50 resolver = (v50) this.primary;
        return g20.k(resolver.b(obj), resolver.b(obj2));
    }

    @Override
    public final Object g(ht target, Object obj) {
        return ((hv) this.primary).f(target, obj);
    }

    /**
     * Fetches the AutofillManager from the Context in primary once and caches it in secondary. If
     * the system has none, it reports through v7.n and returns null without caching.
     */
    public final AutofillManager getAutofillManager() {
        AutofillManager autofillManager = (AutofillManager) this.secondary;
        if (autofillManager != null) {
            return autofillManager;
        }
        AutofillManager systemService = ((Context) this.primary).getSystemService(AutofillManager.class);
        if (systemService != null) {
            this.secondary = systemService;
            return systemService;
        }
        v7.n("Could not locate AutofillManager from context");
        return null;
    }

    /**
     * Before API 29 no id can be built and null is returned; from 29 the id is derived from the
     * capture session and the host view's autofill id.
     */
    public final AutofillId getAutofillId(long id) {
        if (Build.VERSION.SDK_INT >= 29) {
            return zh.b((ContentCaptureSession) this.primary, ((View) this.secondary).getAutofillId(), id);
        }
        return null;
    }

    public final void notifyVisibilityChanged(View view, int virtualId, boolean visible) {
        if (Build.VERSION.SDK_INT >= 27) {
            getAutofillManager().notifyViewVisibilityChanged(view, virtualId, visible);
        }
    }

    /**
     * Restores the registry from the bundle's nested entry. It attaches the registry first if
     * needed and throws once the owner is STARTED or later. A second restore is rejected through
     * v7.n without changing state. Example: an owner in CREATED restores; one in RESUMED throws.
     */
    public final void restoreState(Bundle bundle) {
        wt0 registry = (wt0) this.primary;
        y70 owner = registry.a;
        if (!registry.e) {
            registry.a();
        }
        if (owner.f().c.compareTo(t70.STARTED) >= 0) {
            String str = "performRestore cannot be called when owner is " + owner.f().c;
            throw new IllegalStateException(str.toString());
        }
        if (registry.g) {
            v7.n("SavedStateRegistry was already restored.");
            return;
        }
        // A missing bundle or key leaves the restored state null, yet the registry is still marked
        // restored.
        registry.f = (bundle == null || !bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) ? null : hx.v(bundle, "androidx.lifecycle.BundlableSavedStateRegistry.key");
        registry.g = true;
    }

    /**
     * Writes the state under one nested key. Still-unconsumed restored entries go in first, then
     * each provider's bundle under its name, so a provider replaces a restored entry with the same
     * key. Nothing is written when the result is empty.
     */
    public final void saveState(Bundle bundle) {
        wt0 registry = (wt0) this.primary;
        Bundle state = bf1.h(Arrays.copyOf(new xl0[0], 0));
        Bundle restored = registry.f;
        if (restored != null) {
            state.putAll(restored);
        }
        // The lock on registry.c is the same one registerProvider and getSavedStateProvider take,
        // so providers cannot change mid-save.
        synchronized (registry.c) {
            hf0 providers = registry.d;
            Object[] keys = providers.b;
            Object[] values = providers.c;
            long[] metadata = providers.a;
            int lastGroup = metadata.length - 2;
            // Visit every occupied slot of the provider map, eight slots per metadata word.
            if (lastGroup >= 0) {
                int group = 0;
                while (true) {
                    long word = metadata[group];
                    // Each metadata long covers eight slots, one byte each, and a group passing
                    // this mask test holds no occupied slot and is skipped without per-slot
                    // checks.
                    if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                        // Groups before the last scan 8 slots, and the last scans 7; for it (group
                        // - lastGroup) is 0, so ~0 >>> 31 is 1. Example: lastGroup 1 scans 8 then
                        // 7.
                        int slotsInGroup = 8 - (~(group - lastGroup) >>> 31);
                        for (int slot = 0; slot < slotsInGroup; slot++) {
                            // A low byte below 128, high bit clear, marks an occupied slot;
                            // shifting by 8 moves to the next slot's byte.
                            if ((0xffL & word) < 128L) {
                                int index = (group << 3) + slot;
                                Object key = keys[index];
                                vt0 provider = (vt0) values[index];
                                String name = (String) key;
                                Bundle saved = provider.a();
                                state.putBundle(name, saved);
                            }
                            word >>= 8;
                        }
                        if (slotsInGroup != 8) {
                            break;
                        }
                    }
                    if (group == lastGroup) {
                        break;
                    }
                    group++;
                }
            }
        }
        if (state.isEmpty()) {
            return;
        }
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
    }

    /**
     * Returns the restored bundle for the key once and removes it, so a second call gives null.
     * Once every entry is consumed, the restored state becomes null and saveState stops copying
     * it. Calls before restore report through v7.n and return null.
     */
    public final Bundle consumeRestoredState(String str) {
        Bundle bundle;
        wt0 registry = (wt0) this.primary;
        if (registry.g) {
            Bundle restored = registry.f;
            if (restored == null) {
                return null;
            }
            bundle = restored.containsKey(str) ? hx.v(restored, str) : null;
            restored.remove(str);
            if (restored.isEmpty()) {
                registry.f = null;
            }
        } else {
            v7.n("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
            bundle = null;
        }
        return bundle;
    }

    /**
     * Registering a key twice throws IllegalArgumentException, and both the check and the insert
     * run under the registry lock.
     */
    public final void registerProvider(String str, vt0 provider) {
        wt0 registry = (wt0) this.primary;
        synchronized (registry.c) {
            if (registry.d.b(str)) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
            registry.d.m(str, provider);
        }
    }

    /**
     * Returns null when no provider is registered under the key.
     */
    public final vt0 getSavedStateProvider(String str) {
        vt0 provider;
        wt0 registry = (wt0) this.primary;
        synchronized (registry.c) {
            provider = (vt0) registry.d.g(str);
        }
        return provider;
    }

    /**
     * view.getClass() makes a null view fail at once. The record saved for the view is removed
     * whether or not it can be applied. The saved color is written back through the setter only
     * when the current background field is 0, and reflection errors are ignored.
     */
    public final void resetBackground(View view) {
        view.getClass();
        WeakHashMap saved = (WeakHashMap) this.secondary;
        c61 savedBackground = (c61) saved.remove(view);
        if (savedBackground != null) {
            b61 shadowCache = getShadowCache(view);
            if (shadowCache != null) {
                try {
                    if (shadowCache.a.getInt(view) == 0) {
                        shadowCache.b.invoke(view, savedBackground.a);
                    }
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Keeps dd.j0 of the list only when it has at most 4096 elements that are distinct by
     * identity; otherwise primary becomes null. secondary is cleared in both cases.
     */
    public final void updateList(List list) {
        Object snapshot;
        boolean z = false;
        if (!(list.size() > 4096) && allDistinct(list)) {
            z = true;
        }
        if (z) {
            snapshot = dd.j0(list);
        } else {
            snapshot = null;
        }
        this.primary = snapshot;
        this.secondary = null;
    }

    /**
     * Allowed only while registry.h holds; otherwise it reports through v7.n and does nothing. The
     * recreator is created once in secondary. n70 must have a no-argument constructor, or
     * IllegalArgumentException is thrown. Its class name is then added to the recreator's set.
     */
    public final void enableAutoRecreate() {
        if (((wt0) this.primary).h) {
            nq0 recreator = (nq0) this.secondary;
            this.secondary = recreator == null ? new nq0(this) : recreator;
            try {
                n70.class.getDeclaredConstructor(null);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("Class " + n70.class.getSimpleName() + " must have default constructor in order to be automatically recreated", e);
            }
            nq0 current = (nq0) this.secondary;
            if (current != null) {
                String name = n70.class.getName();
                current.a.add(name);
            }
            return;
        }
        v7.n("Can not perform this action after onSaveInstanceState");
    }
}

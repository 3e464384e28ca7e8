/*
 * Bundles several unrelated roles behind three untyped slots, store, pending and current, whose
 * contents depend on which constructor ran; each method casts them to the types its role expects,
 * so a method used on an instance built for another role fails with ClassCastException. Roles
 * include caching hook handles per Method, creating startup initializers in dependency order,
 * keeping one value per thread, sorting tree nodes into three NodeSets, walking text through a
 * glyph trie to span or flag sequences, and reading or writing CanvasScope parameters.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import io.github.norravo.ithomeadkill.MainHook;
import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class HookManager {
    /**
     * Monitor for the lazy creation of instance in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed object.
     */
    public static volatile HookManager instance;
    public final Object store;
    public Object pending;
    public Object current;

    public HookManager(Object checker, Object stateConfig, Object logFunc) {
        this.store = checker;
        this.pending = stateConfig;
        this.current = logFunc;
    }

    /**
     * Hook role: store is the MainHook used to hook, current maps each Method to its installed
     * handle; getClass on logger throws if it is null.
     */
    public HookManager(MainHook ithomeAdKill, Logger logger) {
        logger.getClass();
        this.store = ithomeAdKill;
        this.pending = logger;
        this.current = new LinkedHashMap();
    }

    /**
     * Canvas role: the parameter getters and setters reach through current's params.
     */
    public HookManager(CanvasScope canvasScope) {
        this.current = canvasScope;
        this.store = new NodeSet(this, (byte) 5);
    }

    /**
     * Startup role: current holds the application context passed to each create call, pending
     * gathers initializer classes found in bundles, and store maps each created class to its
     * result.
     */
    public HookManager(Context context) {
        this.current = context.getApplicationContext();
        this.pending = new HashSet<>();
        this.store = new HashMap<>();
    }

    /**
     * Variant 9 gives removeCurrent a KeyedMap; 12 sets up the per-thread role, where pending is
     * only a monitor; 14 uses three WeakHashMaps; any other value builds the three NodeSets that
     * addNode, contains2, hasAny and removeAll use.
     */
    public HookManager(byte variant) {
        switch (variant) {
            case 9:
                {
                    long[] emptyGroup = GroupTables.emptyGroup;
                    this.store = new KeyedMap();
                    return;
                }
            case 12:
                // Threads other than the main thread start with no entry in the empty map.
                this.store = new AtomicReference<>(Defaults.emptyThreadMap);
                this.pending = new Object();
                return;
            case 14:
                this.store = new WeakHashMap<>();
                this.pending = new WeakHashMap<>();
                this.current = new WeakHashMap<>();
                return;
            default:
                this.store = new NodeSet((byte) 7);
                this.pending = new NodeSet((byte) 7);
                this.current = new NodeSet((byte) 7);
                return;
        }
    }

    public HookManager(Producer producer) {
        this.store = new IndexCounter(0);
        this.pending = new EntryList();
        this.current = new Constraints(this, producer, (byte) 18);
    }

    /**
     * Glyph role: pending is the trie walked by segment, store makes the spans, and current checks
     * whether a glyph can already be drawn.
     */
    public HookManager(GlyphTrie trie, SpanFactory factory, GlyphChecker checker, Set set) {
        this.store = factory;
        this.pending = trie;
        this.current = checker;
        if (!set.isEmpty()) {
            // Flags every listed sequence so that no span is applied to it later.
            for (int[] codePoints : (Set<int[]>) set) {
                String sequence = new String(codePoints, 0, codePoints.length);
                // With action 2 and target equal to the whole sequence, the glyph matched by
                // exactly this text gets flag bit 4, which makes applySpan leave it unspanned.
                segment(sequence, 0, sequence.length(), 1, true, 2, sequence, null);
            }
        }
    }

    /**
     * Records the scope's version now so that isNested can later tell whether it has moved on.
     */
    public HookManager(VersionedScope scope, HookManager parent) {
        this.store = scope;
        this.pending = parent;
        this.current = scope.version;
    }

    public final void setStamp(long stamp) {
        ((CanvasScope) this.current).params.stamp = stamp;
    }

    /**
     * The list is taken out and put back only while it still has tasks, so removing the last task
     * also drops its key.
     */
    public final void removeCurrent() {
        KeyedMap registry = (KeyedMap) this.store;
        String key = (String) this.pending;
        List list = (List) registry.remove(key);
        if (list != null) {
            list.remove((Task) this.current);
            if (!list.isEmpty()) {
                registry.put(key, list);
            }
        }
    }

    /**
     * Routing by ordinal: 0 goes to first and third, 1 to second and third, 2 to third if anchored
     * else first, 3 to third if anchored else second; any other kind reports an unexpected
     * failure.
     */
    public final void addNode(TreeNode node, NodeKind kind) {
        NodeSet first = (NodeSet) this.store;
        NodeSet second = (NodeSet) this.pending;
        NodeSet third = (NodeSet) this.current;
        int ordinal = kind.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        if (node.anchor != null) {
                            third.add(node);
                            return;
                        }
                        second.add(node);
                        return;
                    }
                    Failures.unexpected();
                    return;
                }
                if (node.anchor != null) {
                    third.add(node);
                    return;
                }
                first.add(node);
                return;
            }
            second.add(node);
            third.add(node);
            return;
        }
        first.add(node);
        third.add(node);
    }

    /**
     * Unanchored nodes never count, even when they are present in a set.
     */
    public final boolean contains2(TreeNode node) {
        return node.anchor != null
                && (((OrderedNodes) ((NodeSet) this.store).nodes).contains(node)
                || ((OrderedNodes) ((NodeSet) this.pending).nodes).contains(node));
    }

    @SuppressWarnings("rawtypes")
    public final void loadInitializers(Bundle bundle) {
        HashSet classes = (HashSet) this.pending;
        // Bundle entries qualify only when their value equals this string resource.
        String initializerString = ((Context) this.current).getString(2131296258);
        if (bundle != null) {
            try {
                HashSet instantiated = new HashSet();
                for (String key : bundle.keySet()) {
                    if (initializerString.equals(bundle.getString(key, null))) {
                        Class<?> clazz;
                        // The bundle key is taken as a class name; loaded classes that are not
                        // ComponentInitializers are ignored.
                        if (ComponentInitializer.class.isAssignableFrom(clazz = Class.forName(key))) {
                            classes.add(clazz);
                        }
                    }
                }
                // One instantiated set is shared across the loop; classes gathered by earlier
                // calls stay in pending and are visited again, but they come back from the cache.
                for (Object clazz : classes) {
                    initialize((Class) clazz, instantiated);
                }
            } catch (ClassNotFoundException e) {
                // A key naming a missing class aborts the whole load.
                throw new StartupException(e);
            }
        }
    }

    /**
     * hashSet holds the classes on the current creation path. Example: A depends on B and B on A;
     * A and B are added, the nested call for A finds it on the path and throws
     * IllegalStateException, which the enclosing call wraps in StartupException.
     */
    public final Object initialize(Class cls, HashSet hashSet) {
        HashMap hashMap = (HashMap) this.store;
        boolean tracing = Tracing.isEnabled();
        Object result;
        try {
            if (tracing) {
                Tracing.beginSection(cls.getSimpleName());
            }
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            if (!hashMap.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    ComponentInitializer initializer = (ComponentInitializer) cls.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Object dep : dependencies) {
                            // Dependencies are created before this initializer's create runs,
                            // skipping any already cached.
                            if (!hashMap.containsKey(dep)) {
                                initialize((Class) dep, hashSet);
                            }
                        }
                    }
                    result = initializer.create((Context) this.current);
                    // Leaving the path before caching lets siblings that share this dependency
                    // take the cached result instead of hitting the cycle check.
                    hashSet.remove(cls);
                    hashMap.put(cls, result);
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            } else {
                result = hashMap.get(cls);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * The main thread reads the field without locking; other threads look up their id in the
     * current parcel snapshot and get null when they have no entry.
     */
    public final Object getCurrent() {
        long threadId = ViewTreeOwnerKeys.currentThreadId();
        if (threadId == MainThread.id) {
            return this.current;
        }
        OwParcel parcel = (OwParcel) ((AtomicReference) this.store).get();
        int index = parcel.indexOf(threadId);
        if (index >= 0) {
            return parcel.values[index];
        }
        return null;
    }

    public final Slot getSlot() {
        return ((CanvasScope) this.current).params.slot;
    }

    public final Source getSource() {
        Source source;
        source = ((CanvasScope) this.current).params.source;
        return source;
    }

    public final Target getTarget() {
        Target target;
        target = ((CanvasScope) this.current).params.target;
        return target;
    }

    public final long getStamp() {
        long l;
        l = ((CanvasScope) this.current).params.stamp;
        return l;
    }

    // The low two flag bits cache the check: 1 = glyph missing, 2 = glyph present.
    public final boolean hasGlyph(CharSequence charSequence, int start, int end, Glyph glyph) {
        // Bit 4 is kept apart from the cached result, so a sequence flagged in the constructor
        // stays flagged after the check.
        if ((glyph.flags & 3) == 0) {
            GlyphChecker checker = (GlyphChecker) this.current;
            FlatTable table = glyph.metadata();
            int offset = table.fieldOffset(8);
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            // Each thread lazily gets one builder and reuses it, so repeated checks do not
            // allocate a new builder.
            ThreadLocal<StringBuilder> tlSb = GlyphChecker.builders;
            if (tlSb.get() == null) {
                StringBuilder sb = new StringBuilder();
                tlSb.set(sb);
            }
            StringBuilder sb = tlSb.get();
            sb.setLength(0);
            // Copies the chars in start..end-1; end itself is excluded.
            while (start < end) {
                sb.append(charSequence.charAt(start));
                start = start + 1;
            }
            int found = checker.paint.hasGlyph(sb.toString()) ? 2 : 1;
            glyph.flags = (glyph.flags & 4) | found;
        }
        return (glyph.flags & 3) == 2;
    }

    /**
     * True as soon as any one of the three sets holds a node.
     */
    public final boolean hasAny() {
        boolean empty;
        empty = ((OrderedNodes) ((NodeSet) this.store).nodes).isEmpty()
                && ((OrderedNodes) ((NodeSet) this.current).nodes).isEmpty()
                && ((OrderedNodes) ((NodeSet) this.pending).nodes).isEmpty();
        return !empty;
    }

    /**
     * Recurses through the parent chain in pending, so a version change in any enclosing scope
     * also counts; a null parent ends the chain.
     */
    public final boolean isNested() {
        if (((VersionedScope) this.store).version != this.current) {
            return true;
        }
        HookManager hookManager = (HookManager) this.pending;
        if (hookManager != null && hookManager.isNested()) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that concurrent requests for the same method install at most one hook. A
     * failed install caches nothing, so a later call tries again.
     */
    public final XposedInterface.HookHandle installHook(Method method, Toggle toggle, Toggle toggle2, Dispatcher dispatcher) {
        XposedInterface.HookHandle hookHandle;
        synchronized (this) {
            hookHandle = (XposedInterface.HookHandle) ((LinkedHashMap) this.current).get(method);
            if (hookHandle == null) {
                // The class.method label is given to the interceptor and used in the failure
                // message.
                String str = method.getDeclaringClass().getName() + "." + method.getName();
                Throwable failure;
                try {
                    XposedInterface.HookHandle handle = ((MainHook) this.store)
                            .hook(method)
                            .setExceptionMode(XposedInterface.ExceptionMode.PROTECTIVE)
                            .intercept(new HookInterceptor(this, str, toggle, dispatcher, toggle2));
                    ((LinkedHashMap) this.current).put(method, handle);
                    return handle;
                } catch (Throwable t) {
                    failure = t;
                }
                // The failure is logged while the lock is still held, and the caller receives
                // null.
                logError("hook-install-failed:" + str + ":" + failure.getClass().getSimpleName());
                return null;
            }
        }
        return hookHandle;
    }

    /**
     * Off the main thread, the pending monitor serialises writers, so two threads adding entries
     * cannot lose each other's parcel. An existing slot is overwritten in place; otherwise the
     * reference is replaced by the parcel that with returns.
     */
    public final void putCurrent(Object obj) {
        long threadId = ViewTreeOwnerKeys.currentThreadId();
        if (threadId == MainThread.id) {
            this.current = obj;
            return;
        }
        synchronized (this.pending) {
            OwParcel parcel = (OwParcel) ((AtomicReference) this.store).get();
            int index = parcel.indexOf(threadId);
            if (index >= 0) {
                parcel.values[index] = obj;
            } else {
                ((AtomicReference) this.store).set(parcel.with(threadId, obj));
            }
        }
    }

    public final void removeAll(TreeNode node) {
        ((NodeSet) this.store).remove(node);
        ((NodeSet) this.pending).remove(node);
        ((NodeSet) this.current).remove(node);
    }

    /**
     * Returns the thread's value and leaves null behind; a thread without an entry gets null and
     * also ends up with a null entry.
     */
    public final Object takeCurrent() {
        long threadId = ViewTreeOwnerKeys.currentThreadId();
        if (threadId == MainThread.id) {
            Object obj = this.current;
            this.current = null;
            return obj;
        }
        Object obj2;
        synchronized (this.pending) {
            OwParcel parcel = (OwParcel) ((AtomicReference) this.store).get();
            int index = parcel.indexOf(threadId);
            if (index >= 0) {
                obj2 = parcel.values[index];
            } else {
                obj2 = null;
            }
            int index2 = parcel.indexOf(threadId);
            if (index2 >= 0) {
                parcel.values[index2] = null;
            } else {
                ((AtomicReference) this.store).set(parcel.with(threadId, null));
            }
        }
        return obj2;
    }

    // Failures while logging are ignored.
    public final void logError(String str) {
        // Variant 17 builds a task that carries the message; running it does the logging.
        Constraints task = new Constraints(this, str, (byte) 17);
        try {
            task.run();
        } catch (Throwable e) {
        }
    }

    public final void setSlot(Slot slot) {
        ((CanvasScope) this.current).params.slot = slot;
    }

    public final void setSource(Source source) {
        ((CanvasScope) this.current).params.source = source;
    }

    /**
     * A stored null counts as absent, so it is replaced just like a missing entry.
     */
    public final void putIfAbsent(StateValue value) {
        long threadId = ViewTreeOwnerKeys.currentThreadId();
        if (threadId == MainThread.id) {
            if (this.current == null) {
                this.current = value;
            }
            return;
        }
        synchronized (this.pending) {
            OwParcel parcel = (OwParcel) ((AtomicReference) this.store).get();
            int index = parcel.indexOf(threadId);
            Object existing = index >= 0 ? parcel.values[index] : null;
            if (existing == null) {
                index = parcel.indexOf(threadId);
                if (index >= 0) {
                    parcel.values[index] = value;
                } else {
                    ((AtomicReference) this.store).set(parcel.with(threadId, value));
                }
            }
        }
    }

    public final void setTarget(Target target) {
        ((CanvasScope) this.current).params.target = target;
    }

    /**
     * Only the context of the first call is used; later calls return the same object whatever
     * context they pass.
     */
    public static HookManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HookManager(context);
                }
            }
        }
        return instance;
    }

    // Walks the text through the glyph trie. Action 1 reports whether a sequence is present,
    // action 2 flags the sequence equal to target, any other action wraps found sequences in spans.
    public final Object segment(CharSequence text, int pos, int end, int maxMatches, boolean replaceAll, int action, String target, SpanWrapper spannable) {
        int codePoint;
        int charCount;
        // An empty range leaves code point 0 with width 0, so the loop exits at once.
        if (pos < end) {
            codePoint = Character.codePointAt(text, pos);
            charCount = Character.charCount(codePoint);
        } else {
            codePoint = 0;
            charCount = 0;
        }
        // pos scans ahead, mark is the start of the sequence being matched, and advance is the
        // width of the code point just read.
        int advance = charCount;
        int keepGoing = 1;
        MatchState state = null;
        int matches = 0;
        SpanWrapper result = spannable;
        int mark = pos;
        while (true) {
            // Stops at the end of the range, after maxMatches spans, or once an action has cleared
            // keepGoing.
            if (pos >= end || matches >= maxMatches || keepGoing == 0) {
                // From here on pos is the start of the pending sequence and mark its end.
                int swap = mark;
                mark = pos;
                pos = swap;
                break;
            }
            if (state == null || state.phase == 1) {
                // Skips code points that cannot start a sequence; chars below the surrogate range
                // are tested as single chars, others are decoded as full code points.
                if (!GlyphTrie.isCandidate(codePoint)) {
                    pos += charCount;
                    while (pos < end) {
                        char ch = text.charAt(pos);
                        if (ch < '\ud800') {
                            if (!GlyphTrie.isCandidate(ch)) {
                                pos++;
                                continue;
                            }
                            codePoint = ch;
                            charCount = 1;
                            break;
                        }
                        int nextCodePoint = Character.codePointAt(text, pos);
                        if (GlyphTrie.isCandidate(nextCodePoint)) {
                            charCount = Character.charCount(nextCodePoint);
                            codePoint = nextCodePoint;
                            break;
                        }
                        pos += Character.charCount(nextCodePoint);
                    }
                }
                mark = pos;
                if (pos >= end) {
                    break;
                }
                advance = charCount;
            }
            // State is created only after the first candidate, so text with none never reaches the
            // tail handling.
            if (state == null) {
                state = new MatchState((GlyphTrie) this.pending);
            }
            int node = state.node;
            GlyphTrie trie = state.trie;
            int nextNode;
            lookup: {
                // At the root the code point is tried in two direct tables, each offset by its own
                // base, and then by binary search in the sorted extra list. For example, a code
                // point 6 above the primary base reads primaryIndex[6].
                if (node == -1) {
                    int primary = codePoint - 127744;
                    root: {
                        if (primary >= 0) {
                            int[] table = trie.primaryIndex;
                            if (primary < table.length) {
                                nextNode = table[primary];
                                break root;
                            }
                        }
                        int secondary = codePoint - 9728;
                        if (secondary >= 0) {
                            int[] table = trie.secondaryIndex;
                            if (secondary < table.length) {
                                nextNode = table[secondary];
                                break root;
                            }
                        }
                        int hitIndex = Arrays.binarySearch(trie.extraCodePoints, codePoint);
                        if (hitIndex >= 0) {
                            nextNode = trie.extraIndex[hitIndex];
                        } else {
                            nextNode = -1;
                        }
                    }
                } else {
                    long[] nodes = trie.nodes;
                    // The low 16 bits of a node word give its child count; the children follow it,
                    // each with its key in the high 32 bits and the child node index in the low
                    // 32.
                    int childCount = (int) (nodes[node] & 0xffffL);
                    if (childCount != 0) {
                        int child = node + 1;
                        long entry;
                        hit: {
                            // Few children are scanned linearly, more are binary searched.
                            if (childCount <= 8) {
                                int limit = childCount + child;
                                for (; child < limit; child++) {
                                    entry = nodes[child];
                                    int key = (int) (entry >>> 32);
                                    if (key == codePoint) {
                                        break hit;
                                    }
                                    if (key > codePoint) {
                                        break;
                                    }
                                }
                                nextNode = -1;
                                break lookup;
                            }
                            // childCount becomes the high bound of a binary search over child
                            // offsets 0..childCount-1.
                            childCount--;
                            int low = 0;
                            while (low <= childCount) {
                                int mid = (low + childCount) >>> 1;
                                entry = nodes[child + mid];
                                int key = (int) (entry >>> 32);
                                if (key < codePoint) {
                                    low = mid + 1;
                                } else {
                                    if (key <= codePoint) {
                                        break hit;
                                    }
                                    childCount = mid - 1;
                                }
                            }
                            nextNode = -1;
                            break lookup;
                        }
                        nextNode = (int) entry;
                    } else {
                        nextNode = -1;
                    }
                }
            }
            int step;
            // step 1 means no match, so the walk restarts after mark; step 2 extends the sequence;
            // step 3 completes one.
            if (state.phase != 2) {
                if (nextNode == -1) {
                    state.reset();
                    step = 1;
                } else {
                    state.phase = 2;
                    state.node = nextNode;
                    state.nodeData = trie.nodes[nextNode];
                    state.depth = 1;
                    step = 2;
                }
            } else if (nextNode != -1) {
                state.node = nextNode;
                state.nodeData = trie.nodes[nextNode];
                state.depth++;
                step = 2;
            } else if (codePoint == 65038) {
                state.reset();
                step = 1;
            } else if (codePoint != 65039) {
                // A sequence can end only on a terminal node; a one-code-point match counts only
                // when the node is standalone. Bits 16..31 of the node word, minus 1, give the
                // entry index.
                if (state.isTerminal()) {
                    if (state.depth == 1) {
                        if (!state.isStandalone()) {
                            state.reset();
                            step = 1;
                        } else {
                            state.match = trie.entryAt(((int) (state.nodeData >>> 16) & 0xffff) - 1);
                            state.reset();
                            step = 3;
                        }
                    } else {
                        state.match = trie.entryAt(((int) (state.nodeData >>> 16) & 0xffff) - 1);
                        state.reset();
                        step = 3;
                    }
                } else {
                    state.reset();
                    step = 1;
                }
            } else {
                step = 2;
            }
            state.lastCodePoint = codePoint;
            if (step != 1) {
                if (step != 2) {
                    if (step == 3) {
                        // Unless replaceAll is set, a sequence the checker can already draw is
                        // left as it is.
                        if (replaceAll || !hasGlyph(text, mark, pos, state.match)) {
                            if (action == 1) {
                                // A match that starts after offset 0 ends the walk, and the method
                                // then returns null; a match at offset 0 returns the marker
                                // object.
                                if (mark > 0) {
                                    keepGoing = 0;
                                    continue;
                                }
                                if (pos > 0) {
                                    return new SpanFactory((byte) 6);
                                }
                            } else if (action != 2) {
                                result = applySpan(result, text, mark, pos, state.match, (SpanFactory) this.store);
                                matches++;
                            } else if (TextUtils.equals(text.subSequence(mark, pos), target)) {
                                Glyph match = state.match;
                                match.flags = match.flags & 3 | 4;
                                keepGoing = 0;
                                continue;
                            }
                        }
                        // The next sequence starts where this one ended.
                        mark = pos;
                        charCount = advance;
                        advance = charCount;
                    }
                } else {
                    // Extends the match by the width of the code point just read, then reads the
                    // next one.
                    pos += advance;
                    if (pos < end) {
                        codePoint = Character.codePointAt(text, pos);
                        advance = Character.charCount(codePoint);
                    }
                }
            } else {
                // Restarts one code point after the failed start, so a sequence that begins inside
                // the failed one is still found.
                mark += charCount;
                if (mark < end) {
                    codePoint = Character.codePointAt(text, mark);
                    charCount = Character.charCount(codePoint);
                    advance = charCount;
                    pos = mark;
                } else {
                    pos = mark;
                }
            }
        }
        // Handles a sequence still open when the range ran out; after the swap it spans pos..mark,
        // under the same rules as step 3.
        tail: {
            if (state != null && state.phase == 2 && state.node != -1 && state.isTerminal()
                    && (state.depth > 1 || state.isStandalone()) && matches < maxMatches && keepGoing != 0) {
                if (!replaceAll) {
                    int entry = ((int) (state.nodeData >>> 16) & 0xffff) - 1;
                    if (hasGlyph(text, pos, mark, entry == -1 ? null : state.trie.entryAt(entry))) {
                        break tail;
                    }
                }
                if (action == 1) {
                    // As in the loop, only a sequence starting at offset 0 produces the marker.
                    if (pos <= 0 && mark > 0) {
                        return new SpanFactory((byte) 6);
                    }
                } else if (action == 2) {
                    if (TextUtils.equals(text.subSequence(pos, mark), target)) {
                        int entry = ((int) (state.nodeData >>> 16) & 0xffff) - 1;
                        Glyph glyph;
                        if (entry == -1) {
                            glyph = null;
                        } else {
                            glyph = state.trie.entryAt(entry);
                        }
                        glyph.flags = glyph.flags & 3 | 4;
                    }
                } else {
                    int entry = ((int) (state.nodeData >>> 16) & 0xffff) - 1;
                    result = applySpan(result, text, pos, mark, entry == -1 ? null : state.trie.entryAt(entry), (SpanFactory) this.store);
                }
            }
        }
        // Action 1 reaches this point only when no sequence started at offset 0.
        if (action == 1) {
            return null;
        }
        return result;
    }

    /**
     * A glyph flagged with bit 4 is never spanned. The wrapper is made on the first span, reusing
     * the text if it is already Spannable and copying it otherwise; flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static SpanWrapper applySpan(SpanWrapper spannable, CharSequence text, int start, int end, Glyph glyph, SpanFactory factory) {
        if ((glyph.flags & 4) > 0) {
            return spannable;
        }
        if (spannable == null) {
            spannable = new SpanWrapper(text instanceof Spannable ? (Spannable) text : new SpannableString(text));
        }
        spannable.setSpan(new GlyphSpan(glyph), start, end, 33);
        return spannable;
    }

    /**
     * Bits 2 and 4 of i replace the toggles with built-in callbacks, and bit 8 drops the
     * dispatcher.
     */
    public static XposedInterface.HookHandle installHook$default(HookManager hookManager, Method method, Toggle of, Toggle of2, Dispatcher interceptor, int i) {
        return hookManager.installHook(method, (i & 2) != 0 ? new BuiltinCallback((byte) 1) : of,
                (i & 4) != 0 ? new BuiltinCallback((byte) 2) : of2,
                (i & 8) != 0 ? null : interceptor);
    }

    /**
     * Bits 8, 16 and 32 of i replace the arguments with defaults. getDeclaredMethod does not
     * search superclasses, so an inherited method fails the lookup, is logged and gets no hook.
     */
    public static void hookDeclaredMethod(HookManager hookManager, Class cls, String str, Class[] clsArr, Toggle of, Toggle of2, Dispatcher interceptor, int i) {
        if ((i & 8) != 0) {
            of = new BuiltinAction((byte) 29);
        }
        if ((i & 16) != 0) {
            of2 = new BuiltinCallback((byte) 0);
        }
        if ((i & 32) != 0) {
            interceptor = null;
        }
        Method method;
        try {
            method = cls.getDeclaredMethod(str, Arrays.copyOf(clsArr, clsArr.length));
        } catch (Throwable e) {
            String name = cls.getName();
            String simpleName = e.getClass().getSimpleName();
            hookManager.logError(Strings.concat("hook-lookup-failed:", name, ".", str, ":").append(simpleName).toString());
            return;
        }
        hookManager.installHook(method, of, of2, interceptor);
    }
}

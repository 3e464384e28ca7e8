/*
 * Runs one of eleven small jobs chosen by the byte kind, each taking its inputs from the three
 * untyped operands, which the chosen branch casts to the types it needs. The jobs are unrelated.
 * They adjust an atomic counter, compute or place bring-into-view rectangles, run a composition
 * pass with swapped session state, build a key map for the visible items, register an observer,
 * refresh cached outline bounds, combine paged results, import a legacy settings export, set a
 * toggle, resync an adapter's label order, or detach an attach listener. The fields are final, so
 * a task always runs on the objects it was built with. Callers must pair each kind with operands
 * of the matching types, or that branch's cast throws ClassCastException. Every throwable, checked
 * or not, leaves execute unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Holds one branch selector and three operands; nothing is shared between tasks, so each instance
 * runs only its own branch on its own operands each time execute is called.
 */
public final class DispatchTask2 implements Task {
    /**
     * Values 0 through 10 select explicit branches; any other value falls to the default branch,
     * which detaches a listener from a view.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds a composition task (kind 3) with the session, snapshot and frame as the first, second
     * and third operands.
     */
    public DispatchTask2(Session session, Snapshot snapshot, Frame frame, Options options) {
        this.kind = 3;
        this.first = session;
        this.second = snapshot;
        this.third = frame;
    }

    @Override
    public final Object execute() {
        // Wraps every branch so that checked exceptions, such as those from file reading and JSON
        // parsing in kind 8, can escape without a throws clause.
        try {
            // Branches that act only through side effects return this shared value.
            Unit unit = Unit.INSTANCE;
            switch (kind) {
                // Calls prepare on the lifecycle first, then decrements the shared counter only
                // when the id packed into it matches the key's id.
                case 0: {
                    Lifecycle lifecycle = (Lifecycle) first;
                    Holder holder = (Holder) second;
                    Key4 key = (Key4) third;
                    lifecycle.prepare();
                    // The counter is read through a CounterRef cast but used as an AtomicInteger,
                    // so the holder's field must hold an AtomicInteger subtype.
                    AtomicInteger flowId = (CounterRef) holder.counter;
                    int expectedId = key.id;
                    int oldValue;
                    // bits 27..30 of the counter carry the id it belongs to
                    do {
                        // The compare-and-set loop retries if another thread changes the counter
                        // between the read and the write; when the ids differ it writes back the
                        // same value, so the loop still ends. Example: with id bits holding 2 and
                        // key.id 2 the value drops by one; with key.id 5 it stays as it was.
                        oldValue = flowId.get();
                    } while (!flowId.compareAndSet(oldValue,
                            (oldValue >>> 27 & 0xf) == expectedId ? oldValue - 1 : oldValue));
                    return unit;
                }
                // Returns the node's rectangle shifted into the requester's frame, or null when
                // rectFor finds no rectangle for the node.
                case 1: {
                    LayoutNode layoutNode = (LayoutNode) first;
                    Rect2 parentRect = LayoutNode.rectFor(layoutNode, (NodeState) second, (Constraints) third);
                    Rect2 rect3;
                    if (parentRect != null) {
                        BringIntoViewRequester requester = layoutNode.requester;
                        // A packed size of -1L marks a requester that has not been placed yet,
                        // which this branch reports as an illegal state before using its
                        // coordinates.
                        if (PackedLong.equal(requester.size, -1L)) {
                            Logger2.throwIllegalState(
                                    "Expected BringIntoViewRequester to not be used before parents are placed.");
                        }
                        // flipping both sign bits negates the packed x/y offset
                        rect3 = parentRect.translate(
                                requester.offsetOf(parentRect, requester.coordinates(), 0L) ^ 0x8000000080000000L);
                    } else {
                        rect3 = null;
                    }
                    return rect3;
                }
                // Serves queued bring-into-view requests from the end of the vector while each one
                // can be placed, resuming each served request with unit, and then stores the
                // scroll destination in the result holder.
                case 2: {
                    BringIntoViewRequester requester = (BringIntoViewRequester) first;
                    ResultHolder resultHolder = (ResultHolder) second;
                    Scope scope = (Scope) third;
                    RequestQueue requests = requester.requests;
                    while (true) {
                        MutableVector vector = requests.vector;
                        int size = vector.size;
                        if (size == 0) {
                            break;
                        }
                        if (size == 0) {
                            throw new NoSuchElementException("MutableVector is empty.");
                        }
                        size--;
                        // Reads the last request without removing it, so a request that cannot be
                        // placed stays queued, along with every request before it, for a later
                        // run.
                        Rect2 rect3 = (Rect2) ((RequestRect) vector.content[size]).rectProvider.invoke();
                        boolean placed;
                        // A request whose provider yields no rectangle counts as placed and is
                        // resumed, because there is nothing to bring into view.
                        if (rect3 == null) {
                            placed = true;
                        } else {
                            placed = BringIntoViewRequester.attemptPlace(requester, rect3, 0L, 0L, 3);
                        }
                        if (!placed) {
                            break;
                        }
                        // Removes the same last entry only after placement has succeeded, then
                        // resumes its continuation with unit.
                        MutableVector current = requests.vector;
                        ((RequestRect) current.removeAt(current.size - 1)).continuation.resume(unit);
                    }
                    // Retries the focused rectangle when checkPending is set; the flag is cleared
                    // only when placement succeeds, so a failed attempt is retried on the next
                    // run.
                    if (requester.checkPending) {
                        Rect2 rect3 = (Rect2) requester.focusedRect.invoke();
                        if (rect3 != null && BringIntoViewRequester.attemptPlace(requester, rect3, 0L, 0L, 3)) {
                            requester.checkPending = false;
                        }
                    }
                    // The destination is computed even when some requests are still queued.
                    resultHolder.value = requester.destinationFor(scope, 0L);
                    return unit;
                }
                // Runs session.compose with the task's snapshot and frame in place. The
                // recomposing and pending state is cleared and skipping is forced off for the
                // pass. Nested finally blocks restore each saved value, innermost first, even if
                // compose throws, so the session and guard are left as they were found.
                case 3: {
                    Session session = (Session) first;
                    Snapshot snapshot = (Snapshot) second;
                    Frame frame = (Frame) third;
                    Guard guard = session.guard;
                    // Saved before the try so the outer finally can put the guard's original
                    // snapshot back.
                    Snapshot previousSnapshot = guard.snapshot;
                    try {
                        guard.snapshot = snapshot;
                        Frame previousFrame = session.frame;
                        int[] previousRecomposing = session.recomposing;
                        Tree previousPending = session.pending;
                        // Cleared so this pass starts without the recomposing set or pending tree
                        // of any enclosing pass; both are restored afterwards.
                        session.recomposing = null;
                        session.pending = null;
                        try {
                            session.frame = frame;
                            boolean previousSkipping = guard.skipping;
                            try {
                                // Skipping is forced off so this pass runs compose fully; the
                                // previous flag comes back in the finally block.
                                guard.skipping = false;
                                session.compose(null, null);
                            } finally {
                                guard.skipping = previousSkipping;
                            }
                        } finally {
                            session.frame = previousFrame;
                            session.recomposing = previousRecomposing;
                            session.pending = previousPending;
                        }
                    } finally {
                        guard.snapshot = previousSnapshot;
                    }
                    return unit;
                }
                // Builds a key snapshot for the items in the nearest range, clipped to the item
                // count, and returns it bundled with the state holder, provider and content
                // factory.
                case 4: {
                    State3 providerState = (State3) first;
                    Context2 listStateHolder = (Context2) second;
                    Key2 itemContentFactory = (Key2) third;
                    Range itemProviderLambda = (Range) providerState.getValue();
                    IntSpan nearestItemsRange =
                            (IntRange2) ((RangeState) listStateHolder.state.nearestRange).getValue();
                    RangeHolder rangeHolder = new RangeHolder();
                    RangeHolder itemsScope = itemProviderLambda.intervals;
                    int firstVisibleItem = nearestItemsRange.first;
                    if (firstVisibleItem < 0) {
                        Logger2.throwIllegalState("negative nearestRange.first");
                    }
                    // Clips the range end to the last existing item. Example: a nearest range of
                    // 10..30 over 25 items gives 10..24, so count is 15.
                    int lastVisibleItem = Math.min(nearestItemsRange.last, itemsScope.value - 1);
                    // An empty clipped range, such as first 30 with only 25 items, yields an empty
                    // map and array with a base of 0.
                    if (lastVisibleItem < firstVisibleItem) {
                        IndexMap emptyMap = EmptyValues.EMPTY_INDEX_MAP;
                        rangeHolder.data = emptyMap;
                        rangeHolder.array = new Object[0];
                        rangeHolder.value = 0;
                    } else {
                        int count = lastVisibleItem - firstVisibleItem + 1;
                        rangeHolder.array = new Object[count];
                        // The base index is stored so an item's array slot is its index minus the
                        // first visible index; item 12 with base 10 lands in slot 2.
                        rangeHolder.value = firstVisibleItem;
                        IndexMap map = new IndexMap(count);
                        MutableVector content = (MutableVector) itemsScope.data;
                        // These bounds checks guard the span lookup below against indices outside
                        // 0..count-1.
                        if (firstVisibleItem < 0 || firstVisibleItem >= itemsScope.value) {
                            Logger2.throwIndexOutOfBounds("Index " + firstVisibleItem + ", size " + itemsScope.value);
                        }
                        if (lastVisibleItem < 0 || lastVisibleItem >= itemsScope.value) {
                            Logger2.throwIndexOutOfBounds("Index " + lastVisibleItem + ", size " + itemsScope.value);
                        }
                        if (lastVisibleItem < firstVisibleItem) {
                            Logger2.throwIllegalArgument("toIndex (" + lastVisibleItem
                                    + ") should be not smaller than fromIndex (" + firstVisibleItem + ")");
                        }
                        // Finds the span to start from; its start index seeds the loop counter
                        // below.
                        int spanIndex = Ops.findIndex(firstVisibleItem, content);
                        int contentStartIndex = ((Span) content.content[spanIndex]).startIndex;
                        // The span index advances by one and the counter by the span's size per
                        // step, and the loop stops once the counter passes the last visible index.
                        while (contentStartIndex <= lastVisibleItem) {
                            Span span = (Span) content.content[spanIndex];
                            ItemContent interval = (ItemContent) span.interval.content;
                            int localIntervalStartIndex = span.startIndex;
                            // For each span, the keys written run from localFrom to localTo
                            // inclusive; when localFrom exceeds localTo the span adds nothing.
                            int localFrom = Math.max(firstVisibleItem, localIntervalStartIndex);
                            int localTo = Math.min(lastVisibleItem, localIntervalStartIndex + span.size - 1);
                            if (localFrom <= localTo) {
                                while (true) {
                                    Object key;
                                    // A span with content uses that content's key for each index
                                    // it covers; otherwise a DefaultKey built from the index is
                                    // used.
                                    if (interval != null) {
                                        key = interval.key;
                                    } else {
                                        key = new DefaultKey(localFrom);
                                    }
                                    map.put(localFrom, key);
                                    ((Object[]) rangeHolder.array)[localFrom - rangeHolder.value] = key;
                                    if (localFrom == localTo) {
                                        break;
                                    }
                                    localFrom++;
                                }
                            }
                            contentStartIndex += span.size;
                            spanIndex++;
                        }
                        rangeHolder.data = map;
                    }
                    return new ItemRecord(listStateHolder, itemProviderLambda, itemContentFactory, rangeHolder);
                }
                // Gets or lazily creates the owner's registration for the key, marks it live again
                // and hands it to the dispatcher to observe.
                case 5: {
                    Dispatcher dispatcher = (Dispatcher) first;
                    Node2 node2 = (Node2) second;
                    Key key2 = (Key) third;
                    Owner owner = (Owner) node2.owner;
                    KeyedMap registrations = owner.registrations;
                    // The registrations map is created on first use and stored on the owner, so
                    // later calls share it.
                    if (registrations == null) {
                        long[] emptyMetadata = MapDefaults.EMPTY_METADATA;
                        registrations = new KeyedMap();
                        owner.registrations = registrations;
                    }
                    Object existing = registrations.get(key2);
                    // Repeated calls with the same key reuse one Registration instead of creating
                    // another.
                    if (existing == null) {
                        existing = new Registration(owner, key2);
                        registrations.put(key2, existing);
                    }
                    Registration registration = (Registration) existing;
                    // Cleared on each call, so a registration that was disposed earlier becomes
                    // live again when it is reused.
                    registration.disposed = false;
                    dispatcher.observe(registration, key2);
                    return unit;
                }
                // Updates the config from the toggle, rebuilds the outline, and refreshes the
                // node's cached shape, clip and bounds when any of them changed; positionChanged
                // reports whether the bounds moved.
                case 6: {
                    Toggle toggle = (Toggle) first;
                    NodeState nodeState = (NodeState) second;
                    Flag positionChanged = (Flag) third;
                    Config config = NodeState.CONFIG;
                    toggle.update(config);
                    // Despite its name, this is true when the stored shape equals the config's
                    // current shape.
                    boolean isConstrainsChanged = Equality.areEqual(nodeState.lastShape, config.shape);
                    // True when the clip flag differs from the one stored by the last run.
                    boolean bl = nodeState.lastClip != config.clip;
                    // The outline is recreated on every run from the size, layout direction and
                    // density, and is also kept in config.outline for the code below.
                    Measured result2 = config.outline =
                            config.shape.createOutline(config.size, config.layoutDirection, config.density);
                    boolean boundsUnchanged = Equality.areEqual(nodeState.lastBounds, result2.bounds());
                    positionChanged.value = !boundsUnchanged;
                    // The caches are refreshed when the shape differs, the clip flipped, or the
                    // bounds moved.
                    if (!isConstrainsChanged || bl || !boundsUnchanged) {
                        nodeState.lastShape = config.shape;
                        nodeState.lastClip = config.clip;
                        Measured measured = config.outline;
                        Rect2 outlineRect = Rect2.EMPTY;
                        Rect2 rect3;
                        // A missing outline, or an outline without bounds, falls back to
                        // Rect2.EMPTY.
                        if (measured == null || (rect3 = measured.bounds()) == null) {
                            rect3 = outlineRect;
                        }
                        nodeState.lastBounds = rect3;
                        Measured latest = config.outline;
                        if (latest != null) {
                            Rect2 latestBounds = latest.bounds();
                            if (latestBounds != null) {
                                // outlineBounds is rebuilt from the toRectF conversion of the
                                // bounds, so it can differ from lastBounds by that conversion.
                                RectF2 rounded = Measured.toRectF(latestBounds);
                                outlineRect = new Rect2(rounded.left, rounded.top, rounded.right, rounded.bottom);
                            }
                        }
                        nodeState.outlineBounds = outlineRect;
                        // The layer is invalidated only after the first run, and only when the
                        // clip flipped or clipping is on with a changed shape.
                        if (nodeState.initialized && (bl || nodeState.lastClip && !isConstrainsChanged)) {
                            nodeState.owner.invalidateLayer();
                        }
                    }
                    // Set after every run, so the first run never invalidates the layer.
                    nodeState.initialized = true;
                    return unit;
                }
                // Reloads pages from the cursor, optionally starting at the refresh key, then
                // appends the pages that come before the last page's next key, and returns both
                // with the pager's hasMore flag.
                case 7: {
                    Token refreshKey = (Token) first;
                    Cursor database = (Cursor) second;
                    Pager source2 = (Pager) third;
                    if (refreshKey != null) {
                        // moveBy takes a relative distance, so subtracting the current offset
                        // lands on the key's index. Example: offset 20 with the key at 35 moves by
                        // 15.
                        database.moveBy(database.indexOf(refreshKey) - database.offset);
                    }
                    List refreshedData = Query.load(database, null, database.offset, null);
                    Page last = (Page) Lists.lastOrNull(refreshedData);
                    Integer nextPageKey;
                    if (last != null) {
                        // A null next key, when no pages were loaded, is still passed to
                        // loadBefore.
                        nextPageKey = last.nextKey;
                    } else {
                        nextPageKey = null;
                    }
                    List prevData = source2.loadBefore(nextPageKey);
                    // The first earlier page is replaced by a copy carrying nextPageKey, keeping
                    // its position and chunk; the remaining pages follow unchanged.
                    if (nextPageKey != null && !prevData.isEmpty()) {
                        Page minLoadIndex = (Page) Lists.first(prevData);
                        List boundaryPrevData = Lists.dropFirst(prevData);
                        int position = minLoadIndex.position;
                        Chunk chunk = minLoadIndex.chunk;
                        prevData = Lists.plus(Builders.singletonList(new Page(position, chunk, nextPageKey)),
                                boundaryPrevData);
                    }
                    // Refreshed pages come first, then the earlier pages.
                    ArrayList combined = Lists.plus(refreshedData, prevData);
                    boolean bl = source2.hasMore();
                    return new Result(combined, bl);
                }
                // Runs only when the current module runtime is the block operand; otherwise it
                // logs and returns null. It returns stored preferences when there are any, and
                // otherwise tries to import a legacy JSON export from the app's files directory.
                case 8: {
                    Prefs prefs = (Prefs) first;
                    ContextHolder runtime = (ContextHolder) second;
                    Tag2 block = (Tag2) third;
                    if (ModuleRuntime.current() == block) {
                        Map all = prefs.preferences.getAll();
                        // Existing preferences always win; the export file is read only when the
                        // preference store is empty.
                        if (!all.isEmpty()) {
                            return all;
                        }
                        Context context = runtime.context;
                        File filesDir = context.getFilesDir();
                        File file = new File(filesDir, "legacy-settings-export.json");
                        // When the file is missing, the result falls through as null and becomes
                        // an empty map below.
                        if (file.exists()) {
                            long length = file.length();
                            // Only files of 1 to 65536 bytes are read, which bounds the memory
                            // used to hold the whole text; empty or larger files return null.
                            if (1L > length || length >= 65537L) {
                                Log2.warn("\u65e7\u8bbe\u7f6e\u5bfc\u51fa\u6587\u4ef6\u5927\u5c0f\u65e0\u6548");
                                return null;
                            }
                            Charset charset = Encodings.DEFAULT_CHARSET;
                            FileInputStream stream = new FileInputStream(file);
                            InputStreamReader reader = new InputStreamReader(stream, charset);
                            String text;
                            try {
                                StringWriter writer = new StringWriter();
                                char[] buffer = new char[8192];
                                // Reads in 8192-character chunks until read returns -1.
                                for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                                    writer.write(buffer, 0, read);
                                }
                                text = writer.toString();
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } finally {
                                    try {
                                        reader.close();
                                    } catch (Throwable closeError) {
                                        Throwables2.addSuppressed(error, closeError);
                                    }
                                }
                            }
                            // This close runs only on the success path; the failure path closes
                            // the reader in its own finally block.
                            reader.close();
                            JSONObject object = new JSONObject(text);
                            // The export must declare format 1 and exactly this source string, or
                            // the import is refused.
                            if (object.getInt("format") != 1
                                    || !Equality.areEqual(object.getString("source"), "legacy-official-sharedprefs")) {
                                Log2.warn("\u65e7\u8bbe\u7f6e\u5bfc\u51fa\u6765\u6e90\u65e0\u6548");
                                return null;
                            }
                            JSONObject values = object.getJSONObject("values");
                            int valueCount = values.length();
                            // Only 1 to 64 fields are accepted; an empty object or one with 65 or
                            // more fields returns null.
                            if (1 > valueCount || valueCount >= 65) {
                                Log2.warn("\u65e7\u8bbe\u7f6e\u5bfc\u51fa\u5b57\u6bb5\u6570\u91cf\u65e0\u6548");
                                return null;
                            }
                            // Every field is an object holding a value and a type. Any mismatch
                            // returns null for the whole import, so a partly built map is never
                            // returned.
                            MapBuilder builder = new MapBuilder(8);
                            Iterator<String> iterator = values.keys();
                            while (iterator.hasNext()) {
                                String name = iterator.next();
                                JSONObject field = values.getJSONObject(name);
                                Object raw = field.get("value");
                                String type = field.getString("type");
                                // A null or unrecognized type leaves the switch and reaches the
                                // shared error below.
                                if (type != null) {
                                    Object converted;
                                    switch (type) {
                                        case "string":
                                            // String, int and boolean fields need exactly that
                                            // Java type; for example, a value of 5 under type
                                            // "string" is rejected.
                                            if (raw instanceof String) {
                                                converted = (String) raw;
                                            } else {
                                                converted = null;
                                            }
                                            if (converted != null) {
                                                builder.put(name, converted);
                                                continue;
                                            }
                                            Log2.error("\u65e7\u8bbe\u7f6e\u5b57\u7b26\u4e32\u65e0\u6548");
                                            return null;
                                        case "int": {
                                            if (raw instanceof Integer) {
                                                converted = (Integer) raw;
                                            } else {
                                                converted = null;
                                            }
                                            if (converted == null) {
                                                Log2.error("\u65e7\u8bbe\u7f6e\u6574\u6570\u65e0\u6548");
                                                return null;
                                            }
                                            builder.put(name, converted);
                                            continue;
                                        }
                                        case "long":
                                            // A long field accepts a Long, or an Integer widened
                                            // to long, so small numbers that JSON parsing returns
                                            // as Integer still pass.
                                            if (raw != null) {
                                                long longValue;
                                                if (raw instanceof Long) {
                                                    longValue = ((Number) raw).longValue();
                                                    converted = longValue;
                                                    builder.put(name, converted);
                                                    continue;
                                                }
                                                if (raw instanceof Integer) {
                                                    longValue = ((Number) raw).intValue();
                                                    converted = longValue;
                                                    builder.put(name, converted);
                                                    continue;
                                                }
                                            }
                                            Log2.error("\u65e7\u8bbe\u7f6e\u957f\u6574\u6570\u65e0\u6548");
                                            return null;
                                        case "boolean": {
                                            if (raw instanceof Boolean) {
                                                converted = (Boolean) raw;
                                            } else {
                                                converted = null;
                                            }
                                            if (converted == null) {
                                                Log2.error("\u65e7\u8bbe\u7f6e\u5e03\u5c14\u503c\u65e0\u6548");
                                                return null;
                                            }
                                            builder.put(name, converted);
                                            continue;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                Log2.error("\u65e7\u8bbe\u7f6e\u5b57\u6bb5\u7c7b\u578b\u65e0\u6548");
                                return null;
                            }
                            MapBuilder built = Maps.build(builder);
                            Node2 defaultNode = SettingsSchema.DEFAULT_NODE;
                            // A null result from verify is treated as a failed check.
                            if (Ops.verify(built) == null) {
                                Log2.warn("\u65e7\u8bbe\u7f6e\u5bfc\u51fa\u6821\u9a8c\u5931\u8d25");
                                return null;
                            }
                            // settings_schema must be the Integer 1 or 2; any other value,
                            // including a Long, is refused.
                            if (!Lists.contains(Builders.listOf(new Integer[]{1, 2}), built.get("settings_schema"))) {
                                Log2.warn("\u53ea\u63a5\u53d7\u65e7\u7248\u8bbe\u7f6e\u5bfc\u51fa");
                                return null;
                            }
                            all = built;
                        } else {
                            all = null;
                        }
                        // A missing file gives an empty map rather than null; null is returned
                        // only for a refused or invalid export.
                        if (all == null) {
                            all = EmptyMap.INSTANCE;
                        }
                        return all;
                    }
                    Log2.error("\u6846\u67b6\u8fde\u63a5\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u8bd5");
                    return null;
                }
                // Sets the toggle's state to the opposite of the paused flag, but only when the
                // enabled state is true and a toggle is present.
                case 9: {
                    State2 toggleState = (MutableState2) first;
                    State2 enabledState = (MutableState2) second;
                    State2 pausedState = (MutableState2) third;
                    Toggle toggle = (Toggle) toggleState.getValue();
                    if (!((Boolean) enabledState.getValue())) {
                        toggle = null;
                    }
                    if (toggle != null) {
                        toggle.setState(!((Boolean) pausedState.getValue()));
                    }
                    return unit;
                }
                // Resyncs an adapter's label order with the accessibility bridge and notifies the
                // adapter when the order changed. It does nothing if the adapter was collected, if
                // its entry was replaced, or if the entry is suspended. The entry is released
                // afterwards unless it should stay bound.
                case 10: {
                    Reference owner2 = (WeakReference) first;
                    AdapterSyncer syncer = (AdapterSyncer) second;
                    WeakHashMap entries = syncer.entries;
                    Entry entry = (Entry) third;
                    Object adapter = owner2.get();
                    // The identity check makes a stale task, whose entry has since been replaced,
                    // do nothing.
                    if (adapter != null && entries.get(adapter) == entry) {
                        ComposeAccessibilityBridge syncBridge = syncer.bridge;
                        int suspendCount = entry.suspendCount;
                        ViewHandle handle = entry.handle;
                        ComposeAccessibilityBridge bridge = entry.bridge;
                        if (suspendCount <= 0) {
                            ViewGroup view = (ViewGroup) ((WeakReference) handle.viewRef).get();
                            if (view != null) {
                                Object computing;
                                // Asks the view reflectively whether it is computing layout. When
                                // it is, or when the lookup fails, the sync is rescheduled with
                                // retryLater and this run stops.
                                try {
                                    computing = Equality.areEqual(view.getClass()
                                            .getMethod("isComputingLayout", (Class<?>[]) null)
                                            .invoke(view, (Object[]) null), Boolean.TRUE);
                                } catch (Throwable error) {
                                    computing = new Failure(error);
                                }
                                // a failed reflective lookup counts as still computing
                                Boolean computingDefault = Boolean.TRUE;
                                if ((Boolean) (computing instanceof Failure ? computingDefault : computing)) {
                                    syncer.retryLater(adapter, entry);
                                    return unit;
                                }
                            }
                            // The entry stays bound only if it is not released, shouldPause holds,
                            // and the view is attached and still shows this adapter; otherwise it
                            // is released after this pass.
                            boolean release;
                            if (!entry.released && (Boolean) syncer.shouldPause.invoke() && view != null
                                    && view.isAttachedToWindow() && AdapterSyncer.adapterOf(view) == adapter) {
                                release = false;
                            } else {
                                release = true;
                            }
                            List labels = syncBridge.labelsOf(adapter);
                            if (labels != null) {
                                // Keeps the label order from before this pass, so the change check
                                // below has something to compare against.
                                List nextLabels = entry.previousLabels;
                                if (nextLabels == null) {
                                    nextLabels = Lists.toList(labels);
                                }
                                List baseLabels = Lists.toList(labels);
                                // New labels that differ from the bridge's base become the base;
                                // otherwise the bridge's actual labels are used when they differ
                                // from these labels.
                                if (!ComposeAccessibilityBridge.sameItems(baseLabels, (List) bridge.baseLabels)) {
                                    bridge.setBase(baseLabels);
                                } else {
                                    List actualLabels = (List) bridge.actualLabels;
                                    if (actualLabels != null
                                            && !ComposeAccessibilityBridge.sameItems(baseLabels, actualLabels)) {
                                        baseLabels = Lists.toList(actualLabels);
                                    }
                                }
                                AdapterSyncer.applyOrder(labels, baseLabels);
                                TreeSnapshot tree;
                                if (release) {
                                    tree = null;
                                } else {
                                    // The tree order is fetched only for an entry that stays
                                    // bound; a released entry skips reordering.
                                    tree = syncBridge.treeOf(adapter);
                                }
                                ArrayList indices;
                                if (tree != null) {
                                    // Shifts each raw index by baseOffset to make it zero-based.
                                    // Example: baseOffset 100 and raw [102, 100, 101] give [2, 0,
                                    // 1].
                                    ArrayList rawIndices = Arrays2.toList(tree.order.indices);
                                    indices = new ArrayList<>(Collections.capacityFor(rawIndices));
                                    int size = rawIndices.size();
                                    int i = 0;
                                    while (i < size) {
                                        Object rawIndex = rawIndices.get(i);
                                        i++;
                                        indices.add(Integer.valueOf(((Number) rawIndex).intValue() - tree.baseOffset));
                                    }
                                } else {
                                    indices = null;
                                }
                                reorder: {
                                    // Reordering is tried only for up to 4096 labels, and only
                                    // when there is exactly one index per label.
                                    if (indices != null && baseLabels.size() <= 4096) {
                                        int n = baseLabels.size();
                                        if (indices.size() == n) {
                                            // indices must be a permutation of 0..n-1
                                            boolean[] seen = new boolean[n];
                                            int indexCount = indices.size();
                                            int i = 0;
                                            while (i < indexCount) {
                                                Object value = indices.get(i);
                                                i++;
                                                int idx = ((Number) value).intValue();
                                                // An index out of range or a repeated index leaves
                                                // the block without reordering. Example: with n 3,
                                                // [2, 0, 2] stops at the second 2.
                                                if (idx < 0 || idx >= n || seen[idx]) {
                                                    break reorder;
                                                }
                                                seen[idx] = true;
                                            }
                                            if (ComposeAccessibilityBridge.isConsistent(baseLabels)) {
                                                if (!ComposeAccessibilityBridge.sameItems(baseLabels, (List) bridge.actualLabels)
                                                        && !ComposeAccessibilityBridge.sameItems(baseLabels, (List) bridge.baseLabels)) {
                                                    bridge.setBase(baseLabels);
                                                }
                                                List out = (List) bridge.actualLabels;
                                                if (out != null) {
                                                    // Builds the new order as out[indices[j]] for each
                                                    // j. Example: out [a, b, c] with indices [2, 0, 1]
                                                    // gives [c, a, b].
                                                    ArrayList reordered = new ArrayList<>(Collections.capacityFor(indices));
                                                    int outCount = indices.size();
                                                    int j = 0;
                                                    while (j < outCount) {
                                                        Object value = indices.get(j);
                                                        j++;
                                                        reordered.add(out.get(((Number) value).intValue()));
                                                    }
                                                    // The bridge's base takes the reordered list even
                                                    // when the local baseLabels keeps its old value.
                                                    bridge.baseLabels = Lists.toList(reordered);
                                                    if (!ComposeAccessibilityBridge.sameItems(baseLabels, reordered)) {
                                                        baseLabels = reordered;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                AdapterSyncer.applyOrder(labels, baseLabels);
                                // Once set, changed stays true until a notification succeeds.
                                entry.changed = entry.changed || !AdapterSyncer.sameOrder(nextLabels, baseLabels);
                            } else {
                                bridge.setBase(EmptyList.INSTANCE);
                            }
                            entry.previousLabels = null;
                            if (entry.changed) {
                                // Records the adapter, then calls notifyDataSetChanged
                                // reflectively while notifying is true.
                                syncer.tracker.record(adapter);
                                entry.notifying = true;
                                try {
                                    adapter.getClass().getMethod("notifyDataSetChanged", (Class<?>[]) null)
                                            .invoke(adapter, (Object[]) null);
                                    entry.changed = false;
                                } catch (Throwable th) {
                                    try {
                                        // On failure, changed stays true and the exception class
                                        // name is reported. The early return skips the release, so
                                        // the entry stays registered for another try.
                                        entry.changed = true;
                                        syncer.reporter.report("comment-tree-order-notify",
                                                "comment-tree:notification-pending:"
                                                        .concat(th.getClass().getSimpleName()));
                                    } finally {
                                        entry.notifying = false;
                                    }
                                    return unit;
                                }
                                entry.notifying = false;
                            }
                            // A released entry has its handle unbound and is removed from the
                            // syncer's map.
                            if (release) {
                                handle.bind(null);
                                entries.remove(adapter);
                            }
                        }
                    }
                    return unit;
                }
                // For any kind other than 0 through 10, removes the attach-state listener from the
                // view and drops the log operand from the view's listener list.
                default: {
                    View view = (Attachment) first;
                    Listener listener = (Listener) second;
                    Log2 log = (Log2) third;
                    view.removeOnAttachStateChangeListener(listener);
                    Ops.listenersOf(view).listeners.remove(log);
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets this block end without a
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * General constructor; the caller chooses kind and must supply operands of the types that
     * branch casts to.
     */
    public DispatchTask2(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so no ClassCastException occurs and the original
        // throwable propagates with its own type.
        throw (T) thrown;
    }
}

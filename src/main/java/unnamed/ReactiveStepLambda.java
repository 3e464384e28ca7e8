/*
 * Packs several unrelated callbacks into one class: the constructor stores four captured objects
 * and a kind tag, and invoke casts them back and runs the branch that the tag selects. Branches 0,
 * 1 and 5 are per-frame steps of an AnimationRun. Each one forwards or syncs the animated value
 * and can stop the run early. Branch 2 pushes alpha, scale and origin onto a layer, branch 3
 * installs a registration, branch 4 handles activity lifecycle events from a hook chain, branch 6
 * polls a motion sample, and the default branch draws shaped content. The captured holders are
 * shared with the code that built the lambda, so results flow back through writes into them.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import io.github.norravo.ithomeadkill.MainHook;
import io.github.libxposed.api.XposedInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The types of first through fourth depend entirely on kind, so a kind paired with captures in the
 * wrong order fails with a ClassCastException only when invoke runs.
 */
public final class ReactiveStepLambda implements Toggle {
    /**
     * Selects the branch in invoke: 0 to 6 each have their own branch, and every other value falls
     * through to the drawing branch.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The kind comes last in the parameter list. Callers must pass the four captures in exactly
     * the order the chosen branch casts them.
     */
    public ReactiveStepLambda(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only branch 6 sets this flag, so an empty poll reports false.
        boolean polled = false;
        UnitResult unit = UnitResult.INSTANCE;
        switch (this.kind) {
            // Keeps a bounded AnimatedValue within its range. When clamping changes the run's
            // value, the clamped value is written to both state holders, the run is stopped, and
            // changed is set so the caller can see the bound was hit.
            case 0: {
                AnimatedValue animated = (AnimatedValue) this.first;
                MotionState motionState = (MotionState) this.second;
                Toggle onUpdate = (Toggle) this.third;
                BoolHolder changed = (BoolHolder) this.fourth;
                AnimationRun run = (AnimationRun) arg;
                // Copies the run's current frame into the animated state before the clamp check,
                // so the clamp works on the latest value.
                MotionMath.syncState(run, animated.state);
                MutableValue valueState = run.valueState;
                Object clamped = animated.clamp(valueState.getValue());
                // Example: with bounds 0 to 100 and a run value of 120, clamp gives 100, which
                // differs, so the state is pinned to 100 and the run is cancelled. A value of 50
                // passes unchanged and only onUpdate fires.
                if (!Objects2.areEqual(clamped, valueState.getValue())) {
                    animated.state.valueState.setValue(clamped);
                    motionState.valueState.setValue(clamped);
                    // onUpdate is optional and is called on both paths, so observers also see the
                    // frame that hit the bound.
                    if (onUpdate != null) {
                        onUpdate.invoke(animated);
                    }
                    // Setting the running flag to false before calling onCancel ends the run, so
                    // no further frames reach this step.
                    run.runningState.setValue(Boolean.FALSE);
                    run.onCancel.get();
                    changed.value = true;
                } else if (onUpdate != null) {
                    onUpdate.invoke(animated);
                }
                return unit;
            }
            // Feeds a float animation to a DeltaConsumer as increments measured against the value
            // from the previous frame. It also updates the last-value and last-velocity holders
            // for the caller.
            case 1: {
                FloatHolder lastValue = (FloatHolder) this.first;
                DeltaConsumer consumer = (DeltaConsumer) this.second;
                FloatHolder lastVelocity = (FloatHolder) this.third;
                ScopeHandle scope = (ScopeHandle) this.fourth;
                AnimationRun run = (AnimationRun) arg;
                // Example: a last value of 10 and a run value of 14 give a delta of 4. If the
                // consumer uses only 2, the gap of 2 exceeds 0.5 and the run is cancelled.
                float delta = ((Number) run.valueState.getValue()).floatValue() - lastValue.value;
                float used = consumer.consume(delta);
                lastValue.value = ((Number) run.valueState.getValue()).floatValue();
                // The velocity is the run's vector converted back through the converter, so the
                // caller can read it after the run ends.
                lastVelocity.value = ((Number) run.converter.fromVector.invoke(run.vector)).floatValue();
                // Stop when the consumer could not take up the whole delta
                if (Math.abs(delta - used) > 0.5F) {
                    run.runningState.setValue(Boolean.FALSE);
                    run.onCancel.get();
                }
                // Dereferencing the scope makes a null scope throw a NullPointerException here.
                scope.getClass();
                return unit;
            }
            // Updates a layer from a shared transform. Alpha, scale and origin are handled in
            // turn, each starting from its optional source (default 1, 1 and the center). While
            // the transform is active and that property is enabled, the target overrides the
            // value. The result is stored on the transform while active and always applied to the
            // layer.
            case 2: {
                SharedTransform transform = (SharedTransform) this.first;
                AnimatorRef originAnim = transform.originAnim;
                AnimatorRef scaleAnim = transform.scaleAnim;
                AnimatorRef alphaAnim = transform.alphaAnim;
                ValueSource alphaSource = (ValueSource) this.second;
                ValueSource scaleSource = (ValueSource) this.third;
                ValueSource originSource = (ValueSource) this.fourth;
                LayerProps layer = (LayerProps) arg;
                float alpha;
                if (alphaSource != null) {
                    alpha = ((Number) alphaSource.getValue()).floatValue();
                } else {
                    alpha = 1.0F;
                }
                TransformTargets targets = transform.targets;
                MutableFloat alphaTarget = (MutableFloat) targets.alphaTarget;
                MutableFloat scaleTarget = (MutableFloat) targets.scaleTarget;
                boolean alphaTracked = transform.isActive() && (Boolean) ((MutableValue) targets.alphaEnabled).getValue();
                MutationMode mutating = MutationMode.Mutating;
                MutationMode catchingUp = MutationMode.MutatingCatchingUp;
                // In catching-up mode while the animation still runs, the target is shifted by the
                // animation's progress relative to alphaBase, so the layer glides instead of
                // jumping. Example: target 0.8, base 0.5 and animated 0.6 give 0.9.
                if (alphaTracked && transform.mode() == catchingUp && ((AnimatedValue) alphaAnim.getValue()).isRunning()) {
                    float animatedAlpha = ((Number) ((AnimatedValue) alphaAnim.getValue()).currentValue()).floatValue();
                    alpha = alphaTarget.get() - transform.alphaBase + animatedAlpha;
                } else if (alphaTracked && (transform.mode() == catchingUp || transform.mode() == mutating)) {
                    alpha = alphaTarget.get();
                }
                // The transform keeps the computed alpha only while active, but the layer receives
                // it either way.
                if (transform.isActive()) {
                    transform.alpha = alpha;
                }
                layer.setAlpha(alpha);
                float scale;
                if (scaleSource != null) {
                    scale = ((Number) scaleSource.getValue()).floatValue();
                } else {
                    scale = 1.0F;
                }
                boolean scaleTracked = transform.isActive() && (Boolean) ((MutableValue) targets.scaleEnabled).getValue();
                // Scale follows the same three-way choice as alpha, using scaleBase and the scale
                // animation.
                if (scaleTracked && transform.mode() == catchingUp && ((AnimatedValue) scaleAnim.getValue()).isRunning()) {
                    float animatedScale = ((Number) ((AnimatedValue) scaleAnim.getValue()).currentValue()).floatValue();
                    scale = scaleTarget.get() - transform.scaleBase + animatedScale;
                } else if (scaleTracked && (transform.mode() == catchingUp || transform.mode() == mutating)) {
                    scale = scaleTarget.get();
                }
                // While scale is tracked, each frame's scale is appended to a VelocitySampler,
                // which is created on first use, with a timestamp taken relative to startTime.
                if (transform.isActive()) {
                    transform.scale = scale;
                    if (scaleTracked) {
                        scaleTarget.get();
                        VelocitySampler sampler = transform.sampler;
                        if (sampler == null) {
                            sampler = new VelocitySampler();
                            transform.sampler = sampler;
                        }
                        long startTime = transform.startTime;
                        long now = MonotonicClock.now();
                        long elapsed;
                        // An infinite start time gives the negated infinite duration
                        if ((startTime - 1L | 1L) == Long.MAX_VALUE) {
                            long raw = MotionMath.rawValue(startTime);
                            TimeScale defaultScale = DurationOps.defaultScale;
                            elapsed = (-(raw >> 1) << 1) + ((int) raw & 1);
                            int flags = DurationFlags.value;
                        } else {
                            elapsed = MotionMath.elapsed(now, startTime);
                        }
                        long time = DurationOps.normalize(elapsed);
                        // The raw bits of the scale float fill the upper 32 bits of the sample
                        // value, and the lower half stays zero.
                        long packedScale = (long) Float.floatToRawIntBits(scale) << 32;
                        sampler.samples.addPoint(time, packedScale);
                    }
                }
                layer.setScaleX(scale);
                layer.setScaleY(scale);
                long origin;
                if (originSource != null) {
                    origin = ((PackedOrigin) originSource.getValue()).packed;
                } else {
                    // Without an origin source, the origin defaults to the packed center (0.5,
                    // 0.5).
                    origin = Ops.pack(0.5F, 0.5F);
                }
                boolean originTracked = transform.isActive() && (Boolean) ((MutableValue) targets.originEnabled).getValue();
                // Origin has no base offset: while its catch-up animation runs, the animated
                // origin is used as-is instead of being shifted like alpha and scale.
                if (originTracked && transform.mode() == catchingUp && ((AnimatedValue) originAnim.getValue()).isRunning()) {
                    origin = ((PackedOrigin) ((AnimatedValue) originAnim.getValue()).currentValue()).packed;
                } else if (originTracked && (transform.mode() == catchingUp || transform.mode() == mutating)) {
                    origin = ((PackedOrigin) ((MutableValue) targets.originTarget).getValue()).packed;
                }
                if (transform.isActive()) {
                    transform.origin = origin;
                }
                layer.setTransformOrigin(origin);
                return unit;
            }
            // Replaces host.current with a new Registration built from the captured source,
            // callback and scope. It returns a kind-1 DisposeAction, which later deactivates that
            // registration and clears host.current.
            case 3: {
                RegistrationHost host = (RegistrationHost) this.first;
                RegistrationSource source = (RegistrationSource) this.second;
                RegistrationCallback callback = (RegistrationCallback) this.third;
                RegistrationScope registrationScope = (RegistrationScope) this.fourth;
                EffectScope effectScope = (EffectScope) arg;
                host.current = new Registration(source, callback, registrationScope);
                return new DisposeAction(host, (byte) 1);
            }
            // Handles an intercepted activity callback named by event, with the hooked object
            // taken from the chain. Resume posts a logged task. Pause marks the activity inactive
            // and drops pending work. Destroy drops the list items and overlays tied to the
            // activity, removes its state and unhooks its tree observer listeners.
            case 4: {
                String event = (String) this.first;
                AdBlockController adBlockController = (AdBlockController) this.second;
                RetryRunnable retryTask = adBlockController.retryTask;
                Handler handler = adBlockController.handler;
                TaskQueue taskQueue = adBlockController.taskQueue;
                WeakHashMap activityStates = adBlockController.activityStates;
                Handler mainHandler = (Handler) this.third;
                MainHook hook = (MainHook) this.fourth;
                XposedInterface.Chain chain = (XposedInterface.Chain) arg;
                int flags = MainHook.DEFAULT_FLAGS;
                Object thisObject = chain.getThisObject();
                ViewTreeObserver observer = null;
                Activity activity;
                // If the receiver is not an Activity, activity stays null and the whole branch
                // returns without doing anything.
                if (thisObject instanceof Activity) {
                    activity = (Activity) thisObject;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    // Hash codes of "onDestroy", "onPause" and "onResume"
                    int hashCode = event.hashCode();
                    if (hashCode != -1401315045) {
                        if (hashCode != -1340212393) {
                            // Comparing with equals after the hash check rules out another string
                            // that happens to share the hash.
                            if (hashCode == 1463983852 && event.equals("onResume")) {
                                Constraints constraints = new Constraints(adBlockController, activity, (byte) 15);
                                // The resume work is posted to the main handler, so it runs after
                                // the hooked call returns, not inside it.
                                mainHandler.post(new LoggedTask(constraints, hook, "resume", (byte) 2));
                            }
                        } else if (event.equals("onPause")) {
                            // Pause keeps the activity's state entry for a later resume and only
                            // marks it inactive. It clears queued tasks, both flags and any posted
                            // retry.
                            ActivityState activityState = (ActivityState) activityStates.get(activity);
                            if (activityState != null) {
                                activityState.active = false;
                            }
                            taskQueue.clear();
                            adBlockController.pendingSettings = false;
                            adBlockController.retryScheduled = false;
                            handler.removeCallbacks(retryTask);
                        }
                    } else if (event.equals("onDestroy")) {
                        ActivityState activityState = (ActivityState) activityStates.get(activity);
                        if (activityState != null) {
                            View view = (View) activityState.rootRef.get();
                            if (view != null) {
                                AdapterSyncer adapterSyncer = adBlockController.listFilter;
                                adapterSyncer.getClass();
                                Set entrySet = adapterSyncer.itemStates.entrySet();
                                entrySet.getClass();
                                Iterable entries = (Iterable) entrySet;
                                // Matching entries, and then their keys, are copied into lists
                                // first, so markDisposed is never called while the entry set is
                                // being iterated.
                                ArrayList matching = new ArrayList<>();
                                for (Object entry : entries) {
                                    View container = (ViewGroup) ((WeakReference) ((ItemState) ((Map.Entry) entry).getValue()).holder.containerRef)
                                            .get();
                                    // A container whose weak reference has been cleared gives
                                    // null, and View.getRootView never returns null, so items with
                                    // a collected container never match.
                                    if ((container != null ? container.getRootView() : null) == view.getRootView()) {
                                        matching.add(entry);
                                    }
                                }
                                ArrayList keys = new ArrayList<>(CollectionOps.sizeOrDefault(matching));
                                int size = matching.size();
                                int index = 0;
                                while (index < size) {
                                    Object entry = matching.get(index);
                                    index++;
                                    keys.add(((Map.Entry) entry).getKey());
                                }
                                int keyCount = keys.size();
                                int keyIndex = 0;
                                while (keyIndex < keyCount) {
                                    Object key = keys.get(keyIndex);
                                    keyIndex++;
                                    adapterSyncer.markDisposed(key);
                                }
                            }
                        }
                        // Overlays are detached even when the activity has no state entry. Each
                        // overlay whose activity reference is this activity is detached by its
                        // ViewGroup key, using the same copy-then-act pattern.
                        TreeController treeController = adBlockController.overlayManager;
                        treeController.getClass();
                        Set treeEntrySet = treeController.entries.entrySet();
                        treeEntrySet.getClass();
                        Iterable treeEntries = (Iterable) treeEntrySet;
                        ArrayList matching = new ArrayList<>();
                        for (Object entry : treeEntries) {
                            if (((CommentTreeDrawable) ((Map.Entry) entry).getValue()).activityRef.get() == activity) {
                                matching.add(entry);
                            }
                        }
                        ArrayList keys = new ArrayList<>(CollectionOps.sizeOrDefault(matching));
                        int size = matching.size();
                        int index = 0;
                        while (index < size) {
                            Object entry = matching.get(index);
                            index++;
                            keys.add((ViewGroup) ((Map.Entry) entry).getKey());
                        }
                        int keyCount = keys.size();
                        int keyIndex = 0;
                        while (keyIndex < keyCount) {
                            Object key = keys.get(keyIndex);
                            keyIndex++;
                            treeController.detach((ViewGroup) key);
                        }
                        // Removing the state entry returns it, which is the last chance to unhook
                        // its listeners from the root view's tree observer.
                        ActivityState removedState = (ActivityState) activityStates.remove(activity);
                        if (removedState != null) {
                            View rootView = (View) removedState.rootRef.get();
                            if (rootView != null) {
                                observer = rootView.getViewTreeObserver();
                            }
                            // Listeners are removed only while the observer is alive. If the root
                            // view has been collected, observer stays null and this step is
                            // skipped.
                            if (observer != null && observer.isAlive()) {
                                GlobalLayoutHook layoutListener = removedState.layoutListener;
                                if (layoutListener != null) {
                                    observer.removeOnGlobalLayoutListener(layoutListener);
                                }
                                FocusChangeHook focusListener = removedState.focusListener;
                                if (focusListener != null) {
                                    observer.removeOnWindowFocusChangeListener(focusListener);
                                }
                            }
                            // Queued work and the posted retry are cleared here only when a state
                            // entry existed.
                            taskQueue.clear();
                            adBlockController.retryScheduled = false;
                            handler.removeCallbacks(retryTask);
                        }
                    }
                }
                return unit;
            }
            // A pan animation step. It turns the run's value into an offset and sends the part not
            // yet applied to the scroller. The run stops if the scroller consumes less than that
            // part, or if shouldStop accepts the total. pending holds the offset already
            // dispatched.
            case 5: {
                PanZoomState panState = (PanZoomState) this.first;
                LongHolder pending = (LongHolder) this.second;
                ScrollScopeHolder scrollHolder = (ScrollScopeHolder) this.third;
                ReactiveStepLambda shouldStop = (ReactiveStepLambda) this.fourth;
                AnimationRun run = (AnimationRun) arg;
                MutableValue valueState = run.valueState;
                Task onCancel = run.onCancel;
                MutableValue runningState = run.runningState;
                Object value = valueState.getValue();
                long offset = panState.geometry.offsetOf(value);
                long previous = pending.value;
                Geometry geometry = panState.geometry;
                // Example: pending 10 and offset 25 give a delta of 15. If the scroller consumes
                // all 15, pending becomes 25.
                long delta = geometry.minus(offset, previous);
                if (!geometry.isZero(delta)) {
                    long scrollDelta = geometry.toScrollSpace(delta);
                    Scroller scroller = scrollHolder.scroller;
                    // Stop when the scroller left part of the delta unconsumed
                    if (!geometry.isZero(geometry.minus(delta,
                            geometry.fromScrollSpace(scroller.dispatchScroll(scroller.scope, scrollDelta, 1))))) {
                        runningState.setValue(Boolean.FALSE);
                        onCancel.get();
                        return unit;
                    }
                    // pending advances only after the scroller consumes the full delta. A partial
                    // consume returns early and leaves pending unchanged.
                    pending.value = geometry.plus(pending.value, delta);
                }
                long current = pending.value;
                // shouldStop is another instance of this class that returns a Boolean. It receives
                // the total offset applied so far.
                if ((Boolean) shouldStop.invoke(new OffsetValue(current))) {
                    runningState.setValue(Boolean.FALSE);
                    onCancel.get();
                }
                return unit;
            }
            // Consumes at most one pending motion sample. The sample's timestamp and position feed
            // the x and y velocity trackers, the sample is merged into lastSample, and pending and
            // moved are updated for the caller.
            case 6: {
                PanZoomState panState = (PanZoomState) this.first;
                ObjectHolder lastSample = (ObjectHolder) this.second;
                LongHolder pending = (LongHolder) this.third;
                BoolHolder moved = (BoolHolder) this.fourth;
                OffsetValue target = (OffsetValue) arg;
                SampleSource sampleSource = panState.sampleSource;
                Geometry geometry = panState.geometry;
                MotionSample sample = PanZoomState.pollSample(sampleSource);
                if (sample != null) {
                    VelocityPair tracker = panState.tracker;
                    long timestamp = sample.timestamp;
                    // The position packs x as float bits in the upper 32 bits and y in the lower
                    // 32.
                    long position = sample.position;
                    ((AxisTracker) tracker.xTracker).addSample(timestamp, Float.intBitsToFloat((int) (position >> 32)));
                    ((AxisTracker) tracker.yTracker).addSample(timestamp, Float.intBitsToFloat((int) (position & 0xffffffffL)));
                    // lastSample must already hold a MotionSample, because combine is called on it
                    // to merge in each new sample.
                    MotionSample merged = ((MotionSample) lastSample.value).combine(sample);
                    lastSample.value = merged;
                    pending.value = geometry.fromScrollSpace(merged.position);
                    // moved is true when the accumulated offset differs from the target offset
                    // passed in.
                    moved.value = !geometry.isZero(geometry.minus(pending.value, target.packed));
                    polled = true;
                }
                return polled;
            }
            // Draws the fill and the content for a shaped area. Areas up to 2048 on their longer
            // side are drawn in one pass. Larger ones are recorded into contentLayer and drawn as
            // a top band, a clipped middle band and a bottom band, so only the corner bands go
            // through the shape clip.
            default: {
                CornerShape shape = (CornerShape) this.first;
                FillStyle fillStyle = (FillStyle) this.second;
                ContentLayer contentLayer = (ContentLayer) this.third;
                ClipOutline clipOutline = (ClipOutline) this.fourth;
                ContentDrawer drawer = (ContentDrawer) arg;
                drawer.getClass();
                DrawContext context = drawer.context;
                // The size packs the width's float bits high and the height's low. Example: 1080
                // by 3000 gives a maximum of 3000, so this area takes the sliced path.
                if (Math.max(Float.intBitsToFloat((int) (context.getSize() >> 32)),
                        Float.intBitsToFloat((int) (context.getSize() & 0xffffffffL))) <= 2048.0F) {
                    DrawOps.drawBrush(drawer, fillStyle.brush, 0L, 0L, 0.0F, 126);
                    drawer.drawContent();
                    SlicedDraw.drawWhole(drawer, shape, true, true);
                } else {
                    // Large content is recorded into a layer and drawn in horizontal slices
                    DrawContentStep contentStep = new DrawContentStep(drawer, (byte) 8);
                    long size = context.getSize();
                    // Width and height are truncated to ints, then repacked high and low to give
                    // the layer size.
                    int width = (int) Float.intBitsToFloat((int) (size >> 32));
                    int height = (int) Float.intBitsToFloat((int) (size & 0xffffffffL));
                    LayoutDensity density = drawer.density;
                    contentLayer.record(drawer, drawer.getLayoutDirection(), (long) width << 32 | height & 0xffffffffL,
                            new LayerRecordStep(drawer, density, contentStep, (byte) 3));
                    float totalWidth = Float.intBitsToFloat((int) (context.getSize() >> 32));
                    float totalHeight = Float.intBitsToFloat((int) (context.getSize() & 0xffffffffL));
                    CanvasOps canvas = context.transform.getSlot();
                    long topSize = context.getSize();
                    // The top inset is the larger of corners 0 and 1, and the bottom inset is the
                    // larger of corners 2 and 3, so each band covers its taller corner.
                    float topInset = Math.max(shape.cornerSize(0, topSize), shape.cornerSize(1, topSize));
                    long bottomSize = context.getSize();
                    float bottomInset = Math.max(shape.cornerSize(2, bottomSize), shape.cornerSize(3, bottomSize));
                    // When the corners leave no straight section in the middle, the whole height
                    // is drawn as one slice.
                    if (totalHeight <= topInset + bottomInset) {
                        SlicedDraw.drawSlice(canvas, totalWidth, clipOutline, fillStyle, drawer, contentLayer, shape, 0.0F, totalHeight, true, true, false);
                    } else {
                        // Band edges round outward to whole units. Example: height 3000 with
                        // insets 24.5 and 30 gives a middle band from 25 to 2970.
                        float sliceTop = (float) Math.ceil(topInset);
                        float sliceBottom = (float) Math.floor(totalHeight - bottomInset);
                        // A zero top inset needs no separate band: ceil(0) is 0, so the middle
                        // clip already starts at the top. The same applies to the bottom.
                        if (topInset > 0.0F) {
                            SlicedDraw.drawSlice(canvas, totalWidth, clipOutline, fillStyle, drawer, contentLayer, shape, 0.0F, sliceTop, true, false, true);
                        }
                        float clipWidth = Float.intBitsToFloat((int) (context.getSize() >> 32));
                        DrawTransform transform = context.transform;
                        // The canvas state and the transform stamp are saved and restored in
                        // finally, so the clip does not leak into later drawing even if drawing
                        // throws.
                        long stamp = transform.getStamp();
                        transform.getSlot().save();
                        try {
                            ((DrawTransform) ((Geometry) transform.owner).delegate).getSlot().clipRect(0.0F, sliceTop, clipWidth, sliceBottom, 1);
                            DrawOps.drawBrush(drawer, fillStyle.brush, 0L, 0L, 0.0F, 126);
                            LayerOps.drawLayer(drawer, contentLayer);
                        } finally {
                            transform.getSlot().restore();
                            transform.setStamp(stamp);
                        }
                        if (bottomInset > 0.0F) {
                            SlicedDraw.drawSlice(canvas, totalWidth, clipOutline, fillStyle, drawer, contentLayer, shape, sliceBottom, totalHeight, false, true, true);
                        }
                    }
                }
                return unit;
            }
        }
    }
}

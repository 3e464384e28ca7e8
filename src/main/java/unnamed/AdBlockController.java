/*
 * Hides ad, promo and pinned elements in the host app's activity view trees, driven by feature
 * toggles in the settings registry. onViewAttached and scheduleActivity queue scans, and
 * ensureSettingsEntry runs applyRules directly; applyRules walks the tree and hides matching
 * native views through setHidden. It also injects CSS into article WebViews and installs hooks on
 * pager, RecyclerView adapter and refresh-layout methods, which send later events back to this
 * controller. setHidden saves each view's original layout values in hiddenViews so the view can be
 * restored when a feature is switched off. The handler posts to the main looper, and the weak maps
 * keyed by views and activities drop entries once those objects are collected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.github.norravo.ithomeadkill.MainHook;
import io.github.libxposed.api.XposedInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public final class AdBlockController {
    /**
     * True only while setHidden is changing a view's layout; the finally block in setHidden always
     * resets it.
     */
    public boolean applyingLayout;
    /**
     * Set by scheduleCheck when it posts retryTask; while it stays true, further scheduleCheck
     * calls post nothing.
     */
    public boolean retryScheduled;
    public long lastScanAt;
    public boolean scanPending;
    public final HookManager hookManager;
    public final Logger logger;
    public final ClassLoader classLoader;
    public final Handler handler;
    /**
     * Maps an Activity to its ActivityState, which holds weak references to the activity and its
     * root view; onViewAttached looks up by activity and by root view.
     */
    public final WeakHashMap activityStates;
    /**
     * Maps a view to the HiddenViewState saved when setHidden first hid it; a view has an entry
     * only while it is hidden, and the entry is what a later restore reads.
     */
    public final WeakHashMap hiddenViews;
    /**
     * Maps a refresh layout to a weak reference to the listener found in one of its fields, so
     * applyRules repeats the reflective field search only after that listener has been collected.
     */
    public final WeakHashMap refreshListeners;
    /**
     * Maps each WebView to the registry name, version and URL key last injected, so
     * injectArticleStyle skips re-running an identical script.
     */
    public final WeakHashMap lastWebStyles;
    public final TaskQueue taskQueue;
    public final SettingsStore settingsStore;
    /**
     * Keys already logged by logOnce; it never grows past 128 entries.
     */
    public final LinkedHashSet loggedKeys;
    public final WeakHashMap pendingViews;
    public final AdapterSyncer listFilter;
    public final OverlayManager overlayManager;
    public final DelayedTask retryTask;

    public AdBlockController(MainHook mainHook, HookManager hookManager, Logger logger, ClassLoader classLoader) {
        this.hookManager = hookManager;
        this.logger = logger;
        this.classLoader = classLoader;
        this.handler = new Handler(Looper.getMainLooper());
        this.activityStates = new WeakHashMap();
        this.hiddenViews = new WeakHashMap();
        this.refreshListeners = new WeakHashMap();
        this.lastWebStyles = new WeakHashMap();
        this.taskQueue = new TaskQueue();
        // The settings store gets a callback bound to settingsChanged, so a settings change
        // reaches this controller.
        this.settingsStore = new SettingsStore(mainHook, logger, new HiddenStateProperty(0, this, AdBlockController.class, "settingsChanged", "settingsChanged()V", 0, (byte) 4));
        this.loggedKeys = new LinkedHashSet();
        this.pendingViews = new WeakHashMap();
        // The adapter syncer reports back through commentOrderChanged and logs through logOnce,
        // both bound to this controller.
        this.listFilter = new AdapterSyncer(hookManager, new ControllerCallback(this, (byte) 0), new DispatchTask(1, this, AdBlockController.class, "commentOrderChanged", "commentOrderChanged(Ljava/lang/Object;)V", 0, (byte) 15), new BiFunctionRef(2, this, AdBlockController.class, "logOnce", "logOnce(Ljava/lang/String;Ljava/lang/String;)V", 0, (byte) 1));
        // Local alias so the overlay manager's prepare and restoreList callbacks are bound to the
        // same AdapterSyncer instance created just above.
        AdapterSyncer adapterSyncer = this.listFilter;
        this.overlayManager = new OverlayManager(new ControllerCallback(this, (byte) 1), new BiFunctionRef(2, this, AdBlockController.class, "logOnce", "logOnce(Ljava/lang/String;Ljava/lang/String;)V", 0, (byte) 2), new DispatchTask(1, adapterSyncer, AdapterSyncer.class, "prepare", "prepare(Landroid/view/ViewGroup;)Z", 0, (byte) 16), new DispatchTask(1, adapterSyncer, AdapterSyncer.class, "restoreList", "restoreList(Landroid/view/ViewGroup;)V", 0, (byte) 17));
        this.retryTask = new DelayedTask(this, (byte) 1);
    }

    /**
     * Depth-first, pre-order search that returns the first view (the start view included) whose
     * ViewLookup.idName equals tag. It returns null for a null start view or when nothing matches.
     */
    public static View findViewByTag(View view, String tag) {
        if (view != null) {
            if (ViewLookup.idName(view).equals(tag)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View found = findViewByTag(viewGroup.getChildAt(i), tag);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike findViewByTag, the view itself is never tested, only its descendants; a non-group
     * view always yields false.
     */
    public static boolean hasDescendantTag(View view, String tag) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (ViewLookup.idName(childAt).equals(tag) || hasDescendantTag(childAt, tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restores every view in the subtree that setHidden had hidden. Calling setHidden with false
     * does nothing for views that have no hiddenViews entry, so visiting unhidden views costs
     * little. WebView children are not visited.
     */
    public static final void resetHiddenViews(AdBlockController controller, View view) {
        controller.setHidden(view, false);
        if ((view instanceof ViewGroup) && !(view instanceof WebView)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                resetHiddenViews(controller, childAt);
            }
        }
    }

    /**
     * Exact class-name match, so a subclass of the main activity does not count as the main
     * activity.
     */
    public static boolean isMainActivity(Activity activity) {
        return activity.getClass().getName().equals("com.ruanmei.ithome.ui.MainActivity");
    }

    /**
     * Recursive scan of one view subtree for the given activity. At each view it may attach a
     * comment overlay, hide or restore a matched native view, inject WebView CSS, install pager,
     * adapter and refresh hooks, and classify RecyclerView children. It then recurses into all
     * children. A null registry means no feature is enabled, so matched views are restored rather
     * than hidden.
     */
    public static final void applyRules(Counter counter, Activity activity, AdBlockController controller, Registry registry, View view) {
        // The counter is shared by the whole recursion and incremented before the test, so the
        // 4001st visited view and every later one are skipped across the whole tree, not per
        // branch.
        if (++counter.value > 4000) {
            return;
        }
        boolean isGroup = view instanceof ViewGroup;
        if (isGroup) {
            String activityName = activity.getClass().getName();
            String viewId = ViewLookup.idName(view);
            boolean commentList;
            // Each activity class has a single RecyclerView id that counts as its comment list; in
            // any other activity no view qualifies.
            switch (activityName) {
                case "com.ruanmei.ithome.ui.NewsInfoV8Activity":
                    commentList = viewId.equals("rv_comment");
                    break;
                case "com.ruanmei.ithome.ui.CommentListV8Activity":
                    commentList = viewId.equals("rv_commentList");
                    break;
                case "com.ruanmei.ithome.ui.NewsCommentUnfoldActivity":
                    commentList = viewId.equals("rv_hotComment");
                    break;
                default:
                    commentList = false;
                    break;
            }
            if (commentList) {
                OverlayManager overlayManager = controller.overlayManager;
                ViewGroup recycler = (ViewGroup) view;
                WeakHashMap overlays = overlayManager.overlays;
                // The overlay is used only when the manager reports it enabled, the recycler
                // passes CommentRecyclers.isCommentRecycler and it is attached; otherwise detach
                // removes any overlay left from an earlier scan.
                if ((Boolean) overlayManager.enabled.invoke() && CommentRecyclers.isCommentRecycler(recycler, activity) && recycler.isAttachedToWindow()) {
                    CommentTreeDrawable commentTreeDrawable = (CommentTreeDrawable) overlays.get(recycler);
                    // The drawable is created and registered as overlay, pre-draw, global-layout
                    // and attach-state listener only once per recycler, because it is then stored
                    // in overlays; later scans reuse it.
                    if (commentTreeDrawable == null) {
                        commentTreeDrawable = new CommentTreeDrawable(overlayManager, recycler, activity);
                        overlays.put(recycler, commentTreeDrawable);
                        recycler.getOverlay().add(commentTreeDrawable);
                        recycler.getViewTreeObserver().addOnPreDrawListener(commentTreeDrawable);
                        recycler.getViewTreeObserver().addOnGlobalLayoutListener(commentTreeDrawable);
                        recycler.addOnAttachStateChangeListener(commentTreeDrawable);
                    }
                    // Every scan marks the overlay for rebuild and redraws its strokes, even when
                    // it already existed.
                    commentTreeDrawable.needsRebuild = true;
                    commentTreeDrawable.refreshStrokes();
                } else {
                    overlayManager.detach(recycler);
                }
            }
        }
        String tag = ViewLookup.idName(view);
        FeatureKind featureKind;
        // First matching rule wins. For example, a view named includeFloatAd in the main activity
        // that contains both btn_float and btn_float_close is classed as AD_CARDS; the same view
        // missing either button is left alone.
        if (tag.equals("fl_slide") && isMainActivity(activity) && hasDescendantTag(view, "banner")) {
            featureKind = FeatureKind.HOME_CAROUSEL;
        } else if (tag.equals("ll_news_grade_view") && activity.getClass().getName().equals("com.ruanmei.ithome.ui.NewsInfoV8Activity")) {
            featureKind = FeatureKind.ARTICLE_RATING;
        } else if (tag.equals("rl_bottom_ad_view") && activity.getClass().getName().equals("com.ruanmei.ithome.ui.NewsInfoV8Activity")) {
            featureKind = FeatureKind.AD_CARDS;
        } else if (tag.equals("ll_related_view") && activity.getClass().getName().equals("com.ruanmei.ithome.ui.NewsInfoV8Activity")) {
            featureKind = FeatureKind.ARTICLE_RECOMMENDATIONS;
        } else if (tag.equals("includeFloatAd") && isMainActivity(activity) && hasDescendantTag(view, "btn_float") && hasDescendantTag(view, "btn_float_close")) {
            featureKind = FeatureKind.AD_CARDS;
        } else {
            featureKind = null;
        }
        if (featureKind != null) {
            // Passing false when the feature is off or the registry is null restores a view hidden
            // by an earlier scan, so toggling a feature off takes effect on the next scan.
            controller.setHidden(view, registry != null && registry.isEnabled(featureKind));
            controller.logOnce("selector:".concat(tag), "native-selector=" + tag + " present=true");
        }
        // A WebView gets the article CSS, and the scan returns without looking at its children.
        if (view instanceof WebView) {
            controller.injectArticleStyle((WebView) view, activity);
            return;
        }
        // Pager hooks are installed only for the main activity's view named viewPager, and the
        // class is resolved through that view's own class loader.
        if (ViewLookup.isInstanceOf(view, "androidx.viewpager.widget.ViewPager") && tag.equals("viewPager")) {
            if (isMainActivity(activity)) {
                ClassLoader classLoader = view.getClass().getClassLoader();
                if (classLoader != null) {
                    Object lookup;
                    try {
                        lookup = Class.forName("androidx.viewpager.widget.ViewPager", false, classLoader);
                    } catch (Throwable th) {
                        lookup = new Failure(th);
                    }
                    // A Failure from Class.forName becomes null, so a missing class skips the
                    // pager hooks without throwing.
                    Class viewPagerClass = (Class) (lookup instanceof Failure ? null : lookup);
                    if (viewPagerClass != null) {
                        Method[] declaredMethods = viewPagerClass.getDeclaredMethods();
                        ArrayList pagerMethods = new ArrayList();
                        for (Method candidate : declaredMethods) {
                            // Only the two named methods that take exactly one int parameter are
                            // hooked.
                            if (CollectionUtils.setOf(new String[]{"setScrollState", "dispatchOnPageSelected"}).contains(candidate.getName()) && Arrays.equals(candidate.getParameterTypes(), new Class[]{int.class})) {
                                pagerMethods.add(candidate);
                            }
                        }
                        for (Object item : pagerMethods) {
                            Method method = (Method) item;
                            // A non-null result from hookMethod is the only case that is logged,
                            // and logOnce keys the message by method name so it appears once.
                            if (HookManager.hookMethod(controller.hookManager, method, new PackageAlias(method, controller, (byte) 8), null, null, 12) != null) {
                                controller.logOnce("pager:" + method.getName(), "pager-event-hook=" + method.getName());
                            }
                        }
                    }
                }
            }
        }
        if (isGroup) {
            // Adapter hooks go onto RecyclerView.Adapter itself, found through the view's class
            // loader, so one install covers every adapter subclass.
            if (ViewLookup.isInstanceOf(view, "androidx.recyclerview.widget.RecyclerView")) {
                ClassLoader classLoader = view.getClass().getClassLoader();
                if (classLoader != null) {
                    Object lookup;
                    try {
                        Class adapterClass = Class.forName("androidx.recyclerview.widget.RecyclerView$Adapter", false, classLoader);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[0] = Class.forName("androidx.recyclerview.widget.RecyclerView$ViewHolder", false, classLoader);
                        parameterTypes[1] = int.class;
                        lookup = adapterClass.getDeclaredMethod("bindViewHolder", parameterTypes);
                    } catch (Throwable th) {
                        lookup = new Failure(th);
                    }
                    Method bindMethod = (Method) (lookup instanceof Failure ? null : lookup);
                    if (bindMethod != null) {
                        // bindViewHolder gets both a before and an after interceptor on this
                        // controller.
                        if (HookManager.hookMethod(controller.hookManager, bindMethod, new HookInterceptor(controller, (byte) 6), new HookInterceptor(controller, (byte) 1), null, 8) != null) {
                            controller.logOnce("recycler-bind", "recycler-bind-hook=ready");
                        }
                        // The notify methods are taken from the class that declares
                        // bindViewHolder, and every overload with one of the listed names is
                        // collected.
                        Method[] adapterMethods = bindMethod.getDeclaringClass().getDeclaredMethods();
                        ArrayList notifyMethods = new ArrayList();
                        for (Method candidate : adapterMethods) {
                            if (CollectionUtils.setOf(new String[]{"notifyDataSetChanged", "notifyItemRangeChanged", "notifyItemRangeInserted", "notifyItemRangeRemoved", "notifyItemMoved"}).contains(candidate.getName())) {
                                notifyMethods.add(candidate);
                            }
                        }
                        for (Object item : notifyMethods) {
                            Method method = (Method) item;
                            HookManager manager = controller.hookManager;
                            HookInterceptor beforeInterceptor = new HookInterceptor(controller, (byte) 2);
                            HookInterceptor afterInterceptor = new HookInterceptor(controller, (byte) 3);
                            // Installed inline under the manager's lock instead of through
                            // hookMethod. Only methods returning void that have no handle in
                            // manager.current yet are hooked, and the stored handle stops later
                            // scans from hooking them again.
                            synchronized (manager) {
                                if (Checks.areEqual(method.getReturnType(), void.class) && ((LinkedHashMap) manager.current).get(method) == null) {
                                    try {
                                        XposedInterface.HookHandle handle = ((MainHook) manager.store).hook(method)
                                                .setExceptionMode(XposedInterface.ExceptionMode.PROTECTIVE)
                                                .intercept(new HookCallbackInterceptor(manager, beforeInterceptor, method, afterInterceptor));
                                        ((LinkedHashMap) manager.current).put(method, handle);
                                    } catch (Throwable th) {
                                        // An install failure is logged and the loop moves on to
                                        // the next notify method.
                                        manager.logError("hook-install-failed:" + method.getName() + ":" + th.getClass().getSimpleName());
                                    }
                                }
                            }
                        }
                    }
                }
                // Each direct child of the RecyclerView is a card that gets classified on its own
                // with fresh accumulators, then hidden or restored.
                ViewGroup recycler = (ViewGroup) view;
                int childCount = recycler.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recycler.getChildAt(i);
                    ArrayList texts = new ArrayList();
                    ArrayList urls = new ArrayList();
                    Flag webFlag = new Flag();
                    Flag adContentFlag = new Flag();
                    Counter childCounter = new Counter();
                    // Gathers the card's tagged texts, WebView URLs and flags, with a separate
                    // 200-view cap for each child.
                    collectTexts(childCounter, texts, adContentFlag, controller, activity, webFlag, urls, child);
                    LazyValue promoPattern = PromoPatterns.promoPath;
                    boolean hasAdContent = adContentFlag.value;
                    boolean hidden = false;
                    boolean decided = false;
                    // A recognised web promo skips the card checks below
                    boolean checkCards = true;
                    // The web promo test runs only when collectTexts found an ll_web view in the
                    // main activity.
                    if (webFlag.value) {
                        boolean promo = false;
                        for (Object item : texts) {
                            TextPair textPair = (TextPair) item;
                            if (Checks.areEqual((String) textPair.first, "tv_small_tags") && Checks.areEqual(StringTools.trim((String) textPair.second).toString(), "\u5e7f\u544a")) {
                                promo = true;
                                break;
                            }
                        }
                        if (!promo) {
                            for (Object item : urls) {
                                boolean matches;
                                try {
                                    URI uri = new URI((String) item);
                                    String rawPath;
                                    matches = Checks.areEqual(uri.getScheme(), "file") && uri.getRawAuthority() == null
                                            && (rawPath = uri.getRawPath()) != null
                                            && ((Pattern) PromoPatterns.promoPath.value).matcher(rawPath).matches();
                                } catch (Throwable th) {
                                    matches = false;
                                }
                                if (matches) {
                                    promo = true;
                                    break;
                                }
                            }
                        }
                        // A recognised promo skips the card checks even when WEB_PROMOS is off, so
                        // such a card can then be hidden only by the fl_slide rule below.
                        if (promo) {
                            checkCards = false;
                            if (registry != null && registry.isEnabled(FeatureKind.WEB_PROMOS)) {
                                hidden = true;
                                decided = true;
                            }
                        }
                    }
                    if (checkCards) {
                        // Ad-specific content found inside the card decides the card at once when
                        // AD_CARDS is on.
                        if (hasAdContent && registry != null && registry.isEnabled(FeatureKind.AD_CARDS)) {
                            hidden = true;
                            decided = true;
                        }
                        // Every text is checked for the AD tag text before any is checked for the
                        // PINNED one, so a card carrying both tags is treated as AD.
                        if (!decided) {
                            CardKind cardKind = null;
                            for (Object item : texts) {
                                TextPair textPair = (TextPair) item;
                                if (Checks.areEqual((String) textPair.first, "tv_small_tags") && Checks.areEqual(StringTools.trim((String) textPair.second).toString(), "\u5e7f\u544a")) {
                                    cardKind = CardKind.AD;
                                    break;
                                }
                            }
                            if (cardKind == null) {
                                for (Object item : texts) {
                                    TextPair textPair = (TextPair) item;
                                    if (Checks.areEqual((String) textPair.first, "tv_small_tags") && Checks.areEqual(StringTools.trim((String) textPair.second).toString(), "\u7f6e\u9876")) {
                                        cardKind = CardKind.PINNED;
                                        break;
                                    }
                                }
                            }
                            // A matched kind whose feature is off leaves decided false, so the
                            // card falls through to the fl_slide rule and is restored if it had
                            // been hidden.
                            if (cardKind != null) {
                                switch (cardKind) {
                                    case AD:
                                        if (registry != null && registry.isEnabled(FeatureKind.AD_CARDS)) {
                                            hidden = true;
                                            decided = true;
                                        }
                                        break;
                                    case PINNED:
                                        if (registry != null && registry.isEnabled(FeatureKind.PINNED_CARDS)) {
                                            hidden = true;
                                            decided = true;
                                        }
                                        break;
                                    default:
                                        // Any CardKind value other than the two handled reaches
                                        // Branches.unmatched, and the return ends the whole
                                        // applyRules call, not just this child.
                                        Branches.unmatched();
                                        return;
                                }
                            }
                        }
                    }
                    // Fallback for undecided cards: only an fl_slide child in the main activity
                    // with HOME_CAROUSEL on is hidden.
                    if (!decided) {
                        hidden = ViewLookup.idName(child).equals("fl_slide") && isMainActivity(activity)
                                && registry != null && registry.isEnabled(FeatureKind.HOME_CAROUSEL);
                    }
                    // setHidden is called for every child, so a card that no longer matches is
                    // restored when RecyclerView reuses its view for other content.
                    controller.setHidden(child, hidden);
                }
            }
            // Views named srl_refresh_tool or swl_news_list are treated as refresh layouts, and
            // the setter hook is installed through their class loader.
            if (CollectionUtils.setOf(new String[]{"srl_refresh_tool", "swl_news_list"}).contains(tag)) {
                controller.hookRefreshLayout(view.getClass().getClassLoader());
                WeakReference weakReference = (WeakReference) controller.refreshListeners.get(view);
                // The reflective search runs only when no stored listener reference exists or its
                // listener has been collected.
                if ((weakReference != null ? weakReference.get() : null) == null) {
                    // Walks from the runtime class up through its superclasses. In each class it
                    // takes the first field whose type has a public no-argument onRefresh and
                    // whose type name ends in OnRefreshListener, and it stops at the first class
                    // that has such a field.
                    for (Class type = view.getClass(); type != null; type = type.getSuperclass()) {
                        Field[] declaredFields = type.getDeclaredFields();
                        Field listenerField = null;
                        for (Field field : declaredFields) {
                            boolean hasOnRefresh = false;
                            for (Method method : field.getType().getMethods()) {
                                if (Checks.areEqual(method.getName(), "onRefresh") && method.getParameterCount() == 0) {
                                    hasOnRefresh = true;
                                    break;
                                }
                            }
                            if (hasOnRefresh && field.getType().getName().endsWith("OnRefreshListener")) {
                                listenerField = field;
                                break;
                            }
                        }
                        if (listenerField != null) {
                            try {
                                listenerField.setAccessible(true);
                                // A null field value makes attachRefreshListener drop the stored
                                // entry rather than hook anything.
                                controller.attachRefreshListener(view, listenerField.get(view));
                            } catch (Throwable th) {
                                // Field not readable: give up on this view
                            }
                            // The search ends once a listener field is found, even if reading it
                            // failed.
                            break;
                        }
                    }
                }
            }
            // All children are scanned recursively, including RecyclerView cards that were already
            // classified above, so rules for named views also apply inside cards.
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                applyRules(counter, activity, controller, registry, childAt);
            }
        }
    }

    /**
     * Fills the caller's accumulators for one card. It records id and text pairs for tv_small_tags
     * and tv_title text views, sets adContentFlag for ad content containers, sets webFlag for
     * ll_web in the main activity, and collects non-null WebView URLs. The counter caps the walk
     * at 200 views, and WebView children are never visited.
     */
    public static final void collectTexts(Counter counter, ArrayList texts, Flag adContentFlag, AdBlockController controller, Activity activity, Flag webFlag, ArrayList urls, View view) {
        if (++counter.value > 200) {
            return;
        }
        String tag = ViewLookup.idName(view);
        if ((view instanceof TextView) && CollectionUtils.setOf(new String[]{"tv_small_tags", "tv_title"}).contains(tag)) {
            texts.add(new TextPair(tag, ((TextView) view).getText().toString()));
        }
        if (tag.equals("ad_title_creative_btn_layout") || tag.equals("ad_contentPanel")) {
            adContentFlag.value = true;
        }
        if (tag.equals("ll_web")) {
            if (isMainActivity(activity)) {
                webFlag.value = true;
            }
        }
        boolean isWebView = view instanceof WebView;
        if (isWebView) {
            String url = ((WebView) view).getUrl();
            if (url != null) {
                urls.add(url);
            }
        }
        if ((view instanceof ViewGroup) && !isWebView) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                collectTexts(counter, texts, adContentFlag, controller, activity, webFlag, urls, childAt);
            }
        }
    }

    public final void injectArticleStyle(WebView webView, Activity activity) {
        // version stays null when the registry is null, so the style key then carries null for
        // both name and version.
        Long version = null;
        // A null activity is resolved first from the ActivityState whose root view is the
        // WebView's root, then from the WebView's context; if both fail, nothing is injected.
        if (activity == null) {
            Collection values = this.activityStates.values();
            Iterator it = values.iterator();
            ActivityState match = null;
            while (it.hasNext()) {
                ActivityState activityState = (ActivityState) it.next();
                if (activityState.rootViewRef.get() == webView.getRootView()) {
                    match = activityState;
                    break;
                }
            }
            if (match != null) {
                activity = (Activity) match.activityRef.get();
            } else {
                activity = null;
            }
            if (activity == null) {
                Context context = webView.getContext();
                activity = ViewLookup.findActivity(context);
                if (activity == null) {
                    return;
                }
            }
        }
        // Only the news article activity gets article styling; WebViews in other activities are
        // left untouched.
        if (!activity.getClass().getName().equals("com.ruanmei.ithome.ui.NewsInfoV8Activity")) {
            return;
        }
        Registry registry = this.settingsStore.registry;
        String registryName;
        if (registry != null) {
            registryName = registry.name;
            version = registry.version;
        } else {
            registryName = null;
        }
        String url = webView.getUrl();
        // Any change in registry name, version or page URL gives a new key and a fresh injection.
        // With a null registry and URL about:blank, for example, the key is null:null:about:blank.
        final String styleKey = registryName + ":" + version + ":" + url;
        if (Checks.areEqual(this.lastWebStyles.get(webView), styleKey)) {
            return;
        }
        // The key is recorded before the script runs, and StyleResultCallback receives the same
        // key with the WebView.
        this.lastWebStyles.put(webView, styleKey);
        String commissionSelector = ArticleSelectors.commissionSelector;
        boolean hideSummary = registry != null && registry.isEnabled(FeatureKind.AI_SUMMARY);
        boolean hideRating = registry != null && registry.isEnabled(FeatureKind.ARTICLE_RATING);
        boolean hideRewards = registry != null && registry.isEnabled(FeatureKind.ARTICLE_REWARDS);
        boolean hideCommission = registry != null && registry.isEnabled(FeatureKind.ARTICLE_COMMISSION);
        // One CSS rule is added for each enabled feature; with every feature off, the list is
        // empty and the injected style element ends up with no text.
        RuleList rules = Builders.newList();
        if (hideSummary) {
            rules.add(".ai-abstract { display: none !important; }");
        }
        if (hideRating) {
            rules.add("#userGrade, #editorGrade, .footer > .news_grade { display: none !important; }");
        }
        if (hideRewards) {
            rules.add("body > .reward { display: none !important; }");
        }
        if (hideCommission) {
            rules.add(Lists.join(ArticleSelectors.commissionParts, ", ", null, null, null, 62).concat(" { display: none !important; }"));
        }
        StringBuilder script = new StringBuilder();
        // The script returns article:false when the page has neither the article body nor
        // userGrade. Otherwise it creates or reuses a style element with a fixed id and replaces
        // its text only when the CSS differs, so repeated injections do not restyle an unchanged
        // page.
        script.append("\n            (function () {\n                var body = document.getElementById('post_body');\n                if (!body) body = document.querySelector('.content.news-content');\n                var oldGrade = document.getElementById('userGrade');\n                if (!body && !oldGrade) return JSON.stringify({article:false});\n                var style = document.getElementById('ithome-adkill-article-style');\n                if (!style) {\n                    style = document.createElement('style');\n                    style.id = 'ithome-adkill-article-style';\n                    (document.head || document.documentElement).appendChild(style);\n                }\n                var css = '");
        // The separator is a backslash followed by n in Java, which becomes a newline inside the
        // single-quoted JavaScript string.
        script.append(Lists.join(Builders.build(rules), "\\n", null, null, null, 62));
        script.append("';\n                if (style.textContent !== css) style.textContent = css;\n                var summary = document.querySelector('.ai-abstract');\n                var ratings = Array.prototype.slice.call(document.querySelectorAll('#userGrade, #editorGrade, .footer > .news_grade'));\n                var reward = document.querySelector('body > .reward');\n                var redpacket = reward && reward.querySelector('#redpacketWrap');\n                var rewardHidden = !!reward && getComputedStyle(reward).display === 'none';\n                var commission = body ? Array.prototype.slice.call(body.querySelectorAll('");
        // The commission selector is matched only inside the article body; without a body the
        // commission count is zero.
        script.append(commissionSelector);
        script.append("')) : [];\n                return JSON.stringify({article:true, summary:!!summary,\n                    summaryHidden:!!summary && getComputedStyle(summary).display === 'none',\n                    summaryRequested:");
        // Java booleans append as true or false, which are valid JavaScript literals, so the
        // report echoes which features were requested next to what is actually hidden.
        script.append(hideSummary);
        script.append(", ratingRequested:");
        script.append(hideRating);
        script.append(",\n                    rewardsRequested:");
        script.append(hideRewards);
        script.append(", rewards:!!reward, rewardsHidden:rewardHidden,\n                    commissionRequested:");
        script.append(hideCommission);
        script.append(", commission:commission.length,\n                    commissionHidden:commission.length > 0 && commission.every(function (node) { return getComputedStyle(node).display === 'none'; }),\n                    redpacket:!!redpacket,\n                    redpacketHidden:!!redpacket && (rewardHidden || getComputedStyle(redpacket).display === 'none'),\n                    rating:ratings.length > 0,\n                    ratingHidden:ratings.length > 0 && ratings.every(function (node) { return getComputedStyle(node).display === 'none'; })});\n            })()\n        ");
        // The result is returned as JSON text built by JSON.stringify, and StyleResultCallback
        // receives it along with the style key and WebView.
        webView.evaluateJavascript(Indents.trimIndent(script.toString()), new StyleResultCallback(this, styleKey, webView));
    }

    /**
     * Returns the first state whose activity is resumed, still alive, not finishing or destroyed,
     * and whose decor view has window focus; if several qualify, WeakHashMap's iteration order
     * decides. Returns null when none qualify.
     */
    public final ActivityState findFocusedActivityState() {
        Collection values = this.activityStates.values();
        Iterator it = values.iterator();
        while (it.hasNext()) {
            ActivityState activityState = (ActivityState) it.next();
            Activity activity = (Activity) activityState.activityRef.get();
            if (!activityState.resumed || activity == null || activity.isFinishing() || activity.isDestroyed()
                    || !activity.getWindow().getDecorView().hasWindowFocus()) {
                continue;
            }
            return activityState;
        }
        return null;
    }

    /**
     * Finds the refresh layout class through the given loader and hooks its public
     * setOnRefreshListener with an after interceptor. A null loader or a missing class does
     * nothing, while other reflective failures are rethrown unchecked.
     */
    public final void hookRefreshLayout(ClassLoader loader) {
        try {
            if (loader != null) {
                Object lookup;
                try {
                    lookup = Class.forName("com.iruanmi.multitypeadapter.MySwipeRefreshLayout", false, loader);
                } catch (Throwable th) {
                    lookup = new Failure(th);
                }
                Class layoutClass = (Class) (lookup instanceof Failure ? null : lookup);
                if (layoutClass != null) {
                    Method setter = null;
                    // The labelled break takes the first public one-parameter setOnRefreshListener
                    // whose parameter type has a public no-argument onRefresh.
                    search:
                    for (Method candidate : layoutClass.getMethods()) {
                        if (Checks.areEqual(candidate.getName(), "setOnRefreshListener") && candidate.getParameterCount() == 1) {
                            for (Method listenerMethod : candidate.getParameterTypes()[0].getMethods()) {
                                if (Checks.areEqual(listenerMethod.getName(), "onRefresh") && listenerMethod.getParameterCount() == 0) {
                                    setter = candidate;
                                    break search;
                                }
                            }
                        }
                    }
                    if (setter != null) {
                        // Looks the setter up again by its exact parameter type; a
                        // NoSuchMethodException here reaches the outer catch and is rethrown.
                        Method listenerSetter = layoutClass.getMethod("setOnRefreshListener", setter.getParameterTypes()[0]);
                        HookInterceptor hookInterceptor = new HookInterceptor(this, (byte) 4);
                        if (HookManager.hookMethod(this.hookManager, listenerSetter, null, hookInterceptor, null, 10) != null) {
                            logOnce("refresh-api", "refresh-api=" + listenerSetter.getDeclaringClass().getName() + "." + listenerSetter.getName());
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Logs a message the first time its key is seen. A repeated key is ignored, and once 128
     * distinct keys are stored, new keys are dropped too, so diagnostics stay bounded for the life
     * of the controller.
     */
    public final void logOnce(String key, String message) {
        LinkedHashSet linkedHashSet = this.loggedKeys;
        if (linkedHashSet.size() >= 128 || !linkedHashSet.add(key)) {
            return;
        }
        this.logger.log(message);
    }

    public final void scheduleActivity(ActivityState activityState) {
        // Coalesces scans: while scanScheduled stays true, repeated attach events post nothing
        // more; the dispatcher runs 32 ms later with this state.
        if (activityState.scanScheduled) {
            return;
        }
        activityState.scanScheduled = true;
        TaskDispatcher taskDispatcher = new TaskDispatcher(activityState, this, (byte) 2);
        this.handler.postDelayed(taskDispatcher, 32L);
    }

    /**
     * Hides a view by setting GONE and collapsing its height, top and bottom margins and minimum
     * height, or restores the values saved on first hide. A call with hide false on a view that
     * was never hidden changes nothing.
     */
    public final void setHidden(View view, boolean hide) {
        HiddenViewState hiddenViewState = (HiddenViewState) this.hiddenViews.get(view);
        if (hide || hiddenViewState != null) {
            this.applyingLayout = true;
            try {
                if (hide) {
                    // State is saved only on the first hide, so repeated hides keep the pre-hide
                    // values; the restore branch reads height, margins, minimum height and
                    // visibility from this object.
                    if (hiddenViewState == null) {
                        hiddenViewState = new HiddenViewState(view);
                        this.hiddenViews.put(view, hiddenViewState);
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Layout params are written only when something is still non-zero, because
                    // setLayoutParams requests a new layout and repeated scans would otherwise
                    // trigger needless layout passes.
                    if (layoutParams != null && (layoutParams.height != 0 || ((layoutParams instanceof ViewGroup.MarginLayoutParams) && (((ViewGroup.MarginLayoutParams) layoutParams).topMargin != 0 || ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin != 0)))) {
                        layoutParams.height = 0;
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
                        }
                        view.setLayoutParams(layoutParams);
                    }
                    if (view.getMinimumHeight() != 0) {
                        view.setMinimumHeight(0);
                    }
                    // 8 is View.GONE, which takes the view out of layout entirely.
                    if (view.getVisibility() != 8) {
                        view.setVisibility(8);
                    }
                } else if (hiddenViewState != null) {
                    // The entry is removed first, so the next hide saves fresh values.
                    this.hiddenViews.remove(view);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = hiddenViewState.height;
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = hiddenViewState.topMargin;
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = hiddenViewState.bottomMargin;
                        }
                        view.setLayoutParams(layoutParams);
                    }
                    view.setMinimumHeight(hiddenViewState.minimumHeight);
                    view.setVisibility(hiddenViewState.visibility);
                }
            } finally {
                this.applyingLayout = false;
            }
        }
    }

    /**
     * Posts retryTask 1000 ms later, but only when an activity currently has focus and no retry is
     * already pending.
     */
    public final void scheduleCheck() {
        if (!this.retryScheduled && findFocusedActivityState() != null) {
            this.retryScheduled = true;
            this.handler.postDelayed(this.retryTask, 1000L);
        }
    }

    /**
     * Needs both the activity and its root view still alive. A settings-entry install failure is
     * logged once per exception class and does not stop the scan that follows, which uses a fresh
     * counter and the current registry before scheduleCheck queues a retry.
     */
    public final void ensureSettingsEntry(ActivityState activityState) {
        Activity activity = (Activity) activityState.activityRef.get();
        if (activity == null) {
            return;
        }
        View view = (View) activityState.rootViewRef.get();
        if (view == null) {
            return;
        }
        Object result;
        try {
            SettingsEntry.install(activity, view);
            result = VoidResult.INSTANCE;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        Throwable failure = Results.failureOf(result);
        if (failure != null) {
            logOnce("settings-entry:".concat(failure.getClass().getName()), "settings-entry-failed:".concat(failure.getClass().getSimpleName()));
        }
        Registry registry = this.settingsStore.registry;
        applyRules(new Counter(), activity, this, registry, view);
        scheduleCheck();
    }

    /**
     * A null listener removes the stored entry. Otherwise a weak reference is stored and the
     * listener's public no-argument onRefresh is hooked with a before interceptor; if that method
     * cannot be found, only the reference is kept.
     */
    public final void attachRefreshListener(View view, Object listener) {
        Object lookup;
        WeakHashMap weakHashMap = this.refreshListeners;
        if (listener == null) {
            weakHashMap.remove(view);
            return;
        }
        weakHashMap.put(view, new WeakReference(listener));
        try {
            lookup = listener.getClass().getMethod("onRefresh", new Class[0]);
        } catch (Throwable th) {
            lookup = new Failure(th);
        }
        Method onRefresh = (Method) (lookup instanceof Failure ? null : lookup);
        if (onRefresh == null) {
            return;
        }
        HookInterceptor hookInterceptor = new HookInterceptor(this, (byte) 5);
        HookManager.hookMethod(this.hookManager, onRefresh, hookInterceptor, null, null, 12);
    }

    /**
     * Finds the activity from the view's context, or else the ActivityState whose root view is
     * this view's root, and queues a scan for it. A view whose activity has no ActivityState
     * queues nothing.
     */
    public final void onViewAttached(View view) {
        Context context = view.getContext();
        Activity activity = ViewLookup.findActivity(context);
        WeakHashMap states = this.activityStates;
        if (activity == null) {
            Collection values = states.values();
            Iterator it = values.iterator();
            ActivityState match = null;
            while (it.hasNext()) {
                ActivityState activityState = (ActivityState) it.next();
                if (activityState.rootViewRef.get() == view.getRootView()) {
                    match = activityState;
                    break;
                }
            }
            if (match != null) {
                scheduleActivity(match);
            }
            return;
        }
        ActivityState activityState = (ActivityState) states.get(activity);
        if (activityState != null) {
            scheduleActivity(activityState);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, propagates unchanged; the
        // declared return type lets callers write throw sneakyThrow(...), although it never
        // returns.
        throw (T) thrown;
    }
}

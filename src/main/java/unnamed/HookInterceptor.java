/*
 * Xposed hook callbacks selected by a hookId byte. Each intercept call casts its input to an
 * XposedInterface.Chain and routes the hooked call's arguments or receiver into shared
 * AdBlockController state. The cases cover WebView style re-injection, view-holder bind and
 * recycle handling, adapter entry marking, overlay registration, refresh-listener wiring, touch
 * tracking, TextViews chosen by id name, and layout-params rewriting that keeps hidden views
 * collapsed. The default case hooks client onPageFinished methods. Case 2 returns a Boolean; every
 * other case returns Unit.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.github.norravo.ithomeadkill.MainHook;
import io.github.libxposed.api.XposedInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public final class HookInterceptor implements Toggle {
    public final byte hookId;
    public final AdBlockController hostState;

    public HookInterceptor(AdBlockController host, byte hookId) {
        this.hookId = hookId;
        this.hostState = host;
    }

    @Override
    public final Object intercept(Object input) {
        Unit unit = Unit.INSTANCE;
        AdBlockController hostState = this.hostState;
        // getArgs and getThisObject expose the intercepted call's original arguments and receiver.
        XposedInterface.Chain chain = (XposedInterface.Chain) input;
        switch (hookId) {
            case 0:
                AdBlockController adBlockController = hostState;
                // Case 0 acts only on a WebView first argument. It drops that view's recorded
                // style first, so the injection below starts with no stored entry for it, then
                // runs the generic attach handling.
                Object arg0 = chain.getArgs().get(0);
                WebView webView = arg0 instanceof WebView ? (WebView) arg0 : null;
                if (webView != null) {
                    adBlockController.lastWebStyles.remove(webView);
                    adBlockController.injectArticleStyle(webView, null);
                    adBlockController.onViewAttached(webView);
                }
                return unit;
            case 1:
                AdBlockController adBlockController2 = hostState;
                Object arg02 = chain.getArgs().get(0);
                if (arg02 != null) {
                    Object itemViewObj;
                    try {
                        // The itemView field is read reflectively from the holder object. Any
                        // reflection error becomes a Failure, which is then treated the same as a
                        // missing view.
                        Object field = arg02.getClass().getField("itemView").get(arg02);
                        itemViewObj = field instanceof View ? (View) field : null;
                    } catch (Throwable e1) {
                        itemViewObj = new Failure(e1);
                    }
                    // A non-View field value was already turned into null, so only a real View
                    // reaches onViewAttached.
                    View v = (View) (!(itemViewObj instanceof Failure) ? itemViewObj : null);
                    if (v != null) {
                        adBlockController2.onViewAttached(v);
                    }
                }
                return unit;
            case 2:
                AdBlockController adBlockController3 = hostState;
                AdapterSyncer adapterSyncer = adBlockController3.listFilter;
                Object thisObject = chain.getThisObject();
                // Only calls on the main looper are examined; on any other thread, handled stays
                // false and no entry is looked up.
                boolean handled = Objects2.areEqual(Looper.myLooper(), Looper.getMainLooper());
                Entry entry = handled ? (Entry) adapterSyncer.itemStates.get(thisObject) : null;
                // The receiver needs a tracked entry that is not released and has a nonzero count.
                // For example, an entry whose count is 0 leaves handled false and dirty untouched.
                handled = handled && entry != null && !entry.released && entry.count != 0;
                if (handled) {
                    entry.dirty = true;
                }
                return Boolean.valueOf(handled);
            case 3:
                AdBlockController adBlockController4 = hostState;
                // Case 3 registers the hooked receiver itself with the overlay manager.
                adBlockController4.overlayManager.register(chain.getThisObject());
                return unit;
            case 4:
                AdBlockController adBlockController5 = hostState;
                Object self = chain.getThisObject();
                View v2 = self instanceof View ? (View) self : null;
                if (v2 != null) {
                    // Case 4 passes the receiving view and the call's first argument to
                    // attachRefreshListener.
                    adBlockController5.attachRefreshListener(v2, chain.getArgs().get(0));
                }
                return unit;
            case 5:
                AdBlockController adBlockController6 = hostState;
                // Case 5 compares the receiver by identity with each weakly held refresh listener.
                // A cleared reference yields null and cannot match, and the break reschedules the
                // task queue at most once per call.
                Collection values = adBlockController6.refreshListeners.values();
                if (!values.isEmpty()) {
                    Iterator iterator = values.iterator();
                    while (iterator.hasNext()) {
                        if (((WeakReference) iterator.next()).get() == chain.getThisObject()) {
                            adBlockController6.taskQueue.reschedule();
                            break;
                        }
                    }
                }
                return unit;
            case 6:
                AdBlockController adBlockController7 = hostState;
                Object arg03 = chain.getArgs().get(0);
                if (arg03 != null) {
                    Object itemViewObj2;
                    try {
                        // Case 6 uses the same itemView lookup as case 1. The found view is
                        // released from the overlay manager, and its hidden-view state is reset.
                        Object field = arg03.getClass().getField("itemView").get(arg03);
                        itemViewObj2 = field instanceof View ? (View) field : null;
                    } catch (Throwable e1) {
                        itemViewObj2 = new Failure(e1);
                    }
                    View v3 = (View) (!(itemViewObj2 instanceof Failure) ? itemViewObj2 : null);
                    if (v3 != null) {
                        adBlockController7.overlayManager.release(v3);
                        AdBlockController.resetHiddenViews(adBlockController7, v3);
                    }
                }
                return unit;
            case 7:
                AdBlockController adBlockController8 = hostState;
                int flags = MainHook.DEFAULT_FLAGS;
                Object arg04 = chain.getArgs().get(0);
                MotionEvent motionEvent = arg04 instanceof MotionEvent ? (MotionEvent) arg04 : null;
                if (motionEvent != null) {
                    // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. A down sets
                    // pendingSettings and reschedules the queue, up or cancel clears it, and any
                    // other action only refreshes the timestamp.
                    int actionMasked = motionEvent.getActionMasked();
                    // Every event, whatever its action, updates lastSeenTime from the uptime
                    // clock.
                    adBlockController8.lastSeenTime = SystemClock.uptimeMillis();
                    if (actionMasked != 0) {
                        if (actionMasked == 1 || actionMasked == 3) {
                            adBlockController8.pendingSettings = false;
                        }
                    } else {
                        adBlockController8.pendingSettings = true;
                        adBlockController8.taskQueue.reschedule();
                    }
                }
                return unit;
            case 8:
                AdBlockController adBlockController9 = hostState;
                int flags2 = MainHook.DEFAULT_FLAGS;
                Object thisObject3 = chain.getThisObject();
                TextView textView = thisObject3 instanceof TextView ? (TextView) thisObject3 : null;
                if (textView != null
                        && CollectionHelpers.setOf(new String[]{"tv_small_tags", "tv_title", "tv_ad"}).contains(Lists2.idName(textView))) {
                    adBlockController9.onViewAttached(textView);
                }
                return unit;
            case 9:
                AdBlockController adBlockController10 = hostState;
                int flags3 = MainHook.DEFAULT_FLAGS;
                Object thisObject4 = chain.getThisObject();
                View view2 = thisObject4 instanceof View ? (View) thisObject4 : null;
                if (view2 != null) {
                    Object params = chain.getArgs().get(0);
                    ViewGroup.LayoutParams layoutParams = params instanceof ViewGroup.LayoutParams ? (ViewGroup.LayoutParams) params : null;
                    if (layoutParams != null) {
                        OverlayManager overlayManager = adBlockController10.overlayManager;
                        // Case 9, part one: unless the overlay manager is itself applying params,
                        // a view with margin info has its start margin rebased. The new base is
                        // the incoming start margin, and the applied margin is base plus extra.
                        // For example, an incoming 16 with extra 8 gives base 16 and writes back
                        // 24.
                        if (!overlayManager.applying && (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                            MarginInfo marginInfo = (MarginInfo) overlayManager.margins.get(view2);
                            // A different params object, or the same one whose start margin no
                            // longer equals the applied value, means the margin was set elsewhere.
                            // The same object already at the applied value is left alone, so extra
                            // is never added twice.
                            if (marginInfo != null && (layoutParams != view2.getLayoutParams()
                                    || ((ViewGroup.MarginLayoutParams) layoutParams).getMarginStart() != marginInfo.appliedMargin)) {
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                marginInfo.baseMargin = marginLayoutParams.getMarginStart();
                                marginInfo.appliedMargin = marginInfo.baseMargin + marginInfo.extraMargin;
                                marginLayoutParams.setMarginStart(marginInfo.appliedMargin);
                            }
                        }
                        // Part two runs only while the controller is not applying layout itself,
                        // and only for views tracked as hidden.
                        if (!adBlockController10.applyingLayout) {
                            HiddenViewState hiddenViewState = (HiddenViewState) adBlockController10.hiddenViews.get(view2);
                            if (hiddenViewState != null) {
                                // The incoming height and vertical margins are saved as restore
                                // values, except when the view re-sets its own params that are
                                // already at height 0. That case keeps the earlier saved values
                                // from being overwritten with zeros.
                                if (layoutParams != view2.getLayoutParams() || layoutParams.height != 0) {
                                    hiddenViewState.height = layoutParams.height;
                                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams;
                                        hiddenViewState.topMargin = marginLayoutParams2.topMargin;
                                        hiddenViewState.bottomMargin = marginLayoutParams2.bottomMargin;
                                    }
                                }
                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) layoutParams;
                                    marginLayoutParams3.topMargin = 0;
                                    marginLayoutParams3.bottomMargin = 0;
                                }
                                // Height 0 is forced on every params type, while the vertical
                                // margins are zeroed only for MarginLayoutParams.
                                layoutParams.height = 0;
                            }
                        }
                    }
                }
                return unit;
            default:
                AdBlockController adBlockController11 = hostState;
                int flags4 = MainHook.DEFAULT_FLAGS;
                Object arg07 = chain.getArgs().get(0);
                // Default case, any hookId above 9: starting from the argument's class, each class
                // up the superclass chain is searched for a declared onPageFinished(WebView,
                // String). Lookups that throw count as not found.
                if (arg07 != null) {
                    // Walk up the client class hierarchy until a declared onPageFinished is found
                    for (Class cls = arg07.getClass(); cls != null; cls = cls.getSuperclass()) {
                        Object methodObj;
                        try {
                            methodObj = cls.getDeclaredMethod("onPageFinished", WebView.class, String.class);
                        } catch (Throwable e1) {
                            methodObj = new Failure(e1);
                        }
                        if (methodObj instanceof Failure) {
                            methodObj = null;
                        }
                        Method method = (Method) methodObj;
                        if (method != null) {
                            // The nearest declaration is hooked with a case-0 interceptor, and the
                            // return ends the walk, so superclass declarations are not hooked as
                            // well.
                            HookManager.hookMethod(adBlockController11.hookManager, method, null, new HookInterceptor(adBlockController11, (byte) 0), null, 10);
                            return unit;
                        }
                    }
                    // If no class in the chain declares the method, nothing is hooked.
                    return unit;
                }
                return unit;
        }
    }
}

/*
 * Runs on a target whose type depends on kind. The non-zero kind drives a periodic refresh pass
 * for an AdBlockController. It picks the single eligible refreshable view in the focused main
 * activity and keeps the controller's TaskQueue deadline in step with that view and the configured
 * interval. When the deadline has passed and the user has been idle, it triggers the view's
 * refresh listener through reflection. Failures reset the queue and are reported through the
 * controller instead of propagating.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DelayedTask implements Runnable {

   // Kind 0 re-sends the last motion event as a simulated hover event;
   // any other kind runs one auto-refresh check and schedules the next one.
   public final byte kind;
   /**
    * A HostView for kind 0, an AdBlockController otherwise; run casts it without checking.
    */
   public final Object target;

   public DelayedTask(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind){
         case 0:{
            HostView view = (HostView)this.target;
            // Drops any other pending post of this same task from the view before replaying.
            view.removeCallbacks(this);
            MotionEvent ev = view.lastMotionEvent;
            if (ev != null) {
               int action = ev.getActionMasked();
               // Nothing is replayed after a hover exit (10) or an up (1).
               if (action != 10 && action != 1) {
                  int simulatedAction = 2;
                  // Move (2) and hover move (7) replay as hover move; scroll (8) replays as hover
                  // enter (9); hover enter replays as hover move; any other action keeps the
                  // default, move (2).
                  if (action != 2 && action != 7) {
                     if (action == 8) {
                        simulatedAction = 9;
                     } else if (action == 9) {
                        simulatedAction = 7;
                     }
                  } else {
                     simulatedAction = 7;
                  }

                  // The replay reuses the stored event time rather than the current clock.
                  view.sendSimulatedEvent(ev, simulatedAction, view.lastEventTime, false);
               }
            }
            return;
         }default:{
            Class<Boolean> booleanType = boolean.class;
            AdBlockController controller = (AdBlockController)this.target;
            // The scheduled flag is cleared at the start of every pass, before any early exit.
            controller.retryScheduled = false;
            ActivityState state = controller.findFocusedActivityState();
            AdBlockController controller1 = (AdBlockController)this.target;
            // With no focused activity state the queue is reset, and unlike the other branch no
            // next check is scheduled.
            if (state == null) {
               controller1.taskQueue.reset();
            } else {
               // Settings are reloaded on every pass, so the interval read below reflects the
               // latest stored values.
               controller1.settingsStore.reload(false);
               Registry settings = ((AdBlockController)this.target).settingsStore.settings;
               AdBlockController controller2 = (AdBlockController)this.target;
               Reference activityRef = state.activityRef;
               Reference rootRef = state.rootViewRef;
               Activity activity = (Activity)activityRef.get();
               View foregroundView = null;
               // foregroundView stays null unless the activity is alive, is the main activity, has
               // no pending settings and the device is interactive.
               if (activity != null) {
                  if (AdBlockController.isMainActivity(activity) && !controller2.pendingSettings) {
                     Object powerService = activity.getSystemService("power");
                     if (((PowerManager)powerService).isInteractive()) {
                        ArrayList candidates = new ArrayList<>();
                        Set keys = controller2.refreshListeners.keySet();

                        // Candidates come from the views registered as refresh-listener keys. A
                        // view qualifies only when it belongs to this activity, is attached and
                        // shown, and carries one of the two listed id names.
                        for (View view : (List<View>)Lists.toList((Iterable)keys)) {
                           Context context = view.getContext();
                           if (Lists2.findActivity(context) == activity && view.isAttachedToWindow() && view.isShown()
                                 && CollectionFactory.of(new String[]{"srl_refresh_tool", "swl_news_list"})
                                 .contains(Lists2.idName(view))) {
                              ViewParent parent = view.getParent();
                              View ancestor;
                              if (parent instanceof View) {
                                 ancestor = (View)parent;
                              } else {
                                 ancestor = null;
                              }

                              boolean inMainContent = false;
                              View pager = null;

                              // Walk up to find the enclosing pager and the main content container.
                              while(ancestor != null) {
                                 if (Lists2.isInstanceOf(ancestor, "androidx.viewpager.widget.ViewPager")
                                       && Lists2.idName(ancestor).equals("viewPager")) {
                                    pager = ancestor;
                                 }

                                 if (Lists2.idName(ancestor).equals("fl_main_content")) {
                                    inMainContent = true;
                                 }

                                 ViewParent next = ancestor.getParent();
                                 ancestor = next instanceof View ? (View)next : null;
                              }

                              // The view must sit under a matching pager and the main content
                              // container, and the pager must not be marked FALSE in pendingViews;
                              // a missing entry passes.
                              if (pager != null && inMainContent && !Objects2.areEqual(controller2.pendingViews.get(pager), Boolean.FALSE)) {
                                 Object refreshing;
                                 try {
                                    // isRefreshing is looked up reflectively, and only a Boolean
                                    // TRUE result counts as refreshing.
                                    refreshing = Objects2.areEqual(view.getClass().getMethod("isRefreshing", null)
                                          .invoke(view, null), Boolean.TRUE);
                                 } catch (Throwable e) {
                                    refreshing = new Failure(e);
                                 }

                                 // A view whose state cannot be read is treated as refreshing.
                                 if (refreshing instanceof Failure) {
                                    refreshing = Boolean.TRUE;
                                 }

                                 if (!(Boolean)refreshing) {
                                    Rect rect = new Rect();
                                    Rect pagerRect = new Rect();
                                    // The view must nearly fill the pager: its width must be
                                    // within 4 pixels of the pager's and its height at least 85
                                    // percent of it. For a 1080 by 2000 pager, a 1078 by 1700 view
                                    // passes and 1078 by 1699 fails.
                                    if (view.getGlobalVisibleRect(rect)
                                          && pager.getGlobalVisibleRect(pagerRect)
                                          && rect.width() >= pagerRect.width() - 4
                                          && !(rect.height() < pagerRect.height() * 0.85)) {
                                       // A shown column-setting or filter-panel view found by tag
                                       // under the root rules the candidate out.
                                       View columnSetting = AdBlockController.findViewByTag((View)rootRef.get(), "fl_column_setting");
                                       if (columnSetting == null || !columnSetting.isShown()) {
                                          View filterPanel = AdBlockController.findViewByTag((View)rootRef.get(), "sv_filter_panel");
                                          if (filterPanel == null || !filterPanel.isShown()) {
                                             candidates.add(view);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }

                        // A view is chosen only when exactly one candidate survives; zero or
                        // several leave it null.
                        foregroundView = (View)(candidates.size() == 1 ? candidates.get(0) : null);
                     }
                  } else {
                     foregroundView = null;
                  }
               }

               int minutes;
               // The interval comes from settings only when the master feature is present;
               // otherwise 0, which later resets the queue.
               if (settings != null && settings.has(FeatureKind.MASTER)) {
                  minutes = settings.refreshMinutes;
               } else {
                  minutes = 0;
               }

               long now = SystemClock.uptimeMillis();
               TaskQueue queue = ((AdBlockController)this.target).taskQueue;
               Integer viewId;
               boolean hasView;
               if (foregroundView != null) {
                  // The identity hash ties the queue to one particular view object, not to an
                  // equal one.
                  viewId = System.identityHashCode(foregroundView);
                  hasView = true;
               } else {
                  hasView = false;
                  viewId = null;
               }

               long interval = 0L;
               // The next check is scheduled at the end of this branch whether or not a refresh
               // ran, even when no view was chosen.
               if (now >= 0L) {
                  // Only 1, 5 or 10 minutes yield an interval, e.g. 5 gives 300000 ms; any other
                  // value leaves 0 and resets the queue.
                  if (minutes == 1 || minutes == 5 || minutes == 10) {
                     interval = minutes * 60000L;
                  }

                  long maxValue = Long.MAX_VALUE;
                  if (hasView && viewId != null && interval != 0L) {
                     // The deadline restarts only when none exists or the view or interval
                     // changed, so later passes on the same view keep counting toward the first
                     // deadline. The sum is capped at Long.MAX_VALUE to avoid overflow.
                     if ((Long)queue.deadline == null || !Objects2.areEqual((Integer)queue.targetId, viewId) || queue.intervalMillis != interval) {
                        queue.deadline = now > Long.MAX_VALUE - interval ? Long.MAX_VALUE : now + interval;
                     }

                     queue.targetId = viewId;
                     queue.intervalMillis = interval;
                  } else {
                     queue.reset();
                  }

                  if (foregroundView != null) {
                     TaskQueue dueQueue = ((AdBlockController)this.target).taskQueue;
                     if (now < 0L) {
                        Checks.illegalArgument("nowMillis must be non-negative uptimeMillis");
                        return;
                     }

                     Number deadline = (Long)dueQueue.deadline;
                     // A refresh fires only after the deadline and more than 1500 ms after the
                     // last recorded interaction.
                     if (deadline != null && now >= deadline.longValue()
                           && now - ((AdBlockController)this.target).lastInteractionMillis > 1500L) {
                        // Any exception here resets the queue, forgets the view's listener entry
                        // and reports a failure tagged with the exception's simple class name,
                        // without rethrowing.
                        try {
                           boolean isRefreshing = Objects2.areEqual(foregroundView.getClass().getMethod("isRefreshing", null)
                                 .invoke(foregroundView, null), Boolean.TRUE);
                           // The list is found by tag rcv_list, falling back to list.
                           View listView = AdBlockController.findViewByTag(foregroundView, "rcv_list");
                           if (listView == null) {
                              listView = AdBlockController.findViewByTag(foregroundView, "list");
                           }

                           Object scrollState = null;
                           if (listView != null) {
                              Method getScrollState = null;
                              // getScrollState is found by scanning public methods for a
                              // no-argument one of that name; a missing method or non-Integer
                              // result counts as not scrolling.
                              for (Method method : listView.getClass().getMethods()) {
                                 if (Objects2.areEqual(method.getName(), "getScrollState")
                                       && method.getParameterCount() == 0) {
                                    getScrollState = method;
                                    break;
                                 }
                              }

                              if (getScrollState != null) {
                                 scrollState = getScrollState.invoke(listView, null);
                              }
                           }

                           Integer stateValue;
                           if (scrollState instanceof Integer) {
                              stateValue = (Integer)scrollState;
                           } else {
                              stateValue = null;
                           }

                           // A scroll state other than 0 counts as scrolling and leaves the
                           // refresh for a later pass, since the deadline stays as it was.
                           boolean scrolling = stateValue != null && stateValue.intValue() != 0;
                           if (!isRefreshing && !scrolling) {
                              // The listener is held weakly, so a collected listener leaves
                              // nothing to call and the pass ends without refreshing.
                              Reference listenerRef = (WeakReference)((AdBlockController)this.target).refreshListeners.get(foregroundView);
                              Object listener;
                              if (listenerRef != null) {
                                 listener = listenerRef.get();
                              } else {
                                 listener = null;
                              }

                              Method onRefresh = null;
                              if (listener != null) {
                                 for (Method method : listener.getClass().getMethods()) {
                                    if (Objects2.areEqual(method.getName(), "onRefresh")
                                          && method.getParameterCount() == 0) {
                                       onRefresh = method;
                                       break;
                                    }
                                 }
                              }

                              if (listener != null && onRefresh != null) {
                                 // The refresh indicator is turned on before onRefresh runs. If
                                 // the call throws, the indicator is turned off and the listener
                                 // entry dropped, and the exception goes on to the outer handler.
                                 onRefresh.setAccessible(true);
                                 foregroundView.getClass().getMethod("setRefreshing", booleanType).invoke(foregroundView, Boolean.TRUE);
                                 try {
                                    onRefresh.invoke(listener, null);
                                 } catch (Exception e) {
                                    foregroundView.getClass().getMethod("setRefreshing", booleanType)
                                          .invoke(foregroundView, Boolean.FALSE);
                                    ((AdBlockController)this.target).refreshListeners.remove(foregroundView);
                                    throw e;
                                 }

                                 TaskQueue nextQueue = ((AdBlockController)this.target).taskQueue;
                                 if (now < 0L) {
                                    throw new IllegalArgumentException("nowMillis must be non-negative uptimeMillis");
                                 }

                                 // After a refresh the next deadline is now plus the interval,
                                 // capped at Long.MAX_VALUE; with 60000 ms and now 500000 it
                                 // becomes 560000.
                                 if ((Long)nextQueue.deadline != null) {
                                    long step = nextQueue.intervalMillis;
                                    nextQueue.deadline = now <= Long.MAX_VALUE - step ? now + step : maxValue;
                                 }

                                 ((AdBlockController)this.target).logger
                                       .log("auto-refresh:minutes=" + minutes + " target=" + Lists2.idName(foregroundView)
                                       + " column=" + System.identityHashCode(foregroundView));
                              }
                           }
                        } catch (Exception e) {
                           ((AdBlockController)this.target).taskQueue.reset();
                           ((AdBlockController)this.target).refreshListeners.remove(foregroundView);
                           ((AdBlockController)this.target)
                                 .report("refresh-failure",
                                 "auto-refresh-failed:".concat(e.getClass().getSimpleName()));
                        }
                     }
                  }

                  ((AdBlockController)this.target).scheduleCheck();
               } else {
                  Checks.illegalArgument("nowMillis must be non-negative uptimeMillis");
               }
            }

            return;
         }
      }
   }
}

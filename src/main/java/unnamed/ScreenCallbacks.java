/*
 * Callbacks a screen uses to dismiss itself or navigate with options.
 */
package unnamed;

public interface ScreenCallbacks extends BaseCallbacks {
    void onDismiss();

    void onNavigate(RangeHolder rangeHolder, NavigationOptions options);
}

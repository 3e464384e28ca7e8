/*
 * Captures the arguments for one Components.render call. The constructor stores eleven values,
 * narrowing code to short and ignoring the int passed before it. invoke replays them with the
 * scope cast to RenderContext and adds flag values derived from 1 and from code.
 */
package unnamed;

public final class LayoutFunction implements Dispatcher {
    public final boolean isActive;
    public final Toggle action;
    public final String label;
    public final TargetSpec target;
    public final SlotContent first;
    public final SlotContent second;
    public final EventHandler handler;
    public final LayoutConfig config;
    public final ExtraSpec extra;
    public final boolean flag;
    public final short code;

    public LayoutFunction(boolean isActive, Toggle action, String label, TargetSpec target, SlotContent first, SlotContent second, EventHandler handler, LayoutConfig config, ExtraSpec extra, boolean flag, int ignored, int code) {
        this.isActive = isActive;
        this.action = action;
        this.label = label;
        this.target = target;
        this.first = first;
        this.second = second;
        this.handler = handler;
        this.config = config;
        this.extra = extra;
        this.flag = flag;
        // Values outside -32768..32767 wrap; for example, 65536 becomes 0.
        this.code = (short) code;
    }

    @Override
    public final Object invoke(Object scope, Object depth) {
        RenderContext ctx = (RenderContext) scope;
        // Both flag values go through Ops.adjustFlags: the fixed 1 here, and the stored code after
        // it is widened back to int.
        int flags = Ops.adjustFlags(1);
        int codeFlags = Ops.adjustFlags(code);
        Components.render(isActive, action, label, target, first, second, handler, config, extra, flag, ctx, flags, codeFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Copies a view's accessibility class name into a ViewStructure as its class name.
 */
package unnamed;

import android.view.View;
import android.view.ViewStructure;

public abstract class ViewStructureHelper {
    public static final void setClassNameFrom(ViewStructure dest, View source) {
        dest.setClassName(source.getAccessibilityClassName().toString());
    }
}

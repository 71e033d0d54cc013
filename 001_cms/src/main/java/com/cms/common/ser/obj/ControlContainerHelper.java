package com.cms.common.ser.obj;

/**
 * Lookups over the controls of a container, going into the windows it holds.
 */
public class ControlContainerHelper {

    private ControlContainerHelper() {
    }

    /**
     * The control whose id is the given "row:col", or null when there is none.
     */
    public static Control getControlAt(ControlContainer container, String id) {
        // A null container or id gives null rather than an exception.
        if (container == null || id == null) {
            return null;
        }
        for (int i = 0; i < container.getControlCount(); i++) {
            Control control = container.getControl(i);
            // Null entries are skipped.
            if (control == null) {
                continue;
            }
            // A container's own id is checked before its contents; the first match, depth-first in
            // screen order, wins.
            if (id.equals(control.getControlID())) {
                return control;
            }
            if (control instanceof ControlContainer) {
                Control inner = getControlAt((ControlContainer) control, id);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}

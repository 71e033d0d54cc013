package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.CursorLocation;

import javax.swing.JComponent;

/**
 * GridElement is a class which puts a control object and screen component together.
 *
 * notifications to GridElements are routed onto specific components by means of this
 * class.
 */
public class GridElement implements Cursorable
{
    /**
     * Pairs the server control with the component built for it; both are set once and never
     * changed.
     */
    private Control control = null;
    private JComponent component = null;

    /**
     * Constructs a GridElement from a Control and a component.
     */
    public GridElement(Control control, JComponent component)
    {
        init(control, component);
    }

    private void init(Control control,
                      JComponent component)
    {
        this.control = control;
        this.component = component;
    }

    /**
     * Returns the component associated with this object.
     */
    public JComponent getComponent()
    {
        return component;
    }

    /**
     * Returns the Control associated with this object.
     *
     */
    public Control getControl()
    {
        return control;
    }

    /**
     * Routes the notification event to this.component if it implements the Cursorable interface.
     * returns false if the component is not a cursorable, otherwise the component's result.
     */
    public boolean notify(CursorLocation location, int eventType)
    {
        if(component instanceof Cursorable)
        {
            return ((Cursorable) component).notify(location, eventType);
        }
        return false;
    }
}

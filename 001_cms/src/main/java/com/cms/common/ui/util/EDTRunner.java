package com.cms.common.ui.util;

import javax.swing.SwingUtilities;

/**
 * Runs a piece of Swing work on the event dispatch thread. Subclasses put the work in
 * {@link #action()} and call {@link #doAction()}: on the event thread the action runs at once,
 * from any other thread it is queued with {@link SwingUtilities#invokeLater(Runnable)}.
 */
public abstract class EDTRunner {

    /**
     * The work to run on the event dispatch thread.
     */
    public abstract void action();

    /**
     * Runs {@link #action()} now when called on the event dispatch thread, otherwise queues it
     * there.
     */
    public void doAction() {
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event thread the action has run when doAction returns. From any other thread
            // doAction returns at once and the action runs later, so its effects cannot be relied
            // on right after the call.
            action();
        } else {
            // Each call queues its own run.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    action();
                }
            });
        }
    }
}

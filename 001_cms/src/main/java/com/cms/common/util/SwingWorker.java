package com.cms.common.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a background thread and then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

    /** The work done off the event thread; its result is ignored by this class. */
    public abstract Object construct();

    /** Runs on the event dispatch thread after construct() returns. */
    public void finished() {
    }

    public void start() {
        // Each start runs construct on a new thread, so calling start twice runs it twice.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        t.start();
    }
}

package com.cms.plugin.jgo2;

/**
 * An adapter to ease the implementation of {@link ScreenViewListener}s.
 *
 * @see ScreenViewListener
 */

public class ScreenViewAdapter
 implements ScreenViewListener
{
    /**
     * Creates a screen view adapter.
     */
    public ScreenViewAdapter() {
    }

    /**
     * Empty; subclasses override only the callbacks they need.
     */
    public void entered(ScreenViewEvent event) {
    }

    public void exiting(ScreenViewEvent event) {
    }
}

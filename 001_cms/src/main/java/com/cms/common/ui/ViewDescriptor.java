package com.cms.common.ui;

import javax.swing.JComponent;

/**
 * Describes one dockable view of a plugin screen: its id, title, component, where it docks
 * (MAIN, WEST, SOUTH, ...) and its docking options ("resize=0.85;floatable=false;...").
 */
public class ViewDescriptor {

    /**
     * Locations are compared as plain strings. Other places, such as SOUTH, are passed in as
     * literals.
     */
    public static final String LOCATION_MAIN = "MAIN";
    public static final String LOCATION_WEST = "WEST";

    private final String id;
    private final String title;
    private final JComponent component;
    private final String location;
    private final String options;

    /**
     * All values are kept as given. Nothing here parses or checks the id, the location or the
     * options string.
     */
    public ViewDescriptor(String id, String title, JComponent component, String location, String options) {
        this.id = id;
        this.title = title;
        this.component = component;
        this.location = location;
        this.options = options;
    }

    /**
     * A view whose id is also its title.
     */
    public ViewDescriptor(String id, JComponent component, String location, String options) {
        // The id is also shown as the title, so it has to be readable text.
        this(id, id, component, location, options);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public JComponent getComponent() {
        return component;
    }

    public String getLocation() {
        return location;
    }

    public String getOptions() {
        return options;
    }
}

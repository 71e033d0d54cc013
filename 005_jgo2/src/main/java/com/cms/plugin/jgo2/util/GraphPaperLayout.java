/*
 * Keeps a map from each component to a copy of its cell rectangle, filled by add with a Rectangle
 * constraint or by setConstraints. size computes the preferred or minimum size from that map, and
 * layoutContainer places components from it. A component without a rectangle is skipped by both
 * and keeps its old bounds. Both passes run under the container's tree lock, so the component list
 * stays fixed while they read it.
 */
package com.cms.plugin.jgo2.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out on a grid of equal cells, like graph paper: each component is added
 * with a Rectangle (x = column, y = row, width and height in cells), so a 5250 screen's
 * controls sit at their row and column. The cell size is the largest preferred size of a
 * component divided by its cells; the container's size is shared out evenly when laid out.
 */
public class GraphPaperLayout implements LayoutManager2 {

    private final Dimension gridSize;
    private final int hgap;
    private final int vgap;
    /**
     * Rectangles are copied on the way in and out, so a caller that later changes its own
     * Rectangle does not move the component.
     */
    private final Map<Component, Rectangle> constraints = new HashMap<Component, Rectangle>();

    public GraphPaperLayout() {
        this(new Dimension(1, 1), 0, 0);
    }

    public GraphPaperLayout(Dimension gridSize, int hgap, int vgap) {
        // A zero count would make the cell size computed in layoutContainer infinite or NaN.
        if (gridSize.width <= 0 || gridSize.height <= 0) {
            throw new IllegalArgumentException("dimensions must be greater than zero");
        }
        this.gridSize = new Dimension(gridSize);
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public Dimension getGridSize() {
        return new Dimension(gridSize);
    }

    public Rectangle getConstraints(Component comp) {
        Rectangle r = constraints.get(comp);
        return r == null ? null : new Rectangle(r);
    }

    public void setConstraints(Component comp, Rectangle r) {
        constraints.put(comp, new Rectangle(r));
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        // A null constraint is accepted but records nothing, so the component is not placed until
        // setConstraints gives it a rectangle. A constraint of any other type is rejected.
        if (constraint instanceof Rectangle) {
            setConstraints(comp, (Rectangle) constraint);
        } else if (constraint != null) {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a Rectangle");
        }
    }

    /**
     * Adding by name records nothing, so a component added this way is skipped by both sizing and
     * layout.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to clear.
     */
    public void invalidateLayout(Container target) {
    }

    /** The grid's size from the largest cell any component needs. */
    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int cellW = 0;
            int cellH = 0;
            for (Component c : parent.getComponents()) {
                Rectangle r = constraints.get(c);
                if (r == null) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // A span of zero or less counts as one cell, so the division below never divides
                // by zero.
                int w = Math.max(r.width, 1);
                int h = Math.max(r.height, 1);
                // Ceiling division keeps a cell from being smaller than a component's share: a
                // component 25 pixels wide spanning 2 cells needs (25 + 1) / 2 = 13 pixels per
                // cell.
                cellW = Math.max(cellW, (d.width + w - 1) / w);
                cellH = Math.max(cellH, (d.height + h - 1) / h);
            }
            Insets in = parent.getInsets();
            // Gaps sit before, between and after the cells, hence one more gap than cells. For
            // example, 4 columns of 13 pixels with hgap 2 and no insets give 4 * 13 + 5 * 2 = 62.
            return new Dimension(in.left + in.right + gridSize.width * cellW + (gridSize.width + 1) * hgap,
                    in.top + in.bottom + gridSize.height * cellH + (gridSize.height + 1) * vgap);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            // This is the space left for cells after insets and all gaps. It goes negative when
            // the container is smaller than its gaps, which is why it is clamped at zero below.
            int totalW = parent.getWidth() - in.left - in.right - (gridSize.width + 1) * hgap;
            int totalH = parent.getHeight() - in.top - in.bottom - (gridSize.height + 1) * vgap;
            // Cells stay fractional, so the rounding below spreads leftover pixels across the grid
            // instead of piling them at the right or bottom edge.
            double cellW = Math.max(totalW, 0) / (double) gridSize.width;
            double cellH = Math.max(totalH, 0) / (double) gridSize.height;
            for (Component c : parent.getComponents()) {
                Rectangle r = constraints.get(c);
                if (r == null) {
                    continue;
                }
                // Each earlier column adds one cell and one gap. With cellW 12.5 and hgap 2,
                // column 3 starts at 2 + round(3 * 14.5) = 2 + 44 = 46 from the left inset.
                int x = in.left + hgap + (int) Math.round(r.x * (cellW + hgap));
                int y = in.top + vgap + (int) Math.round(r.y * (cellH + vgap));
                // A span of n cells also covers the n - 1 gaps inside it: 2 cells of 12.5 with
                // hgap 2 give round(25 + 2) = 27.
                int w = (int) Math.round(r.width * cellW + (r.width - 1) * hgap);
                int h = (int) Math.round(r.height * cellH + (r.height - 1) * vgap);
                // A span of zero gives a negative size (0 * cellW minus one gap), which is clamped
                // to zero here.
                c.setBounds(x, y, Math.max(w, 0), Math.max(h, 0));
            }
        }
    }
}

/*
 * Places a section info panel beside a table scroll pane in a single top-aligned row. One shared
 * mouse adapter is attached to both children. On a right click it calls every registered
 * EntryPanelSelectionListener with this panel and the event, so a listener does not need to know
 * which child was clicked. The horizontal scroll bar model is read and replaced through the scroll
 * pane.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.InsetPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.SwingUtilities;

public class EntryPanel extends InsetPanel  {

    protected PanelBuilder builder;
    protected CellConstraints cc;
    protected MPSSectionScrollPane tableScrollPane;
    protected SectionInfoPanel sectionInfoPanel;
    /**
     * Kept in registration order. An ArrayList allows duplicates, so a listener added twice is
     * called twice per click.
     */
    private ArrayList<EntryPanelSelectionListener> entryPanelSelectionListeners = new ArrayList<EntryPanelSelectionListener>();

    public BoundedRangeModel getHorizontalScrollBarModel() {
        return tableScrollPane.getHorizontalScrollBarModel();
    }

    public void setHorizontalScrollBarModel(BoundedRangeModel horizontalScrollBarModel) {
        tableScrollPane.setHorizontalScrollBarModel(horizontalScrollBarModel);
    }

    public EntryPanel(SectionInfoPanel sectionInfoPanel, MPSSectionScrollPane tableScrollPane) {
        cc = new CellConstraints();

        this.tableScrollPane = tableScrollPane;
        this.sectionInfoPanel = sectionInfoPanel;
        // The columns are the info panel at its preferred width, a 3dlu gap, and the table column,
        // which is at least 50dlu and takes all extra width.
        FormLayout fl = new FormLayout("p,3dlu,50dlu:grow", "top:p");

        sectionInfoPanel.setBorder(BorderFactory.createCompoundBorder(CmsUIDefaults.getViewBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        // The exact class is compared rather than using instanceof, so subclasses of
        // SectionInfoPanel keep the compound border. The preferred size is read after the compound
        // border was set, which is why that border is applied first even for plain panels.
        if (sectionInfoPanel.getClass() == SectionInfoPanel.class){
            // A plain SectionInfoPanel gets a simple empty border but keeps the preferred size it had with the compound border.
            Dimension preferredSize = sectionInfoPanel.getPreferredSize();
            sectionInfoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            sectionInfoPanel.setPreferredSize(preferredSize);
        }

        builder = new PanelBuilder(this, fl);

        // The info panel fills its cell both ways so it matches the row height set by the table.
        builder.add(sectionInfoPanel, cc.xy(1, 1, "fill, fill"));
        builder.add(tableScrollPane, cc.xy(3, 1));

        // One shared listener on both sub-components forwards right clicks to the registered selection listeners.
        MouseAdapter rightMouseClickSelectionListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                // Clicks with any other button are ignored. Listeners are called in the order they
                // were added.
                if (SwingUtilities.isRightMouseButton(mouseEvent)) {
                    for (EntryPanelSelectionListener selectionListener : entryPanelSelectionListeners) {
                        selectionListener.rightClick(EntryPanel.this, mouseEvent);
                    }
                }
            }
        };
        sectionInfoPanel.addMouseListener(rightMouseClickSelectionListener);
        tableScrollPane.addMouseListener(rightMouseClickSelectionListener);
    }


    /**
     * Adding a listener attaches it only to this panel, not to the two children.
     */
    @Override
    public synchronized void addMouseListener(MouseListener mouseListener) {
        super.addMouseListener(mouseListener);
    }

    /**
     * Removal is also applied to both children. A listener that is not on a child is simply not
     * found there.
     */
    @Override
    public synchronized void removeMouseListener(MouseListener mouseListener) {
        super.removeMouseListener(mouseListener);
        sectionInfoPanel.removeMouseListener(mouseListener);
        tableScrollPane.removeMouseListener(mouseListener);
    }

    /**
     * Selection listeners are separate from AWT mouse listeners. They receive only the right
     * clicks forwarded by the shared adapter.
     */
    public void add(EntryPanelSelectionListener selectionListener) {
        entryPanelSelectionListeners.add(selectionListener);
    }

    public void remove(EntryPanelSelectionListener selectionListener) {
        entryPanelSelectionListeners.remove(selectionListener);
    }

    /**
     * The shared adapter stays attached to both children, but after this it notifies nobody.
     */
    public void clearMouseSelectionListeners() {
        entryPanelSelectionListeners.clear();
    }

    public SectionInfoPanel getSectionInfoPanel() {
        return sectionInfoPanel;
    }
}

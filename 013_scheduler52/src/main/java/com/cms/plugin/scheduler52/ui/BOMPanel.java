/*
 * Shows the bill of materials for one planned production, one week at a time, starting from the
 * current date. productionSelected records the production, resets the week to today and requests
 * the top part. The answer comes back through setDataModel as MaterialParts and becomes the top
 * PartPanel. The week arrows move the start date by seven days and request the top part and every
 * exploded panel below it again. Each request is announced with sendRequest(1) on the scheduler
 * request listener before dispatch, and setDataModel calls notifyReceivedData when a MaterialParts
 * answer arrives.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.scheduler52.SchedulerRequestFactory;
import com.cms.plugin.scheduler52.core.MaterialParts;
import com.cms.production.core.PlannedProduction;
import com.cms.production.ui.ProductionImageLoader;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BOMPanel extends CmsPanel implements CmsDataModelWrapper {

    private static Logger logger = LogManager.getLogger(BOMPanel.class);

    /** The scroll pane holding the content panel */
    private CmsScrollPane scrollPane;

    /** The panel of the top part. Child part panels are built beneath it as parts are exploded */
    private PartPanel startPanel;

    /** The main panel containing the content. Will contain the top menu bar and the part panel */
    private CmsPanel contentPanel;

    /** The week that this BOM form is to show */
    private ComplexDate currentBOMWeekStartDate;

    /** The production for which this panel is showing forms */
    private PlannedProduction selectedProduction;

    /** The components of the panel and menu */
    private CmsButton previousWeek;
    private CmsButton nextWeek;
    private CmsLabel familyPartLabel;

    public BOMPanel() {
        familyPartLabel = new CmsLabel();
        
        scrollPane = new CmsScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentPanel = new CmsPanel();
        contentPanel.setName("BOMPanel.contentPanel");
        contentPanel.setLayout(new BorderLayout());

        contentPanel.add(buildButtonBarPanel(), BorderLayout.NORTH);
        // Placeholder at index 1, after the button bar at index 0; setDataModel swaps the centre
        // by removing index 1, so this order must hold.
        contentPanel.add(new CmsPanel(), BorderLayout.CENTER);

        scrollPane.setViewportView(contentPanel);
        scrollPane.setPreferredSize(new Dimension(900, 190));
        scrollPane.setMinimumSize(new Dimension(900, 0));

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    public void setFamily(String family) {
        familyPartLabel.setText(family);
    }

    private JPanel buildButtonBarPanel() {
        FormLayout layout = new FormLayout("left:pref:none, left:10dlu:grow,left:pref:none", "center:pref:none");
        CellConstraints cc = new CellConstraints();

        PanelBuilder builder = new PanelBuilder(layout);

        builder.add(familyPartLabel, cc.xy(1, 1));
        builder.add(buildButtonBar(), cc.xy(3, 1));

        return builder.getPanel();
    }

    /**
     * Builds the button bar with the previous week and next week buttons
     * 
     * @return The controllable button bar
     */
    private ButtonBar buildButtonBar() {
        previousWeek = new CmsButton(new ImageIcon(ProductionImageLoader.getImage("LeftArrow")));
        previousWeek.setEnabled(false);
        nextWeek = new CmsButton(new ImageIcon(ProductionImageLoader.getImage("RightArrow")));
        nextWeek.setEnabled(false);

        nextWeek.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Before any production is selected there is no week to move from, so the click
                // does nothing.
                if (currentBOMWeekStartDate == null) {
                    return;
                }
                ComplexDate currentWeek = new ComplexDate();

                // Moving forward from the current date's week makes an earlier week available, so
                // the back arrow is enabled before the move.
                if (currentBOMWeekStartDate.sameDate(currentWeek)) {
                    if (!previousWeek.isEnabled()) {
                        previousWeek.setEnabled(true);
                    }
                }

                // This local variable shadows the nextWeek button field inside the listener.
                ComplexDate nextWeek = currentBOMWeekStartDate.copy();
                nextWeek.add(Calendar.DAY_OF_YEAR, 7);

                currentBOMWeekStartDate = nextWeek;

                getBOMForWeek();
            }
        });

        previousWeek.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentBOMWeekStartDate == null) {
                    return;
                }

                ComplexDate previousWeek = currentBOMWeekStartDate.copy();
                // Moves back seven days.
                previousWeek.add(Calendar.DAY_OF_YEAR, -7);

                currentBOMWeekStartDate = previousWeek;

                ComplexDate currentFlowDate = new ComplexDate();

                if (currentBOMWeekStartDate.sameDate(currentFlowDate)) {
                    // Qualified with BOMPanel.this because the local ComplexDate named
                    // previousWeek shadows the button field; once back at the current date, going
                    // further back is switched off.
                    BOMPanel.this.previousWeek.setEnabled(false);
                }

                getBOMForWeek();
            }
        });

        ButtonBar bar = new ButtonBar(2);
        bar.setAlignmentY(1.0F);
        bar.addButton(previousWeek);
        bar.addButton(nextWeek);
        bar.build();

        return bar;
    }

    /**
     * Initiates a bill of materials analysis request for the week of the provided calendar
     */
    private void getBOMForWeek() {
        // Reload the top part, then every exploded part below it, for the current week
        getPartInfo();
        // startPanel stays null until the first single-part answer arrives, so until then only the
        // top part is requested.
        if (startPanel != null) {
            getBOMForWeekRecursively(startPanel);
        }
    }

    private void getBOMForWeekRecursively(PartPanel currentNode) {
        // A panel that is not exploded is skipped together with every panel beneath it.
        if (!currentNode.isExploded()) {
            return;
        }

        // The node itself is passed to the factory, as getPartInfo passes this panel, together
        // with its part's work order and number and a true flag where the top-level request passes
        // false.
        Request getBOMRequest = SchedulerRequestFactory.getGetBOMRequest(currentNode, currentBOMWeekStartDate, currentNode.getPart().getWorkOrder(), currentNode.getPart()
                .getPartNumber(), true);
        
        // Tells the scheduler request listener that one request is going out before it is
        // dispatched.
        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(getBOMRequest);

        @SuppressWarnings("unchecked")
        ArrayList<PartPanel> children = currentNode.getChildWrappers();
        for (int i = 0; i < children.size(); i++) {
            getBOMForWeekRecursively(children.get(i));
        }
    }

    /**
     * Stores the selected PlannedProduction that this form will be built from and sends out a request for the
     * bill of materials of its part number, starting at the current date.
     * 
     * @param plannedProduction
     *            The production that this BOM will be built from.
     */
    public void productionSelected(PlannedProduction plannedProduction) {
        selectedProduction = plannedProduction;
        currentBOMWeekStartDate = new ComplexDate();

        // Clears the exploded child panels left from the previous production before its top part
        // is requested again.
        if (startPanel != null) {
            startPanel.clearChildren();
        }

        getPartInfo();
    }

    private void getPartInfo() {
        // Reads selectedProduction's part number, so productionSelected must have set it first;
        // the top part is requested with no work order and a false flag.
        Request getBOMRequest = SchedulerRequestFactory.getGetBOMRequest(this, currentBOMWeekStartDate, null, selectedProduction.getPartNumber(), false);

        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(getBOMRequest);
    }

    @Override
    public synchronized void setDataModel(CmsDataModel data) {
        if (!(data instanceof MaterialParts)) {
            return;
        }

        // Answers that arrive while no production is selected change nothing on screen.
        if (selectedProduction != null) {
            MaterialParts parts = (MaterialParts) data;

            // Exactly one part builds or refreshes the top panel, while zero or several parts put
            // an empty placeholder in the centre. For example, an answer with two parts shows an
            // empty centre and keeps startPanel for later reuse.
            if (parts.getDataCount() == 1) {
                if (startPanel == null) {
                    startPanel = new PartPanel(parts.getPart(0), currentBOMWeekStartDate);
                    contentPanel.remove(1);
                    contentPanel.add(startPanel, BorderLayout.CENTER);
                } else {
                    startPanel.updatePanel(parts.getPart(0), currentBOMWeekStartDate);
                    // After a placeholder has replaced it, the existing top panel is put back in
                    // the centre instead of a new one being built.
                    if (startPanel.getParent() != contentPanel) {
                        contentPanel.remove(1);
                        contentPanel.add(startPanel, BorderLayout.CENTER);
                    }
                }
            } else {
                contentPanel.remove(1);
                contentPanel.add(new CmsPanel(), BorderLayout.CENTER);
            }

            dataModelUpdated();
        }
        
        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).notifyReceivedData();
    }

    @Override
    public void dataModelUpdated() {
        revalidate();
        repaint();
    }

    /**
     * When available, the next arrow is enabled and the previous arrow only while a week other
     * than the current date's is shown, for example after one step forward. When unavailable, both
     * arrows are off. The state is also passed to the top part panel.
     */
    public synchronized void statusChanged(boolean enabled) {
        nextWeek.setEnabled(enabled);

        if (enabled) {
            ComplexDate currentWeek = new ComplexDate();

            if ((currentBOMWeekStartDate != null) && !currentBOMWeekStartDate.sameDate(currentWeek)) {
                previousWeek.setEnabled(true);
            } else {
                previousWeek.setEnabled(false);
            }
        } else {
            previousWeek.setEnabled(false);
        }

        if (startPanel != null) {
            startPanel.statusChanged(enabled);
        }
    }
}

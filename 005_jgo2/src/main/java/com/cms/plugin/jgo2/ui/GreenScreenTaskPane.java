/*
 * Hosts one GridPanel green screen in a GridBagLayout at row 0, with an optional second row that
 * holds a "Details" links group or a chart group. initGreenScreen builds a new GridPanel and
 * setGreenScreen swaps it in, clearing every child first. The dirty checks, changed lists, cursor
 * notifications, updates and rebuilds all go to whichever GridPanel is current, so one must be set
 * before they are called. SynthObserver stylesheet events reapply the default 5250 font to the
 * grid, and the zoom index is saved and loaded through an anonymous UIPreferences.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.ControlContainer;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.ChartPanel;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.Life;
import com.cms.common.ui.preferences.UIPreferences;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.ui.synth.SynthObserver;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** <code><b>GreenScreenTaskPane</b></code>
 *
 *   Form centric Pane which builds viewing areas
 *   for generated Life and JGo UIs
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GreenScreenTaskPane extends JPanel implements
    Life, Cursorable, ChangeableData{

    private Logger logger = LogManager.getLogger(GreenScreenTaskPane.class);

    private JPanel greenScreenGroup;
    private JPanel linksGroup;
    private JPanel chartGroup;

    protected GridPanel greenScreenPanel = null;
    protected JGo2TaskController controller = null; //part of the view
    private boolean isChartShowing = false;
    private LinksPanel linksPanel = null;
    // Row 0 gets all spare weight but no fill, anchored top left, so the grid keeps its preferred
    // size and the free space sits to its right and below it.
    private GridBagConstraints greenScreenConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    // Row 1 has zero weight and fills only horizontally; the links group and the chart group are
    // both added with these same constraints.
    private GridBagConstraints additionalViewConstraints = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
    // Zoom index handed to SynthObserver.applyStylesheet; it stays 2 until loadPreferences reads a
    // saved value.
    private int fontIndex = 2;


    public static Font getDefaultFont() {
        return CmsUIDefaults.getDefault5250Font();
    }

    /**
     * The Green Screen View constructor. This will create a View
     * with appropriate components
     *
     * @param controller JGo2TaskController
     * @see JGo2TaskController
     */
    public GreenScreenTaskPane(JGo2TaskController controller) {
        this.controller = controller;

        /*synth stuff*/
        SynthObserver observer = SynthObserver.getInstance();
        addMouseWheelListener(observer);
        // Runs after each stylesheet is applied, so the grid picks up the new font and recomputes
        // its size; the null check covers a stylesheet applied before any grid exists.
        observer.addSynthListener(new SynthObserver.SynthListener() {
            public void stylesheetApplied(String sheetName) {
                if (null != greenScreenPanel) {
                    greenScreenPanel.setScreenFont(getDefaultFont());
                    greenScreenPanel.setScreenSize();
                }
            }
        });
        // end of synth stuff


        setLayout(new GridBagLayout());
        greenScreenGroup = new JPanel();
        greenScreenGroup.setFocusable(false);
        greenScreenGroup.setLayout(new GridBagLayout());
        add(greenScreenGroup, greenScreenConstraints);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        // uiPreferences is non-null here even though it is declared below, because field
        // initializers run before the constructor body.
        uiPreferences.setClassForPreferences(GreenScreenTaskPane.class);
    }

    // Applies the stylesheet at fontIndex, so calling it after loadPreferences uses the saved zoom
    // rather than the default 2.
    public void notifySynthObserver() {
        SynthObserver observer = SynthObserver.getInstance();
        observer.applyStylesheet(GreenScreenTaskPane.class, fontIndex);
    }

    public void initGreenScreen (int rows, int cols, int verticalSpace, int horizontalSpacing,
            boolean forceMonospaced) throws IllegalArgumentException {
        // Only negative counts are rejected; zero rows or columns pass through to GridPanel.init.
        if (rows < 0 || cols < 0)
            throw new IllegalArgumentException(
                    "Both rows and cols must be greater than zero [rows=" + rows + ", cols=" + cols + "].");

        // A fresh GridPanel is built on every call, and setGreenScreen discards the previous one
        // along with its controls.
        GridPanel green = new GridPanel(controller, true);
        green.setScreenFont(CmsUIDefaults.getDefault5250Font());
        green.init(rows, cols, verticalSpace, horizontalSpacing, forceMonospaced);
        setGreenScreen(green);
    }

    private JPanel getLinksGroup() {
        if (linksGroup == null) {
            linksGroup = new JPanel();
            linksGroup.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(), "Details"));
            linksGroup.setLayout(new BorderLayout());
            linksPanel = new LinksPanel(controller);
            linksPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
            linksGroup.add(linksPanel, BorderLayout.CENTER);
        }
        return linksGroup;
    }

    private JPanel getChartGroup() {
        if (chartGroup == null) {
            chartGroup = new JPanel();
            chartGroup.setLayout(new BorderLayout());
        }
        return chartGroup;
    }

    private JPanel createChartPanel(String screenTitle, String xml) {
        ChartPanel chart = new ChartPanel(screenTitle, xml);
        chart.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        return chart;
    }

    public void setTitle (String screenTitle, String memberName) {
        StringBuffer title = new StringBuffer(screenTitle.trim());
        if (memberName.length()>0) {
            title.append ("  (").append(memberName).append(')');
        }
    }

    public void setLife(int lifeCode) {

        // Code 2 gives the default cursor and any other code the wait cursor; with setLife below,
        // 0 is disabled with a wait cursor, 1 is enabled with a wait cursor and 2 is enabled with
        // the default cursor.
        if (lifeCode == 2) {
            setLife(UIPrefs.getDefaultCursor(), lifeCode);
        } else {
            setLife(UIPrefs.getWaitCursor(), lifeCode);
        }
    }

    public void setLife(java.awt.Cursor cursor, int lifeCode) {
        setEnabled(lifeCode != 0);
        setCursor(cursor);
    }

    public boolean isAlive() {
        return isEnabled();
    }

    public void setGreenScreen(GridPanel greenScreen) {
        this.greenScreenPanel = greenScreen;
        // This also removes the links group; the cached linksGroup is put back by the next
        // showLinksDetails(true).
        removeAll();
        // removeAll also took the chart group off this pane
        isChartShowing = false;
        add(greenScreenPanel, greenScreenConstraints);
        revalidate();
        repaint();
    }

    public GridPanel getGreenScreen() {
        return this.greenScreenPanel;
    }

    public boolean isDataDirty() {
        return greenScreenPanel.isDataDirty();
    }

    public List addToChangedList(List l) {

        return greenScreenPanel.addToChangedList(l);
    }

    public Component getFocusedGreenScreenComponent() {
        return greenScreenPanel.getFocusedGridComponent();
    }

    public void updateGreenScreen(ControlContainer source, CursorLocation cloc) {
        greenScreenPanel.update(source, cloc);
    }


    public void rebuildGreenScreen(ControlContainer source) {
        greenScreenPanel.addControls(source);
    }

    // Saves the grid's own preferences first, then this pane's zoom index.
    public void savePreferences() {
        if (greenScreenPanel != null) {
            greenScreenPanel.savePreferences();
        }

        uiPreferences.save();
    }

    public void loadPreferences() {
        if (greenScreenPanel != null) {
            greenScreenPanel.loadPreferences();
        }

        uiPreferences.load();
    }

    public boolean notify(CursorLocation cloc, int notificationType) {
        return greenScreenPanel.notify(cloc, notificationType);
    }

    // save writes SynthObserver's current zoom index rather than fontIndex, so a zoom changed
    // elsewhere is what persists; load falls back to the current fontIndex when nothing is stored
    // and pushes the result back to the observer.
    private UIPreferences uiPreferences = new UIPreferences() {

        private String FONT_SIZE = "fontsizeindex";

        protected void savePreferences() {
            preferences.putInt(FONT_SIZE, SynthObserver.getInstance().getZoomIndex());
        }

        protected void loadPreferences() {
            fontIndex = preferences.getInt(FONT_SIZE, fontIndex);
            SynthObserver.getInstance().setZoomIndex(fontIndex);
            logger.debug("Loaded Font Size index = " + fontIndex);
        }
    };

    public void showLinksDetails(boolean linksRequested) {
        // false does nothing, so an already shown links group stays on the pane.
        if (linksRequested) {
            linksGroup = getLinksGroup();
            // The links group is built lazily once and re-added on each request; the links panel
            // reloads every time.
            add ( linksGroup, additionalViewConstraints);

            linksPanel.reload();

            revalidate();
            repaint();
        }
    }

    public void showChart(CMS_GenericScreen screen) {
        // The chart group is added to the pane only on the first call after it was hidden; later
        // calls just swap its content.
        if (!isChartShowing) {
            chartGroup = getChartGroup();
            add(chartGroup, additionalViewConstraints);
            revalidate();
            repaint();
            isChartShowing = true;
        }

        // Any earlier chart is dropped and a new ChartPanel is built from the screen title and its
        // additional info.
        chartGroup.removeAll();
        chartGroup.add(createChartPanel(screen.getScreenTitle(), screen.getAdditionalInfo()), BorderLayout.CENTER);
        chartGroup.revalidate();
        chartGroup.repaint();

    }

    public void removeChartIfVisible() {
        // The flag keeps this from removing or re-laying out anything when no chart is on the
        // pane.
        if ( isChartShowing ) {
            chartGroup = getChartGroup();
            remove(chartGroup);
            revalidate();
            repaint();
            isChartShowing = false;
        }
    }





}

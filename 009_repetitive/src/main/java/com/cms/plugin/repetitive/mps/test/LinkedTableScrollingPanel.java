/*
 * Builds a planning screen of stacked entries, each pairing a header panel with a tree table of
 * HORIZON daily columns: resources fill the top half of a split pane, items the bottom half, and
 * an empty entry sits below both. The constructor builds the split pane first and the empty entry
 * last. synchScrollBars then shows only that last entry's horizontal scroll bar and gives its
 * model to every other entry, so all tables scroll sideways together. Each entry's row names come
 * from a JTree on the same model, kept in line with the table by a shared row height and mirrored
 * expansion.
 */
package com.cms.plugin.repetitive.mps.test;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.component.treetable.CmsTreeTable;
import com.cms.common.ui.util.EDTRunner;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class LinkedTableScrollingPanel extends CmsPanel {

  /**
   * Number of daily columns in every table and of quantities stored per MPSTableEntry.
   * MPSTableModel sizes its headers from it, so the two stay equal and each column index has a
   * quantity.
   */
  public static final int HORIZON = 100;

  /**
   * Every entry in the order added; synchScrollBars treats the last one as the entry that drives
   * scrolling.
   */
  private ArrayList<EntryPanel> entryPanels = new ArrayList<EntryPanel>();

  public LinkedTableScrollingPanel() {

    setPreferredSize(new Dimension(800, 640));
    CmsPanel mainPanel = new CmsPanel();
    mainPanel.setLayout(new BorderLayout());

    mainPanel.add(createSplitPane(), BorderLayout.CENTER);
    mainPanel.add(createScrollerPanel(), BorderLayout.SOUTH);

    // Must run after both panels are built, because it relies on the scroller entry being the last
    // one in entryPanels.
    synchScrollBars();

    setLayout(new BorderLayout());
    add(mainPanel, BorderLayout.CENTER);
  }

  private JSplitPane createSplitPane() {

    CmsPanel resourcePanel = new CmsPanel();
    CmsPanel itemPanel = new CmsPanel();
    resourcePanel.setLayout(new BoxLayout(resourcePanel, BoxLayout.Y_AXIS));
    itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));

    // Only Resource A passes true, so only its table shows dates in the column headers; every
    // other table has blank headers.
    addEntryPanel(resourcePanel, new EntryPanel(new ResourcePanel("Resource A",
        "Resource A Description"), getResourceEntryTableModel(true)));
    // Five-pixel spacers separate the entries, and the vertical glue takes up spare height in the
    // BoxLayout.
    resourcePanel.add(Box.createRigidArea(new Dimension(1, 5)));

    addEntryPanel(resourcePanel, new EntryPanel(new ResourcePanel("Resource B",
        "Resource B Description"), getResourceEntryTableModel(false)));
    resourcePanel.add(Box.createVerticalGlue());
    resourcePanel.add(Box.createRigidArea(new Dimension(1, 5)));

    addEntryPanel(resourcePanel, new EntryPanel(new ResourcePanel("Resource C",
        "Resource C Description"), getResourceEntryTableModel(false)));
    resourcePanel.add(Box.createVerticalGlue());

    addEntryPanel(itemPanel, new EntryPanel(new ItemPanel(
        "12345678901234567890", "Finished Good Description", 4200, 2000, 200,
        10, 100, 1600), getItemEntryTableModel()));
    itemPanel.add(Box.createRigidArea(new Dimension(1, 5)));

    addEntryPanel(itemPanel, new EntryPanel(new ItemPanel("FG90210",
        "FG90210 Description", 4200, 2000, 200, 10, 100, 1600),
        getItemEntryTableModel()));

    itemPanel.add(Box.createRigidArea(new Dimension(1, 5)));

    addEntryPanel(itemPanel, new EntryPanel(new ItemPanel("FGABCD",
        "FGABCD Description", 4200, 2000, 200, 10, 100, 1600),
        getItemEntryTableModel()));
    itemPanel.add(Box.createVerticalGlue());

    // Each half scrolls vertically on its own; horizontal scrolling is left to the shared scroll
    // bar at the bottom.
    CmsScrollPane resourcePanelScrollPane = new CmsScrollPane(resourcePanel,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    CmsScrollPane itemPanelScrollPane = new CmsScrollPane(itemPanel,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    CmsSplitPane verticalPane = new CmsSplitPane(JSplitPane.VERTICAL_SPLIT);
    // Extra height is split evenly between the resource half and the item half.
    verticalPane.setResizeWeight(.5);
    verticalPane.setTopComponent(resourcePanelScrollPane);
    verticalPane.setBottomComponent(itemPanelScrollPane);
    verticalPane.setOneTouchExpandable(true);

    return verticalPane;
  }

  private CmsPanel createScrollerPanel() {
    // The scroller entry passes false for addListeners, since its empty model has no rows to
    // expand and no height to track.
    CmsPanel scrollerPanel = new CmsPanel();
    scrollerPanel.setLayout(new BoxLayout(scrollerPanel, BoxLayout.Y_AXIS));

    // empty last entry whose horizontal scroll bar drives all other entries
    addEntryPanel(scrollerPanel, new EntryPanel(new SectionPanel(),
        getDummyMPSTableModel(), false));

    return scrollerPanel;
  }

  private MPSTableModel getResourceEntryTableModel(boolean useDate) {
    MPSTableData model = new MPSTableData();
    MPSTableEntry totalProduction;

    // Each MPSTableEntry fills HORIZON quantities as value times (offset + 1), so "Total
    // Production" built with 10 runs 10, 20, up to 1000 across the days.
    totalProduction = new MPSTableEntry("Total Production1234567890", 10);
    model.add(totalProduction);
    // Sub-entries become child rows, shown when their parent is expanded in the row-header tree.
    totalProduction.addSubEntry(new MPSTableEntry("Press A", 10.1));
    totalProduction.addSubEntry(new MPSTableEntry("Press B", 10.2));
    totalProduction.addSubEntry(new MPSTableEntry("Press C", 10.3));
    totalProduction.addSubEntry(new MPSTableEntry("Press D", 10.4));

    model.add(new MPSTableEntry("Available Hours", 20));
    model.add(new MPSTableEntry("Consumed Hours", 30));
    model.add(new MPSTableEntry("Remaining Hours", 40));

    return new MPSTableModel(this, model, useDate);
  }

  private MPSTableModel getItemEntryTableModel() {
    MPSTableData model = new MPSTableData();
    model.add(new MPSTableEntry("Demand", 1));
    model.add(new MPSTableEntry("Receipts", 2));

    MPSTableEntry possibleIncrease = new MPSTableEntry("Possible Increase", 3);
    model.add(possibleIncrease);
    possibleIncrease.addSubEntry(new MPSTableEntry("Press 1063", 3.1));
    possibleIncrease.addSubEntry(new MPSTableEntry("Press 1128", 3.2));

    model.add(new MPSTableEntry("Net Balance", 4));

    return new MPSTableModel(this, model, false);
  }

  /**
   * Has the same HORIZON columns as the other tables but no rows, so its scroll bar spans the same
   * column range.
   */
  private MPSTableModel getDummyMPSTableModel() {
    MPSTableData model = new MPSTableData();

    // no entries

    return new MPSTableModel(this, model, false);
  }

  /**
   * Records the entry for scroll linking as well as adding it to the container; an entry added to
   * the container alone would not share the horizontal scrolling.
   */
  private void addEntryPanel(CmsPanel scrollerPanel, EntryPanel entryPanel) {
    entryPanels.add(entryPanel);
    scrollerPanel.add(entryPanel);
  }

  private void synchScrollBars() {
    // Switches the last entry's horizontal policy from NEVER to ALWAYS so its bar is visible. The
    // other entries keep NEVER, but because they share its BoundedRangeModel their viewports
    // follow its value.
    entryPanels.get(entryPanels.size() - 1).enableHorizontalScrollBar();
    BoundedRangeModel horizontalScrollBarModel = entryPanels
        .get(entryPanels.size() - 1).getHorizontalScrollBarModel();

    // Stops before the last index so the driving entry keeps its own model.
    for (int i = 0; i < entryPanels.size() - 1; i++) {
      entryPanels.get(i).setHorizontalScrollBarModel(horizontalScrollBarModel);
    }
  }

  /**
   * Create the GUI and show it on the event dispatch thread.
   */
  public static void createAndShowGUI() {

    new EDTRunner() {

      @Override
      public void action() {

        // Create and set up the window.
        JFrame frame = new JFrame();
        // Closing the window ends the whole application.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Create and set up the content pane.
        JComponent newContentPane = new LinkedTableScrollingPanel();

        newContentPane.setOpaque(true); // content panes must be opaque
        frame.setContentPane(newContentPane);

        // Display the window.
        frame.pack();
        frame.setVisible(true);

      }
    }.doAction();

  }

  public static void main(String[] args) {

    createAndShowGUI();
  }

  /**
   * One row of the screen: the header panel sits in a 110dlu column and, after a 3dlu gap, a
   * 620dlu scroll pane holds the table with a JTree as its row header. Both scroll bars start as
   * NEVER, and the entry's height follows the table height through the resize listener.
   */
  class EntryPanel extends CmsPanel {
    private CmsScrollPane tableScrollPane;
    private CmsTreeTable table;

    EntryPanel(CmsPanel cmsPanel, MPSTableModel model) {
      this(cmsPanel, model, true);
    }

    EntryPanel(CmsPanel cmsPanel, MPSTableModel model, boolean addListeners) {
      table = new CmsTreeTable(model);
      table.getTableHeader().setResizingAllowed(false);
      table.getTableHeader().setReorderingAllowed(false);
      table.uninstallTableColumnChooser();

      // The tree reads the same model as the table. With the root hidden, its rows are the data
      // object's entries, one for each table row.
      JTree tree = new JTree(model);
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);

      RowHeaderRenderer renderer = new RowHeaderRenderer();
      tree.setCellRenderer(renderer);

      // An expand or collapse in the tree is repeated on the table. The viewport preference is
      // then reset to the table's new preferred size, so the scroll pane shows every row without a
      // vertical bar.
      if (addListeners) {
        tree.addTreeExpansionListener(new TreeExpansionListener() {

          @Override
          public void treeExpanded(TreeExpansionEvent event) {
            TreePath expandedPath = event.getPath();
            table.expandPath(expandedPath);
            table.setPreferredScrollableViewportSize(table.getPreferredSize());
          }

          @Override
          public void treeCollapsed(TreeExpansionEvent event) {
            TreePath expandedPath = event.getPath();
            table.collapsePath(expandedPath);
            table.setPreferredScrollableViewportSize(table.getPreferredSize());
          }

        });
      }

      tableScrollPane = new CmsScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      tableScrollPane.setViewportView(table);

      // Put the names into the row header
      CmsPanel rowHeaderPanel = new CmsPanel();
      FormLayout layout = new FormLayout("100dlu", "p");
      PanelBuilder builder = new PanelBuilder(rowHeaderPanel, layout);
      CellConstraints cc = new CellConstraints();

      builder.add(tree, cc.xy(1, 1));

      tableScrollPane.setRowHeaderView(rowHeaderPanel);
      tree.setBackground(Color.RED);

      // The table header goes into the column header view so it stays above the rows and scrolls
      // sideways with them.
      tableScrollPane.setColumnHeaderView(table.getTableHeader());
      layout = new FormLayout("110dlu,3dlu,620dlu", "top:p");
      builder = new PanelBuilder(this, layout);

      cc = new CellConstraints();

      builder.add(cmsPanel, cc.xy(1, 1));
      builder.add(tableScrollPane, cc.xy(3, 1));

      // Both components take the renderer's 30-pixel preferred height, so tree row n lines up with
      // table row n.
      tree.setRowHeight(renderer.getPreferredHeight());
      table.setRowHeight(tree.getRowHeight());
      table.setPreferredScrollableViewportSize(table.getPreferredSize());

      if (addListeners) {
        // After the table changes size, this caps the entry's maximum height at the table's
        // preferred height and revalidates. The vertical BoxLayout then gives the entry no more
        // height than its rows need.
        table.addComponentListener(new ComponentAdapter() {
          @Override
          public void componentResized(ComponentEvent e) {
            setMaximumSize(new Dimension(getMaximumSize().width, table.getPreferredSize().height));
            revalidate();
          }
        });
      }
    }

    public void setHorizontalScrollBarModel(BoundedRangeModel model) {
      tableScrollPane.getHorizontalScrollBar().setModel(model);
    }

    public BoundedRangeModel getHorizontalScrollBarModel() {
      return tableScrollPane.getHorizontalScrollBar().getModel();
    }

    public void enableHorizontalScrollBar() {
      tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    }
  }

  /**
   * Draws every tree node with this one bevelled label and changes only its text. Its fixed 150x30
   * preferred size sets the row height used by both the tree and the table.
   */
  class RowHeaderRenderer extends CmsLabel implements TreeCellRenderer {

    /**
     * Default constructor.
     */
    RowHeaderRenderer() {
      setName("PartPanel.RowHeaderRenderer");
      setOpaque(true);

      Border border = BorderFactory.createRaisedBevelBorder();
      setPreferredSize(new Dimension(150, 30));
      setBorder(border);
    }

    public int getPreferredHeight() {
      return this.getPreferredSize().height;
    }

    /*
     * @see
     * javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.
     * swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

      // An entry shows its name and the MPSTableData root gets empty text. Any other value keeps
      // the previous text, because the same label is reused for every node.
      if (value instanceof MPSTableEntry) {
        setText(((MPSTableEntry) value).getEntryName());
      }
      else if (value instanceof MPSTableData) {
        setText("");
      }
      return this;
    }

  }

  /**
   * Root of the tree: an ordered list of top-level entries, whose count getDataCount reports to
   * MPSTableModel.getChildCount.
   */
  class MPSTableData extends CmsDataModel {
    private ArrayList<MPSTableEntry> entries = new ArrayList<MPSTableEntry>();

    public void add(MPSTableEntry dateEntry) {
      entries.add(dateEntry);
    }

    @Override
    public int getDataCount() {
      return entries.size();
    }

    public void clearData() {
      entries.clear();
    }

    public MPSTableEntry get(int index) {
      return entries.get(index);
    }
  }

  /**
   * A named row with HORIZON dated quantities and optional child rows. getDataCount returns 0, so
   * the model reads the children through getSubEntriesSize instead.
   */
  class MPSTableEntry extends CmsDataModel {
    private String entryName;
    private ArrayList<Entry> entries;
    private ArrayList<MPSTableEntry> subEntries;

    MPSTableEntry(String fieldName, double entryValue) {
      entryName = fieldName;

      entries = new ArrayList<Entry>(HORIZON);

      subEntries = new ArrayList<MPSTableEntry>();

      ComplexDate date;
      Entry entry;
      // Entry number offset carries a new ComplexDate moved forward by offset days and a quantity
      // of entryValue * (offset + 1); for 10.1, offset 2 gives 30.3.
      for (int offset = 0; offset < HORIZON; offset++) {
        date = new ComplexDate();
        date.add(Calendar.DAY_OF_YEAR, offset);

        entry = new Entry(date, entryValue + (entryValue * offset));
        entries.add(entry);
      }

    }

    public void addSubEntry(MPSTableEntry entry) {
      subEntries.add(entry);
    }

    public int getSubEntriesSize() {
      return subEntries.size();
    }

    public MPSTableEntry getSubEntry(int index) {
      return subEntries.get(index);
    }

    @Override
    public int getDataCount() {
      return 0;
    }

    /**
     * Clears the name and the quantities but keeps the sub-entries; after this, getQuantity throws
     * IndexOutOfBoundsException for any index.
     */
    public void clearData() {
      entryName = "";
      entries.clear();
    }

    public String getEntryName() {
      return entryName;
    }

    public double getQuantity(int index) {
      return entries.get(index).getQuantity();
    }

    @Override
    public String toString() {
      return getEntryName();
    }

    class Entry {

      private ComplexDate date;
      private double      quantity;

      Entry(ComplexDate date, double quantity) {
        this.date = date;
        this.quantity = quantity;
      }

      /**
       * @return the date associated with this entry
       */
      public ComplexDate getDate() {
        return date;
      }

      /**
       * @return the quantity associated with this date
       */
      public double getQuantity() {
        return quantity;
      }

    }
  }

}

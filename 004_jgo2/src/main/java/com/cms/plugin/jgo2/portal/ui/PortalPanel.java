/*
 * Displays a portal as side-by-side column panels, each holding stacked gadget containers that
 * wrap section gadgets, laid out through a JGoodies PanelBuilder. A PortalController created in
 * the constructor holds the portal model, and setPortal rebuilds the columns, checks that every
 * section is present, fills the columns and picks the command bar buttons. The add, remove and
 * move methods turn a Section's 1-based column and row into 0-based indexes into columns and their
 * child components. Drag and drop combines the controller's transfer handler, a drop listener that
 * draws top or bottom indicators, and autoscrolling. Swing changes go through EDTRunner.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget;
import com.cms.plugin.jgo2.ui.CommandPanel;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.portal.model.MenuPortal;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.Section;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PortalPanel extends ScreenView implements Autoscroll {
	private static final Logger logger = LogManager.getLogger(PortalPanel.class);
	/**
	 * The gaps are pixel widths of the spacer columns and rows in the form layout, and
	 * COLUMN_WIDTH is the minimum width each column keeps even when it is empty.
	 */
	public static final int V_GAP = 10;
	public static final int H_GAP = 10;
	public static final int COLUMN_WIDTH = 410;
	public static final int COLUMN_HEIGHT = 1;

	/**
	 * Owns this panel's FormLayout, and buildColumns and removeColumns add and remove grid columns
	 * only through it.
	 */
	private PanelBuilder builder;

	/**
	 * Index i holds the column panel for portal column i+1, and a new list replaces it on each
	 * buildColumns call.
	 */
	private List<ColumnPanel> columns;

	private CommandPanel commandPanel;

	PortalController portalController;

	private PortalObserver portalObserver;

	private ResourceBundle uiText = null;
	// methods for autoscrolling
	private static int autoscrollMargin = 20; // distance to viewport border so that JScrollPane will be scrolled when dragging
	/**
	 * One Insets instance is reused and recalculated on every getAutoscrollInsets call.
	 */
	private Insets autoscrollInsets = new Insets(0, 0, 0, 0);

	public PortalPanel(JGo2TaskController controller, Portal portal) {
		super(controller);
		commandPanel = new CommandPanel(controller);
		uiText = JGo2TaskController.getBundle();
		build();
		portalController = new PortalController(controller, this);
		portalController.setPortal(portal);
		enableDnd();
		portalObserver = new PortalObserver(this);
	}
	
	private void enableDnd() {
		// Installing the transfer handler also gives the component a drop target, which must exist
		// before getDropTarget() is used on the next line.
		setTransferHandler(new PortalPanelTransferHandler(portalController));
		try {
			getDropTarget().addDropTargetListener(new PortalPanelDropTargetListener());
		} catch (TooManyListenersException e) {
			
			logger.error("Unable to add DropTargetListener for DnD visual feedback.", e);
			
		}
		setAutoscrolls(true); //enable synthetic autoscrolling
	    // While the mouse is dragged, this listener scrolls the enclosing view so that the pointer
	    // stays visible.
	    this.addMouseMotionListener(doScrollRectToVisible);
	}
	
	/**
	 *  methods for autoscrolling
	 */
	public void autoscroll(Point location) {
		//default values
		int in_top=0;
		int in_left=0;
		int in_bottom=0;
		int in_right=0;
		// get size of scrollable view
		Dimension scrollSize = this.getSize();
		// get rectangle of visible area
		Rectangle scrollRect = this.getVisibleRect();
		// calculate scroll margins
		int bottom = scrollRect.y + scrollRect.height;
		int right = scrollRect.x + scrollRect.width;
		// scroll toward each border the location is close to, if the view extends beyond it
		if ((((location.y-scrollRect.y)<=autoscrollMargin)&&scrollRect.y>0))
			in_top=autoscrollMargin;
		if ((((location.x-scrollRect.x)<=autoscrollMargin)&&scrollRect.x>0))
			in_left=autoscrollMargin;
		if ((((bottom-location.y)<=autoscrollMargin)&&bottom<scrollSize.height))
			in_bottom=autoscrollMargin;
		if ((((right-location.x)<=autoscrollMargin)&&right<scrollSize.width))
			in_right=autoscrollMargin;
		// compute the scroll-scope
		scrollRect.x+=(in_right-in_left);
		// Example: with the visible rect at y=100, height 300 and a view height of 1000, a
		// location at y=390 is 10 px from the bottom edge (400), so in_bottom=20, the rect moves
		// to y=120 and the view scrolls down 20 px.
		scrollRect.y+=(in_bottom-in_top);
		// do the scrolling
		this.scrollRectToVisible(scrollRect);
		
	}

	/**
	 * The insets are measured from the component's full bounds, so the autoscroll band is the 20
	 * px strip inside each visible edge. For example, visible y=100 and height 300 in a 1000 px
	 * view give top=120 and bottom=1000-400+20=620.
	 */
	public Insets getAutoscrollInsets() {
		Dimension scrollSize = this.getSize();
		Rectangle scrollRect = this.getVisibleRect();
		autoscrollInsets.top=scrollRect.y+autoscrollMargin;
		autoscrollInsets.left=scrollRect.x+autoscrollMargin;
		autoscrollInsets.bottom=scrollSize.height-(scrollRect.y+scrollRect.height)+autoscrollMargin;
		autoscrollInsets.right=scrollSize.width-(scrollRect.x+scrollRect.width)+autoscrollMargin;
		return autoscrollInsets;
	}

	public PortalController getPortalController(){
		return portalController;
	}

	public void setPortalListener(PortalListener pl){
		portalController.setPortalListener(pl);
	}

	public void setIvpMenu(TreeModel ivpMenu){
		portalController.setIvpMenu(ivpMenu);
	}

	public List<ColumnPanel> getColumns(){
		return columns;
	}

	public Portal getPortal(){
		return portalController.getPortal();
	}

	public void setPortal(Portal portal, boolean isMenuPortal){
		if (portal instanceof MenuPortal){
			controller.updateHeader("", ((MenuPortal) portal).getName(), ((MenuPortal) portal).getMenuID());
		}else{
			controller.updateHeader("", portal.getName(), "");
		}
		// Old columns are removed and the portal's column count is rebuilt before any section is
		// placed.
		int numColumns = portal.getNumColumns();
		removeColumns();
		buildColumns(numColumns);

		// Sections are collected column by column and row by row, stopping at the first missing
		// one. For example, with section counts 2 and 1, the order is (1,1), (1,2), (2,1), and if
		// (1,2) is null nothing is shown and the corrupted-portal dialog appears instead.
		int count = 1, columnCount = 1;
		boolean successful = true;
		ArrayList sections = new ArrayList();
		while (columnCount <= numColumns && successful){
			count = 1;
			final int numSections = portal.getSectionCount(columnCount);
			while (count <= numSections && successful){
				Section section = portal.getSection(columnCount, count);
				if (section==null){
					successful = false;
				}else{
					sections.add(section);
				}
				count++;
			}
			columnCount++;
		}

		if (!successful){
			JOptionPane.showMessageDialog(this, String.format(uiText.getString("Portal.corrupted"), portal.getName()),
				uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
		}else{
			// Each container is appended to the end of its column, so the collection order above
			// is what places the rows within a column.
			Iterator it = sections.iterator();
			while (it.hasNext()){
				Section section = (Section) it.next();
				addGadgetContainer(GadgetContainer.newInstance(portalController, SectionGadget.newInstance(portalController, section, isMenuPortal),
					isMenuPortal), section.getColumn()-1);
			}
		}

		// Menu portals get the go-back bar and are not observed, while other portals get the
		// preferences bar and register the observer only when every section was found.
		if (isMenuPortal){
			Section firstSection = portal.getSection(1, 1);
			// The go-back button is left out on the menu CMSMAIN (its first section may carry a group title).
			setMenuButtonBar(successful && firstSection!=null && !(portal instanceof MenuPortal && "CMSMAIN".equals(((MenuPortal) portal).getMenuID())));
		}else{
			// The preferences button appears only for a complete portal whose id is not -1.
			setPortalButtonBar(successful && portal.getPortalId()!=-1);
			if (successful){
				portalObserver.setPortal(portal);
				portal.setPortalObserver(portalObserver);
			}
		}
	}

	/**
	 * Returns the point location of the <b>GadgetContainer</b>.
	 *
	 * @param gc
	 * @return the point of the location or null if not found.
	 */

	public Point findComponent(GadgetContainer gc){
		// i counts columns and j counts rows, so the Point holds the 0-based column in x and the
		// 0-based row in y. The cast assumes every child of a column is a GadgetContainer.
		int i = 0, j = 0;
		Iterator columnIt = columns.iterator();
		while (columnIt.hasNext()){
			j=0;
			ColumnPanel column = (ColumnPanel)columnIt.next();
			Component [] gcs = column.getComponents();
			int count = 0;
			while (count < gcs.length){
				if (((GadgetContainer)gcs[count]).equals(gc)){
					return new Point(i, j);
				}
				j++;
				count++;
			}
			i++;
		}
		return null;
	}

	public void addSectionGadget(Section section){
		// The new container is inserted at the section's 0-based row, shifting later containers
		// down.
		addGadgetContainer(GadgetContainer.newInstance(portalController,
			SectionGadget.newInstance(portalController, section)),
			section.getColumn()-1, section.getRow()-1);
	}

	public void removeSectionGadget(Section section){
		removeGadgetContainer(section.getColumn()-1, section.getRow()-1);
	}

	public void addOptionToSection(Section section, Option option){
		// Precondition: the section's column and row must already exist here, because columns.get
		// and Container.getComponent throw on an out-of-range index.
		int columnNo = section.getColumn() -1;
		int sectionNo = section.getRow() -1;
		ColumnPanel column = columns.get(columnNo);
		Component c = column.getComponent(sectionNo);
		if (c instanceof GadgetContainer){
			((SectionGadget)((GadgetContainer)c).getGadget()).addOption(option);
		}
	}

	public void removeOptionFromSection(Section section, Option option){
		int columnNo = section.getColumn() -1;
		int sectionNo = section.getRow() -1;
		ColumnPanel column = columns.get(columnNo);
		Component c = column.getComponent(sectionNo);
		if (c instanceof GadgetContainer){
			((SectionGadget)((GadgetContainer)c).getGadget()).removeOption(option);
		}
	}

	public void moveSection(Section from, Section to){
		int fromColumn = from.getColumn() - 1;
		int fromSection = from.getRow() - 1;
		int toColumn = to.getColumn() - 1;
		int toSection = to.getRow() - 1;

		GadgetContainer gc = (GadgetContainer)columns.get(fromColumn).getComponent(fromSection);
		// Swing's Container.add first removes a component from its current parent, so this single
		// add moves the container out of the source column.
		addGadgetContainer(gc, toColumn, toSection);
		gc.getGadget().setModel(to);
		ColumnPanel panel = columns.get(fromColumn);
		// A column left empty gets its minimum size back as its preferred size, so it keeps its
		// width.
		if(panel.getComponentCount()==0){
			panel.setPreferredSize(panel.getMinimumSize());
		}
	}

	private void build(){
		// The grid starts with one H_GAP spacer column and three rows: a V_GAP gap, a top-aligned
		// growing content row, and another gap. buildColumns(3) adds three empty columns by
		// default.
		FormLayout layout = new
		FormLayout(""+H_GAP+"px",
			"top:"+V_GAP +"px,"+"top:pref:grow," + V_GAP +"px");
		builder = new PanelBuilder(this, layout);
		buildColumns(3);
	}

	private void buildColumns(final int numColumns){
		CellConstraints cc = new CellConstraints();

		// initialize columns
		columns = new ArrayList<ColumnPanel>(numColumns);

		for(int i = 0; i < numColumns; i++){
			ColumnPanel cp = new ColumnPanel(i);
			cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
			cp.setMinimumSize(new Dimension(COLUMN_WIDTH, COLUMN_HEIGHT));
			// An empty column's preferred size is pinned to its minimum, COLUMN_WIDTH by
			// COLUMN_HEIGHT, and addGadgetContainer clears it once a gadget arrives.
			cp.setPreferredSize(cp.getMinimumSize());
			// Each column adds a preferred-width column and a gap column, so column i sits at grid
			// column 2i+2 of row 2. For example, i=0 is at 2 and i=2 is at 6.
			builder.appendColumn("p");
			builder.appendColumn(""+H_GAP+"px");
			builder.add(cp, cc.xy(2*i+2, 2));
			columns.add(cp);
		}
	}

	private void removeColumns(){
		JPanel panel = builder.getPanel();
		Component [] comp = panel.getComponents();
		for (int i=0; i<comp.length; i++){
			panel.remove(comp[i]);
		}
		FormLayout layout = builder.getLayout();
		int count = layout.getColumnCount();
		// Removing from the highest index down keeps the remaining indexes valid, and stopping at
		// 1 keeps the leading spacer column so that the 2i+2 placement still holds after a
		// rebuild.
		while (count>1){
			layout.removeColumn(count);
			count--;
		}
		panel.invalidate();
		panel.repaint();
	}

	private void setPortalButtonBar(boolean showPreferenceButton){
		final ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.setName("ButtonBar");
		if (showPreferenceButton){
			AbstractAction action = new AbstractAction(uiText.getString("Portal.panelPreferences")){
				public void actionPerformed(ActionEvent e) {
					new EDTRunner(){
						public void action(){
							// The action disables itself before opening the configuration panel,
							// which keeps a repeated click from starting it again.
							setEnabled(false);
							portalController.showPortalConfigPanel();
						}
					}.doAction();
				}
			};
			buttonBar.addButton(new HeaderPanelButton(action));
		}
		// The bar is built and installed on the event thread, and it replaces whatever bar the
		// command panel showed before.
		new EDTRunner(){
			public void action(){
				buttonBar.build();
				commandPanel.setButtonBar(buttonBar);
				commandPanel.repaint();
			}
		}.doAction();

	}

	private void setMenuButtonBar(boolean showGoBackButton){
		final ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.setName("ButtonBar");

		if (showGoBackButton){
			AbstractAction action = new AbstractAction(uiText.getString("JGoRich.goBackLabel")) {
				public void actionPerformed(ActionEvent e) {
					controller.sendSimpleRequest("99");
				}
			};
			buttonBar.addButton(new HeaderPanelButton(action));
		}
		new EDTRunner(){
			public void action(){
				buttonBar.build();
				commandPanel.setButtonBar(buttonBar);
				commandPanel.repaint();
			}
		}.doAction();
	}

	private void addGadgetContainer(GadgetContainer gadgetContainer, int columnNum){
		// A section number of -1 means the container is appended at the end of the column.
		addGadgetContainer(gadgetContainer, columnNum, -1);
	}

	private void addGadgetContainer(final GadgetContainer gadgetContainer, final int columnNum, final int sectionNum){
		// This check runs only when Java assertions are enabled. Otherwise an out-of-range index
		// fails inside columns.get.
		assert (columnNum >= 0)&& (columnNum < columns.size());
		new EDTRunner(){
			public void action(){
				ColumnPanel columnPanel = columns.get(columnNum);
				// Clearing the pinned preferred size lets a column that was empty grow to fit its
				// first gadget. removeGadgetContainer pins the size again when the column empties.
				if (columnPanel.getComponentCount()==0){
					columnPanel.setPreferredSize(null);
				}
				if (sectionNum >= 0){
					columnPanel.add(gadgetContainer, sectionNum);
				}else{
					columnPanel.add(gadgetContainer);
				}
				revalidate();
				repaint();
			}
		}.doAction();
	}

	private void removeGadgetContainer(final int columnNum, final int sectionNum){
		new EDTRunner(){
			public void action(){
				ColumnPanel columnPanel = columns.get(columnNum);
				// Removes the child at the 0-based row, which shifts later containers up by one.
				columnPanel.remove(sectionNum);
				if (columnPanel.getComponentCount()==0){
					columnPanel.setPreferredSize(columnPanel.getMinimumSize());
				}
				revalidate();
				repaint();
			}
		}.doAction();
	}

	public boolean isDataDirty() {
		return commandPanel.isDataDirty();
	}

	public List addToChangedList(List requestList) {
		return commandPanel.addToChangedList(requestList);
	}

	public JComponent getCommandBar() {
		return commandPanel;
	}

	public void setCursorLocation(CursorLocation cl) {
	}

	public void hold() {
		commandPanel.hold();
	}

	/**
	 * Does nothing, while restartCommandBar restarts the command panel.
	 */
	public void restart() {
	}

	public void restartCommandBar() {
		commandPanel.restart();
	}

	public void setMsgWaiting(boolean waiting){
		commandPanel.setMessageWaitingVisible(waiting);
	}

	public void setMenuName(String name){
		commandPanel.setMenuName(name);
	}

	/**
	 * Computes the column in which the drop occurred;
	 * returns -1 if no column in which the drop occured
	 * could be computed.
	 */
	public int locateDropColumn(Point p){

		// Compares x with each column's horizontal span in this panel's coordinates, with both
		// ends inclusive, and the first match wins. For example, a column at x=10 with width 410
		// covers 10 to 420, and a point at x=425 lies in the gap and gives -1.
		List columns = this.getColumns();
		int i = 0;
		int x = p.x;
		int result = -1;
		Iterator it = columns.iterator();

		cForLoop:
			for ( ; it.hasNext(); i++ ){
				ColumnPanel cp = (ColumnPanel) it.next();
				if (x >= cp.getLocation().x
					&& x <= cp.getLocation().x + cp.getSize().width)
				{
					result = i;
					break cForLoop;
				}
			}
		return result;
	}

	/**
	 * Computes the row in which the drop occurred;
	 * returns -1 if no row could be computed.
	 */
	public int locateDropRow(Point p){
		int result = -1;
		int y = p.y;
		// Precondition: p must lie inside a column, because -1 from locateDropColumn would make
		// get(-1) throw. The drop listener checks for -1 before calling this.
		int j = locateDropColumn(p);
		ColumnPanel column = getColumns().get(j);
		// Only the start or the end is returned: 0 above the column's top edge, and the component
		// count below it. For example, y=200 with three gadgets gives 3. -1 is returned only when
		// y is exactly on the top edge.
		if (y < column.getLocation().y){
			return 0;
		}
		else if (y > column.getLocation().y){
			return (column.getComponentCount());
		}
		return result;
	}


	public String promptForGadgetTitle(Component c){
		String result = null;
		// The dialog repeats while the entry is empty. A title of only spaces is accepted, and
		// cancel returns null.
		do {
			result = JOptionPane.showInputDialog(c,
				uiText.getString("Portal.enterGadgetTitle"),
				uiText.getString("Portal.inputRequired"),
				JOptionPane.QUESTION_MESSAGE);
			if (result == null){
				/** Because the user hit cancel just return **/
				return null;
			}
		}while(result.equals(""));
		return result;
	}

	private class PortalPanelDropTargetListener extends DropTargetAdapter {
		/**
		 * The last cursor point lets repeated dragOver events at the same spot be skipped.
		 */
		private Point cursorLoc;
		/**
		 * The one container currently drawing an indicator, so that it can be cleared when another
		 * takes over or the drag ends.
		 */
		private GadgetContainer containerWithIndication;
		public void dragOver(DropTargetDragEvent dtde){

			Point p = dtde.getLocation();
			if (cursorLoc == null || !cursorLoc.equals(p)){
				cursorLoc = p ;
				int j = locateDropColumn((p.getLocation()));
				if (j == -1){
					// It wasn't a valid location so clean up.
					reset();
					return;
				}
				ColumnPanel panel = portalController.getPortalPanel().getColumns().get(j);
				// Over an empty column nothing is indicated, and the current indicator is left
				// unchanged.
				if (panel.getComponents().length <= 0){
					return;
				}
				int k = locateDropRow((p.getLocation()));
				// Above the column's top edge, the indicator goes on top of the first gadget.
				// Anywhere else it goes below the last gadget.
				boolean top = (k==0);
				GadgetContainer gc = (GadgetContainer) panel.getComponent(top?0:panel.getComponentCount()-1);
				// If the chosen container already shows the indicator, nothing is changed.
				if (gc == null || gc.equals(containerWithIndication)){
					return;
				}

				if (top){
					gc.showTopIndicator(true);
				}else{
					gc.showBottomIndicator(true);
				}
				// The new indicator is drawn before the old container's indicators are cleared.
				if (containerWithIndication != null){
					containerWithIndication.showBottomIndicator(false);
					containerWithIndication.showTopIndicator(false);
				}
				containerWithIndication = gc;
			}
		}

		public void dragExit(DropTargetEvent dte){
			reset();
		}

		public void drop(DropTargetDropEvent dtde){
			// Only clears the indicators, and the transfer itself is left to the installed
			// transfer handler.
			reset();
		}

		private void reset(){
			cursorLoc = null;
			if (containerWithIndication!=null){
				containerWithIndication.showTopIndicator(false);
				containerWithIndication.showBottomIndicator(false);
				containerWithIndication = null;
			}
		}
	}
	
	
	
	/*
	 * Paint special message here if in portal configuration mode and we have
	 * no gadgets.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The hint is drawn only in configuration mode, and only when every column is empty.
		if (!portalController.isInPortalConfigMode()){
			return;
		}

		// If there is a gadget then do nothing.
		Iterator it = columns.iterator();
		while(it.hasNext()){
			ColumnPanel panel = (ColumnPanel)it.next();
			if (panel.getComponentCount() > 0){
				return;
			}
		}
		Color color = UIManager.getColor("PortalPanel.DefaultMessageColor");
		Font font = UIManager.getFont("PortalPanel.DefaultMessageFont");
		g.setColor(color);
		g.setFont(font);
		// The text is centred as if it were 100 px wide and placed one third of the way down the
		// panel.
		int width = 100;
		g.drawString(uiText.getString("Portal.defaultMessage"), (getWidth()-width)/2, (getHeight()/3));
	}


    /**
     * Turns each drag point into a 1x1 rectangle, and scrollRectToVisible then scrolls the
     * enclosing view to follow the mouse. The cast assumes the source is a JPanel, as it is for
     * this panel, which registers the listener on itself.
     */
    MouseMotionListener doScrollRectToVisible = new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent e) {
            Rectangle r =
                new Rectangle(e.getX(), e.getY(), 1, 1);
            JPanel p = (JPanel) e.getSource();
			p.scrollRectToVisible(r);
        }
    };
}

/*
 * Shows repetitive parts with net balance problems, searched down to a chosen BOM depth over the
 * repetitive scheduler's current time range, in a sortable single-selection table. Run builds a
 * request from the table model, the spinner value and that range, sets a wait cursor and
 * dispatches it. The model reports back through modelUpdated, which restores the cursor.
 * Right-clicking the selected row stores it in selectedPart and opens a popup whose items pass its
 * part, and for two items its sequence, to every registered ViewRequestListener.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BalanceCheckerPart;
import com.cms.plugin.repetitive.models.NetBalanceProblemTableModel;
import com.cms.plugin.repetitive.ui.ViewRequestListener;
import com.cms.production.ui.WhiteBoardPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BalanceCheckUtility 
	extends DialogPanel implements UpdateListener {

	private CmsDialog parentDialog;
	/**
	 * Backing model of the table; the table itself holds a SortFilterTableModel wrapper, so view
	 * rows must be mapped with modelIndex before they index this model.
	 */
	private NetBalanceProblemTableModel tableModel = new NetBalanceProblemTableModel();
	private CmsTable table;
	private CmsSpinner bomLevels;
	private JPopupMenu applyRuleMenu = new JPopupMenu();
	private ResourceBundle uiText = null;
	private JPopupMenu popupMenu;
	/**
	 * Row captured by the last right-click on the selected row; the popup actions read it and do
	 * nothing while it is still null.
	 */
	private BalanceCheckerPart selectedPart;
	
	/**
	 * init must run before buildPanel, because buildContentPanel lays out the table and spinner
	 * that init creates.
	 */
	public BalanceCheckUtility(CmsDialog parentDialog) {
		this.parentDialog = parentDialog;
		init();
		buildPanel();
		setPreferredSize(new Dimension(700, 590));
	}
	
	private void init() {
		uiText = RepetitiveTaskController.getBundle();
		tableModel.addUpdateListener(this);
		// Starts at 1 and is bounded to 1..999 in steps of 1, so getBOMLevel yields a value in
		// that range.
		SpinnerNumberModel model = new SpinnerNumberModel(1, 1, 999, 1);
		
		bomLevels = new CmsSpinner(model);
		
		SortFilterTableModel sortModel = SortFilterTableModelFactory.create(tableModel);
		table = new CmsTable(sortModel);
		// Needs the table's column model, so it must follow table creation.
		setColumnWidths();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// Only BUTTON3 clicks are handled, and the menu opens only when the clicked row is
				// the selected row; a right-click on another row, or with no selection, does
				// nothing.
				if (event.getButton() == MouseEvent.BUTTON3) {
					Point p = event.getPoint();
					// This local shadows the field of the same name, which is why the next lines
					// reach the unsorted model through BalanceCheckUtility.this.tableModel.
					SortFilterTableModel tableModel = (SortFilterTableModel)table.getModel();
			        int clickedRow = tableModel.modelIndex(table.rowAtPoint(p));
			        
			        int selectedRow = tableModel.modelIndex(table.getSelectedRow());
			        if (selectedRow != -1 && clickedRow != -1 && selectedRow == clickedRow) {
			        	selectedPart = BalanceCheckUtility.this.tableModel.getRow(selectedRow);
			        	popupMenu.show(event.getComponent(), event.getX(), event.getY());
			        }
				}
			}
		});
		
		initPopupMenu();
	}
	
	private JPanel buildSelectorPanel() {
		FormLayout layout = new FormLayout(
				"left:pref:none,left:3dlu:none,left:pref:none",
				"bottom:pref:none"
		);
		
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		
		builder.addLabel(uiText.getString("examineRepetitivePartsAtBOMLevel"), cc.xy(1,  1));
		builder.add(bomLevels,                                                 cc.xy(3,  1));
		
		return builder.getPanel();
	}
	
	private void buildPanel() {
		setContentArea(buildContentPanel());
		setButtonBar(buildButtonBar());
	}
	
	private JPanel buildContentPanel() {
		FormLayout layout = new FormLayout(
				"left:3dlu:none,fill:pref:grow,left:3dlu:none",
				"bottom:5dlu:none,bottom:pref:none,bottom:10dlu:none,bottom:pref:none,bottom:5dlu:none"
		);
		
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		
		builder.add(buildSelectorPanel(), cc.xy(2, 2));
		builder.add(new CmsScrollPane(table),    cc.xy(2, 4));
		
		return builder.getPanel();
	}
	
	/**
	 * Sizes each column to its header text plus a 40 pixel margin; a header measuring 60 pixels
	 * gets minimum, preferred and current width 100. Every column shares one BalanceCheckRenderer
	 * instance.
	 */
	private void setColumnWidths() {
		BalanceCheckRenderer renderer = new BalanceCheckRenderer();
		int buffer = 40;
		Graphics g = table.getGraphics();
		Font font = table.getFont();
		FontMetrics metrics = table.getFontMetrics(font);
		
		TableColumnModel cm = table.getColumnModel();
		for (int i=0; i< cm.getColumnCount(); i++) {
			Rectangle2D rect = metrics.getStringBounds(tableModel.getColumnName(i), g);
			int width = (int)rect.getWidth() + buffer;
			TableColumn tc = cm.getColumn(i);
			tc.setMinWidth(width);
			tc.setPreferredWidth(width);
			tc.setWidth(width);
			tc.setCellRenderer(renderer);
		}
	}
	
	private ButtonBar buildButtonBar() {
		ButtonBar buttonBar = new ButtonBar(SwingConstants.CENTER);
		CmsButton run = new CmsButton(uiText.getString("run"));
		CmsButton cancel = new CmsButton(uiText.getString("cancel"));
		
		run.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The search window is read from a WhiteBoardPanel property keyed "TimeRange_"
				// plus the repetitive scheduler selector id; its start time and day duration go
				// into the request.
				TimeRange dates = ((TimeRange)WhiteBoardPanel.getProperty("TimeRange_" +
																	  SelectorFactory.REPETITIVE_SCHEDULER));
				
				Request request = RepetitiveRequestFactory.getFindBOMProblemsRequest(
						tableModel, getBOMLevel(), dates.getStartTime(), dates.getDayDuration());
				
				// The wait cursor stays until the table model fires an update and modelUpdated
				// resets it.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				RequestResponseDispatcher.dispatchRequest(request);
			}
		});
		
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				parentDialog.setVisible(false);
			}
		});
		
		buttonBar.addButton(run);
		buttonBar.addButton(cancel);
		
		buttonBar.build();
		
		return buttonBar;
	}
	
	private int getBOMLevel() {
		return ((Integer)bomLevels.getValue()).intValue();
	}
	
	/**
	 * Called by the table model once it changes; switches back to the default cursor unless there
	 * is no cursor or it is already the default.
	 */
	public void modelUpdated() {
		Cursor c = getCursor();
		if (c != null) {
	    	if (c.getType() != Cursor.DEFAULT_CURSOR) {
	    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	}
		}
	}
	
	/**
	 * Menu labels are literal strings, not bundle entries. Every action bails out while
	 * selectedPart is null.
	 */
	private void initPopupMenu() {
		popupMenu = new JPopupMenu();
		
		JMenuItem showBom = new JMenuItem("Show BOM");
		JMenuItem showResources = new JMenuItem("Show Resources");
		JMenuItem showProperties = new JMenuItem("Properties");
		
		showBom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (selectedPart == null) {
					return;
				}
				
				fireShowBOM(selectedPart.getPart());
			}
		});
		
		showResources.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (selectedPart == null) {
					return;
				}
				
				fireShowResources(selectedPart.getPart(), selectedPart.getSequence());
			}
		});
		
		showProperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (selectedPart == null) {
					return;
				}
				
				fireShowProperties(selectedPart.getPart(), selectedPart.getSequence());
			}
		});
		
		popupMenu.add(showBom);
		popupMenu.add(showResources);
		popupMenu.add(showProperties);
	}
	
	/**
	 * Holds the ViewRequestListeners that the popup actions notify.
	 */
	protected transient EventListenerList listeners = new EventListenerList();
	
	public void addViewRequestListener(ViewRequestListener listener) {
		listeners.add(ViewRequestListener.class, listener);
	}
	
	public void removeViewRequestListener(ViewRequestListener listener) {
		listeners.remove(ViewRequestListener.class, listener);
	}
	
	/**
	 * getListeners returns a fresh array, so listeners added or removed during the loop affect
	 * only the next event.
	 */
	private void fireShowBOM(String part) {
		EventListener[] temp = listeners.getListeners(ViewRequestListener.class);
		for (int i=0; i< temp.length; i++) {
			((ViewRequestListener)temp[i]).showBOM(part);
		}
	}
	
	/**
	 * Always passes false as the third argument to showResourceSelection.
	 */
	private void fireShowResources(String part, int sequence) {
		EventListener[] temp = listeners.getListeners(ViewRequestListener.class);
		for (int i=0; i< temp.length; i++) {
			((ViewRequestListener)temp[i]).showResourceSelection(part, sequence, false);
		}
	}
	
	private void fireShowProperties(String part, int sequence) {
		EventListener[] temp = listeners.getListeners(ViewRequestListener.class);
		for (int i=0; i< temp.length; i++) {
			((ViewRequestListener)temp[i]).showProperties(part, sequence);
		}
	}
}

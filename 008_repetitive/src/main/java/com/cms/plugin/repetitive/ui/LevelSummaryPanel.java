/*
 * Displays one BOM level as a table of Double values, with a fixed-width row header that lists
 * each material's part number and sequence. Cells are colored against zero and the material's
 * safety stock, and header text uses the part's production rule color, so the panel repaints
 * whenever the controller reports a production or part rule list change. Table clicks are consumed
 * and then re-sent, shifted into panel coordinates, to the listener registered through
 * setPopupMenuMouseListener.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.models.LevelSummaryTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class LevelSummaryPanel extends CmsPanel {
	/**
	 * Pixel width of the header list cells, and also part of the horizontal offset added to
	 * forwarded table clicks.
	 */
	private static final int ROW_HEADER_WIDTH = 310;
	private static final int ROW_HEIGHT = 16;
	private static final int COLUMN_WIDTH = 90;
	
	private CmsLabel lblLevel;
	private CmsTable table;
	private LevelSummaryTableModel tableModel;
	private LevelSummaryListModel headerListModel;
	private BOMData bomData;
	private int materialLevel;
	private CmsScrollPane scrollPane;
	/**
	 * Target for forwarded table clicks; while it is null, table clicks are consumed and go
	 * nowhere.
	 */
	private MouseListener summaryPanelListener;
	

	public LevelSummaryPanel(BOMData bomData, int materialLevel) {
		this.bomData = bomData;
		this.materialLevel = materialLevel;
		init();
	}
	
	/**
	 * The row header list model reads bomData on each call, so it follows the new data without its
	 * own update. The viewport is sized again to the table, whose row count may have changed.
	 */
	public void setBomData(BOMData bomData) {
		this.bomData = bomData;
		tableModel.setBomData(bomData);
		initColumnModel();
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
	}
	
	public int getLevel() {
		return this.materialLevel;
	}
	
	private void init() {
		setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(),
					BorderFactory.createEmptyBorder(3, 3, 3, 3) ));

		lblLevel = new CmsLabel("Level " + materialLevel);
		lblLevel.setFont(CmsUIDefaults.getHeaderFont());
		setLayout(new BorderLayout());

		tableModel = new LevelSummaryTableModel(bomData, materialLevel);
		table = new CmsTable(tableModel);
		
		// Don't allow the column chooser to be used
		table.uninstallTableColumnChooser();
		
		// Don't allow any selection to be made
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		table.setCellSelectionEnabled(false);

		// don't allow the header to be moved or resized
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
				
		table.setDefaultRenderer(Double.class, new LevelSummaryTableCellRenderer());
		table.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Shifts the click from table coordinates into the panel's. For example, panel x
				// 10, table x 0 and scroll pane x 3 give an xDelta of 10+0+3+310 = 323, so a click
				// at table x 20 becomes 343.
				int xDelta = getX() + table.getX() + scrollPane.getX() + ROW_HEADER_WIDTH;
				// The vertical shift is one ROW_HEIGHT plus the scroll pane's y, so table y 5 with
				// scroll pane y 20 becomes 41.
				int yDelta = ROW_HEIGHT + scrollPane.getY();
				MouseEvent transformedEvent = new MouseEvent(LevelSummaryPanel.this, e.getID(), e.getWhen(), e.getModifiersEx(), 
						e.getX() + xDelta, e.getY() + yDelta, e.getClickCount(), true);
				e.consume();  // Don't allow the original event to be processed 
				// pass the transformed event to the registered MouseListener
				if (summaryPanelListener != null) {
					summaryPanelListener.mouseClicked(transformedEvent);
				}
			}
		});
				
		this.initColumnModel();
		
		JList headerList = new JList();
		headerList.setFixedCellWidth(ROW_HEADER_WIDTH);
		headerList.setFixedCellHeight(ROW_HEIGHT);
		headerListModel = new LevelSummaryListModel();
		headerList.setModel(headerListModel);
		// A single JLabel is reused for every row, and when value is not a Material the previously
		// rendered material is drawn again.
		headerList.setCellRenderer(new ListCellRenderer() {
			JLabel label = new JLabel();
			Material currentMaterial;
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				label.setName("LevelSummaryPanel.label");
				if (value instanceof Material)
					currentMaterial = (Material)value;
				label.setText(currentMaterial.getPartNumber() + " - " + currentMaterial.getSequence());
				label.setForeground(RepetitiveTaskController.getProductionRuleColorForPart(currentMaterial.getPartNumber()));
				return label;
			}
		});
		
		// One listener serves both the production rule and part rule lists and repaints on the
		// event dispatch thread, so header and cell colors pick up the new rules.
		DataModelListener productionRuleListener = new DataModelListener() {
			public void dataModelUpdated() {
				new EDTRunner() {
					public void action() {
						LevelSummaryPanel.this.revalidate();
						LevelSummaryPanel.this.repaint();
					}
				}.doAction();
			}
		};
		
		RepetitiveTaskController.addProductionRuleListListener(productionRuleListener);
		RepetitiveTaskController.addPartRuleListListener(productionRuleListener);
		
		scrollPane = new CmsScrollPane(table);
		scrollPane.setRowHeaderView(headerList);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// The viewport is sized to the whole table and vertical scrolling is turned off, so every
		// row shows at once and only a wide table scrolls sideways.
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		add(lblLevel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Pins each current column to COLUMN_WIDTH with resizing off; setBomData runs it again so
	 * columns present after a model update get the same width.
	 */
	private void initColumnModel() {
		TableColumnModel columnModel = table.getColumnModel();
		for(int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			column.setPreferredWidth(COLUMN_WIDTH);
			column.setWidth(COLUMN_WIDTH);
			column.setMinWidth(COLUMN_WIDTH);
			column.setResizable(false);			
		}
	}
	
	/**
	 * The listener is both stored for forwarded table clicks and added to the panel itself, so
	 * clicks on the panel reach it directly.
	 */
	public void setPopupMenuMouseListener(MouseListener listener) {
		this.summaryPanelListener = listener;
		this.addMouseListener(listener);
	}
	
	public void removeSummaryMouseListener(MouseListener listener) {
		this.removeMouseListener(listener);
		this.summaryPanelListener = null;
	}
	
	/**
	 * Header rows are the materials at this panel's level, read from the current bomData on every
	 * call; element n is the Material that the header renderer casts.
	 */
	class LevelSummaryListModel extends AbstractListModel {
		@Override
		public int getSize() {
			return bomData.getMaterialsAtLevel(materialLevel).getDataCount();
		}
		
		@Override
		public Object getElementAt(int index) {
			return bomData.getMaterialsAtLevel(materialLevel).getMaterial(index);
		}
	}
	
	class LevelSummaryTableCellRenderer extends DefaultTableCellRenderer {
		public LevelSummaryTableCellRenderer() {
			super();
			this.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);			
			double value2 = Double.parseDouble(value.toString());		
			// Negative values get white on red, values below the row's safety stock get black on
			// yellow, and the rest get black on green; with a safety stock of 10, -2 is red, 5 is
			// yellow and 10 is green, because the test is strict.
			if (Double.parseDouble(value.toString()) < 0) {
			   this.setForeground(CmsUIDefaults.getColorWhite());
			   this.setBackground(CmsUIDefaults.getColorRed());
			} else if (value2 < bomData.getMaterialsAtLevel(materialLevel).getMaterial(row).getSafetyStockLevel()) {
			   this.setForeground(CmsUIDefaults.getColorBlack());
			   this.setBackground(CmsUIDefaults.getColorYellow());
			} else {
			   this.setForeground(CmsUIDefaults.getColorBlack());
			   this.setBackground(CmsUIDefaults.getColorGreen());
			}
			return this;
		}
	}
}

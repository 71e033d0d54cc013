/*
 * Shows one material part with its BOM table, which has four fixed row headers. For explodeable,
 * non-phantom parts it also offers a choice between the default BOM and a work order BOM. Explode
 * sends a BOM request with this panel as the CmsDataModelWrapper target. The reply arrives in
 * setDataModel as MaterialParts and becomes nested PartPanel children in childPanel, so the panels
 * form a tree that can be exploded level by level. The part's exploded flag, the explode/clear
 * buttons and the BOM choice controls are kept in step by explode, clear and statusChanged, and
 * statusChanged walks the whole tree.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.plugin.scheduler52.SchedulerRequestFactory;
import com.cms.plugin.scheduler52.core.MaterialPart;
import com.cms.plugin.scheduler52.core.MaterialParts;
import com.cms.plugin.scheduler52.models.BOMTableModel;
import com.cms.production.models.WorkOrderComboBoxModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PartPanel extends CmsPanel implements CmsDataModelWrapper {

	/**
	 * Used for both the row header list cells and the table rows, so each header label lines up
	 * with its table row.
	 */
	private static final int ROW_HEIGHT = 25;

	private static final int TABLE_COLUMN_WIDTH = 110;

	private static final int ROW_HEADER_WIDTH = 110;

	private static final int PADDING = 5;

	private static final int TABLE_WIDTH = 995;

	private static final int TABLE_HEIGHT = 125;

	private CmsButton expand = null;

	private CmsButton clear = null;

	private CmsCheckBox partBOM = null;

	private CmsCheckBox woBOM = null;

	private JComboBox woList = new CmsComboBox();

	private CmsPanel childPanel = new CmsPanel();

	private CmsLabel partNumberLabel = new CmsLabel("");

	private CmsLabel parentPartNumberLabel = new CmsLabel("");

	/**
	 * Child PartPanels in the order they were added to childPanel. Entry i must match childPanel
	 * component i and layout row i+1, because setDataModel removes by that index.
	 */
	private ArrayList childWrappers = new ArrayList();

	private ComplexDate weekStartDate;

	/**
	 * Assigned inside buildBOMTable, so updatePanel can only be used after construction has
	 * finished.
	 */
	private BOMTableModel partBOMModel;

	private MaterialPart part;

	private ResourceBundle uiText = null;

	public PartPanel(MaterialPart part, ComplexDate weekStartDate) {
		this.part = part;
		this.weekStartDate = weekStartDate;

		// init must come first: it loads uiText and creates the buttons and check boxes that
		// buildPanel places, and buildBOMTable also reads uiText.
		init();
		buildPanel();
	}

	private void init() {
		uiText = NewSchedulerTaskController.getBundle();
		expand = new CmsButton(uiText.getString("explode"));
		clear = new CmsButton(uiText.getString("clear"));
		partBOM = new CmsCheckBox(uiText.getString("defaultBOM"), true);
		woBOM = new CmsCheckBox(uiText.getString("workorderBOM"), false);
		partNumberLabel.setText(uiText.getString("part") + ": " + part.getPartNumber()
				+ "  [" + part.getPartDescription() + "]");

		// The group makes the two check boxes mutually exclusive, so exactly one BOM source is
		// chosen.
		ButtonGroup b = new ButtonGroup();
		b.add(partBOM);
		b.add(woBOM);

		woList.setPreferredSize(new Dimension(100, 20));
		woList.setModel(new WorkOrderComboBoxModel());
		woList.setEnabled(false);
		// The work order list is fetched only when its model is still empty. The scheduler request
		// listener is told about one outgoing request before dispatch, and the reply fills
		// wolistModel. The list is enabled after any click on this box.
		woBOM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CmsCheckBox c = (CmsCheckBox) e.getSource();
				WorkOrderComboBoxModel wolistModel = (WorkOrderComboBoxModel) woList.getModel();
				if (c.isSelected()) {
					if (wolistModel.getSize() == 0) {
						Request req = SchedulerRequestFactory
								.getGetWorkOrderListForPartRequest(wolistModel,
										part.getPartNumber());
						SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER)
								.sendRequest(1);
						RequestResponseDispatcher.dispatchRequest(req);
					}
				}
				woList.setEnabled(true);
			}
		});
		// Choosing the default BOM disables the work order list but keeps its items and selection.
		partBOM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CmsCheckBox c = (CmsCheckBox) e.getSource();
				if (c.isSelected()) {
					woList.setEnabled(false);
				}
			}
		});

	}

	/**
	 * The week start date is copied rather than shared. If the part number changed, the new part
	 * replaces the old one. Otherwise the existing MaterialPart instance is kept and only its BOM
	 * data is refreshed. Either way, the table model is then rebuilt from this.part.
	 */
	public void updatePanel(MaterialPart part, ComplexDate weekStartDate) {
		this.weekStartDate = weekStartDate.copy();
		partNumberLabel.setText(uiText.getString("part") + ": " + part.getPartNumber()
				+ "  [" + part.getPartDescription() + "]");
		if (!(this.part.getPartNumber().equals(part.getPartNumber()))) {
			this.part = part;
			partBOMModel.updateModel(this.part);
		} else {
			this.part.updateBOMData(part.getBOMData());
			partBOMModel.updateModel(this.part);
		}
	}

	/**
	 * Locks all BOM choice controls while exploded. It records on the part the work order chosen
	 * in woList when the work order BOM is selected, or clears it otherwise. The request names
	 * this panel as its target, so the component list comes back through setDataModel.
	 */
	public void explode(ComplexDate weekStartDate) {
		this.weekStartDate = weekStartDate;
		partBOM.setEnabled(false);
		woBOM.setEnabled(false);
		woList.setEnabled(false);
		part.setExploded(true);

		if (woBOM.isSelected()) {
			part.setWorkOrder((String) woList.getSelectedItem());
		} else {
			part.setWorkOrder(null);
		}

		Request req = SchedulerRequestFactory.getGetBOMRequest(this, weekStartDate, part
				.getWorkOrder(), part.getPartNumber(), true);
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(req);
	}

	/**
	 * In the inner form, row 2 holds the part and parent labels plus the BOM choice, row 4 holds
	 * the table spanning ten columns, and row 6 holds the buttons. Explode controls appear only
	 * for explodeable parts, and the BOM choice is left out for phantom parts. The outer form
	 * stacks this content over childPanel, which spans both columns.
	 */
	private void buildPanel() {
		CmsPanel partContentPanel = new CmsPanel();
		FormLayout layout = new FormLayout("left:3dlu:none,"
				+ "fill:pref:none,left:10dlu:none," + "fill:pref:none, left:10dlu:none, "
				+ "fill:pref:none,left:10dlu:none," + "fill:pref:none,left:3dlu:none,"
				+ "fill:pref:none,left:1dlu:grow,left:2dlu:none",
				"bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none, "
						+ "bottom:pref:none, bottom:3dlu:none,bottom:pref:none,bottom:3dlu:grow");
		PanelBuilder builder = new PanelBuilder(partContentPanel, layout);
		CellConstraints cc = new CellConstraints();
		builder.add(partNumberLabel, cc.xy(2, 2));
		builder.add(parentPartNumberLabel, cc.xy(4, 2));
		if (part.isExplodeable()) {
			if (!part.isPhantom()) {
				builder.add(partBOM, cc.xy(6, 2));
				builder.add(woBOM, cc.xy(8, 2));
				builder.add(woList, cc.xy(10, 2));
			}
			builder.add(buildButtonBar(), cc.xyw(2, 6, 10));
		}
		// Besides building the scroll pane, this call assigns partBOMModel.
		builder.add(buildBOMTable(part), cc.xyw(2, 4, 10));
		FormLayout mainLayout = new FormLayout("left:pref:none,left:10dlu:grow",
				"bottom:pref:none,bottom:pref:none");
		PanelBuilder mainBuilder = new PanelBuilder(this, mainLayout);
		mainBuilder.add(partContentPanel, cc.xy(1, 1));
		mainBuilder.add(childPanel, cc.xyw(1, 2, 2));
	}

	/**
	 * Pressing explode swaps the button states before sending the request, so it cannot be pressed
	 * again until clear is used. Clear starts disabled because nothing is exploded yet.
	 */
	private ButtonBar buildButtonBar() {
		expand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear.setEnabled(true);
				expand.setEnabled(false);
				explode(weekStartDate);
			}
		});

		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});

		clear.setEnabled(false);

		ButtonBar b = new ButtonBar(0);
		b.addButton(expand);
		b.addButton(clear);
		b.build();
		return b;
	}

	/**
	 * revalidate after removeAll makes the layout drop the removed children. Resetting to the
	 * default BOM and emptying woList lets the work order listener find an empty model and fetch
	 * the list again next time.
	 */
	private void clear() {
		childPanel.removeAll();
		childPanel.revalidate();
		childWrappers.clear();
		clear.setEnabled(false);
		expand.setEnabled(true);
		part.setExploded(false);
		partBOM.setEnabled(true);
		woBOM.setEnabled(true);
		partBOM.setSelected(true);
		woBOM.setSelected(false);
		woList.removeAllItems();
		woList.setEnabled(false);
	}

	/**
	 * Only MaterialParts data is handled; any other model is ignored without a refresh.
	 */
	public void setDataModel(CmsDataModel data) {
		if (data instanceof MaterialParts) {
			MaterialParts parts = (MaterialParts) data;
			CellConstraints cc = new CellConstraints();

			// No child panels yet: lay out a fresh panel for every component part
			if (childWrappers.size() == 0) {
				// Column 1 is a fixed 50-pixel indent, which shifts each level of children to the
				// right. One row is appended per child, so child i sits in row i+1.
				FormLayout layout = new FormLayout("left:50:none,left:pref:none");
				PanelBuilder builder = new PanelBuilder(childPanel, layout);
				for (int i = 0; i < parts.getPartCount(); i++) {
					MaterialPart part = parts.getPart(i);
					PartPanel partWrapper = new PartPanel(part, weekStartDate);
					partWrapper.setParentPartLabel(this.part.getPartNumber() + "  ["
							+ this.part.getPartDescription() + "]");
					layout.appendRow(new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0.0));
					builder.add(partWrapper, cc.xy(2, i + 1));
					childWrappers.add(partWrapper);
				}

			}

			// Child panels exist: iterate backwards, removing those no longer
			// present and updating the rest, then append panels for new parts.
			else {
				// Walks backwards so that removing index i does not shift entries still to be
				// visited. Example: children [A,B,C] with reply {A,C,D}. At i=2, C is updated and
				// taken out of parts. At i=1, B is missing, so list entry 1, component 1 and row 2
				// are removed. At i=0, A is updated. parts now holds only D, startingIndex is 2,
				// and D is added at row 3.
				int startingRow = childWrappers.size() - 1;
				FormLayout layout = (FormLayout) childPanel.getLayout();
				PanelBuilder builder = new PanelBuilder(childPanel, layout);

				for (int i = startingRow; i >= 0; i--) {
					PartPanel existingChild = (PartPanel) childWrappers.get(i);
					MaterialPart comp = parts.getPart(existingChild.getPart()
							.getPartNumber());
					if (comp == null) {
						childWrappers.remove(i);
						childPanel.remove(i);
						layout.removeRow(i + 1);

					} else {
						existingChild.updatePanel(comp, weekStartDate);
						parts.removePart(comp.getPartNumber());
					}
				}

				int startingIndex = childWrappers.size();
				for (int i = 0; i < parts.getPartCount(); i++) {
					MaterialPart part = parts.getPart(i);
					PartPanel partWrapper = new PartPanel(part, weekStartDate);
					partWrapper.setParentPartLabel(this.part.getPartNumber() + "  ["
							+ this.part.getPartDescription() + "]");
					layout.appendRow(new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0.0));
					builder.add(partWrapper, cc.xy(2, i + 1 + startingIndex));
					childWrappers.add(partWrapper);
				}
			}

			// Repaints after the layout change, then reports the reply received to the same
			// listener that counted the request in explode.
			dataModelUpdated();
			SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER)
					.notifyReceivedData();
		}
	}

	public ArrayList getChildWrappers() {
		return childWrappers;
	}

	public void dataModelUpdated() {
		revalidate();
		repaint();
	}

	/**
	 * The row header is a four-entry list drawn beside the table with the same row height. Calling
	 * this also replaces partBOMModel.
	 */
	public CmsScrollPane buildBOMTable(MaterialPart part) {
		BOMTableRenderer renderer = new BOMTableRenderer();
		// Build the row headers
		JList rowHeader = new JList();
		rowHeader.setFixedCellHeight(ROW_HEIGHT);
		rowHeader.setFixedCellWidth(ROW_HEADER_WIDTH);
		final String quantityOnHandString = uiText.getString("quantityOnHand");
		final String systemDemandString = uiText.getString("systemDemand");
		final String plannedReceiptString = uiText.getString("plannedReceipt");
		final String netBalanceString = uiText.getString("netBalance");
		rowHeader.setModel(new AbstractListModel() {
			public int getSize() {
				return 4;
			}

			public Object getElementAt(int index) {

				switch (index) {
				case 0:
					return quantityOnHandString;
				case 1:
					return systemDemandString;
				case 2:
					return plannedReceiptString;
				case 3:
					return netBalanceString;

				default:
					return null;
				}
			}
		});
		rowHeader.setCellRenderer(new RowHeaderRenderer());

		partBOMModel = new BOMTableModel(part);

		// Build the table
		CmsTable table = new CmsTable(partBOMModel) {
			// Reapplies the fixed, non-resizable column width after every model change, since a
			// structure change makes JTable recreate its columns with default widths.
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);

				TableColumnModel columnModel = getColumnModel();
				for (int i = 0; i < columnModel.getColumnCount(); i++) {
					TableColumn column = columnModel.getColumn(i);
					column.setPreferredWidth(TABLE_COLUMN_WIDTH);
					column.setWidth(TABLE_COLUMN_WIDTH);
					column.setMinWidth(TABLE_COLUMN_WIDTH);
					column.setResizable(false);
				}
			}
		};

		// Set properties of the table
		table.setRowHeight(ROW_HEIGHT);
		// Double cells are drawn by BOMTableRenderer.
		table.setDefaultRenderer(Double.class, renderer);

		table.getTableHeader().setReorderingAllowed(false);

		table.uninstallTableColumnChooser();

		// Both scrollbars are turned off, so the table is shown only within the fixed 995 by 125
		// pixel viewport.
		CmsScrollPane scrollPane = new CmsScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
		scrollPane.setRowHeaderView(rowHeader);
		return scrollPane;
	}

	/**
	 * Applies the same fixed width as the table built here, but turns auto-resize off and leaves
	 * columns resizable.
	 */
	public void setColumnWidth(JTable table) {
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// set the width of every column
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn col = columnModel.getColumn(i);
			col.setPreferredWidth(TABLE_COLUMN_WIDTH);
			col.setWidth(TABLE_COLUMN_WIDTH);
			col.setMinWidth(TABLE_COLUMN_WIDTH);
			col.setResizable(true);
		}
	}

	public MaterialPart getPart() {
		return part;
	}

	public boolean isExploded() {
		return part.isExploded();
	}

	public void clearChildren() {
		clear();

	}

	private void setParentPartLabel(String parentNumber) {
		parentPartNumberLabel.setText(uiText.getString("parentPart") + ": "
				+ parentNumber);
	}

	/**
	 * Explode is enabled only when enabled and not exploded, clear only when enabled and exploded,
	 * and the work order list only when the work order BOM is also selected. The same status is
	 * then passed recursively to every child panel.
	 */
	public void statusChanged(boolean enabled) {
		boolean exploded = isExploded();
		expand.setEnabled(enabled && !exploded);
		clear.setEnabled(enabled && exploded);
		partBOM.setEnabled(enabled);
		woBOM.setEnabled(enabled);
		woList.setEnabled(enabled && woBOM.isSelected());
		for (int i = 0; i < childWrappers.size(); i++) {
			PartPanel child = (PartPanel) childWrappers.get(i);
			child.statusChanged(enabled);
		}
	}

	/**
	 * A single label instance is reused for every header cell, so only its text changes per row.
	 * The raised bevel makes the labels look like header cells. Values are cast to String.
	 */
	class RowHeaderRenderer extends CmsLabel implements ListCellRenderer {
		public RowHeaderRenderer() {
			setName("PartPanel.RowHeaderRenderer");
			setOpaque(true);
			setBorder(BorderFactory.createRaisedBevelBorder());
		}
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean hasFocus) {
			setText((String) value);
			return this;
		}
	}
}

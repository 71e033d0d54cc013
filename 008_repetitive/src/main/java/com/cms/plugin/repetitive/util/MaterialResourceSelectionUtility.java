/*
 * Lets the user pick one material resource from a sortable, single-selection table inside a
 * dialog. The Select button maps the selected view row to a model row and fetches that resource.
 * It notifies every registered listener, then disposes the dialog. selectedPanel decides which
 * callback is used: at -1 the one-argument callback runs, otherwise the panel index is passed
 * along. A renderer shows primary resources in bold, and sendGetScheduleRequest builds and
 * dispatches a schedule request for a resource.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.MaterialResourceTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MaterialResourceSelectionUtility extends DialogPanel {
	private CmsDialog					parentDialog;
	private MaterialResourceTableModel	tableModel;
	private CmsTable					table;
	private ArrayList<MaterialResourceSelectionUtilityListener> resourceSelectionListeners = new ArrayList<MaterialResourceSelectionUtilityListener>();
	/**
	 * -1 means no panel index was set; setSelectedPanel changes which listener callback Select
	 * uses.
	 */
	private int selectedPanel = -1;

	public MaterialResourceSelectionUtility(CmsDialog parentDialog) {
		this.parentDialog = parentDialog;
		// init must run first, because buildPanel wraps the table it creates.
		init();
		buildPanel();
		setPreferredSize(new Dimension(700, 350));
	}

	private void init() {
		this.tableModel = new MaterialResourceTableModel();
		// The table shows the sort/filter wrapper, not tableModel itself, so selected or rendered
		// row indices are view rows and must pass through modelIndex.
		SortFilterTableModel m = SortFilterTableModelFactory.create(this.tableModel);
		table = new CmsTable(m);
		ResourceSelectionRenderer r = new ResourceSelectionRenderer();
		// Registering the renderer for both Object and Double makes bolding apply to those column
		// types as well.
		table.setDefaultRenderer(Object.class, r);
		table.setDefaultRenderer(Double.class, r);
		setColumnWidths();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void updateModel(HashMap<RepetitiveResource,PartRunInfo> data) {
		tableModel.updateModel(data);
	}

	private void buildPanel() {
		CmsScrollPane sp = new CmsScrollPane(table);
		setContentArea(sp);
		setButtonBar(buildButtonBar());
	}

	/**
	 * Each column is sized from its header text only: the header width in the table font plus 40
	 * pixels. For example, a header measuring 60 pixels gets 100, set as the minimum, preferred
	 * and current width. Cell contents are not measured.
	 */
	private void setColumnWidths() {
		int padding = 40;
		Graphics graphics = table.getGraphics();
		Font f = table.getFont();
		FontMetrics fm = table.getFontMetrics(f);
		TableColumnModel cm = table.getColumnModel();
		TableColumn col;
		int width;
		for (int i = 0; i < cm.getColumnCount(); ++i) {
			width = (int) (fm.getStringBounds(tableModel.getColumnName(i), graphics).getWidth()) + padding;
			col = cm.getColumn(i);
			col.setMinWidth(width);
			col.setPreferredWidth(width);
			col.setWidth(width);
		}
	}

	private ButtonBar buildButtonBar() {
		final ResourceBundle uiText = RepetitiveTaskController.getBundle();
		final String showProductionText = uiText.getString("select");
		ButtonBar bb = new ButtonBar(0);
		CmsButton select = new CmsButton(showProductionText);
		CmsButton close = new CmsButton("Close");
		select.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// JTable returns -1 when no row is selected.
				int tableRow = table.getSelectedRow();

				if (tableRow == -1) {
					String message = uiText.getString("noResourceHasBeenSelected");
					JOptionPane.showMessageDialog(parentDialog, message, showProductionText, JOptionPane.INFORMATION_MESSAGE);
				} else {
					// The view row is converted because sorting can reorder rows; using it
					// directly could pick the wrong resource.
					tableRow = ((SortFilterTableModel)table.getModel()).modelIndex(tableRow);
					RepetitiveResource resource = tableModel.getRow(tableRow);
					for (MaterialResourceSelectionUtilityListener l : resourceSelectionListeners) {
						// With selectedPanel at -1 each listener gets resourceSelected(resource);
						// after setSelectedPanel(2) each gets resourceSelected(resource, 2).
						if (selectedPanel == -1) {
							l.resourceSelected(resource);
						}
						else {
							l.resourceSelected(resource, selectedPanel);
						}
					}
					// The dialog closes only after all listeners have been notified, and only when
					// a row was selected.
					parentDialog.setVisible(false);
					parentDialog.dispose();
				}
			}
		});
		// Close disposes the dialog without notifying any listener.
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parentDialog.setVisible(false);
				parentDialog.dispose();
			}
		});
		bb.addButton(select);
		bb.addButton(close);
		bb.build();
		return bb;
	}
	
	public void addResourceSelectionListener(MaterialResourceSelectionUtilityListener l) {
		resourceSelectionListeners.add(l);
	}
	
	public void removeResourceSelectionListener(MaterialResourceSelectionUtilityListener l) {
		resourceSelectionListeners.remove(l);
	}
	
	/**
	 * First calls sendRequest(1) on the selector listener for REPETITIVE_SCHEDULER, then
	 * dispatches the schedule request built from the resource, the wrapper and the overbook flag.
	 */
	public void sendGetScheduleRequest(RepetitiveResource matResource, CmsDataModelWrapper dmw, boolean overBook) {
		Request request = RepetitiveRequestFactory.getGetScheduleRequest(dmw, matResource, overBook);
		SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Any value other than -1 makes Select use the two-argument callback with this index.
	 */
	public void setSelectedPanel(int panelIndex) {
		selectedPanel = panelIndex;
	}
	
	/**
	 * The renderer looks up the wrapped table model through the sort/filter model, so it relies on
	 * the table's model being a SortFilterTableModel over a MaterialResourceTableModel.
	 */
	class ResourceSelectionRenderer extends CmsTableCellRenderer {
		private Font boldFont, normalFont;
		public ResourceSelectionRenderer() {
			normalFont = CmsUIDefaults.getDefaultFont();
			boldFont = CmsUIDefaults.getFontBold();
		}
		/**
		 * Same as the default constructor, except that the alignment is passed to the superclass.
		 */
		public ResourceSelectionRenderer(int alignment) {
			super(alignment);
			normalFont = CmsUIDefaults.getDefaultFont();
			boldFont = CmsUIDefaults.getFontBold();
		}
		public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col) {
			SortFilterTableModel model = (SortFilterTableModel) t.getModel();
			// The view row is mapped to the model row so the primary check matches the resource
			// actually shown in that row.
			int modelRow = model.modelIndex(row);
			MaterialResourceTableModel m = (MaterialResourceTableModel) ((SortFilterTableModel)t.getModel()).getTableModel();
			// Whichever branch runs sets the font on the returned component, so each cell's font
			// is decided by this call alone.
			Component retVal = super.getTableCellRendererComponent(t, v, sel, focus, row, col);
			// primary resources are shown in bold
			if (m.isPrimary(modelRow)) retVal.setFont(boldFont);
			else retVal.setFont(normalFont);
			return retVal;
		}
	}
}

/*
 * Shows a header with a shipment window's ID and BOL number above a read-only summary table of
 * that window. It acts as a click listener to switch to the clicked window, and as a data-model
 * listener on the current window to refresh the BOL label. setShipmentWindow moves that listener
 * registration from the old window to the new one. The cell renderer is static and shared by every
 * instance, so setQuantityDocuments changes the quantity format for all of them.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowSummaryTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.table.TableColumnModel;

public class ShipmentDetailsTablePanel extends InsetPanel implements ShipmentWindowClickedListener, DataModelListener{

    private CmsLabel lblWindowValue = new CmsLabel();
    private CmsLabel lblBOLValue = new CmsLabel();

    private CmsScrollPane scrollPane;
    private CmsTable table;
    private ShipmentWindowSummaryTableModel tableModel;
    /**
     * Starts with an empty window object so the table model has one to build on; no listener is
     * registered on it.
     */
    private ShipmentWindow shipmentWindow = new ShipmentWindow();
    private HeaderPanel headerPanel;
    /**
     * Shared by all instances; its BigDecimal format is replaced by setQuantityDocuments.
     */
    private static final ShippingScheduleTableCellRenderer SHIPPING_SCHEDULE_TABLE_CELL_RENDERER = new ShippingScheduleTableCellRenderer();

    public ShipmentDetailsTablePanel() {
        super();

        initGUI();
    }

    private void initGUI() {
        new EDTRunner() {

            public void action() {
				headerPanel = new HeaderPanel();
				tableModel = new ShipmentWindowSummaryTableModel(shipmentWindow);
				table = new CmsTable(tableModel);
				// The viewport is sized to show 5 rows.
				table.setPreferredScrollableViewportRows(5);
				table.getTableHeader().setResizingAllowed(false);
				table.getTableHeader().setReorderingAllowed(false);
				// With no resizing, reordering or column chooser, the column layout is controlled
				// only by setQuantityColumnWidth.
				table.uninstallTableColumnChooser();
				table.enableSelectionListener(false);
				table.setAutoCreateColumnsFromModel(true);

				scrollPane = new CmsScrollPane(table, CmsScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											   CmsScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

				String colSpec = "p";
				// Only the table row grows, so the header keeps its preferred height.
				String rowSpec = "p, 3dlu, p:grow";
				PanelBuilder builder = new PanelBuilder(ShipmentDetailsTablePanel.this, new FormLayout(colSpec, rowSpec));

				CellConstraints cc = new CellConstraints();
				builder.add(headerPanel, cc.xy(1, 1));
				builder.add(scrollPane, cc.xy(1, 3, "fill, fill"));

				table.setDefaultRenderer(String.class, SHIPPING_SCHEDULE_TABLE_CELL_RENDERER);
				table.setDefaultRenderer(BigDecimal.class, SHIPPING_SCHEDULE_TABLE_CELL_RENDERER);
			}
        }.doAction();
    }

    public void setQuantityDocuments(int leadingDigits, int trailingDigits) {
        // For example, (10, 2) formats quantities with up to 10 integer and 2 decimal digits;
        // firing a data change makes this table repaint its cells with the new format.
        SHIPPING_SCHEDULE_TABLE_CELL_RENDERER.setBigDecimalDocument(new BigDecimalDocument(leadingDigits, trailingDigits, false, false));

        tableModel.fireTableDataChanged();
        
    }
	
	public void setQuantityColumnWidth(final int widthOfQuantityColumn) {
		new EDTRunner() {

			public void action() {
				TableColumnModel columnModel = table.getColumnModel();
				// Column 0 is fixed at 20 and column 1 gets the given width.
				table.setTableColumnWidth(columnModel.getColumn(0), 20);
				table.setTableColumnWidth(columnModel.getColumn(1), widthOfQuantityColumn, true);
				
				// The scroll pane keeps its height but becomes 20 px wider than the table.
				scrollPane.setPreferredSize(new Dimension(table.getPreferredSize().width + 20, scrollPane.getPreferredSize().height));
				
				revalidate();
			}
		}.doAction();
		
	}

    public void setShipmentWindow(ShipmentWindow window) {
        if (this.shipmentWindow != null) {
            // Detaching from the old window stops its updates from changing this panel's labels.
            this.shipmentWindow.removeDataModelListener(this);
        }
        this.shipmentWindow = window;
        if (window != null) {
            window.addDataModelListener(this);
        }
        tableModel.setModel(window);
		
        // A null window blanks the window ID.
        lblWindowValue.setText(window != null ? Integer.toString(window.getWindowID()) : "");
        setBOLLabelValue();

        revalidate();
    }

    private void setBOLLabelValue() {
        // Pseudo windows and a null window show a blank BOL number.
        lblBOLValue.setText(shipmentWindow != null && !(shipmentWindow.isPseudo()) ? Integer.toString(shipmentWindow.getBillOfLading().getBolNumber()) : "");
    }

    /**
     * Only the BOL label is refreshed here; the window ID changes only through setShipmentWindow.
     */
    public void dataModelUpdated() {
        new EDTRunner() {

            public void action() {
                setBOLLabelValue();
                headerPanel.revalidate();
            }
        }.doAction();
    }

    public void shipmentWindowClicked(ShipmentWindow sW) {
        setShipmentWindow(sW);
    }

    private class HeaderPanel extends CmsPanel {

        private HeaderPanel() {
            super();

            CmsLabel windowLabel = new CmsLabel(ShippingSchedulerTaskController.getUIText("window"));
            CmsLabel bolNumberLabel = new CmsLabel(ShippingSchedulerTaskController.getUIText("bolNumber"));

            // The fixed 75dlu label column keeps the value column aligned in both rows.
            String colSpec = "75dlu, 3dlu, p";
            String rowSpec = "p, 3dlu, p";
            PanelBuilder builder = new PanelBuilder(this, new FormLayout(colSpec, rowSpec));
            CellConstraints cc = new CellConstraints();
            builder.add(windowLabel, cc.xy(1, 1));
            builder.add(lblWindowValue, cc.xy(3, 1));
            builder.add(bolNumberLabel, cc.xy(1, 3));
            builder.add(lblBOLValue, cc.xy(3, 3));
        }
    }
}

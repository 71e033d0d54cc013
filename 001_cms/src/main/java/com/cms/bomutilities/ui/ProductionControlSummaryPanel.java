package com.cms.bomutilities.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.cms.bomutilities.handlers.PartBOMHandler;
import com.cms.bomutilities.model.PartBOM;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;

/**
 * The production control summary of a part: its bill of materials as a table (level, part,
 * description, quantity). The view asks it for the BOM request of the screen's part
 * (createGetPartBOMRequest), disables it while the request runs, and clears it when the
 * request fails. The function keys of the host screen are told to it before they are sent.
 */
public class ProductionControlSummaryPanel extends JPanel implements CmsDataModelWrapper {

    private static final long serialVersionUID = 1L;

    private static final String[] COLUMNS = { "Level", "Part", "Description", "Quantity" };

    /**
     * Cells are read-only. Rows change only through addBOMRow and clearDataModel.
     */
    private final DefaultTableModel bomModel = new DefaultTableModel(COLUMNS, 0) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable bomTable = new JTable(bomModel);

    /** The last function key sent from the host screen's buttons. */
    private String lastCommand;

    public ProductionControlSummaryPanel() {
        super(new BorderLayout());
        add(new JScrollPane(bomTable), BorderLayout.CENTER);
    }

    /** The request for the BOM of a part and revision, down to the given depth. */
    public Request createGetPartBOMRequest(String partNumber, String revision, int depth) {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        // The answer's rows come back to this panel (setDataModel) as the part's PartBOM.
        rrd.setCmsDataModelClassName(PartBOM.class.getName());
        rrd.setDefaultHandler(PartBOMHandler.class.getName());
        rrd.setPriority(2);
        rrd.setRequestName("Get_PartBOM");
        rrd.setResponseName("Receive_PartBOM");
        rrd.setSingleton(false);
        rrd.setServiceType(RequestResponseDescriptor.DATA);
        Request request = new Request(rrd, this);
        request.addOption(new SimpleElement("Part", partNumber));
        request.addOption(new SimpleElement("Revision", revision));
        // The depth is sent as its decimal text, e.g. 3 becomes "3".
        request.addOption(new SimpleElement("Depth", String.valueOf(depth)));
        return request;
    }

    /** Shows one BOM row. */
    public void addBOMRow(String level, String part, String description, String quantity) {
        bomModel.addRow(new Object[] { level, part, description, quantity });
    }

    /** Shows the rows of the part's BOM that the request brought, in place of the last ones. */
    @Override
    public void setDataModel(final CmsDataModel model) {
        // Any other model type is ignored, and the table keeps its current rows.
        if (!(model instanceof PartBOM)) {
            return;
        }
        // The Swing table model is changed through EDTRunner, so the rows are replaced on the
        // event thread.
        new EDTRunner() {
            @Override
            public void action() {
                PartBOM bom = (PartBOM) model;
                // Cleared first, so each answer replaces the rows instead of appending to them. An
                // empty BOM leaves the table empty.
                clearDataModel();
                for (int i = 0; i < bom.getDataCount(); i++) {
                    String[] row = bom.getRow(i);
                    // Indices follow PartBOM's row order: level, part, description, quantity.
                    addBOMRow(row[0], row[1], row[2], row[3]);
                }
            }
        }.doAction();
    }

    @Override
    public void dataModelUpdated() {
        // The rows are shown when the model is set.
    }

    public void clearDataModel() {
        bomModel.setRowCount(0);
    }

    /**
     * Only records the key. getLastCommand returns null until the first key comes.
     */
    public void commandKeyRequested(String command) {
        lastCommand = command;
    }

    public String getLastCommand() {
        return lastCommand;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a JPanel does not disable its children, so the table is set as well.
        super.setEnabled(enabled);
        bomTable.setEnabled(enabled);
    }
}

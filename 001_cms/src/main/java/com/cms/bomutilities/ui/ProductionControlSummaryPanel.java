package com.cms.bomutilities.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;

/**
 * The production control summary of a part: its bill of materials as a table (level, part,
 * description, quantity). The view asks it for the BOM request of the screen's part
 * (createGetPartBOMRequest), disables it while the request runs, and clears it when the
 * request fails. The function keys of the host screen are told to it before they are sent.
 */
public class ProductionControlSummaryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String[] COLUMNS = { "Level", "Part", "Description", "Quantity" };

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
        rrd.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        rrd.setPriority(2);
        rrd.setRequestName("Get_PartBOM");
        rrd.setResponseName("Receive_PartBOM");
        rrd.setSingleton(false);
        rrd.setServiceType(1);
        Request request = new Request(rrd);
        request.addOption(new SimpleElement("Part", partNumber));
        request.addOption(new SimpleElement("Revision", revision));
        request.addOption(new SimpleElement("Depth", String.valueOf(depth)));
        return request;
    }

    /** Shows one BOM row. */
    public void addBOMRow(String level, String part, String description, String quantity) {
        bomModel.addRow(new Object[] { level, part, description, quantity });
    }

    public void clearDataModel() {
        bomModel.setRowCount(0);
    }

    public void commandKeyRequested(String command) {
        lastCommand = command;
    }

    public String getLastCommand() {
        return lastCommand;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        bomTable.setEnabled(enabled);
    }
}

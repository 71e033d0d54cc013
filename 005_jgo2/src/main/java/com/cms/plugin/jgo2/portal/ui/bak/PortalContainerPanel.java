/*
 * Shows one portal Section as a panel: an optional icon chosen by the section's title, and one
 * clickable PortalMenuOptionLabel per option, stacked in a single column. Dropping a menu-tree
 * node on the panel turns the node into a new Option on the section and rebuilds the labels. The
 * listener methods pass menu option listeners straight to the current labels, so a listener
 * reaches only the labels that exist when it is added.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.images.ImageResourceStub;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Section;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

public class PortalContainerPanel extends CmsPanel {
	private Section portalContainer;
	private JPanel contentPanel = new JPanel();
	private JLabel imageLabel;
	private ArrayList<PortalMenuOptionLabel> optionLabels = new ArrayList<PortalMenuOptionLabel>();
	
	/**
	 * Maps exact section titles to icon resource names. Titles that are not listed get no icon.
	 */
	private static HashMap<String, String> hm = new HashMap<String, String>();
	static {
		hm.put("Inventory", "Fork Lift Cargo.png");
		hm.put("Purchase Orders", "Check Book.png");
		hm.put("Vendors", "Pizza Man.png");
		hm.put("Reports", "Report.png");
		hm.put("Performance", "Task.png");
		hm.put("Scheduling", "Calendar Configuration.png");
		hm.put("Planning", "Symbol Configuration.png");
		hm.put("Inquiries", "Symbol Search.png");
		hm.put("Setup", "Document 2 Configuration.png");
		hm.put("Labels", "Shipping Label Print.png");
	}
	
	public PortalContainerPanel(Section portalContainer) {
		setName("PortalContainerPanel");
		contentPanel.setName("PortalContainerPanel.content");
		this.portalContainer = portalContainer;
		// Installed before build(), so every instance accepts menu drops unless a caller replaces
		// the handler.
		setTransferHandler(new MenuTreeDropHandler());
		build();
		if (hm.containsKey(portalContainer.getText())) {
			// getResource resolves the name relative to ImageResourceStub's package.
			URL url = ImageResourceStub.class.getResource(hm.get(portalContainer.getText()));
			ImageIcon i = new ImageIcon(Toolkit.getDefaultToolkit().createImage(url));
			imageLabel = new JLabel();
			imageLabel.setIcon(i);
		}
		setLayout(new BorderLayout());
		if (imageLabel != null) {
			add(imageLabel, BorderLayout.WEST);
		}
		add(contentPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Only labels built so far receive the listener. Labels created by a later build() start
	 * without it.
	 */
	public void addMenuOptionRequestListener(MenuOptionRequestListener optionRequestListener) {
		for (PortalMenuOptionLabel label : optionLabels) {
			label.addMenuOptionRequestListener(optionRequestListener);
		}
	}
	
	public void removeMenuOptionRequestListener(MenuOptionRequestListener optionRequestListener) {
		for (PortalMenuOptionLabel label : optionLabels) {
			label.removeMenuOptionRequestListener(optionRequestListener);
		}
	}
	
	private void build() {
		contentPanel.removeAll();
		// Clearing optionLabels together with the panel keeps the list in step with the labels on
		// screen.
		optionLabels.clear();
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(contentPanel, new FormLayout("200dlu"));
		// Empty labels before and after the options add blank rows. For example, a section with
		// three options gives five rows: blank, three labels, blank.
		formBuilder.append(new JLabel());
		for (int i = 0; i < portalContainer.getOptionCount(); i++) {
			PortalMenuOptionLabel label = new PortalMenuOptionLabel(portalContainer.getOption(i));
			optionLabels.add(label);
			formBuilder.append(label);
		}
		formBuilder.append(new JLabel());
		contentPanel = formBuilder.getPanel();
		// The layout is redone and repainted so that a rebuild after a drop shows at once.
		contentPanel.invalidate();
		contentPanel.revalidate();
		contentPanel.repaint();
	}
	
	class MenuTreeDropHandler extends TransferHandler {
		/**
		 * Accepts any drop whose data can be read with MENU_DATA_FLAVOR without an exception. The
		 * template drag's transferable never throws, so importData repeats the flavor check.
		 */
		public boolean canImport(TransferSupport support) {
			if (!support.isDrop()) {
				return false;
			}
			Transferable t = support.getTransferable();
			try {
				t.getTransferData(PortalConfigurationPanel.MENU_DATA_FLAVOR);
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
			return true;
		}
		
		public boolean importData(TransferSupport support) {
			if (!canImport(support)) {
				return false;
			}
			if (!support.isDataFlavorSupported(PortalConfigurationPanel.MENU_DATA_FLAVOR)) {
				return false;
			}
			Transferable t = support.getTransferable();
			try {
				IvpMenuNode node = (IvpMenuNode)t.getTransferData(PortalConfigurationPanel.MENU_DATA_FLAVOR);
				support.getDropLocation().getDropPoint();
				Option o = new Option();
				// The new option copies the menu entry's description as its label text and the
				// entry's command line as the command sent on click.
				o.setText(node.getMenuDataEntry().getDescription());
				o.setCommand(node.getMenuDataEntry().getCommandLine());
				portalContainer.addOption(o);
				// Rebuilding creates new labels, so listeners added earlier through this panel are
				// not attached to them.
				build();
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}
}

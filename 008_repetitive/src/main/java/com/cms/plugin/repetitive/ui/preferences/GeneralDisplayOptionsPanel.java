/*
 * Scroll pane that shows a titled separator above a MainViewPreferencePanel. It passes store,
 * cancel and listener registration straight to that inner panel. The inner panel is created in
 * init before the layout, so buildPanel can place it.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JPanel;

public class GeneralDisplayOptionsPanel extends CmsScrollPane {
	private MainViewPreferencePanel bomRescourceProductionViewPanel;

	public GeneralDisplayOptionsPanel(Color color) {
		// Set first because init reads this color back to give it to the inner panel.
		this.setBackground(color);
		init();
		JPanel panel = buildPanel();
		panel.setBackground(color);
		setViewportView(panel);

	}

	private void init() {
		Color backgroundColor = this.getBackground();
		this.bomRescourceProductionViewPanel = new MainViewPreferencePanel(backgroundColor);

	}

	private JPanel buildPanel() {
		// Column 2 grows with the width. Rows 2 and 4 hold the separator and the inner panel, and
		// the other rows are gaps.
		FormLayout layout = new FormLayout("3dlu, p:g, 3dlu",
				"3dlu, p,1dlu, p,5dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		ResourceBundle bundle = RepetitiveTaskController.getBundle();
		builder.addSeparator(bundle.getString("mainDisplayView"),
				cc.xy(2, 2)).setBackground(CmsUIDefaults.getColorWhite());
		builder.add(bomRescourceProductionViewPanel, cc.xy(2, 4));
		return builder.getPanel();
	}

	public void store() throws BackingStoreException {
		bomRescourceProductionViewPanel.store();

	}

	public void cancel() {
		bomRescourceProductionViewPanel.cancel();

	}

	public void addGeneralDisplayOptionsListener(
			GeneralDisplayOptionsListener listener) {
		// Registering through the inner panel means the listener is told the current mode at once.
		bomRescourceProductionViewPanel
				.addGeneralDisplayOptionsListener(listener);
	}

	public void removeGeneralDisplayOptionsListener(
			GeneralDisplayOptionsListener listener) {
		bomRescourceProductionViewPanel
				.removeGeneralDisplayOptionsListener(listener);
	}
}

/*
 * One check box decides whether the primary resource is selected automatically on drag and drop,
 * saved as "true" or "false" in the package's user preferences. init loads the flag and ticks the
 * box to match. store copies the box into the flag, writes it and tells every
 * ResourceProductionViewOptionsListener. cancel resets the box from the flag.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.production.ProductionRB;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;

public class ResourceProductionViewDnDOptionsPanel extends CmsPanel {

	private boolean autoSelectPrimaryResource = false;

	private CmsCheckBox chkAutoSelectPrimaryResource;

	private static final String PREF_NAME = "ResourceProductionAutoSelectPrimaryResourceDnD";

	private Preferences prefs;

	public ResourceProductionViewDnDOptionsPanel(Color color) {
		// Set before buildPanel, which copies this background to the check box.
		this.setBackground(color);
		buildPanel();
		init();
	}

	private void buildPanel() {
		ResourceBundle bundle = ProductionRB.getBundle();

		chkAutoSelectPrimaryResource = new CmsCheckBox(bundle.getString("selectPrimaryResource"));

		setBackgroundColor(this.getBackground());

		FormLayout formLayout = new FormLayout("left:3dlu:none,fill:pref:none,left:3dlu:none",
				"bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");

		PanelBuilder builder = new PanelBuilder(this, formLayout);
		CellConstraints cc = new CellConstraints();

		builder.add(chkAutoSelectPrimaryResource, cc.xy(2, 2));
		
		// getPanel returns this panel, since this panel was given to the builder, so the titled
		// border goes around the whole panel.
		builder.getPanel().setBorder(BorderFactory.createTitledBorder(bundle.getString("dragAndDrop")));

	}

	private void setBackgroundColor(Color color) {
		chkAutoSelectPrimaryResource.setBackground(color);
	}

	private void init() {
		prefs = Preferences.userNodeForPackage(this.getClass());
		// Only the text "true", in any case, gives true. A missing key or any other text gives
		// false.
		autoSelectPrimaryResource =  Boolean.parseBoolean(prefs.get(PREF_NAME, String.valueOf(false)));
		initSelection();
	}

	private void setSelection() {
		autoSelectPrimaryResource = chkAutoSelectPrimaryResource.isSelected();
	}

	private void initSelection() {
		     chkAutoSelectPrimaryResource.setSelected(autoSelectPrimaryResource);
		
	}

	/**
	 * Unlike the forecast and main view panels, this writes and notifies on every call, even when
	 * the flag did not change.
	 */
	public void store() throws BackingStoreException {
		setSelection();

		prefs.put(PREF_NAME, String.valueOf(autoSelectPrimaryResource));

		ResourceProductionViewOptionsListener[] list = listenerList
				.getListeners(ResourceProductionViewOptionsListener.class);
		for (ResourceProductionViewOptionsListener options : list) {
			// Only autoSelectPrimaryResourceChanged is called here; the listener's other two
			// methods are not used by this panel.
			options.autoSelectPrimaryResourceChanged(autoSelectPrimaryResource);
		}
	}

	public void cancel() {
		initSelection();

	}

	public void addOptionsListener(ResourceProductionViewOptionsListener listener) {
		listenerList.add(ResourceProductionViewOptionsListener.class, listener);
		// The new listener gets the current flag at once.
		listener.autoSelectPrimaryResourceChanged(autoSelectPrimaryResource);

	}

	public void removeOptionsListener(ResourceProductionViewOptionsListener listener) {
		listenerList.remove(ResourceProductionViewOptionsListener.class, listener);
	}
}

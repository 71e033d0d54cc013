/*
 * A base wizard page for one page number of a configured model, implementing the common wizard
 * navigation and validation interfaces. The page collects RiggableChange events and
 * RiggableChangeListeners. On Next, every event is fired to every listener, and then each
 * configured feature on this page is marked clean. Validity is kept in a flag and pushed to
 * listeners stored in the JPanel's listenerList.
 */
package com.cms.plugin.oe.ui.configurator.generic;

import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.riggable.RiggableChange;
import com.cms.common.ui.riggable.RiggableChangeListener;
import com.cms.plugin.oe.model.features.ConfiguredFeature;

import java.awt.Container;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

	public class NewBasicFeatureWizardPanel extends JPanel implements com.cms.common.ui.wizard.WizardNavigatable, com.cms.common.ui.wizard.WizardValidatable  {
		
		String heading;		
		ConfiguredModel configuredModel;
		int pageNumber;		
		private boolean selfContained = false;		
		/**
		 * Events are queued by addRiggableChange and never removed, so each Next fires all of them
		 * again.
		 */
		private ArrayList events = new ArrayList();
		ArrayList listeners = new ArrayList();
		private boolean isValidated = false;
		
		/**
		 * configuredModel stays null here and must be set before doNextActions runs.
		 */
		NewBasicFeatureWizardPanel() {
			super();
		}
		
		NewBasicFeatureWizardPanel(String heading, ConfiguredModel configuredModel, int pageNumber, boolean isSelfContained) {
			super();
			this.heading = heading;
			this.configuredModel = configuredModel;
			this.pageNumber = pageNumber;
			this.selfContained = isSelfContained;
		}

		public boolean isSelfContained() {
			return selfContained;
		}

		/**
		 * Notifies listeners only on a real change, so calling setValidated(true) twice notifies
		 * them once.
		 */
		public void setValidated(boolean validated) {
			if (isValidated == validated) {
				return;
			}
			isValidated = validated;
			fireValidityChanged(validated);
		}
		
		public void doNextActions() {
			// Event 0 reaches every listener before event 1 is fired.
			for(int i=0;i<getRiggableChangeCount();i++) { 
				for(int k=0;k<listeners.size();k++) { 					
					getRiggableChange(i).fire((RiggableChangeListener)listeners.get(k));
				}
			}
						
			// Walks the base model's features, not the configured ones, and clears the dirty flag
			// on the configured feature for each one on this page. A page feature with no
			// configured entry is skipped by the null check.
			for (int n = 0; n < configuredModel.getBaseModel().getFeatureCount(); n++) {				
				if (configuredModel.getBaseModel().getFeature(n).getPageNumber()==this.pageNumber) {
					try {
						ConfiguredFeature cf = configuredModel.getFeature(configuredModel.getBaseModel().getFeature(n).getCode());
						if (cf!=null) {
							cf.setDirty(false);							
						}	
					} catch (IndexOutOfBoundsException e) {
						// The exception is printed, and the loop continues with the next feature.
						e.printStackTrace();
					}
								
				}
			}	
					
		}
			
		public void doBackActions() {
		}
		
		RiggableChange getRiggableChange(int i) { 
			return (RiggableChange)events.get(i);		
		}

		public void addRiggableChange(RiggableChange rc) {
			events.add(rc);
		}
		
		int getRiggableChangeCount() {
			return events.size();
		}
		
		public void addRiggableChangeListener(RiggableChangeListener rcl) {
			listeners.add(rcl);
		}
		
		public void removeRiggableChangeListener(RiggableChangeListener rcl) { 
			listeners.remove(rcl);
		}		
		
		void showDialog(CmsDialog dialog)
		{
			// The dialog is centred on the enclosing root pane when the panel has one; otherwise
			// it keeps its default position.
			Container rp = SwingUtilities.getAncestorOfClass(JRootPane.class, this);
			if(rp != null)
				dialog.setLocationRelativeTo(rp);
			dialog.setVisible(true);
		}

		public void addValidityChangedListener(com.cms.common.ui.ValidityChangedListener listener) {
			// These are com.cms.common.ui listeners, not this package's ValidityChangedListener.
			listenerList.add(com.cms.common.ui.ValidityChangedListener.class, listener);
		}

		public void removeValidityChangeListener(com.cms.common.ui.ValidityChangedListener listener) {
			listenerList.remove(com.cms.common.ui.ValidityChangedListener.class, listener);
		}
		
		public void fireValidityChanged(boolean valid) {
			// Unlike setValidated, this sets the flag and notifies listeners without checking for
			// a change.
			isValidated = valid;
			EventListener[] listener = listenerList.getListeners(com.cms.common.ui.ValidityChangedListener.class);
			for (int i=0; i<listener.length; i++) {
				((com.cms.common.ui.ValidityChangedListener) listener[i]).validityChanged(valid);
			}
		}
		
		public boolean isValidated() {
			return isValidated;
		}
		
	}

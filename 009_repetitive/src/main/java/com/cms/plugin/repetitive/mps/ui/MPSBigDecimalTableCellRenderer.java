/*
 * Renders MPSTableValue cells right-aligned: light gray when read-only, and with the cell
 * background and a label border when editable. Every other value is passed to the plain BigDecimal
 * renderer. The constructor registers a listener with the repetitive preference panel, which keeps
 * the latest MPS view preferences in a field for subclasses. cleanupListeners() removes that
 * listener and should be called when the renderer is discarded, so the panel stops holding it.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.renderer.BigDecimalTableCellRenderer;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.cms.plugin.repetitive.mps.preferences.MPSViewPreferencesPanel;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MPSBigDecimalTableCellRenderer extends BigDecimalTableCellRenderer {

	private static final Logger LOGGER = LogManager.getLogger(MPSBigDecimalTableCellRenderer.class);
	
	protected final RepetitivePreferencePanel repetitivePreferencePanel;
	private MPSViewPreferencesPanel.PreferencesChangedListener pclMPSView;	
	/**
	 * This is null until the preference panel first reports a change, and only the listener writes
	 * it.
	 */
	protected MPSViewPreferencesPanel.MPSViewPreferences mpsViewPreferences;
	
	public MPSBigDecimalTableCellRenderer(BigDecimalDocument document, 
			RepetitivePreferencePanel repetitivePreferencePanel) {
		super(document);
		this.repetitivePreferencePanel = repetitivePreferencePanel;
		this.pclMPSView = new MPSViewPreferencesPanel.PreferencesChangedListener() {
			@Override
			public void preferencesChanged(MPSViewPreferencesPanel.MPSViewPreferences preferences) {
				mpsViewPreferences = preferences;
			}				
		};
		repetitivePreferencePanel.addMPSViewPreferencesChangedListener(pclMPSView);	
	}	
	
	public void cleanupListeners() {
		repetitivePreferencePanel.removeMPSViewPreferencesChangedListener(pclMPSView);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column) {

		// Border and colors are reset first because one renderer component is reused for every
		// cell, so settings from a previous editable cell must not carry over.
		setBorder(noFocusBorder);
		setBackground(Color.LIGHT_GRAY);
		setForeground(getCellForeground());
		if (value instanceof MPSTableValue) {
			MPSTableValue mpsTableValue = (MPSTableValue) value;
			try {
				this.setValue(mpsTableValue.getValue());
				this.setFont(table.getFont());
				this.setOpaque(true);
				this.setForeground(getForeground());
				this.setHorizontalAlignment(SwingConstants.RIGHT);
				// Editable cells replace the light gray default. Selection and focus do not change
				// how an MPS cell looks.
				if (mpsTableValue.isEditable()) {
					this.setBorder(CmsUIDefaults.getLabelBorder());
					this.setBackground(getCellBackground());
				}
			} catch (NumberFormatException numberFormatException) {
				LOGGER.error(numberFormatException.getMessage());
				LOGGER.error(mpsTableValue.getValue());
			}
			repaint();
			return this; 
		}
		else {
			// Non-MPS values, such as plain numbers, keep the superclass formatting and colors.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}

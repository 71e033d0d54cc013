/*
 * Manages production rules in one dialog panel that switches between a rule list with
 * New/Edit/Delete/Close actions and a rule editor with Save/Cancel buttons. New puts a blank Rule
 * in the editor. Edit, from the button or a double click, loads the selected rule through
 * setDataModel. Save fills the rule from the editor and dispatches a create or update request
 * chosen by the editor mode. Delete dispatches whatever request the list panel builds. This panel
 * listens to every request it dispatches: success returns to the list view and failure shows the
 * service messages. Both outcomes restore the default cursor.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.ui.ProductionRuleGeneralPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class MaintainProductionRulesUtility extends DialogPanel implements CmsDataModelWrapper, NewResponseListener, CmsTableSelectionListener {
	
	private RuleListPanel	ruleListPanel;
	private RulePanel		rulePanel;
	/**
	 * The two bars are swapped together with the content area: the list view uses
	 * editDeleteNewButtonBar and the editor view uses saveCancelButtonBar.
	 */
	private ButtonBar		saveCancelButtonBar = new ButtonBar(0);
	private ButtonBar		editDeleteNewButtonBar = new ButtonBar(0);
	private CmsDialog		parentDialog;
	/**
	 * The rule in the editor, shared by New, setDataModel and Save; Save sends this same object.
	 */
	private Rule			rule;
	private ResourceBundle	uiText = null;
	private AbstractAction	actnNew;
	private AbstractAction	actnEdit;
	private AbstractAction	actnDelete;
	private AbstractAction	actnClose;
	private JPopupMenu		popupMenu;
	/**
	 * Set only by listSelectionChanged; performEditAction and enableActions read it, so Edit and
	 * Delete depend on it.
	 */
	private Rule			selectedRule;
	
	public MaintainProductionRulesUtility(CmsDialog parentDialog) {
		super();
		
		this.parentDialog = parentDialog;
		// Whatever view is showing when the window closes, this puts the list view and its bar
		// back.
		this.parentDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setContentArea(ruleListPanel);
				setButtonBar(editDeleteNewButtonBar);
				revalidate();
				repaint();
			}
		});
		// The bundle must be loaded before initButtonBars, because every button and action label
		// is read from it.
		uiText = RepetitiveTaskController.getBundle();
		initButtonBars();
		ruleListPanel = new RuleListPanel();
		// Registering here routes rightClick, doubleClick and listSelectionChanged from the list
		// to this panel.
		ruleListPanel.addSelectionListener(this);
		rulePanel = new RulePanel(parentDialog);
		setContentArea(ruleListPanel);
		setButtonBar(editDeleteNewButtonBar);
		setPreferredSize(new Dimension(700, 600));
	}
	
	private void initButtonBars() {
		initSaveCancelButtonBar();
		initNewEditDeleteButtonBar();
	}
	
	/**
	 * Each dispatched request reports back through requestSucceeded or requestFailed below.
	 */
	private void addListenerToRequest(Request request) {
		request.addNewResponseListener(this);
	}
	
	private void initSaveCancelButtonBar() {
		CmsButton saveButton = new CmsButton(uiText.getString("save")); //$NON-NLS-1$
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel")); //$NON-NLS-1$

		saveButton.getParent();
		
		saveButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// fillRule copies the editor fields into rule; when it returns false, nothing is
				// sent and the editor stays open.
				if (!rulePanel.fillRule(rule))
					return;
				
				Request request = null;
				// The mode was set by New (NEW_RULE) or by setDataModel (EDIT_RULE) when the
				// editor was opened.
				switch (rulePanel.getMode()) {
				case ProductionRuleGeneralPanel.NEW_RULE:
					request = RepetitiveRequestFactory.getCreateRuleRequest(rule, RepetitiveTaskController.getProductionRuleListWrapper());
					break;
				case ProductionRuleGeneralPanel.EDIT_RULE:
					request = RepetitiveRequestFactory.getUpdateRuleRequest(rule, RepetitiveTaskController.getProductionRuleListWrapper());
					break;
				}
				
				addListenerToRequest(request);
				// The wait cursor remains until requestSucceeded or requestFailed resets it.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				RequestResponseDispatcher.dispatchRequest(request);
			}
		});
		
		// Cancel only switches back to the list; no request is sent and fillRule is not called.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setContentArea(ruleListPanel);
				setButtonBar(editDeleteNewButtonBar);
				revalidate();
				repaint();
			}
		});
		
		saveCancelButtonBar.addButton(saveButton);
		saveCancelButtonBar.addButton(cancelButton);
		saveCancelButtonBar.build();
	}
	
	/**
	 * Delegates entirely to the list panel.
	 */
	public boolean ruleSetExists(String ruleSetName) {
		return ruleListPanel.ruleSetExists(ruleSetName);
	}
	
	private void initNewEditDeleteButtonBar() {
		// Close hides and disposes the parent dialog, but only if one was given.
		actnClose = new AbstractAction(uiText.getString("close")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				if (parentDialog != null) {
					parentDialog.setVisible(false);
					parentDialog.dispose();
				}
			}
		};
		
		actnEdit = new AbstractAction(uiText.getString("edit")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				performEditAction();
			}
		};
		
		actnDelete = new AbstractAction(uiText.getString("delete")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				// deleteRule either returns the request to send or null; on null nothing is
				// dispatched and the cursor is left alone.
				Request request = ruleListPanel.deleteRule();
				if (request != null) {
					addListenerToRequest(request);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					RequestResponseDispatcher.dispatchRequest(request);
				}
			}
		};	
		
		actnNew = new AbstractAction(uiText.getString("new")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				// A fresh Rule replaces any earlier one, so a create starts from a blank rule.
				rule = new Rule();
				new EDTRunner() {
					public void action() {
						// NEW_RULE makes Save send a create request.
						rulePanel.setMode(ProductionRuleGeneralPanel.NEW_RULE);
						rulePanel.setRule(rule);
						setContentArea(rulePanel);
						setButtonBar(saveCancelButtonBar);
						revalidate();
						repaint();
					}
				}.doAction();		
			}
		};
		
		// The same four action objects back both the buttons and the popup items, so enabling or
		// disabling an action changes both.
		editDeleteNewButtonBar.addButton(new CmsButton(actnNew));
		editDeleteNewButtonBar.addButton(new CmsButton(actnEdit));
		editDeleteNewButtonBar.addButton(new CmsButton(actnDelete));
		editDeleteNewButtonBar.addButton(new CmsButton(actnClose));
		editDeleteNewButtonBar.build();
		
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(actnNew));
		popupMenu.add(new JMenuItem(actnEdit));
		popupMenu.add(new JMenuItem(actnDelete));
		popupMenu.add(new JMenuItem(actnClose));
		// No row is selected yet, so only New and Close start enabled.
		enableActions(true);
	}
	
	/**
	 * With a selection, this sets a wait cursor and reuses setDataModel, which restores the
	 * default cursor on the event thread. Without a selection, it shows an error dialog.
	 */
	private void performEditAction() {
		if (selectedRule != null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setDataModel(selectedRule);
		}
		else {
			JOptionPane.showMessageDialog(this, uiText.getString("noSelectionHasBeenMade"), "Edit Production Rule", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
	}
	
	/**
	 * Releases the editor and stops receiving list events; call this when the panel is no longer
	 * needed.
	 */
	public void cleanup() {
		rulePanel.cleanup();		
		ruleListPanel.removeSelectionListener(this);
	}
	
	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	public void setDataModel(CmsDataModel dataModel) {
		// Models that are not a Rule are ignored.
		if (dataModel instanceof Rule) {
			rule = (Rule) dataModel;
			// Deferred to the event thread because this may be called off it. EDIT_RULE makes
			// Save send an update request.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					rulePanel.setMode(ProductionRuleGeneralPanel.EDIT_RULE);
					rulePanel.setRule(rule);
					setContentArea(rulePanel);
					setButtonBar(saveCancelButtonBar);
					// The dialog is packed so it resizes to fit the editor.
					parentDialog.pack();
					revalidate();
					repaint();
				}
			});
		}
	}
	
	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModelWrapper#dataModelUpdated()
	 */
	public void dataModelUpdated() {
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.data.newreq.NewResponseListener#requestSucceeded()
	 */
	public void requestSucceeded() {
		// Used for create, update and delete alike: any success returns to the list view.
		new EDTRunner() {
			public void action() {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setContentArea(ruleListPanel);
				setButtonBar(editDeleteNewButtonBar);
				revalidate();
				repaint();
			}
		}.doAction();
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.data.newreq.NewResponseListener#requestSucceeded(com.cms.plugin.data.newreq.ServiceResponseMessageList)
	 */
	public void requestSucceeded(ServiceResponseMessageList list) {
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.data.newreq.NewResponseListener#requestFailed(com.cms.plugin.data.newreq.ServiceResponseMessageList)
	 */
	public void requestFailed(ServiceResponseMessageList list) {
		// The one-argument form simply forwards with a null object.
		requestFailed(list, null);
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.data.newreq.NewResponseListener#requestFailed(com.cms.plugin.data.newreq.ServiceResponseMessageList, java.lang.Object)
	 */
	public void requestFailed(ServiceResponseMessageList list, Object object) {
		// The message dialog is modal, so the cursor stays as the wait cursor until it is
		// dismissed.
		JOptionPane.showMessageDialog(rulePanel, list);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void rightClick(final Point point) {
		new EDTRunner() {
			public void action() {
				popupMenu.setLocation(point);
				// The point is taken relative to ruleListPanel.
				popupMenu.show(ruleListPanel, point.x, point.y);
			}
		}.doAction();
	}

	/**
	 * A double click behaves exactly like Edit.
	 */
	public void doubleClick(Point point) {
		performEditAction();
	}

	public void listSelectionChanged() {
		// The selection is stored before enableActions runs, because the enabled states are
		// computed from it.
		selectedRule = ruleListPanel.getSelectedRule();
		enableActions(true);
	}
	
	/**
	 * New and Close follow the flag, while Edit and Delete also need a selection. For example,
	 * with enabled true and selectedRule null, New and Close are on and Edit and Delete are off.
	 */
	private void enableActions(final boolean enabled) {
		new EDTRunner() {
			public void action() {
				actnNew.setEnabled(enabled);
				actnEdit.setEnabled(enabled && (selectedRule != null));
				actnDelete.setEnabled(enabled && (selectedRule != null));
				actnClose.setEnabled(enabled);
			}
		}.doAction();
	}
}

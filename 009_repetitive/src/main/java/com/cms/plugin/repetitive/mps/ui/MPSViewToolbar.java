/*
 * Builds a one-row toolbar for the MPS view out of five sub-panels (templates, item groups, item
 * filter, downtime columns, misc commands) and turns their button clicks and combo selections into
 * calls on every registered MPSViewToolBarListener. All inner actions and item listeners iterate
 * the shared toolBarListeners list at event time, so listeners added after construction still
 * receive events. Combo contents are loaded on demand by updateTemplateComboBox and
 * updateItemGroupComboBox, which build a request bound to the combo's model and hand it to a
 * FakeRequestController for dispatch. setEnabled fans out to each sub-panel, and the template and
 * group panels keep update and delete off while their selection is null or equals "".
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.fake_requests.FakeRequestController;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.requests.MPSViewRequestFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Represents the tool bar (button panels) for the MPS View.
 */

@SuppressWarnings("serial")
public class MPSViewToolbar extends CmsPanel {

	/**
	 * Shared by the outer class and every inner panel for button and label text; looked up once
	 * when the class loads.
	 */
	private static final ResourceBundle uiText = RepetitiveTaskController.getBundle();
	
	//toolbars
	private TemplateToolbar templateToolbar;
	private GroupToolbar groupToolbar;
	private ItemFilterToolbar itemFilterToolbar;
	private DowntimeToolbar downtimeToolbar;
	private MiscToolbar miscToolbar;
	
	//listeners
	private ArrayList<MPSViewToolBarListener> toolBarListeners;
	
	/**
	 * The listener list is created before any sub-panel so it exists when their actions first
	 * fire; the actions read it only when clicked, never during init.
	 */
	public MPSViewToolbar() {
		this.toolBarListeners = new ArrayList<MPSViewToolBarListener>();
		this.templateToolbar = new TemplateToolbar();
		this.groupToolbar = new GroupToolbar();
		this.itemFilterToolbar = new ItemFilterToolbar();
		// Forwards only SELECTED events, so one filter change reaches listeners once rather than
		// also for the DESELECTED item; the item is cast to ItemPanelFilterType, so the filter
		// combo must hold only those values.
		this.itemFilterToolbar.addFilterChangeListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				 if (ev.getStateChange() == ItemEvent.SELECTED) {
					 for (MPSViewToolBarListener listener : toolBarListeners) {
						 listener.itemTypeFilterChanged((ItemPanelFilterType)(ev.getItem()));
					 }
				 }	
			}
		});
		// Same SELECTED-only forwarding for the template combo, but listeners receive the item's
		// toString() text rather than the item itself.
		this.templateToolbar.addTemplateChangeListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				 if (ev.getStateChange() == ItemEvent.SELECTED) {
					 for (MPSViewToolBarListener listener : toolBarListeners) {
						 listener.viewTemplateChanged(ev.getItem().toString());
					 }
				 }	
			}
		});
		this.downtimeToolbar = new DowntimeToolbar();
		this.miscToolbar = new MiscToolbar();
		
		//create the main layout
		FormLayout layout = new FormLayout("p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p", "p");
		// Nine columns: odd indices 1, 3, 5, 7, 9 hold the sub-panels at preferred width left to
		// right, and the even ones are 3dlu gaps between them.
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();
		builder.add(this.templateToolbar, cc.xy(1, 1));
		builder.add(this.groupToolbar, cc.xy(3, 1));
		builder.add(this.itemFilterToolbar, cc.xy(5, 1));
		builder.add(this.downtimeToolbar, cc.xy(7, 1));
		builder.add(this.miscToolbar, cc.xy(9, 1));		
	}
	
	/**
	 * Add an MPSViewToolBarListener.  
	 * @param listener MPSViewToolBarListener
	 */
	public void addToolBarListener(MPSViewToolBarListener listener) {
		// Duplicates are not checked, so adding the same listener twice makes it receive each
		// event twice.
		this.toolBarListeners.add(listener);
	}
	
	/**
	 * Remove an MPSViewToolBarListener.  
	 * @param listener MPSViewToolBarListener
	 */	
	public void removeToolBarListener(MPSViewToolBarListener listener) {
		// ArrayList.remove drops only the first matching entry, so a listener added twice stays
		// registered once after one removal.
		this.toolBarListeners.remove(listener);
	}
	
	/**
	 * Overridden method of JComponent
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		// Applies the flag to this panel and then to each sub-panel inside an EDTRunner action
		// started by doAction(); each sub-panel repeats this pattern for its own actions and
		// combo.
		new EDTRunner() {
			public void action() {				
				MPSViewToolbar.super.setEnabled(enabled);							
				templateToolbar.setEnabled(enabled);
				groupToolbar.setEnabled(enabled);
				itemFilterToolbar.setEnabled(enabled);
				downtimeToolbar.setEnabled(enabled);
				miscToolbar.setEnabled(enabled);
			}
		}.doAction();
	}
	
	/**
	 * The caller's listener is registered on the load request itself, so it is told about that
	 * request's response rather than about later combo changes.
	 */
	public void updateTemplateComboBox(NewResponseListener responseListener) {
		templateToolbar.updateComboBox(responseListener);
	}
	
	public void updateItemGroupComboBox(NewResponseListener responseListener) {
		groupToolbar.updateComboBox(responseListener);
	}
	
	/**
	 * Cast to CodeValue, so the group combo is expected to hold only CodeValue items.
	 */
	public CodeValue getSelectedItemGroup() {
		return groupToolbar.getSelectedItemGroup();
	}
	
	
	
	///==========================================================================
	// Inner Classes
	//===========================================================================	
	
	class TemplateToolbar extends CmsPanel {
		/**
		 * Update and delete read the combo's selection at click time, so they act on whatever is
		 * selected when the button is pressed.
		 */
		private Action actnAdd, actnUpdate, actnDelete;
		private CmsComboBox cmbTemplates;
		
		private PanelBuilder builder;
		
		/**
		 * Decides per request name, by asking RepetitiveTaskController.useFakeMPSViewRequest,
		 * whether a dispatched request takes the fake path; MPSViewRequestFactory is the class
		 * handed to the controller.
		 */
		FakeRequestController fakeRequestController = new FakeRequestController(MPSViewRequestFactory.class) {
			public boolean shouldUseFakeRequest(String requestName) {
				return RepetitiveTaskController.useFakeMPSViewRequest(requestName);
			}
		};
		
		TemplateToolbar() {		
			init();
		}
		
		private void init() {
			this.actnAdd = new AbstractAction(uiText.getString("mps.add")) {
				public void actionPerformed(ActionEvent ev) {
					for (MPSViewToolBarListener listener : toolBarListeners) {
						listener.displayAddTemplateDialog();
					}
				}
			};	
			
			// Passes only the code of the selected CodeValue, while delete passes the whole
			// CodeValue; both casts require the selected item to be a CodeValue.
			this.actnUpdate = new AbstractAction(uiText.getString("mps.update")) {
				public void actionPerformed(ActionEvent ev) {						
					for (MPSViewToolBarListener listener : toolBarListeners) {
						listener.displayUpdateTemplateDialog((((CodeValue)(cmbTemplates.getSelectedItem())).getCode()));
					}
				}
			};	
			
			this.actnDelete = new AbstractAction(uiText.getString("mps.delete")) {
				public void actionPerformed(ActionEvent ev) {
					for (MPSViewToolBarListener listener : toolBarListeners) {					
						listener.displayDeleteTemplateDialog(((CodeValue)(cmbTemplates.getSelectedItem())));
					}
				}				
			};

			//create the buttonBar
			final ButtonBar bar = new ButtonBar(0);
			// Buttons appear in the order add, update, delete; build() runs only after all three
			// are added.
			bar.addButton(new HeaderPanelButton(this.actnAdd));
			bar.addButton(new HeaderPanelButton(this.actnUpdate));
			bar.addButton(new HeaderPanelButton(this.actnDelete));
			bar.build();
				
			// The combo must exist before the layout adds it and before the selection listener
			// below is attached.
			this.cmbTemplates = MPSComponentFactory.getTemplateComboBox();

			//Create the main layout
			FormLayout layout = new FormLayout("p,3dlu,p, 3dlu, 100dlu", "p");
			// Columns are button bar, gap, label, gap, and a fixed 100dlu combo, all in one row.
			builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			builder.add(bar, cc.xy(1, 1));
			builder.add(new CmsLabel(uiText.getString("mps.mpsView") + ":"), cc.xy(3, 1));
			builder.add(this.cmbTemplates, cc.xy(5, 1));
			
			// Keeps update and delete in step with the selection: on each SELECTED event both are
			// enabled exactly when the selected item is not equal to "".
			this.cmbTemplates.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ev) {
					 if (ev.getStateChange() == ItemEvent.SELECTED) {							 
						 //enable and disable the buttons here depending upon the value of the combo box						 
						 actnUpdate.setEnabled(!(cmbTemplates.getSelectedItem()).equals(""));
						 actnDelete.setEnabled(!(cmbTemplates.getSelectedItem()).equals(""));						 
					 }	 			
				}
			});			
		}	
		
		//overridden method of JComponent
		public void setEnabled(final boolean enabled) {
			new EDTRunner() {
				public void action() {				
					TemplateToolbar.super.setEnabled(enabled);
					actnAdd.setEnabled(enabled);
					// Update and delete also need a non-null, non-"" selection, so enabling the
					// panel with nothing chosen still leaves them off; add follows the flag alone.
					actnDelete.setEnabled((enabled && (cmbTemplates.getSelectedItem() != null) && !(cmbTemplates.getSelectedItem()).equals("")));
					actnUpdate.setEnabled((enabled && (cmbTemplates.getSelectedItem() != null) && !(cmbTemplates.getSelectedItem()).equals("")));
					cmbTemplates.setEnabled(enabled);
				}
			}.doAction();
		}
		
		/**
		 * Lets the outer toolbar listen on the combo directly so it can forward template changes
		 * to its own listeners.
		 */
		public void addTemplateChangeListener(ItemListener itemListener) {
			this.cmbTemplates.addItemListener(itemListener);
		}
		
		public void removeTemplateChangeListener(ItemListener itemListener) {
			this.cmbTemplates.removeItemListener(itemListener);
		}
		
		/**
		 * The model is cast to CmsComboBoxModel, so the combo must use one; the request gets the
		 * caller's listener before dispatch, and the combo is passed along as the second argument.
		 */
		public void updateComboBox(NewResponseListener responseListener) {
			Request listLoader = MPSViewRequestFactory.getMPSViewDetailsListRequest((CmsComboBoxModel)cmbTemplates.getModel());
			listLoader.addNewResponseListener(responseListener);
			fakeRequestController.dispatchRequest(listLoader, cmbTemplates);			
		}
	}
	
	
	/**
	 * Same shape as TemplateToolbar for item groups: three actions, the same enable rules, but
	 * listeners receive the item-group dialog calls.
	 */
	class GroupToolbar extends CmsPanel {
		private Action actnAdd, actnUpdate, actnDelete;
		private CmsComboBox cmbItemGroups;
		private PanelBuilder builder;
		
		FakeRequestController fakeRequestController = new FakeRequestController(MPSViewRequestFactory.class) {
			public boolean shouldUseFakeRequest(String requestName){				
				return RepetitiveTaskController.useFakeMPSViewRequest(requestName);
			}
		};
		
		GroupToolbar() {
			init();
		}
		
		private void init() {
			this.actnAdd = new AbstractAction(uiText.getString("mps.addGroup")) {
				public void actionPerformed(ActionEvent ev) {
					for (MPSViewToolBarListener listener : toolBarListeners) {
						listener.displayAddItemGroupDialog();
					}
				}
			};	
			
			this.actnUpdate = new AbstractAction(uiText.getString("mps.updateGroup")) {
				public void actionPerformed(ActionEvent ev) {						
					for (MPSViewToolBarListener listener : toolBarListeners) {
						// As with templates, update sends the group's code and delete sends the
						// whole CodeValue.
						listener.displayUpdateItemGroupDialog((((CodeValue)(cmbItemGroups.getSelectedItem())).getCode()));
					}
				}
			};	
			
			this.actnDelete = new AbstractAction(uiText.getString("mps.deleteGroup")) {
				public void actionPerformed(ActionEvent ev) {
					for (MPSViewToolBarListener listener : toolBarListeners) {					
						listener.displayDeleteItemGroupDialog(((CodeValue)(cmbItemGroups.getSelectedItem())));
					}
				}				
			};

			
			//create the buttonBar
			final ButtonBar bar = new ButtonBar(0);
			bar.addButton(new HeaderPanelButton(this.actnAdd));
			bar.addButton(new HeaderPanelButton(this.actnUpdate));
			bar.addButton(new HeaderPanelButton(this.actnDelete));
			bar.build();
			
			this.cmbItemGroups = MPSComponentFactory.getItemGroupComboBox();
			
			// Same selection rule as the template panel: update and delete are on only while the
			// selected group is not equal to "".
			this.cmbItemGroups.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ev) {
					 if (ev.getStateChange() == ItemEvent.SELECTED) {						 						 
						 //enable and disable the buttons here depending upon the value of the combo box
						 actnUpdate.setEnabled(!(cmbItemGroups.getSelectedItem()).equals(""));
						 actnDelete.setEnabled(!(cmbItemGroups.getSelectedItem()).equals(""));						 
					 }	 			
				}
			});	


			//Create the main layout
			FormLayout layout = new FormLayout("p,3dlu,p, 3dlu, 100dlu", "p");
			builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			builder.add(bar, cc.xy(1, 1));
			builder.add(new CmsLabel(uiText.getString("mps.mpsView") + ":"), cc.xy(3, 1));
			builder.add(this.cmbItemGroups, cc.xy(5, 1));
		}
		
		//overridden method of JComponent
		public void setEnabled(final boolean enabled) {
			new EDTRunner() {
				public void action() {				
					GroupToolbar.super.setEnabled(enabled);
					actnAdd.setEnabled(enabled);
					// With no group selected, or a "" selection, enabling the panel leaves update
					// and delete disabled.
					actnDelete.setEnabled((enabled && (cmbItemGroups.getSelectedItem() != null) && !(cmbItemGroups.getSelectedItem()).equals("")));
					actnUpdate.setEnabled((enabled && (cmbItemGroups.getSelectedItem() != null) && !(cmbItemGroups.getSelectedItem()).equals("")));					
					cmbItemGroups.setEnabled(enabled);
				}
			}.doAction();
		}
		
		/**
		 * Same loading path as the template panel, using the item-group list request bound to this
		 * combo's model.
		 */
		public void updateComboBox(NewResponseListener responseListener) {
			Request listLoader = MPSViewRequestFactory.getItemGroupListRequest((CmsComboBoxModel)cmbItemGroups.getModel());			
			listLoader.addNewResponseListener(responseListener);
			fakeRequestController.dispatchRequest(listLoader, cmbItemGroups);			
		}
		
		public CodeValue getSelectedItemGroup() {
			return (CodeValue)cmbItemGroups.getSelectedItem();
		}
	}
	
	/**
	 * Only a label and the filter combo with no actions; its selections reach toolbar listeners
	 * only through the listener the outer constructor adds via addFilterChangeListener.
	 */
	class ItemFilterToolbar extends CmsPanel {
		private CmsComboBox cmbItemFilter;
		
		ItemFilterToolbar() {			
			init();
		}
		
		private void init() {
			this.cmbItemFilter = MPSComponentFactory.getItemPanelFilterComboBox();
				
			FormLayout layout = new FormLayout("p,3dlu,p","p");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			builder.add(new CmsLabel(uiText.getString("mps.itemFilter") + ":"), cc.xy(1, 1));
			builder.add(this.cmbItemFilter, cc.xy(3, 1));
		}
		
		//overridden method of JComponent
		public void setEnabled(final boolean enabled) {
			new EDTRunner() {
				public void action() {				
					ItemFilterToolbar.super.setEnabled(enabled);
					cmbItemFilter.setEnabled(enabled);
				}
			}.doAction();
		}
		
		public void addFilterChangeListener(ItemListener itemListener) {
			this.cmbItemFilter.addItemListener(itemListener);
		}
		
		public void removeFilterChangeListener(ItemListener itemListener) {
			this.cmbItemFilter.removeItemListener(itemListener);
		}
		
	}

	/**
	 * One button that swaps between the hide and show actions, so its label always names what the
	 * next click will do.
	 */
	class DowntimeToolbar extends CmsPanel {
		private HeaderPanelButton btnShowHide;
		
		private Action actnShow, actnHide;
		
		private PanelBuilder builder;

		DowntimeToolbar() {			
			init();
		}
		
		private void init() {
			// Show swaps the button to the hide action first, then calls hideDownColumns(false) on
			// each listener.
			this.actnShow = new AbstractAction(uiText.getString("mps.showDown")) {
				public void actionPerformed(ActionEvent ev) {
					btnShowHide.setAction(actnHide);
					for (MPSViewToolBarListener listener : toolBarListeners) {					
						listener.hideDownColumns(false);
					}
				}
			};	
			
			// Hide swaps the button to show, then calls hideDownColumns(true); the two actions
			// alternate on every click.
			this.actnHide = new AbstractAction(uiText.getString("mps.hideDown")) {
				public void actionPerformed(ActionEvent ev) {
					btnShowHide.setAction(actnShow);
					for (MPSViewToolBarListener listener : toolBarListeners) {					
						listener.hideDownColumns(true);
					}
				}
			};	
			
			// Starts on the hide action, so the first click hides down columns and turns the
			// button into show.
			this.btnShowHide = new HeaderPanelButton(this.actnHide);
			
			//create the buttonBar
			final ButtonBar bar = new ButtonBar(0);
			bar.addButton(this.btnShowHide);			
			bar.build();
			
					
			//Create the main layout
			FormLayout layout = new FormLayout("p", "p");
			builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			builder.add(bar, cc.xy(1, 1));		
		}
		
		//overridden method of JComponent
		public void setEnabled(final boolean enabled) {
			new EDTRunner() {
				public void action() {				
					DowntimeToolbar.super.setEnabled(enabled);
					// Both actions get the flag, whichever the button holds, so after a swap the
					// newly installed action is already in the right state.
					actnHide.setEnabled(enabled);
					actnShow.setEnabled(enabled);
				}
			}.doAction();
		}
	}
	
	//TODO: place this somewhere else???
	public enum ItemPanelFilterType {		
		/**
		 * Filter choices for the item panel; toString returns the fixed description text, not the
		 * constant name.
		 */
		ALL ("All"),
		SAFETY_STOCK_VIOLATIONS ("Safety Stock Violations"), //TODO: put in UI text and language file
		STOCK_OUT_VIOLATIONS ("Stock Out Violations"); //TODO: put in UI text and language file
		
		private String textDescription;
		
		private ItemPanelFilterType(String textDescription) {
	        this.textDescription = textDescription;
	    }

		@Override
		public String toString() {			
			return this.textDescription;
		}
	}

	/**
	 * Commit calls commitData on each listener; horizon has its own button in the same bar.
	 */
	class MiscToolbar extends CmsPanel {
		private Action actnCommit, actnHorizon;
		private PanelBuilder builder;

		MiscToolbar() {			
			init();
		}
		
				
		private void init() {
			this.actnCommit = new AbstractAction(uiText.getString("commit")) {
				public void actionPerformed(ActionEvent ev) {
					for (MPSViewToolBarListener listener : toolBarListeners) {					
						listener.commitData();
					}
				}
			};	
			
			this.actnHorizon = new AbstractAction(uiText.getString("mps.horizon")) {
				public void actionPerformed(ActionEvent ev) {
					for (MPSViewToolBarListener listener : toolBarListeners) {
					}
				}
			};	
			
			//create the buttonBar
			final ButtonBar bar = new ButtonBar(0);
			// Horizon is placed before commit in the button bar.
			bar.addButton(new HeaderPanelButton(this.actnHorizon));
			bar.addButton(new HeaderPanelButton(this.actnCommit));
			bar.build();
			
					
			//Create the main layout
			FormLayout layout = new FormLayout("p", "p");
			builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			builder.add(bar, cc.xy(1, 1));		
		}
		
		//overridden method of JComponent
		public void setEnabled(final boolean enabled) {
			// Both actions follow the flag directly; neither depends on any selection.
			new EDTRunner() {
				public void action() {				
					MiscToolbar.super.setEnabled(enabled);
					actnHorizon.setEnabled(enabled);
					actnCommit.setEnabled(enabled);
				}
			}.doAction();
		}
	}
}

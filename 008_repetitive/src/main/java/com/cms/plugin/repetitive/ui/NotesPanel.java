/*
 * Displays and edits the notes of one part in a wrapping text area, with optional Save and Refresh
 * buttons below it. setDataModel accepts only PartNotes, stores it and shows its text. Refresh and
 * Save both read the part number from that stored model, so a model must be set before either is
 * used. saveNotes sends the current text and, when a notifier was given, reports the part and
 * whether nonblank text remains once the save succeeds.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.models.PartNotes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NotesPanel extends CmsPanel implements CmsDataModelWrapper
{
	static Logger logger = LogManager.getLogger(NotesPanel.class);
	
	private PartNotes partNotes;
	private CmsTextArea txtNotes;
	private CmsButton btnSave;
	private CmsButton btnRefresh;

	private boolean buildInternalButtons;
	private NotesPanelNotifier notesPanelNotifier;
	
	public NotesPanel(NotesPanelNotifier notesPanelNotifier)
	{
		this(notesPanelNotifier, true);
	}

	/**
	 * When buildInternalButtons is false no button bar is added, so saving must be triggered
	 * through saveNotes by the caller.
	 */
	public NotesPanel(NotesPanelNotifier notesPanelNotifier, boolean buildInternalButtons)
	{
		this.notesPanelNotifier = notesPanelNotifier;
		this.buildInternalButtons = buildInternalButtons;
		init();
	}

	private void init()
	{
		txtNotes = new CmsTextArea();
		txtNotes.setRows(5);
		txtNotes.setColumns(25);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setColumns(26);
		txtNotes.setDocument(new GenericDocument(75, false));

		btnSave = new CmsButton("Save");		
		btnRefresh = new CmsButton("Refresh");
		
		btnSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveNotes();
			}
		});
		
		btnRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This panel is passed to the request factory along with the part number.
				RequestResponseDispatcher.dispatchRequest(RepetitiveRequestFactory.getPartNotesRequest(partNotes.getPartNumber(), NotesPanel.this));
			}
		});

		setLayout(new BorderLayout());
		add(txtNotes, BorderLayout.NORTH);
		
		// The buttons and their listeners are created either way; only their placement on the
		// panel depends on this flag.
		if (buildInternalButtons)
		{
	        ButtonBar bar = new ButtonBar(0);
	        bar.addButton(btnSave);
	        bar.addButton(btnRefresh);
	        bar.build();
	        add(bar, BorderLayout.SOUTH);	
		}
	}
	
	private void showNotes()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Swing components are meant to be changed on the event dispatch thread, so the
				// text is set there whichever thread called setDataModel.
				txtNotes.setText(partNotes.getNotes());	
			}
		});
	}

	public void setDataModel(CmsDataModel cmsDataModel)
	{
		if (cmsDataModel instanceof PartNotes)
		{
			this.partNotes = (PartNotes) cmsDataModel;
			showNotes();
		} else
		{
			// Any other model type is logged and ignored, leaving the previous notes and text
			// untouched.
			logger.error("Unexpected data model: " + cmsDataModel.getClass().getName());
		}
	}

	public void dataModelUpdated()
	{
	}
	
	private boolean hasNotes()
	{
		// Text made only of whitespace counts as no notes, e.g. "  \n" gives false.
		return (txtNotes.getText().trim().length() > 0);
	}
	
	public void saveNotes()
	{
		Request saveNotesRequest = RepetitiveRequestFactory.getSaveNotesRequest(partNotes.getPartNumber(), txtNotes.getText());
		// The panel is attached to the request as its wrapper.
		saveNotesRequest.setWrapper(this);
		if (notesPanelNotifier != null)
		{
			// With no notifier, the save is still dispatched but nobody is told of its outcome.
			saveNotesRequest.addNewResponseListener(new NewResponseListener()
			{
				// Failures are ignored, so no notification is sent for them.
				public void requestFailed(ServiceResponseMessageList messageList)
				{
				}

				public void requestFailed(ServiceResponseMessageList messageList, Object dataObject)
				{
				}

				public void requestSucceeded()
				{
					// hasNotes reads the text area when the response arrives, so edits made after
					// sending affect the reported flag.
					notesPanelNotifier.fireNotesSaved(partNotes.getPartNumber(), hasNotes());
				}

				public void requestSucceeded(ServiceResponseMessageList messageList)
				{
					requestSucceeded();
				}
			});
		}
		RequestResponseDispatcher.dispatchRequest(saveNotesRequest);		
	}
}

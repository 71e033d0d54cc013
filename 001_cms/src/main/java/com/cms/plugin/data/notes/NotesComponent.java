/*
 * Swing panel that shows one page of a NotesModel at a time in a text pane laid out as a grid of
 * 15 rows by 75 columns. It offers Page Up, Page Down, Clear and Save controls. updatePageView
 * renders the page at currentPageIndex by copying each line into a blank template. storePage turns
 * the edited grid back into a page with convertToPage and writes it into the model. Key presses
 * mark the shown page dirty, and the paging actions offer to save before moving. setDataModel must
 * run before any page method, since they all read the model.
 */
package com.cms.plugin.data.notes;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextPane;
import com.cms.common.ui.spellcheck.SpellCheckUtility;
import com.cms.common.ui.util.EDTRunner;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.swabunga.spell.swing.JTextComponentSpellChecker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NotesComponent extends CmsPanel implements CmsDataModelWrapper
{
	/**
	 * Paging down stops at index 998, and updatePageView disables Page Down on page number 999.
	 */
	private static int MAXIMUM_PAGES = 999;

	/**
	 * Fifteen rows of 75 spaces joined by '\n', 1139 characters in all, so row r starts at offset
	 * r*76.
	 */
	private static final String EMPTY_PAGE_TEXT = buildEmptyPageText();

	private NotesModel model;
	
	/**
	 * init gives this pane a NotesDocument bound to it for caret moves.
	 */
	private CmsTextPane pageTextPane = new CmsTextPane(true);

	private CmsLabel headerLabel = new CmsLabel();

	private CmsButton pageUpBtn = new CmsButton();

	private CmsButton pageDownBtn = new CmsButton();
	
	private CmsButton clearBtn = new CmsButton();

	private CmsButton savePageBtn = new CmsButton();

	/**
	 * Decides at construction whether the Clear and Save buttons are added to the panel.
	 */
	private boolean isEditable = false;

	/**
	 * Zero-based; updatePageView keeps the page at this index numbered currentPageIndex + 1.
	 */
	private int currentPageIndex = 0;
	
	private JTextComponentSpellChecker sc = null;

	public NotesComponent(boolean isEditable)
	{
		this.isEditable = isEditable;

		init();
		initActions();
		buildPanel();

		headerLabel.setName("NotesComponent");
	}
	
	/**
	 * Returns the page object held in the model at the current index. getUpdatedPage instead
	 * builds a fresh page from the pane text.
	 */
	public NotesPage getOriginalPage()
	{
		if(currentPageIndex == -1)
			return null;
		return model.getNotes().getPage(currentPageIndex);
	}
	
	private NotesPage getUpdatedPage()
	{
		return convertToPage(pageTextPane.getText());
	}
	
	public void storePage()
	{
		// The page built by getUpdatedPage replaces the stored one. Its dirty flag is read first
		// and copied onto the new page, so storing leaves the dirty state unchanged.
		boolean isDirty = getOriginalPage().isDirty();
		model.getNotes().setPage(currentPageIndex, getUpdatedPage());
		getOriginalPage().setDirty(isDirty);
	}
	
	public NotesPage getCurrentPage()
	{
		return getOriginalPage();
	}
	
	public boolean isCurrentPageDirty()
	{
		return getOriginalPage().isDirty();
	}

	//
	// Internal methods
	//

	private void init()
	{
		// The document is installed before setText, so text set from then on goes through
		// NotesDocument.
		NotesDocument doc = new NotesDocument(this.pageTextPane);
		this.pageTextPane.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Any key press marks the shown page dirty, including keys that change no text.
				getOriginalPage().setDirty(true);
			}
		});
		
		this.pageTextPane.setDocument(doc);
		this.pageTextPane.setFont(CmsUIDefaults.getMonospacedFont());
		this.pageTextPane.setText(EMPTY_PAGE_TEXT);
		// Live spell checking is attached only when the pane reports spell checking enabled;
		// otherwise sc stays null.
		if(this.pageTextPane.getSpellCheck())
		{
			sc = new JTextComponentSpellChecker(SpellCheckUtility.getInstance());
			sc.startAutoSpellCheck(this.pageTextPane);
		}
	}

	private void buildPanel()
	{
		FormLayout layout = new FormLayout("p, p", "p,p");
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		this.pageTextPane.setBorder(UIManager.getBorder("TextField.border"));

		builder.add(buildHeaderLabel(), cc.xy(1, 1));

		builder.add(this.pageTextPane, cc.xy(1, 2));
		builder.add(buildButtonPanel(), cc.xy(2, 2, CellConstraints.LEFT,
				CellConstraints.TOP));
	}

	private void initActions()
	{
		// Bindings on the panel's ancestor map let the Page Up and Page Down keys fire the same
		// actions as the buttons while focus is inside the panel.
		InputMap inputMap = this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "Page Up");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "Page Down");

		//
		// Page Up Action
		//

		AbstractAction upAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// No clears the dirty flag; once the view moves, the pane is redrawn from the
				// model and the edits are gone.
				if(isCurrentPageDirty())
				{
					if(JOptionPane.showConfirmDialog(NotesComponent.this, "Would you like to save your changes to this page?", "Page Up", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					{
						// doClick does something only after setSaveAction has installed the save
						// action; it then stores the page and runs the supplied action.
						savePageBtn.doClick();
					}
					else
						getOriginalPage().setDirty(false);
				}
					
				if(currentPageIndex != 0)
				{
					currentPageIndex--;
					updatePageView();
				}
			}
		};
		upAction.putValue(Action.NAME, "Page Up");

		AbstractAction downAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Save changes before advancing pages.
				if(isCurrentPageDirty())
				{
					if(JOptionPane.showConfirmDialog(NotesComponent.this, "Would you like to save your changes to this page?", "Page Down", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
						savePageBtn.doClick();
					// Whether or not the user saved, the dirty flag is cleared before moving on.
					getOriginalPage().setDirty(false);
				}
				
				// Moving past the last stored page is allowed, because updatePageView creates the
				// missing blank page.
				if(currentPageIndex != MAXIMUM_PAGES - 1)
				{
					currentPageIndex++;
					updatePageView();
				}
			}
		};
		downAction.putValue(Action.NAME, "Page Down");

		ActionMap actionMap = this.getActionMap();
		actionMap.put("Page Up", upAction);
		actionMap.put("Page Down", downAction);

		this.pageUpBtn.setAction(upAction);
		this.pageDownBtn.setAction(downAction);
		
		//
		// Clear Page button
		//
		AbstractAction clearAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only the pane is blanked; the model's page changes when the page is saved.
				pageTextPane.setText(EMPTY_PAGE_TEXT);
				getOriginalPage().setDirty(true);
			}
		};
		clearAction.putValue(Action.NAME, "Clear Page");
		this.clearBtn.setAction(clearAction);
	}
	
	public void setSaveAction(Action action)
	{
		// storePage runs first, so the model already holds the edited page when the supplied
		// action runs.
		this.savePageBtn.setAction(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				storePage();
				action.actionPerformed(e);
			}
		});
		this.savePageBtn.setText("Save Page");
	}

	private JPanel buildButtonPanel()
	{
		// One button column sits between 5dlu margins, with buttons on rows 1, 3, 5 and 7 and 3dlu
		// gaps between them.
		FormLayout buttonLayout = new FormLayout(
				"left:5dlu:none,fill:pref:none,left:5dlu:none",
				"p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(buttonLayout);
		CellConstraints cc = new CellConstraints();

		builder.add(this.pageUpBtn, cc.xy(2, 1));
		builder.add(this.pageDownBtn, cc.xy(2, 3));
		
		// Clear and Save are added only for an editable component; setUIEditable later just
		// enables or disables them.
		if (this.isEditable)
		{
			builder.add(this.clearBtn, cc.xy(2, 5));
			builder.add(this.savePageBtn, cc.xy(2, 7));
		}

		return builder.getPanel();
	}

	private CmsLabel buildHeaderLabel()
	{
		this.headerLabel.setVerticalAlignment(CmsLabel.CENTER);
		this.headerLabel.setHorizontalAlignment(CmsLabel.CENTER);

		// No model is set during construction, so the label stays empty until updatePageView fills
		// it. The total is the last page's number, not the page count.
		if (this.model != null)
			this.headerLabel.setText("Page 1 of "
					+ this.model.getNotes().getPage(
							this.model.getNotes().getPageCount() - 1)
							.getPageNumber());

		return this.headerLabel;
	}

	//
	// DataModelUpdate method
	//

	public void setDataModel(CmsDataModel model)
	{
		System.out.println("NotesComponent.setDataModel(" + model + ")");

		// Any other model type is ignored. The listener moves from the old model to the new one,
		// and the view restarts on the first page.
		if (model instanceof NotesModel)
		{
			if (this.model != null)
			{
				System.out.println("Model : " + model
						+ " removing dataModel Listener: " + this);
				this.model.removeDataModelListener(this);
			}

			System.out.println("Model : " + model
					+ " adding dataModel Listener: " + this);
			model.addDataModelListener(this);
			this.model = (NotesModel) model;
			this.currentPageIndex = 0;
			updatePageView();
		}
	}

	public CmsDataModel getDataModel()
	{
		return this.model;
	}

	private void updatePageView()
	{
		(new EDTRunner() {
			public void action()
			{
				// An index equal to the page count means paging past the end, so a blank page
				// numbered index + 1 is appended.
				if (model.getNotes().getPageCount() == currentPageIndex)
				{
					model.getNotes()
							.addPage(
									new NotesPage(currentPageIndex + 1));
				}

				NotesPage currentPage = model.getNotes().getPage(
						currentPageIndex);

				// Fills gaps in numbering. With stored pages 1 and 3 and index 1, page 3 sits at
				// index 1, so a blank page 2 is inserted before it.
				if (currentPage.getPageNumber() != currentPageIndex + 1)
				{
					model.getNotes().insertPage(currentPageIndex,
							new NotesPage(currentPageIndex + 1));
					currentPage = model.getNotes().getPage(currentPageIndex);
				}

				if (currentPage.getPageNumber() == 1)
				{
					pageUpBtn.setEnabled(false);
				}
				else
				{
					pageUpBtn.setEnabled(true);
				}

				if (currentPage.getPageNumber() == (MAXIMUM_PAGES))
				{
					pageDownBtn.setEnabled(false);
				}
				else
				{
					pageDownBtn.setEnabled(true);
				}

				char[] array = EMPTY_PAGE_TEXT.toCharArray();
				for (int i = 0; i < currentPage.getLineCount(); i++)
				{
					NotesLine currentLine = currentPage.getLine(i);
					int start = ((currentLine.getLineNumber() - 1) * Notes.MAX_LINE_SIZE)
							+ (currentLine.getLineNumber()-1);
					String line = currentLine.getText();
					for (int x = 0; x < line.length(); x++)
					{
						array[start] = line.charAt(x);
						start++;
					}
				}

				pageTextPane.setText(new String(array));
				// The total in "Page x of y" is the number of the last stored page.
				headerLabel.setText("Page " + currentPage.getPageNumber()
						+ " of "
						+ model.getNotes().getPage(
								model.getNotes().getPageCount() - 1)
								.getPageNumber());
			}
		}).doAction();
	}

	private static String buildEmptyPageText()
	{
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < Notes.LINES_PER_PAGE; i++)
		{
			if (i != 0)
				builder.append("\n");
			for (int x = 0; x < Notes.MAX_LINE_SIZE; x++)
			{
				builder.append(" ");
			}
		}
		return builder.toString();
	}

	private NotesPage convertToPage(String text)
	{
		NotesPage page = new NotesPage(currentPageIndex + 1);
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			line = trimRight(line);
			
			// If line is empty - Don't add.
			if(line.length() == 0)
				continue;
			
			NotesLine noteLine = new NotesLine(i + 1);
			noteLine.setText(line);
			page.addLine(noteLine);
		}
		// An all-blank page gets one line holding a single space, so a converted page always has
		// at least one line.
		if(page.getLineCount() == 0)
		{
			NotesLine noteLine = new NotesLine(1);
			noteLine.setText(" ");
			page.addLine(noteLine);
		}
		return page;
	}

	/**
	 * Strips trailing ' ' characters only. "ab  " gives "ab", and an empty or all-space string
	 * gives an empty string.
	 */
	private String trimRight(String str)
	{
		int blankIndex = 0;
		for(int i = str.length()-1; i >= 0; i--)
		{
			if(str.charAt(i) != ' ')
			{
				blankIndex = i+1;
				break;
			}
		}
		
		if(blankIndex == 0)
		{
			return new String();
		}
		else
		{
			return str.substring(0,blankIndex);
		}
	}

	//
	// DataModelListener Methods
	//

	public void dataModelUpdated()
	{
		// The index resets at once, while rendering is queued on the event dispatch thread with
		// invokeLater.
		this.currentPageIndex = 0;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				updatePageView();
			}
		});
	}
	
	public void setUIEditable(boolean isEditable)
	{
		// Changes only editability and enabled state; buttons left out of the panel at
		// construction stay absent.
		pageTextPane.setEditable(isEditable);
		savePageBtn.setEnabled(isEditable);
		clearBtn.setEnabled(isEditable);
	}
}

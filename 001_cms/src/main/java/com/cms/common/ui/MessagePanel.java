/*
 * Shows a read-only scrolling list of messages, each drawn as centered text with an icon. Callers
 * add Message entries through addMessage and remove them all with clearMessages; both change the
 * model that the list in the panel's center reads from. One reused label draws every row, and a
 * custom selection model discards each requested selection range.
 */
package com.cms.common.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsList;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class MessagePanel extends CmsPanel
{
	private DefaultListModel<Message> listModel = new DefaultListModel<Message>();
	
	private static final Icon ERROR_ICON = CmsUIDefaults.getErrorIcon();
	private static final Icon WARNING_ICON = CmsUIDefaults.getWarningIcon();
	
	public MessagePanel()
	{
		super();
		this.setLayout( new BorderLayout() );
		
		CmsList list = new CmsList(listModel);
		//prevent list selection
		list.setSelectionModel( new DisabledItemSelectionModel());
		list.setCellRenderer( new MessageListRenderer() );
		CmsScrollPane scrollPane = new CmsScrollPane(list);
		// Sets the list's preferred viewport height to two rows, so more messages scroll.
		list.setVisibleRowCount( 2 );
		
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	public void addMessage(Message message)
	{
		listModel.addElement(message);
	}
	
	public void clearMessages()
	{
		listModel.clear();
	}
			
	class MessageListRenderer extends CmsLabel implements ListCellRenderer
	{
		public MessageListRenderer()
		{
			super();
			this.setOpaque(true);
			this.setHorizontalAlignment( SwingConstants.CENTER );
		}
		@Override
		public Component getListCellRendererComponent(JList list, Object value,	int index, boolean isSelected, boolean cellHasFocus)
		{
			// Since one label is reused for every row, a value that is not a Message keeps the
			// previous row's icon and text.
			if(value instanceof Message)
			{
				Message message = (Message)value;
				this.setIcon( message.getMessageIcon() );
				this.setText( message.getMessageText() );
			}			
			return this;
		}
	}
	
	/**
	 * As a non-static inner class, a Message can only be built through a panel instance, as in
	 * panel.new Message(text, icon).
	 */
	public class Message
	{
		private String messageText;
		private Icon messageIcon;
		
		public Message(String messageText, Icon messageIcon)
		{
			this.messageText = messageText;
			this.messageIcon = messageIcon;
		}
		public String getMessageText()
		{
			return messageText;
		}
		public Icon getMessageIcon()
		{
			return messageIcon;
		}
	}
	
	@SuppressWarnings("serial")
	class DisabledItemSelectionModel extends DefaultListSelectionModel
	{
	    @Override
	    public void setSelectionInterval(int index0, int index1)
	    {
	        // Passing -1 for both ends means the requested range is never applied as a selection.
	        super.setSelectionInterval(-1, -1);
	    }
	}
	
}

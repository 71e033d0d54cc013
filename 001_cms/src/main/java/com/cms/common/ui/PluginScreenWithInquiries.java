package com.cms.common.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * A plugin screen with its own header, which shows the text of the current task, and an
 * inquiry area holding named inquiry cards (one tab each). The ProviderPanel that shows the
 * screen places the header above it and the inquiry area beside it; the area is hidden while it
 * holds no card.
 */
public class PluginScreenWithInquiries extends PluginScreen {

    private final HeaderPanel header = new HeaderPanel();
    private final JTabbedPane inquiryPanel = new JTabbedPane();

    public PluginScreenWithInquiries(String headerText) {
        header.setText(headerText);
        inquiryPanel.setPreferredSize(new Dimension(360, 200));
        // Hidden until the first card arrives, so an empty area takes no room beside the content.
        inquiryPanel.setVisible(false);
    }

    public void setHeaderText(String text) {
        header.setText(text);
    }

    public HeaderPanel getHeader() {
        return header;
    }

    /**
     * The area that shows the inquiry cards.
     */
    public JComponent getInquiryPanel() {
        return inquiryPanel;
    }

    /**
     * Shows the card under the name, replacing a card of the same name.
     */
    public void addCard(String name, JComponent card) {
        // Tabs are matched by title, so the name is both the key and the visible tab text. A
        // replaced card moves to the last tab.
        int index = inquiryPanel.indexOfTab(name);
        if (index >= 0) {
            inquiryPanel.removeTabAt(index);
        }
        inquiryPanel.addTab(name, card);
        inquiryPanel.setSelectedComponent(card);
        // Shown and revalidated so the ProviderPanel lays out again and makes room for the area.
        inquiryPanel.setVisible(true);
        inquiryPanel.revalidate();
    }

    /**
     * The card shown under the name, or null when there is none.
     */
    public Component getCard(String name) {
        int index = inquiryPanel.indexOfTab(name);
        // With several tabs of one title, the first is returned.
        return index < 0 ? null : inquiryPanel.getComponentAt(index);
    }

    public void removeAllCards() {
        // Hidden again so the empty area gives its room back to the content.
        inquiryPanel.removeAll();
        inquiryPanel.setVisible(false);
        inquiryPanel.revalidate();
    }
}

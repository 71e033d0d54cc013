package com.cms.plugin.portal;

import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.PortalList;
import com.cms.plugin.portal.model.Section;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Reads the user's portal list into the PortalList kept in the data store as "PortalList" (the
 * one the portal list view shows and the portal controller watches). Each portal comes in the
 * form the client writes it in (Portal's PortalDefinition):
 *
 * <pre>
 * &lt;Receive_PortalList&gt;&lt;DataRequestID/&gt;&lt;Administrator&gt;Y|N&lt;/Administrator&gt;&lt;InitialPortalID/&gt;
 *   &lt;Portals&gt;&lt;PortalDefinition&gt;&lt;PortalID/&gt;&lt;Name/&gt;&lt;PortalType/&gt;
 *     &lt;Sections&gt;&lt;Section&gt;&lt;Number/&gt;&lt;Row/&gt;&lt;Column/&gt;&lt;Text/&gt;
 *       &lt;Options&gt;&lt;Option&gt;&lt;Number/&gt;&lt;Text/&gt;&lt;DetailType/&gt;&lt;Menu/&gt;&lt;MenuOption/&gt;&lt;Command/&gt;
 *         &lt;ChartId/&gt;&lt;ReportId/&gt;&lt;ApplicationId/&gt;&lt;Filters/&gt;&lt;/Option&gt;&lt;/Options&gt;
 *     &lt;/Section&gt;&lt;/Sections&gt;&lt;/PortalDefinition&gt;&lt;/Portals&gt;
 * &lt;/Receive_PortalList&gt;
 * </pre>
 */
public class PortalListHandler extends NewCmsClientHandler {

    public static final String PORTAL_LIST_KEY = "PortalList";

    public Object evaluate(Saxer saxer) {
        saxer.pop(); // <Receive_PortalList>
        final Long id = getID(saxer);
        Element response = new Element("Receive_PortalList");
        readChildren(saxer, response);

        final List<Portal> portals = new ArrayList<Portal>();
        Element list = response.child("Portals");
        if (list != null) {
            for (Element p : list.children) {
                portals.add(portal(p));
            }
        }
        final boolean administrator = "Y".equals(response.text("Administrator"));
        final int initialPortalId = number(response.text("InitialPortalID"));

        IUpdateableDataStore store = UpdateableDataStore.getUpdateableDataStore();
        if (!store.contains(PORTAL_LIST_KEY)) {
            store.registerData(PORTAL_LIST_KEY, new PortalList());
        }
        final PortalList portalList = (PortalList) store.getData(PORTAL_LIST_KEY);
        // The list is replaced and its listeners told on the event thread, where the views read it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                portalList.clearData();
                for (Portal p : portals) {
                    portalList.addPortal(p);
                }
                portalList.setAdministrator(administrator);
                portalList.setInitialPortalId(initialPortalId);
                portalList.dataReady();
                RequestResponseDispatcher.requestFulfilled(id);
            }
        });
        return portalList;
    }

    private static Portal portal(Element e) {
        Portal portal = new Portal();
        portal.setPortalId(number(e.text("PortalID")));
        portal.setName(e.text("Name"));
        portal.setPortalType(number(e.text("PortalType")));
        Element sections = e.child("Sections");
        if (sections != null) {
            for (Element s : sections.children) {
                Section section = new Section();
                section.setNumber(number(s.text("Number")));
                section.setRow(number(s.text("Row")));
                section.setColumn(number(s.text("Column")));
                section.setText(s.text("Text"));
                Element options = s.child("Options");
                if (options != null) {
                    for (Element o : options.children) {
                        section.addOption(option(o));
                    }
                }
                portal.addSection(section);
            }
        }
        return portal;
    }

    private static Option option(Element e) {
        Option option = new Option();
        option.setNumber(number(e.text("Number")));
        option.setText(e.text("Text"));
        option.setDetailType(number(e.text("DetailType")));
        option.setMenu(e.text("Menu"));
        option.setMenuOption(number(e.text("MenuOption")));
        option.setCommand(e.text("Command"));
        option.setChartId(e.text("ChartId"));
        option.setReportId(e.text("ReportId"));
        option.setApplicationId(e.text("ApplicationId"));
        return option;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Reads the elements up to the end of the element whose start was popped. */
    private static void readChildren(Saxer saxer, Element parent) {
        while (saxer.peek() != null) {
            Object next = saxer.peek();
            if (next instanceof StartElement) {
                Element child = new Element(((StartElement) saxer.pop()).getTag());
                readChildren(saxer, child);
                parent.children.add(child);
            } else if (next instanceof CharactersElement) {
                parent.value.append(((CharactersElement) saxer.pop()).getData());
            } else {
                saxer.pop(); // the end of the parent
                return;
            }
        }
    }

    /** One element of the response: its tag, text and child elements. */
    private static class Element {
        final String tag;
        final StringBuilder value = new StringBuilder();
        final List<Element> children = new ArrayList<Element>();

        Element(String tag) {
            this.tag = tag;
        }

        Element child(String name) {
            for (Element c : children) {
                if (c.tag.equals(name)) {
                    return c;
                }
            }
            return null;
        }

        String text(String name) {
            Element c = child(name);
            return c == null ? "" : Saxer.rtrim(c.value.toString());
        }
    }
}

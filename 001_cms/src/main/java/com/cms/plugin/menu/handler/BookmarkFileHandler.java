/*
 * Saves a bookmark tree as XML and loads it back, and converts trees of the old format to the new
 * one on the way. Loading parses the file, takes the first Node element under the root element and
 * builds each node and its Node children in turn. Saving wraps the tree in a Bookmarks element and
 * writes it as indented UTF-8.
 */
package com.cms.plugin.menu.handler;

import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.common.ui.menu.MenuNode;
import com.cms.common.ui.menu.MenuNodeData;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the user's bookmark tree ("My Tasks") as an XML file:
 *
 * <pre>
 * &lt;Bookmarks&gt;
 *   &lt;Node folder="true" parentName="" optionIndex="1" name="MYTASKS" entryType="*TASKS"
 *         menuMessageID="" description="My Tasks" commandLine="" authorized="true"&gt;
 *     &lt;Node folder="false" ... /&gt;
 *   &lt;/Node&gt;
 * &lt;/Bookmarks&gt;
 * </pre>
 *
 * The one Node under Bookmarks is the root; an icon attribute is written only when the entry has
 * one.
 */
public class BookmarkFileHandler {

    private static final String ROOT = "Bookmarks";
    private static final String NODE = "Node";

    /**
     * Loads the bookmark tree from the file.
     */
    public IvpMenuNode loadNodes(File file) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = builder.parse(file);
        // Only the first Node under the root element becomes the tree; any other Node siblings are
        // ignored.
        Element first = firstNodeElement(doc.getDocumentElement());
        if (first == null) {
            throw new Exception("No bookmark root in " + file.getPath());
        }
        return readNode(first);
    }

    /**
     * Writes the bookmark tree to the file, replacing it.
     */
    public void saveNodes(IvpMenuNode root, File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element top = doc.createElement(ROOT);
        doc.appendChild(top);
        // Only the root's element is added here; writeNode adds all the descendants itself.
        top.appendChild(writeNode(doc, root));
        write(doc, file);
    }

    /**
     * Converts a tree of the old bookmark format and writes it to the file.
     */
    public void saveOldNodes(MenuNode root, File file) throws Exception {
        // The tree is converted in full before anything is written, so the old tree is never
        // changed.
        saveNodes(convert(root), file);
    }

    /**
     * Copies each node's fields into the new data type and keeps whether it allows children, then
     * converts the children in order.
     */
    private IvpMenuNode convert(MenuNode oldNode) {
        MenuNodeData d = oldNode.getMenuFileDataEntry();
        IvpMenuNodeData data = new IvpMenuNodeData(d.getParentName(), d.getOptionIndex(),
                d.getName(), d.getEntryType(), d.getMenuMessageID(), d.getDescription(),
                d.getCommandLine(), d.isAuthorized(), d.getIcon());
        IvpMenuNode node = new IvpMenuNode(data, oldNode.getAllowsChildren());
        for (int i = 0; i < oldNode.getChildCount(); i++) {
            node.add(convert((MenuNode) oldNode.getChildAt(i)));
        }
        return node;
    }

    private Element writeNode(Document doc, IvpMenuNode node) {
        IvpMenuNodeData d = node.getMenuDataEntry();
        Element e = doc.createElement(NODE);
        e.setAttribute("folder", String.valueOf(node.getAllowsChildren()));
        // Null strings are written as empty attributes, so they load back as empty strings, not
        // null.
        setAttribute(e, "parentName", d.getParentName());
        e.setAttribute("optionIndex", String.valueOf(d.getOptionIndex()));
        setAttribute(e, "name", d.getName());
        setAttribute(e, "entryType", d.getEntryType());
        setAttribute(e, "menuMessageID", d.getMenuMessageID());
        setAttribute(e, "description", d.getDescription());
        setAttribute(e, "commandLine", d.getCommandLine());
        e.setAttribute("authorized", String.valueOf(d.isAuthorized()));
        // The icon is the one field kept null-aware: an absent attribute loads back as null, while
        // an empty one loads as an empty string.
        if (d.getIcon() != null) {
            e.setAttribute("icon", d.getIcon());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            e.appendChild(writeNode(doc, (IvpMenuNode) node.getChildAt(i)));
        }
        return e;
    }

    private static void setAttribute(Element e, String name, String value) {
        e.setAttribute(name, value == null ? "" : value);
    }

    private IvpMenuNode readNode(Element e) {
        String optionIndex = e.getAttribute("optionIndex");
        IvpMenuNodeData data = new IvpMenuNodeData(
                e.getAttribute("parentName"),
                optionIndex.length() == 0 ? 0 : Integer.parseInt(optionIndex),
                e.getAttribute("name"),
                e.getAttribute("entryType"),
                e.getAttribute("menuMessageID"),
                e.getAttribute("description"),
                e.getAttribute("commandLine"),
                !"false".equals(e.getAttribute("authorized")),
                e.hasAttribute("icon") ? e.getAttribute("icon") : null);
        // Only the exact text "true" makes a folder; anything else, or nothing, gives a node that
        // allows no children.
        IvpMenuNode node = new IvpMenuNode(data, "true".equals(e.getAttribute("folder")));
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Whitespace text and elements with any other name are skipped, so only Node children
            // are read.
            if (child instanceof Element && NODE.equals(child.getNodeName())) {
                node.add(readNode((Element) child));
            }
        }
        return node;
    }

    private static Element firstNodeElement(Element parent) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && NODE.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }

    private static void write(Document doc, File file) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // The file is overwritten in full by the new document.
        t.transform(new DOMSource(doc), new StreamResult(file));
    }
}

package com.cms.common.ser.factory;

import com.cms.common.data.CodeValue;
import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ser.obj.URLLink;
import com.cms.common.ser.obj.URLTree;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;

/**
 * Writes and reads the objects of the 5250 session (requests, screens, link trees) as XML.
 * Screens and requests are written under their full class names, which are also the tags the
 * responses are dispatched by; screen widgets and the links tree use the short element names of
 * the host (lbl, txt, key, chkbx, table, tcol, tdata, url, URLTree). Only the types of the
 * com.cms.common.ser packages and the code/value pairs of workbench screens (and XStream's harmless defaults) may be read.
 */
public final class CMSMarshaller {

    /**
     * No instances; each caller gets a new XStream from getMarshaller.
     */
    private CMSMarshaller() {
    }

    /**
     * A new XStream set up as above; each caller gets its own, so callers may add to its set-up.
     */
    public static XStream getMarshaller() {
        // Underscores in names are written as they are (CMS_Screen, not CMS__Screen), since the
        // element name of a screen is the tag its response is dispatched by.
        XStream xstream = new XStream(new XppDriver(new XmlFriendlyNameCoder("_-", "_")));
        // Must come before the allow calls: it starts from no permitted type, so types allowed
        // earlier would be dropped.
        XStream.setupDefaultSecurity(xstream);
        // "**" also takes in sub-packages, so types in new packages under ser are readable without
        // a change here.
        xstream.allowTypesByWildcard(new String[] {"com.cms.common.ser.**"});
        // the data elements of a workbench screen
        xstream.allowTypes(new Class[] {CodeValue.class});
        // Aliases work both ways: a renamed tag no longer reads what the host writes.
        xstream.alias("lbl", Label.class);
        xstream.alias("txt", TextBox.class);
        xstream.alias("key", FunctionKey.class);
        xstream.alias("chkbx", CheckBox.class);
        xstream.alias("table", Table.class);
        xstream.alias("tcol", TableCol.class);
        xstream.alias("tdata", TableData.class);
        xstream.alias("url", URLLink.class);
        xstream.alias("URLTree", URLTree.class);
        // Annotations of each class are read when the class is first met.
        xstream.autodetectAnnotations(true);
        return xstream;
    }
}

package com.cms.plugin.dashboard.handlers;

import com.cms.plugin.dashboard.core.Labour;
import com.cms.plugin.dashboard.core.LabourList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

/**
 * Parses a list of labour elements into a {@link LabourList}, delegating
 * each child element to a {@link LabourHandler}.
 */
public class LabourListHandler implements XHandler {

  public Object evaluate(Saxer aSaxer) {

    LabourList labourList = new LabourList();
    // A new child handler per list, though LabourHandler keeps no per-call state.
    LabourHandler childHandler = new LabourHandler();

    // Pop the start tag for this labour list.
    aSaxer.pop();

    // While the next element is a start element
    while(aSaxer.peek() instanceof StartElement) {
      Labour labor = (Labour) childHandler.evaluate(aSaxer);
      labourList.addLabour(labor);
    }

    // Pop the end tag for this labour list.
    aSaxer.pop();

    return labourList;
  }
}

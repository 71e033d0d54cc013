/*
 * Turns the token stream of one Batch element into a Batch object. evaluate consumes the start tag
 * and then reads the children in turn. List wrapper tags are flattened so that their items are
 * read as if they were direct children, and getHandlerForTag picks the handler for each child.
 * Repeatable items (production summaries, events, loaded materials, scrap entries) and the two
 * labour lists are moved onto the batch as soon as they are parsed. Scalar values and single
 * objects stay in a tag-keyed map and are applied after the end tag is consumed.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.CurrentActivity;
import com.cms.plugin.dashboard.core.EfficiencyList;
import com.cms.plugin.dashboard.core.Event;
import com.cms.plugin.dashboard.core.LabourList;
import com.cms.plugin.dashboard.core.Material;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;
import com.cms.plugin.dashboard.core.Scrap;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class BatchHandler implements XHandler {
  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

  private CurrentActivityHandler  activityHandler = new CurrentActivityHandler();
  private EfficiencyListHandler efficiencyHandler = new EfficiencyListHandler();
  private EventHandler eventHandler = new EventHandler();
  private MaterialHandler materialHandler = new MaterialHandler();
  private ScrapHandler scrapHandler = new ScrapHandler();
  private ProductionSummaryRecordHandler productionSummaryRecordHandler = new ProductionSummaryRecordHandler();
  private LabourListHandler labourListHandler = new LabourListHandler();
  /**
   * Unlike the other child handlers, each evaluate rebuilds this one around the Batch being built.
   * getHandlerForTag returns null for its tag only if it is called before any evaluate.
   */
  private MaterialConsumedNotLinkedToProductionHandler mcNotLinkedHandler ;

  public Object evaluate(Saxer saxer) {
    Batch batch = new Batch();
    mcNotLinkedHandler = new MaterialConsumedNotLinkedToProductionHandler(batch);

    HashMap map = new HashMap();
    saxer.pop();


    while (saxer.peek() instanceof StartElement) {
      String tag = ((StartElement) saxer.peek()).getTag();

        //Skip the groups
        if(tag.equals("EventList")){
          // Only the wrapper start tag is consumed, so this loop reads the list's items as if they
          // were direct children of Batch. If an end tag follows at once, the list is empty and
          // that end tag is consumed as well.
          saxer.pop();
          if (saxer.peek() instanceof EndElement) saxer.pop();
          continue;
        }

        if(tag.equals("MaterialLoadedList")){
          saxer.pop();
          if (saxer.peek() instanceof EndElement) saxer.pop();
          continue;
        }

        if(tag.equals("ComponentScrapList")){
          saxer.pop();
          if (saxer.peek() instanceof EndElement) saxer.pop();
          continue;
        }

        if(tag.equals("ProductionSummaryList")){
          saxer.pop();
          if (saxer.peek() instanceof EndElement) saxer.pop();
          continue;
        }

        // Tags not named in getHandlerForTag, such as BatchID, fall to the element-value handler,
        // whose KeyValue is unwrapped below.
        Object e = getHandlerForTag(tag).evaluate(saxer);

      //
      // If the child handler returned a KeyValue, only its value is stored
      //
        if (e instanceof KeyValue) {
          KeyValue kv = (KeyValue) e;
          map.put(tag, kv.value);
        } else {
          map.put(tag, e);
        }


        // After a flattened list's last item, the list's end tag comes next. Consuming it keeps
        // the loop going to the next sibling; if it were left, the loop would end and the final
        // pop would take this tag instead of the Batch end tag.
        if(saxer.peek() instanceof EndElement && ((EndElement)saxer.peek()).getTag().equals("EventList")){
          saxer.pop();
        }

        if(saxer.peek() instanceof EndElement && ((EndElement)saxer.peek()).getTag().equals("MaterialLoadedList")){
          saxer.pop();
        }

        if(saxer.peek() instanceof EndElement && ((EndElement)saxer.peek()).getTag().equals("ComponentScrapList")){
          saxer.pop();
        }

        if(saxer.peek() instanceof EndElement && ((EndElement)saxer.peek()).getTag().equals("ProductionSummaryList")){
          saxer.pop();
        }
   

        // Repeatable items are moved to the batch and removed from the map at once. With two Event
        // children, for example, addEvent runs twice instead of the second overwriting the first.
        ProductionSummaryRecord productionSummaryRecord = (ProductionSummaryRecord) map.get("ProductionSummary");
        if(productionSummaryRecord != null){
          batch.addProductionSummary(productionSummaryRecord);
          map.remove("ProductionSummary");
        }

        Event e1 = (Event) map.get("Event");
        if(e1 != null){
          batch.addEvent(e1);
          map.remove("Event");
        }

        Material m = (Material) map.get("Material");
        if ( m != null){
          batch.addLoadedMaterial(m);
          map.remove("Material");
        }


        Scrap scrap = (Scrap) map.get("Entry");
        if ( scrap != null){
          batch.addComponentScrap(scrap);
          map.remove("Entry");
        }

        LabourList labList = (LabourList) map.get("LabourList");
        if ( labList != null){
          batch.setConsumedLabourList(labList);
          map.remove("LabourList");
        }

        LabourList currentlabList = (LabourList) map.get("CurrentLabourList");
        if ( currentlabList != null){
          batch.setCurrentLabourList(currentlabList);
          map.remove("CurrentLabourList");
        }


    }

    saxer.pop();

    // BatchID and ReportShift must be present and whole numbers, or parsing throws
    // NumberFormatException. ShiftGroup, EfficiencyList and CurrentActivity are simply null when
    // absent.
    long batchID = Long.parseLong((String) map.get("BatchID"));
    ComplexDate reportDate = DateTimeConverter.getDate((String) map.get("ReportDate"));
    int reportShift = Integer.parseInt((String) map.get("ReportShift"));

    // A report shift of 0 is stored as -1: "0" gives -1, while "2" stays 2.
    if(reportShift == 0) {
      reportShift = -1;
    }

    String shiftScheduleName = (String) map.get("ShiftGroup");
    EfficiencyList effList = (EfficiencyList)map.get("EfficiencyList");
    CurrentActivity currentActivity = (CurrentActivity) map.get("CurrentActivity");


    batch.setBatchID(batchID);
    batch.setReportDate(reportDate);
    batch.setReportShift(reportShift);
    batch.setShiftGroup(shiftScheduleName);
    batch.setEfficiencyList(effList);
    batch.setCurrentActivity(currentActivity);

    return batch;
  }


  public XHandler getHandlerForTag(String tag) {
    if (tag.equals("CurrentActivity")) {
      return activityHandler;
    } else if (tag.equals("EfficiencyList")) {
      return efficiencyHandler;
    }else if (tag.equals("Event")) {
      return eventHandler;
    }else if (tag.equals("Material")) {
      return materialHandler;
    }else if (tag.equals("Entry")) {
      return scrapHandler;
    }else if (tag.equals("ProductionSummary")) {
      return productionSummaryRecordHandler;
    }else if (tag.equals("LabourList")) {
      return labourListHandler;
    }else if (tag.equals("CurrentLabourList")) {
      return labourListHandler;
    }else if (tag.equals("MaterialConsumedNotLinkedToProduction")) {
      return mcNotLinkedHandler;
    }

    return ELEMENT_VALUE_HANDLER;
  }

}

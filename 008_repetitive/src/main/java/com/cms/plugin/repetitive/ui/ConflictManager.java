/*
 * Finds time overlaps between planned productions booked on the same resource and groups them into
 * conflicts. refresh supplies the resource list. findConflicts then walks each resource, pairs
 * every planned production with the later ones in a sorted list, and turns each overlapping pair
 * into a Conflict through getConflict. split merges each new conflict into the resource's
 * start-ordered list, cutting overlapping entries into adjacent slices that carry the combined
 * parts. Results live in a map from resource to conflict list, read by getConflicts and pruned by
 * removeResource; findConflictsForResource is a static variant that only reports work orders and
 * sequence numbers.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class is responsible for finding the working conflicts
 * for scheduled Productions.  
 */

public class ConflictManager{

  /**
   * Replaced wholesale by refresh; every entry must be a WhiteBoardResource, because findConflicts
   * casts it.
   */
  private BasicResourceList resources = new BasicResourceList();
  /**
   * Holds the result of the last findConflicts run: one start-ordered conflict list per scanned
   * resource, which may be empty.
   */
  private Hashtable<BasicResource, ArrayList<Conflict>> resourceToConflictsMap;

  public ConflictManager(){

    resourceToConflictsMap = new Hashtable<BasicResource, ArrayList<Conflict>>();
  }

  /**
   * Synchronized with refresh and getConflicts, so the list cannot be swapped and the map cannot
   * be handed out during a run. Clearing first drops entries for resources no longer in the list.
   */
  public synchronized void findConflicts(){

    WhiteBoardResource resource;

    resourceToConflictsMap.clear();

    for (int i=0; i < resources.getDataCount(); i++){
      resource = (WhiteBoardResource)resources.getBasicResource(i);
      findConflicts(resource);
    }
  }

  /**
   * Reports, per work order number, the distinct sequence numbers of productions that overlap a
   * production of another work order. Example: W1 sequence 1 from 8 to 12 and W2 sequence 3 from
   * 10 to 14 give W1 -> [1] and W2 -> [3]. If W2 started at 12 instead, the touching ends count as
   * no overlap and the map stays empty.
   */
  public static HashMap<String, ArrayList<Integer>> findConflictsForResource(WhiteBoardResource resource){


    HashMap<String, ArrayList<Integer>> woSeqPairs = new HashMap<String, ArrayList<Integer>>();

    PlannedProductions plannedProductions;
    PlannedProduction plannedProduction, compPlannedProduction;
    ArrayList<Integer> sequenceList;
    int sequence;

    plannedProductions = resource.getPlannedProductionsCopy();
    plannedProductions.sort();

    // Each pass takes the earliest remaining production off the front, so each pair is compared at
    // most once.
    while (plannedProductions.getPlannedProductionCount() != 0){
      plannedProduction = plannedProductions.getPlannedProduction(0);
      plannedProductions.removePlannedProduction(0);

      //Loop through the remaining PPs and look for conflicts with this one
      for (int i=0; i < plannedProductions.getPlannedProductionCount(); i++){
        // The break below relies on the list being ordered by start date: once a production starts
        // at or after the current one completes, later ones cannot overlap it either.
        compPlannedProduction = plannedProductions.getPlannedProduction(i);

        //stop at the first PP that starts after this one ends; skip PPs of the same work order
        if (plannedProduction.getSequenceCompletionDate().lessThan(compPlannedProduction.getSequenceStartDate()) ||
            plannedProduction.getSequenceCompletionDate().equals(compPlannedProduction.getSequenceStartDate()))
          break;
        // The loop goes on past same-order entries, because later productions of other orders may
        // still overlap.
        if (compPlannedProduction.getWoNumber().equals(plannedProduction.getWoNumber()))
          continue;

        //add to ArrayList for work order of plannedProduction
        sequenceList = woSeqPairs.get(plannedProduction.getWoNumber());
        // Lists are created on first use per work order.
        if (sequenceList == null){
          sequenceList = new ArrayList<Integer>();
          woSeqPairs.put(plannedProduction.getWoNumber(), sequenceList);
        }

        //add sequence number to ArrayList
        sequence = plannedProduction.getSequenceNumber();
        // The contains check keeps each sequence once, even when a production overlaps several
        // others.
        if (!sequenceList.contains(sequence ))
          sequenceList.add(sequence);

        //add to ArrayList for work order of comp plannedProduction
        sequenceList = woSeqPairs.get(compPlannedProduction.getWoNumber());
        if (sequenceList == null){
          sequenceList = new ArrayList<Integer>();
          woSeqPairs.put(compPlannedProduction.getWoNumber(), sequenceList);
        }

        //add sequence number to ArrayList
        sequence = compPlannedProduction.getSequenceNumber();
        if (!sequenceList.contains(sequence ))
          sequenceList.add(sequence);
     }
    }

    return woSeqPairs;
  }

  /**
   * Intersects every overlapping pair of productions. Each intersection is then folded into the
   * list through split, which cuts overlapping entries apart at their boundaries.
   */
  private void findConflicts(WhiteBoardResource resource){

    ArrayList<Conflict> conflicts = new ArrayList<Conflict>();
    PlannedProductions plannedProductions;
    PlannedProduction plannedProduction;
    Conflict conflict, updatedConflict;
    Conflict[] conflictsArray;

    plannedProductions = resource.getPlannedProductionsCopy();
    plannedProductions.sort();

    while (plannedProductions.getPlannedProductionCount() != 0){
      plannedProduction = plannedProductions.getPlannedProduction(0);
      plannedProductions.removePlannedProduction(0);

      //Loop through the remaining PPs and look for conflicts with this one
      for (int i=0; i < plannedProductions.getPlannedProductionCount(); i++){
        // Unlike findConflictsForResource, there is no early break and no work order check here,
        // so every later production is tested.
        conflict = getConflict(plannedProduction, plannedProductions.getPlannedProduction(i));

        if (conflict != null){
          //create separate conflicts based on the conflicts already found
          for (int j=0; j < conflicts.size(); j++){
	            updatedConflict = conflicts.get(j);

	            // The new conflict ends strictly before this entry starts, so it fits wholly in
	            // front of it.
	            if (conflict.getEndTime().lessThan(updatedConflict.getStartTime())){
	              conflicts.add(j, conflict);
	              conflict = null;
	              break;
	            }

	            // split may change both conflicts in place. It returns up to three pieces to
	            // place, plus a remainder in slot 3.
	            conflictsArray = split(conflict, updatedConflict);

	            // A set slot 0 means the entry is replaced: it is removed and j is stepped back,
	            // so the pieces land where it was.
	            if (conflictsArray[0] != null){
	              conflicts.remove(j);
	              j--;
	            }

	            // Inserts slots 0 to 2 in order after position j, leaving j on the last piece so
	            // the loop resumes after it.
	            for (int counter=0; counter < 3; counter++){
	              if (conflictsArray[counter] != null){
	                j++;
	                conflicts.add(j, conflictsArray[counter]);
	              }
	            }

	            // With no remainder the conflict is fully placed; otherwise the later-starting
	            // remainder is compared with the following entries.
	            if (conflictsArray[3] == null){
	              conflict = null;
	              break;
	            }
	            else
	              conflict = conflictsArray[3];
            }

          // Still unplaced after every entry, so it lies after them all.
          if (conflict != null)
            conflicts.add(conflict);
        }
      }
    }

    // Stored even when empty; ConflictTreeNode skips empty lists.
    resourceToConflictsMap.put(resource, conflicts);
  }

  /**
   * Reconciles new conflict A with list entry B. Slot 0 set means B is replaced. Slots 0 to 2 hold
   * time-ordered pieces to insert, and slot 3 holds what is left of A. All null means A was
   * absorbed. Overlap slices get B's parts plus any of A's not already present.
   */
  private Conflict[] split(Conflict conflictA, Conflict conflictB){


    Conflict[] conflictsArray = new Conflict[4];
    Conflict startToEnd, endToStart;

    // The ranges overlap if A starts strictly inside B, ends strictly inside B, or covers B;
    // ranges that only touch leave A unchanged as the remainder.
    if (!((conflictB.getStartTime().lessThan(conflictA.getStartTime()) && conflictA.getStartTime().lessThan(conflictB.getEndTime()))  ||
        (conflictB.getStartTime().lessThan(conflictA.getEndTime())   && conflictA.getEndTime().lessThan(conflictB.getEndTime()))   ||
        (!conflictB.getStartTime().lessThan(conflictA.getStartTime()) && !conflictA.getEndTime().lessThan(conflictB.getEndTime())))){

      //no overlap
      conflictsArray[3] = conflictA;
    }
    else if (conflictB.getStartTime().equals(conflictA.getStartTime()) && conflictB.getEndTime().equals(conflictA.getEndTime())){

      //same time range
      for (int i=0; i < conflictA.getPartCount(); i++){
        if (!conflictB.containsPart(conflictA.getPart(i)))
          conflictB.addPart(conflictA.getPart(i));
      }
    }
    else if (conflictB.getStartTime().equals(conflictA.getStartTime()) && conflictB.getEndTime().lessThan(conflictA.getEndTime())){

      //same start time, B ends before A
      for (int i=0; i < conflictA.getPartCount(); i++){
        if (!conflictB.containsPart(conflictA.getPart(i)))
          conflictB.addPart(conflictA.getPart(i));
      }

      // Example: B from 10 to 12 and A from 10 to 15 leave B holding both sets of parts, and A as
      // 12 to 15.
      conflictA.setStartTime(conflictB.getEndTime().copy());
      conflictsArray[3] = conflictA;
    }
    else if (conflictA.getStartTime().lessThan(conflictB.getStartTime()) && conflictA.getEndTime().equals(conflictB.getEndTime())){

      //same end time, A starts before B
      conflictA.setEndTime(conflictB.getStartTime().copy());

      for (int i=0; i < conflictA.getPartCount(); i++){
        if (!conflictB.containsPart(conflictA.getPart(i)))
          conflictB.addPart(conflictA.getPart(i));
      }

      // A, now ending at B's start, goes before B, which now holds A's parts.
      conflictsArray[0] = conflictA;
      conflictsArray[1] = conflictB;
    }
    else if (conflictB.getStartTime().lessThan(conflictA.getStartTime()) && conflictB.getEndTime().lessThan(conflictA.getEndTime())){

      //Overlap at end of B, start of A
      endToStart = new Conflict();
      // Example: B from 8 to 12 and A from 10 to 15 keep B in place as 8 to 10, insert a 10 to 12
      // slice after it, and carry on with A as 12 to 15.
      endToStart.setTimeRange(new TimeRange(conflictA.getStartTime().copy(), conflictB.getEndTime().copy()));

      for (int i=0; i < conflictB.getPartCount(); i++)
        endToStart.addPart(conflictB.getPart(i));
      for (int i=0; i < conflictA.getPartCount(); i++){
        if (!endToStart.containsPart(conflictA.getPart(i)))
          endToStart.addPart(conflictA.getPart(i));
      }

      conflictsArray[1] = endToStart;

      //B now ends where A starts
      conflictB.setEndTime(conflictA.getStartTime().copy());
      //A now starts where the overlap ends
      conflictA.setStartTime(endToStart.getEndTime().copy());
      conflictsArray[3] = conflictA;
    }
    else if (conflictA.getStartTime().lessThan(conflictB.getStartTime()) && conflictA.getEndTime().lessThan(conflictB.getEndTime())){

      //Overlap at start of B, end of A
      startToEnd = new Conflict();
      // Example: A from 10 to 14 and B from 12 to 18 give A 10 to 12, a 12 to 14 slice and B 14 to
      // 18, which replace B; nothing of A remains.
      startToEnd.setTimeRange(new TimeRange(conflictB.getStartTime().copy(), conflictA.getEndTime().copy()));

      for (int i=0; i < conflictB.getPartCount(); i++)
        startToEnd.addPart(conflictB.getPart(i));
      for (int i=0; i < conflictA.getPartCount(); i++){
        if (!startToEnd.containsPart(conflictA.getPart(i)))
          startToEnd.addPart(conflictA.getPart(i));
      }

      conflictsArray[1] = startToEnd;

      //B now starts where A ends
      conflictB.setStartTime(conflictA.getEndTime().copy());
      conflictsArray[2] = conflictB;

      //A now ends where the overlap starts
      conflictA.setEndTime(startToEnd.getStartTime().copy());
      conflictsArray[0] = conflictA;
    }
    else if (conflictB.getStartTime().lessThan(conflictA.getStartTime()) && conflictA.getEndTime().lessThan(conflictB.getEndTime())){

      //B completely overlaps A
      endToStart   = new Conflict();
      startToEnd   = new Conflict();

      // B stays in place as its part before A, with the A slice and B's tail inserted after it.
      // The tail reads B's end before B is shortened. Example: B from 8 to 20 and A from 10 to 14
      // give 8 to 10, 10 to 14 and 14 to 20.
      endToStart.setTimeRange(new TimeRange(conflictA.getStartTime().copy(), conflictA.getEndTime().copy()));

      //Fill the overlapping part
      for (int i=0; i < conflictB.getPartCount(); i++)
        endToStart.addPart(conflictB.getPart(i));
      for (int i=0; i < conflictA.getPartCount(); i++){
        if (!endToStart.containsPart(conflictA.getPart(i)))
          endToStart.addPart(conflictA.getPart(i));
      }
      conflictsArray[1] = endToStart;

      //Remainder of B after A ends
      startToEnd.setTimeRange(new TimeRange(conflictA.getEndTime().copy(), conflictB.getEndTime().copy()));
      for (int i=0; i < conflictB.getPartCount(); i++)
        startToEnd.addPart(conflictB.getPart(i));
      conflictsArray[2] = startToEnd;

      //Update B
      conflictB.setEndTime(conflictA.getStartTime().copy());
    }
    else if (conflictA.getStartTime().lessThan(conflictB.getStartTime()) && conflictB.getEndTime().lessThan(conflictA.getEndTime())){

      //A completely overlaps B
      endToStart = new Conflict();

      //Part of A before B starts
      endToStart.setTimeRange(new TimeRange(conflictA.getStartTime().copy(), conflictB.getStartTime().copy()));
      // A's lead-in keeps only A's parts. It and B replace B, and A's part after B continues as
      // the remainder.
      for (int i=0; i < conflictA.getPartCount(); i++)
        endToStart.addPart(conflictA.getPart(i));
      conflictsArray[0] = endToStart;

      //B gets the parts of A
      for (int i=0; i < conflictA.getPartCount(); i++){
        if (!conflictB.containsPart(conflictA.getPart(i)))
          conflictB.addPart(conflictA.getPart(i));
      }
      conflictsArray[1] = conflictB;

      //Update A
      conflictA.setStartTime(conflictB.getEndTime().copy());
      conflictsArray[3] = conflictA;
    }

    return conflictsArray;
  }

  /**
   * Start is the later start and end is the earlier completion: 8 to 12 and 10 to 14 give a
   * conflict from 10 to 12 naming both. Spans that only touch return null. Dates go through
   * copy(), since split later moves conflict boundaries in place.
   */
  private Conflict getConflict(PlannedProduction prodA, PlannedProduction prodB){

    ComplexDate startTime, endTime;
    Conflict conflict;

    if ((prodA.getSequenceStartDate().lessThan(prodB.getSequenceStartDate())      && prodB.getSequenceStartDate().lessThan(prodA.getSequenceCompletionDate())) ||
        (prodA.getSequenceStartDate().lessThan(prodB.getSequenceCompletionDate()) && prodB.getSequenceCompletionDate().lessThan(prodA.getSequenceCompletionDate())) ||
        (!prodA.getSequenceStartDate().lessThan(prodB.getSequenceStartDate())        && !prodB.getSequenceCompletionDate().lessThan(prodA.getSequenceCompletionDate())) ){

      //Conflicts exist
      startTime = (prodA.getSequenceStartDate().lessThan(prodB.getSequenceStartDate()) ? prodB.getSequenceStartDate().copy() : prodA.getSequenceStartDate().copy());
      endTime   = (prodA.getSequenceCompletionDate().lessThan(prodB.getSequenceCompletionDate()) ? prodA.getSequenceCompletionDate().copy() : prodB.getSequenceCompletionDate().copy());


	    //Create Conflict object
	    conflict = new Conflict();
	    conflict.setTimeRange(new TimeRange(startTime, endTime));
	    conflict.addPart(prodA.getPartNumber(), prodA.getSequenceNumber(), prodA.getWoNumber());
	    conflict.addPart(prodB.getPartNumber(), prodB.getSequenceNumber(), prodB.getWoNumber());

	    return conflict;
    }
    else
      return null;
  }

  /**
   * Hands out the live map, whose contents change on the next findConflicts run.
   */
  public synchronized Hashtable<BasicResource, ArrayList<Conflict>> getConflicts(){
    return resourceToConflictsMap;
  }

  public void getAvailableTime(PlannedProduction production){}

  /**
   * Drops the cached conflicts and the resource itself, so later runs skip it. Unlike the other
   * public methods, it is not synchronized.
   */
  public void removeResource(BasicResource resource){

    ArrayList<Conflict> conflicts;

    conflicts = resourceToConflictsMap.remove(resource);
    resources.removeResource(resource);
  }

  /**
   * Only swaps the list; conflicts stay stale until findConflicts runs again.
   */
  public synchronized void refresh(BasicResourceList resourceList){
    this.resources = resourceList;
  }
}

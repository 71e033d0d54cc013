/*
 * Holds the run data for one part: part number, sequence, description, run and setup standards,
 * run type, and flags for primary, family and existing notes. All values are set through setters.
 * Natural order sorts by part number, then by sequence. A JVM-local DataFlavor lets instances be
 * dragged within the same virtual machine.
 */
package com.cms.common.scheduler_refactored.core;

import java.awt.datatransfer.DataFlavor;

public class PartRunInfo implements Comparable<PartRunInfo> {

  public void setPrimary(boolean isPrimary) {
    primary = isPrimary;
  }

  public boolean isPrimary() {
    return primary;
  }

  public void setFamily(boolean isFamily) {
    this.family = isFamily;
  }

  public boolean isFamily() {
    return family;
  }

  public void setPart(String pnum) {
    partNumber = pnum;
  }

  public String getPart() {
    return (partNumber);
  }

  public void setDescription(String desc) {
    partDescription = desc;
  }

  public String getPartDescription() {
    return (partDescription);
  }

  public void setSequence(int seq) {
    sequenceNumber = seq;
  }

  public int getSequence() {
    return (sequenceNumber);
  }

  public void setRunStandard(double rs) {
    runStandard = rs;
  }

  public double getRunStandard() {
    return (runStandard);
  }

  public void setRunType(String rt) {
    runType = rt;
  }

  public String getRunType() {
    return (runType);
  }

  public void setSetupStandard(double ss) {
    setupStandard = ss;
  }

  public double getSetupStandard() {
    return (setupStandard);
  }

  public boolean doNotesExist() {
    return (notesExist);
  }

  public void setNotesExist(boolean exist) {
    notesExist = exist;
  }

  @Override
  public String toString() {
    // Space-separated part number, sequence and description; a null field prints as "null".
    return (partNumber + " " + sequenceNumber + " " + partDescription);
  }

  // Dragging Support
  // ////////////////////////////////////////////////////////////////////////////
  public static DataFlavor PART_RUN_INFO_DATA_FLAVOR = createDataFlavor();

  /**
   * The flavor's MIME type is the JVM-local object type with a class parameter naming PartRunInfo.
   * If construction throws, the public flavor field is left null.
   */
  private static DataFlavor createDataFlavor() {
    try {
      String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=" + PartRunInfo.class.getName();
      return new DataFlavor(mimeType, "PartRunInfo");
    } catch (Exception e) {
      // This should never happen since our MIME class is valid!
      return (null);
    }
  }

  // members /////////////////////////////////////////////////////////////////////
  private boolean primary;
  private boolean family;
  private String partNumber;
  private String partDescription;
  private int sequenceNumber;
  private double runStandard;
  private String runType;
  private double setupStandard;

  private boolean notesExist;

  @Override
  public int compareTo(PartRunInfo partRunInfo) {
    // Part numbers compare as strings, character by character, so "A20" sorts after "A100". A null
    // part number throws NullPointerException.
    if(!getPart().equals(partRunInfo.getPart())) {
      return getPart().compareTo(partRunInfo.getPart());      
    }
    else {
      // Same part: ordered by sequence, so ("A100", 2) comes before ("A100", 5).
      return Integer.valueOf(getSequence()).compareTo(Integer.valueOf(partRunInfo.getSequence()));
    }     
  }

}

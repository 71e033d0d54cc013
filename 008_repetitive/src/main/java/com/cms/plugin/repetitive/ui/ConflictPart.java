/*
 * Identifies one production caught in a conflict by its part, sequence and work order.
 */
package com.cms.plugin.repetitive.ui;

class ConflictPart{

  String part, workOrder;
  int sequence;

  public ConflictPart(){
  }

  public void setPart(String part){
    this.part = part;
  }

  public void setSequence(int sequence){
    this.sequence = sequence;
  }

  public void setWorkOrder(String workOrder){
    this.workOrder = workOrder;
  }

  public String getPart(){
    return part;
  }

  public int getSequence(){
    return sequence;
  }

  public String getWorkOrder(){
    return workOrder;
  }

  public boolean equals(Object object){


    ConflictPart conflictPart;
    if (object instanceof ConflictPart){
      conflictPart = (ConflictPart)object;

      // Equal when all three fields match; part and workOrder must be non-null on this side.
      return (part.equals(conflictPart.getPart()) && sequence == conflictPart.getSequence() && workOrder.equals(conflictPart.getWorkOrder()));
    }
    return false;
  }

  public int hashCode(){

    // Hashes the same three fields as equals: part P1, sequence 2 and work order W9 hash the
    // string P12W9.
    return (part + sequence + workOrder).hashCode();
  }

  public String toString(){

    StringBuilder buff = new StringBuilder();

    buff.append("Part: ");
    buff.append(part);
    buff.append(" Sequence: ");
    buff.append(sequence);
    // The work order is labelled Reference Number in this text.
    buff.append(" Reference Number: ");
    buff.append(workOrder);

    return buff.toString();
  }
}

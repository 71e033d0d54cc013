/*
 * Describes an order's ship-to destination as strings: a type, code and name, ten address lines
 * and a postal code. getDetails turns them into a ShipTo element with fourteen children in a fixed
 * order, reading each value through its getter. toString builds a one-line summary from the same
 * fields.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ShipTo
    implements SaxRepresentable {
  /**
   * Two public type values; setShipToType does not limit the field to them and stores whatever
   * string it is given.
   */
  public final static String SHIP_TO_TYPE_ONE = "1";
  public final static String SHIP_TO_TYPE_TWO = "2";

  /**
   * Every field starts empty, so an untouched ShipTo still yields all fourteen children in
   * getDetails, each with an empty value.
   */
  private String shipToType = "";
  private String shipToCode = "";
  private String shipToName = "";
  private String address1 = "";
  private String address2 = "";
  private String address3 = "";
  private String address4 = "";
  private String address5 = "";
  private String address6 = "";
  private String address7 = "";
  private String address8 = "";
  private String address9 = "";
  private String address10 = "";
  private String postalCode = "";

  public ShipTo() {
  }

  public String getShipToType() {
    return shipToType;
  }

  public void setShipToType(String shipToType) {
    this.shipToType = shipToType;
  }

  public String getShipToCode() {
    return shipToCode;
  }

  public String getShipToName() {
    return shipToName;
  }

  public String getAddress1() {
    return address1;
  }

  public String getAddress2() {
    return address2;
  }

  public String getAddress3() {
    return address3;
  }

  public String getAddress4() {
    return address4;
  }

  public String getAddress5() {
    return address5;
  }

  public String getAddress6() {
    return address6;
  }

  public String getAddress7() {
    return address7;
  }

  public String getAddress8() {
    return address8;
  }

  public String getAddress9() {
    return address9;
  }

  public String getAddress10() {
    return address10;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public void setShipToCode(String shipToCode) {
    this.shipToCode = shipToCode;
  }

  public void setShipToName(String shipToName) {
    this.shipToName = shipToName;
  }

  public void setAddress1(String address1) {
    this.address1 = address1;
  }

  public void setAddress2(String address2) {
    this.address2 = address2;
  }

  public void setAddress3(String address3) {
    this.address3 = address3;
  }

  public void setAddress4(String address4) {
    this.address4 = address4;
  }

  public void setAddress5(String address5) {
    this.address5 = address5;
  }

  public void setAddress6(String address6) {
    this.address6 = address6;
  }

  public void setAddress7(String address7) {
    this.address7 = address7;
  }

  public void setAddress8(String address8) {
    this.address8 = address8;
  }

  public void setAddress9(String address9) {
    this.address9 = address9;
  }

  public void setAddress10(String address10) {
    this.address10 = address10;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  public String getElementName() {
    return "ShipTo";
  }

  public String getElementValue() {
    return null;
  }

  public SaxRepresentable[] getDetails() {
    // The order of this array is the child order: type, code, name, Address1 to Address10, then
    // PostalCode.
    return new SaxRepresentable[] {
        new SimpleElement("ShipToType", getShipToType()),
        new SimpleElement("ShipToCode", getShipToCode()),
        new SimpleElement("ShipToName", getShipToName()),
        new SimpleElement("Address1", getAddress1()),
        new SimpleElement("Address2", getAddress2()),
        new SimpleElement("Address3", getAddress3()),
        new SimpleElement("Address4", getAddress4()),
        new SimpleElement("Address5", getAddress5()),
        new SimpleElement("Address6", getAddress6()),
        new SimpleElement("Address7", getAddress7()),
        new SimpleElement("Address8", getAddress8()),
        new SimpleElement("Address9", getAddress9()),
        new SimpleElement("Address10", getAddress10()),
        new SimpleElement("PostalCode", getPostalCode())
    };
  }

  /**
   * Writes the code, then " - ", the name and " : ", then the ten address lines and the postal
   * code back to back with nothing between them. For example, code A1, name Dock, address1 Main
   * St, address2 North, postal code 100 and all other lines empty give A1 - Dock : Main
   * StNorth100. A null field appends the text null, as StringBuffer.append does for a null String.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(shipToCode);
    sb.append(" - ");
    sb.append(shipToName);
    sb.append(" : ");
    sb.append(address1);
    sb.append(address2);
    sb.append(address3);
    sb.append(address4);
    sb.append(address5);
    sb.append(address6);
    sb.append(address7);
    sb.append(address8);
    sb.append(address9);
    sb.append(address10);
    sb.append(postalCode);
    return sb.toString();
  }
}

package com.cms.plugin.jgo2.crm.model;

/**
 * One quotation of the CRM portal's quotations table.
 */
public class Quotation extends Order {
}

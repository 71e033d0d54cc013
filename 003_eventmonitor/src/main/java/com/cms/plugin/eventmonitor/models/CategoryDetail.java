/*
 * Base record for an entry under a category, holding its own code, its description, the code of
 * its parent category, audit fields and a message list. The class declares no constructor, and the
 * audit and message fields are created only by clearData. A subclass such as EventDefinition calls
 * clearData before the audit accessors are used. Each create and update accessor forwards to the
 * current AuditInfo, whose setters map placeholder dates and times to empty strings.
 */
package com.cms.plugin.eventmonitor.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

public class CategoryDetail extends CmsDataModel {
	protected String code;
	protected String description;
	/**
	 * Kept in step with the owning CategoryCode through that class's setCode.
	 */
	protected String categoryCode;
	/**
	 * Null until clearData or setAuditInfo runs; the audit accessors throw NullPointerException
	 * before then.
	 */
	protected AuditInfo auditInfo;
	protected ServiceResponseMessageList messages;

	public static final String XML_ELEMENT_DESCRIPTION = "Description";
	public static final String XML_ELEMENT_CATEGORY = "Category";
	public static final String XML_ELEMENT_CREATED_BY_USER = "CreatedByUser";
	public static final String XML_ELEMENT_CREATED_DATE = "CreatedDate";
	public static final String XML_ELEMENT_CREATED_TIME = "CreatedTime";
	public static final String XML_ELEMENT_UPDATED_BY_USER = "UpdatedByUser";
	public static final String XML_ELEMENT_UPDATED_DATE = "UpdatedDate";
	public static final String XML_ELEMENT_UPDATED_TIME = "UpdatedTime";
	public static final String XML_ELEMENT_COLUMN = "Column";
	public static final String XML_ELEMENT_MESSAGES = "Messages";
	public static final String XML_ELEMENT_DEFINITION = "Definition";
	public static final String XML_ELEMENT_CODE = "Code";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCreateUser() {
		return auditInfo.getCreateUser();
	}

	public void setCreateUser(String createUser) {
		auditInfo.setCreateUser(createUser);
	}

	public String getCreateDate() {
		return auditInfo.getCreateDate();
	}

	public void setCreateDate(String createDate) {
		auditInfo.setCreateDate(createDate);
	}

	public String getCreateTime() {
		return auditInfo.getCreateTime();
	}

	public void setCreateTime(String createTime) {
		auditInfo.setCreateTime(createTime);
	}

	public String getUpdateUser() {
		return auditInfo.getUpdateUser();
	}

	public void setUpdateUser(String updateUser) {
		auditInfo.setUpdateUser(updateUser);
	}

	public String getUpdateDate() {
		return auditInfo.getUpdateDate();
	}

	public void setUpdateDate(String updateDate) {
		auditInfo.setUpdateDate(updateDate);
	}

	public String getUpdateTime() {
		return auditInfo.getUpdateTime();
	}

	public void setUpdateTime(String updateTime) {
		auditInfo.setUpdateTime(updateTime);
	}
	
	public AuditInfo getAuditInfo() {
		return auditInfo;
	}

	public void setAuditInfo(AuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}

	public ServiceResponseMessageList getMessages() {
		return messages;
	}

	public void setMessages(ServiceResponseMessageList messages) {
		this.messages = messages;
	}

	public int getDataCount() {
		// A detail record counts as one data item.
		return 1;
	}

	public void clearData() {
		// Audit info and messages are replaced with new instances rather than emptied, so
		// references taken earlier stay detached. Overriding subclasses call this first and then
		// reset their own fields.
		code = "";
		description = "";
		categoryCode = "";
		auditInfo = new AuditInfo();
		messages = new ServiceResponseMessageList();
	}

	/**
	 * This is the way the category is to be displayed in the tree model of the
	 * category defintion screen
	 */
	public String toString() {
		return getCode() + " - " + getDescription();
	}

}

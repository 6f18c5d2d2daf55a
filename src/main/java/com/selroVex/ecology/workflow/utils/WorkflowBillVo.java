/*
 * Holds one field definition read from workflow_billfield: its id, database column type, column
 * name, page display type and type. Each value is exposed through a plain getter and setter, and a
 * value stays 0 or null until it is set, since nothing here initialises it.
 */
package com.selroVex.ecology.workflow.utils;

/**
 * 流程表单字段信息 workflow_billfield
 */
public class WorkflowBillVo {

	private int id;
	private String fielddbtype;
	private String fieldname;
	private int fieldhtmltype;// 字段页面类型，3浏览框 5选择框 6附件
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFielddbtype() {
		return fielddbtype;
	}

	public void setFielddbtype(String fielddbtype) {
		this.fielddbtype = fielddbtype;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public int getFieldhtmltype() {
		return fieldhtmltype;
	}

	public void setFieldhtmltype(int fieldhtmltype) {
		this.fieldhtmltype = fieldhtmltype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}

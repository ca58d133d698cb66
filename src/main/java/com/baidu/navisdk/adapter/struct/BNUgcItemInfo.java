/*
 * Holds one user-generated content entry as an id, a title and a content text, each a plain string
 * with a getter and setter. toString prints all three, showing null fields as null.
 */
package com.baidu.navisdk.adapter.struct;

/**
 * UGC 条目数据
 */
public class BNUgcItemInfo {
	
	private String ugcId;
	private String ugcContent;
	private String ugcTitle;
	
	public String getUgcContent() {
		return ugcContent;
	}
	public String getUgcId() {
		return ugcId;
	}
	public String getUgcTitle() {
		return ugcTitle;
	}
	public void setUgcContent(String ugcContent) {
		this.ugcContent = ugcContent;
	}
	public void setUgcId(String ugcId) {
		this.ugcId = ugcId;
	}
	public void setUgcTitle(String ugcTitle) {
		this.ugcTitle = ugcTitle;
	}

	@Override
	public String toString() {
		return "BNUgcItemInfo{" +
			   "ugcId='" + ugcId + '\'' +
			   ", ugcTitle='" + ugcTitle + '\'' +
			   ", ugcContent='" + ugcContent + '\'' +
			   '}';
	}
}

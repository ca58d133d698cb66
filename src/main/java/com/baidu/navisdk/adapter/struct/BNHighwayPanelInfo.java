/*
 * Holds the data for one highway sign panel: a name, a remaining-distance text and unit, a list of
 * service-area type codes, an integer icon list and a single type code. It has plain getters and
 * setters and a toString for logging.
 */
package com.baidu.navisdk.adapter.struct;

import java.util.List;

/**
 * 高速路牌数据
 */
public class BNHighwayPanelInfo {
	/**
	 * Area type codes 1 to 7. The type field's own comment lists codes 1 to 5 with the same
	 * meanings as these constants.
	 */
	public static final int AREA_TYPE_TOLL_STATION = 1; // 收费站
	public static final int AREA_TYPE_ENTRY = 2;	// 入口
	public static final int AREA_TYPE_EXIT = 3;	// 出口
	public static final int AREA_TYPE_NORMAL_SERVICE = 4;	// 观光区 一般服务区
	public static final int AREA_TYPE_FASTWAY_EXIT = 5;	// 高速公路出口
	public static final int AREA_TYPE_CHARGE_STATION = 6;	// 充电站
	public static final int AREA_TYPE_CHARGE_SERVICE = 7;	// 充电站 服务区
	private String name;
	private String remainDistStr;
	private String remainDistUnitKm; //显示的剩余距离
	/**
	 * The list setters keep the caller's reference as given, so later changes to that list show
	 * through the getters.
	 */
	private List<Integer> serviceAreaType;
	private List<Integer> iconArray;
	private int type;//1 收费站 2为入口（服务区）3 出口（服务区） 4 观光区（服务区） 5 高速公路出口

	public List<Integer> getIconArray() {
		return iconArray;
	}
	public String getName() {
		return name;
	}
	public String getRemainDistStr() {
		return remainDistStr;
	}
	public String getRemainDistUnitKm() {
		return remainDistUnitKm;
	}
	public List<Integer> getServiceAreaType() {
		return serviceAreaType;
	}

	public int getType() {
		return type;
	}

	public void setIconArray(List<Integer> iconArray) {
		this.iconArray = iconArray;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemainDistStr(String remainDistStr) {
		this.remainDistStr = remainDistStr;
	}
	public void setRemainDistUnitKm(String remainDistUnitKm) {
		this.remainDistUnitKm = remainDistUnitKm;
	}
	public void setServiceAreaType(List<Integer> serviceAreaType) {
		this.serviceAreaType = serviceAreaType;
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * iconArray is left out of the string, so two panels that differ only in icons print the same.
	 */
	@Override
	public String toString() {
		return "BNHighwayPanelInfo{" +
			   "name='" + name + '\'' +
			   ", type=" + type +
			   ", serviceAreaType=" + serviceAreaType +
			   ", remainDistStr='" + remainDistStr + '\'' +
			   ", remainDistUnitKm='" + remainDistUnitKm + '\'' +
			   '}';
	}
}

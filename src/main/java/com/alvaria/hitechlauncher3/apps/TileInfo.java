/*
 * Mutable holder for one tile row, its slot number, display name and package text;
 * TileStore.getTiles fills one instance per database row.
 */
package com.alvaria.hitechlauncher3.apps;

public class TileInfo {
	
	String appName;
	String packageName;
	int tileNo;
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getTileNo() {
		return tileNo;
	}
	public void setTileNo(int tileNo) {
		this.tileNo = tileNo;
	}

}

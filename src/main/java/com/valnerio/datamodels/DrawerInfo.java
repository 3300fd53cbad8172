package com.valnerio.datamodels;

/**
 * Slide-out menu entry: an icon resource and a name, both given to the constructor.
 */
public class DrawerInfo {
	private int menuIcon;
	private String menuName = "";

	public DrawerInfo(int menuIcon, String menuName) {
		this.menuIcon = menuIcon;
		this.menuName = menuName;
	}

	public int getMenuIcon() {
		return menuIcon;
	}

	public String getMenuName() {
		return menuName;
	}

}

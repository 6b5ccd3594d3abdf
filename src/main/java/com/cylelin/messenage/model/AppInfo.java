/*
 * Mutable record of one configured app, held by reference in both of the app list's collections,
 * so a change made through a setter shows in every view at once.
 */
package com.cylelin.messenage.model;

/**
 * 一个APP：名字、图标在assets中的路径、是否显示（0为不显示）、打开次数
 */
public class AppInfo {
    private String name;
    private String iconPath;
    /**
     * 0 hides the app; any other value shows it.
     */
    private int showState;
    private int openCount;

    public AppInfo(String name, String iconPath, int showState, int openCount) {
        this.name = name;
        this.iconPath = iconPath;
        this.showState = showState;
        this.openCount = openCount;
    }

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }
}

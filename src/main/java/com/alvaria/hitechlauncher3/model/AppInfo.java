/*
 * An immutable record of one launchable activity: its shown label, package and activity class.
 * LauncherUtils.getInstalledApps fills it, and it is read for sorting, for sections and for
 * building launch values.
 */
package com.alvaria.hitechlauncher3.model;

/**
 * An installed app with a launcher entry.
 */
public class AppInfo {
    private final String appName;
    private final String packageName;
    private final String activityName;

    public AppInfo(String appName, String packageName, String activityName) {
        this.appName = appName;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }
}

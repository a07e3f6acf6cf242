/*
 * Collects installed and remote version details through setters only; MainActivityTest shows the
 * JSON with only currentVersionCode, currentVersionName and updateStatus when no remote data was
 * set.
 */
package com.obmevo.cnew.model;

/**
 * What getAppInfo hands to the page's updateVersion. The remote fields stay null, and so out of the
 * JSON, when there is no upgrade info.
 */
public class UpdateBean {

    private int currentVersionCode;
    private String currentVersionName;
    /**
     * Boxed, unlike currentVersionCode, so it can stay null; setRemoteVersionCode takes an int and
     * boxes it.
     */
    private Integer remoteVersionCode;
    private String remoteVersionName;
    /**
     * Defaults to false, which is the value the page sees when no upgrade info exists.
     */
    private boolean updateStatus;

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public void setCurrentVersionName(String currentVersionName) {
        this.currentVersionName = currentVersionName;
    }

    public void setRemoteVersionCode(int remoteVersionCode) {
        this.remoteVersionCode = remoteVersionCode;
    }

    public void setRemoteVersionName(String remoteVersionName) {
        this.remoteVersionName = remoteVersionName;
    }

    public void setUpdateStatus(boolean updateStatus) {
        this.updateStatus = updateStatus;
    }
}

/*
 * One lazily created instance holds the game's current player and server as plain strings. Every
 * field starts as an empty string, so readers get "" rather than null until a setter runs. Each
 * setter simply replaces the value; nothing here checks or converts it.
 */
package com.velrirel;

/**
 * The game's player and server data that NativeAgent sets and the plugins read, and the top user
 * name that the game server's user-info answer gives.
 */
public class VelriRelData {
    /**
     * Made on the first getInstance call, then shared by every caller.
     */
    private static VelriRelData instance = null;
    private String gameUserID = "";
    private String gameUserName = "";
    private String gameUserLevel = "";
    private String serverId = "";
    private String serverName = "";
    private String gameUserCreateTime = "";
    /**
     * Starts empty like the rest and changes only through setTopUserName.
     */
    private String topUserName = "";

    public static VelriRelData getInstance() {
        if (instance == null) {
            instance = new VelriRelData();
        }
        return instance;
    }

    public String getGameUserID() {
        return gameUserID;
    }

    public void setGameUserID(String gameUserID) {
        this.gameUserID = gameUserID;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getGameUserLevel() {
        return gameUserLevel;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameUserCreateTime(String gameUserCreateTime) {
        this.gameUserCreateTime = gameUserCreateTime;
    }

    public String getTopUserName() {
        return topUserName;
    }

    public void setTopUserName(String topUserName) {
        this.topUserName = topUserName;
    }
}

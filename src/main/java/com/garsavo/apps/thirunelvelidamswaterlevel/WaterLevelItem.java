/*
 * Holds one dam's water-level reading as display strings, set once by the constructor and read
 * back through getters, as the list adapter does for label, trend and difference.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

public class WaterLevelItem {
    String label;
    String trend;
    String storage;
    String capacity;
    String fullLevel;
    String liveStorage;
    String difference;
    String previousLevel;
    String currentLevel;

    /**
     * The arguments put capacity before storage. fullLevel and liveStorage are not set here, so
     * their getters return null for items built only through this constructor.
     */
    public WaterLevelItem(String label, String trend, String capacity, String storage, String previousLevel, String currentLevel, String difference) {
        this.label = label;
        this.trend = trend;
        this.capacity = capacity;
        this.storage = storage;
        this.previousLevel = previousLevel;
        this.currentLevel = currentLevel;
        this.difference = difference;
    }

    public String getDifference() {
        return difference;
    }

    public String getPreviousLevel() {
        return previousLevel;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public String getFullLevel() {
        return fullLevel;
    }

    public String getLiveStorage() {
        return liveStorage;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getStorage() {

        return storage;
    }

    public String getLabel() {

        return label;
    }

    public String getTrend() {
        return trend;
    }
}

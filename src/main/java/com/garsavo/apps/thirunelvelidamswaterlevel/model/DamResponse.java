/*
 * Gson fills records from the service's JSON; an answer without that key leaves it null.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel.model;

import java.util.List;

/**
 * The service's answer: {"records": [ ... ]}.
 */
public class DamResponse {

    private List<WaterLevelRecord> records;

    public List<WaterLevelRecord> getRecords() {
        return records;
    }
}

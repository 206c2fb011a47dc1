/*
 * Gson maps each JSON key to a field through its SerializedName, so a field can be renamed freely,
 * but changing an annotation changes which key is read. Every value is held as a String, and the
 * update time's fixed-width pattern makes text order match time order.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One reading of one dam, kept as the service sends it. The JSON names are also the keys that
 * DamDetailsFragment2 reads back from the stored records.
 */
public class WaterLevelRecord {

    @SerializedName("dam_name")
    private String damName;

    // The level comes as text and is parsed where it is used.
    @SerializedName("current_feet")
    private String level;

    /**
     * in_flow is the key that DamDetailsFragment4 compares.
     */
    @SerializedName("in_flow")
    private String inFlow;

    @SerializedName("out_flow")
    private String outFlow;

    @SerializedName("current_holding")
    private String currentHolding;

    /**
     * In yyyy-MM-dd HH:mm:ss.
     */
    @SerializedName("updated_date")
    private String recordedAt;

    public String getDamName() {
        return damName;
    }

    public String getLevel() {
        return level;
    }

    public String getRecordedAt() {
        return recordedAt;
    }
}

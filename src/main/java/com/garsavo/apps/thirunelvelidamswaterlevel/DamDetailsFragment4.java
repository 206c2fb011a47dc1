/*
 * Reuses the parent's whole list building; the constructor only swaps the JSON key before
 * onCreateView runs, so each row compares inflow.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

/**
 * The same readings as DamDetailsFragment3, by inflow.
 */
public class DamDetailsFragment4 extends DamDetailsFragment3 {

    public DamDetailsFragment4() {
        readingKey = "in_flow";
    }
}

/*
 * One sent experiment event, an action with its variant id, which Experiments keeps so it never
 * sends the same pair twice.
 */
package com.evrivio.ledclock.util;

public class ExperimentTrackEvent {
    public String action;
    public int variant_id;


    public ExperimentTrackEvent(String action, int variant_id) {
        this.action = action;
        this.variant_id = variant_id;
    }


}

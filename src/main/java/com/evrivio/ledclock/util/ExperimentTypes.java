/*
 * Type names that Experiments compares with each Experiment's type to find the matching
 * experiment.
 */
package com.evrivio.ledclock.util;

public class ExperimentTypes {

    public static final String TYPE_APPLY_BUTTON = "apply_button";
    public static final String TYPE_CAROUSEL_IMAGE = "carousel_cover";
    public static final String TYPE_DYNAMIC_BUTTON = "dynamic_button";

}

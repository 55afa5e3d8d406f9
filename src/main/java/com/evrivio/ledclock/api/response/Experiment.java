package com.evrivio.ledclock.api.response;

import java.util.Map;

public class Experiment {
    public String type;
    public String value;
    public int variant_id;
    public Map<String, String> attributes;

    /**
     * Null when the experiment has no attributes or none of that name.
     */
    public String getAttribute(String name) {
        return attributes == null ? null : attributes.get(name);
    }
}

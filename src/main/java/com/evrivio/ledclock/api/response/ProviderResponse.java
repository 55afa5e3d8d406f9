package com.evrivio.ledclock.api.response;

public class ProviderResponse {
    public String name;
    public Priority priority;

    /**
     * current starts at start and moves by change after each show; the lowest current is shown.
     */
    public static class Priority {
        public int start;
        public int change;
        public int current;
    }
}

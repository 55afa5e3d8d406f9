/*
 * A button the settings describe: its label and its URL.
 */
package com.evrivio.ledclock.api.response;

public class ButtonResponse {
    public String label;
    public String url;
}

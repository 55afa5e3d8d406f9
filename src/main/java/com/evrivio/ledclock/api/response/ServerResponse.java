package com.evrivio.ledclock.api.response;

import java.util.List;

/**
 * The settings answer: advertising data, promoted themes, experiments, the dynamic button, flags
 * and the app that the theme needs.
 */
public class ServerResponse {
    public AdvertisingResponse advertising;
    public List<PromotedThemesResponse> promoted;
    public List<Experiment> experiments;
    public List<ButtonResponse> buttons;
    public boolean entrySwypeHand;
    public boolean mobileCoreStickee;
    public boolean showAdvertisingInfo;
    public boolean balloons;
    public String requiredAppName;
    public String requiredAppPackage;
    public String requiredAppUrl;
}

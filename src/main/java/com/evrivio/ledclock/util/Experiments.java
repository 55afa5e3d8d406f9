/*
 * Keeps the experiments from the server response and sends view and click events for them, each
 * action and variant pair at most once per process. Global.setServerResponse fills the list, and
 * MainApplication sets the context that is passed to NetService for each send. trackView and
 * trackClick look up the variant id by experiment type, skip types with no experiment, drop pairs
 * already in the event list, and otherwise record the event and post it through the harvester API.
 */
package com.evrivio.ledclock.util;

import android.content.Context;
import android.util.Log;

import com.evrivio.ledclock.api.NetService;
import com.evrivio.ledclock.api.response.Experiment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Experiments {

    private List<Experiment> experiments = new ArrayList<>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private List<ExperimentTrackEvent> events = new ArrayList<>();

    private Context context;

    public static final String EVENT_VIEW = "view";
    public static final String EVENT_CLICK = "click";

    private Experiments() {
    }

    public void setExperiments(List<Experiment> experiments) {
        this.experiments = experiments;
    }

    private static Experiments instance = null;

    /**
     * Lazily creates the one shared instance; synchronized so two first callers cannot each create
     * one.
     */
    public static synchronized Experiments getInstance() {
        if (instance == null) {
            instance = new Experiments();
        }
        return instance;
    }

    /**
     * Returns the first experiment whose type equals the argument, or null when none match or
     * setExperiments stored a null list.
     */
    public Experiment getExperiment(String type) {
        if(experiments != null)
        for(Experiment exp: experiments){
            if(exp.type.equals(type)) return exp;
        }
        return null;
    }


    public String getValue(String type) {
        Experiment exp = getExperiment(type);
        return exp == null? null : exp.value;
    }

    /**
     * 0 means no experiment of this type; trackEvent(String, String) relies on that and sends
     * nothing.
     */
    protected int getVariantId(String type) {
        int variantId = 0;

        if(experiments != null)
        for(Experiment exp: experiments){
            if(exp.type.equals(type)) {
                variantId = exp.variant_id;
                break;
            }
        }

        return variantId;
    }

    protected void trackEvent(String eventType, String experimentType) {
        int variantId = getVariantId(experimentType);
        if (variantId == 0) return;

        trackEvent(eventType, variantId);

    }

    /**
     * Events are compared by their text. The event is recorded before the network call and the
     * callback ignores the result, so a failed send is never retried.
     */
    public void trackEvent(String eventType, int variantId) {

        // Linear scan over every event sent in this process; the list only grows.
        for(ExperimentTrackEvent event : events){
            if(event.action.equals(eventType) && event.variant_id == variantId) {
                Log.d("Experiments", "already tracked [" + eventType + "] for variant " + variantId);
                return;
            }
        }

        Log.d("Experiments", "track [" + eventType + "] for variant " + variantId);

        ExperimentTrackEvent event = new ExperimentTrackEvent(eventType, variantId);

        events.add(event);

        NetService.getRestApi("harvester", context).trackEvent(eventType, variantId, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    public void trackView(String type) {
        trackEvent(EVENT_VIEW, type);
    }

    public void trackClick(String type) {
        trackEvent(EVENT_CLICK, type);
    }
}

package session;

import java.util.ArrayList;
import java.util.List;

import app.debug.AdLog;

/**
 * A trace of one ad flow (a video request, a cache clean-up...): the steps it went through, then
 * an event (id and message) that is sent with the steps so far to the ad log. Also imported as
 * tracking., report., stat., adtrace. and s2.AdSession; the callers name the verbs differently:
 * a step is begin/addStep/stage/log/setAction, an event record/track/setEvent/addEvent (or
 * setId/event with setMessage/message), sending send/submit/report/commit.
 */
public class AdSession {

    private final String name;
    private final List<String> steps = new ArrayList<>();
    private int id;
    private String message;

    public AdSession(String name) {
        this.name = name;
    }

    public synchronized AdSession addStep(String step) {
        steps.add(step);
        return this;
    }

    public AdSession begin(String step) {
        return addStep(step);
    }

    public AdSession stage(String step) {
        return addStep(step);
    }

    public AdSession log(String step) {
        return addStep(step);
    }

    public AdSession setAction(String step) {
        return addStep(step);
    }

    public synchronized AdSession setId(int id) {
        this.id = id;
        return this;
    }

    public AdSession event(int id) {
        return setId(id);
    }

    public synchronized AdSession setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdSession message(String message) {
        return setMessage(message);
    }

    public AdSession record(int id, String message) {
        return setId(id).setMessage(message);
    }

    public AdSession track(int id, String message) {
        return record(id, message);
    }

    public AdSession setEvent(int id, String message) {
        return record(id, message);
    }

    public AdSession addEvent(int id, String message) {
        return record(id, message);
    }

    public synchronized void send() {
        AdLog.log(AdLog.LogLevel.INFO, "session", name + "[" + id + "] " + (message == null ? "" : message) + " steps=" + steps);
    }

    public void submit() {
        send();
    }

    public void report() {
        send();
    }

    public void commit() {
        send();
    }
}

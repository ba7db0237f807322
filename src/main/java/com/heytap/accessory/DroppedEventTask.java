/*
 * Runnable whose run writes one warning line naming the event's app id, log tag and event id
 * joined by underscores; for example, app 1, tag t and id e give 1_t_e.
 */
package com.heytap.accessory;

import android.content.Context;

import app.log.SynergyUtils;

import event.LogEventBuilder;

import firewall.EventSender;

/**
 * The over-limit path of the event tracker: the event is dropped with a log line.
 */
public final class DroppedEventTask implements Runnable {
    public final EventSender sender;
    public final Context context;
    public final LogEventBuilder event;
    public final int mode;

    public DroppedEventTask(EventSender sender, Context context, LogEventBuilder event, int mode) {
        this.sender = sender;
        this.context = context;
        this.event = event;
        this.mode = mode;
    }

    @Override
    public void run() {
        SynergyUtils.logWarning("EventSender", "event over the limit dropped: " + event.appId + "_" + event.logTag + "_" + event.eventId);
    }
}

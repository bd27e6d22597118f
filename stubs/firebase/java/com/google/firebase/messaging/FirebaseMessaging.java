package com.google.firebase.messaging;

import java.util.Set;
import java.util.TreeSet;

/**
 * Plain stand-in for Google's push service topics: it keeps the topics this device is subscribed
 * to; nothing is sent anywhere.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final Set<String> topics = new TreeSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }
}

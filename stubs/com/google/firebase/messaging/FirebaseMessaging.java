// Stand-in for Firebase Cloud Messaging, which is not served here: subscribing only records the
// topic.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public final LinkedHashSet<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Returns void; Firebase's own call returns a Task.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}

/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService; its served jar fails bytecode
 * verification here): analytics events are not sent anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onEventStart(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }
}

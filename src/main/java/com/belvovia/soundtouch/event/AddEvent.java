package com.belvovia.soundtouch.event;

/**
 * Asks the 收藏夹 tab to open its new-folder dialog.
 */
public class AddEvent {
}

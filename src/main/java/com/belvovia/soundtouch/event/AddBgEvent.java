package com.belvovia.soundtouch.event;

/**
 * Asks the 背景音 tab to open its new-folder dialog.
 */
public class AddBgEvent {
}

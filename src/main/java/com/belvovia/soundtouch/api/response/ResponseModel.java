package com.belvovia.soundtouch.api.response;

/**
 * Base of the server's answers (VoiceType, VoiceList).
 */
public class ResponseModel {
}

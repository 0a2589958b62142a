package com.belvovia.soundtouch.Ad;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the activities that host an ad.
 */
public class BaseADActivity extends AppCompatActivity {
}

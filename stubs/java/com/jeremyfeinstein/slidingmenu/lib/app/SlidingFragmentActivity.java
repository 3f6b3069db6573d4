/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, which no registry serves.
 * The app makes no sliding-menu call, so it is a plain Activity underneath.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;

/**
 * A plain Activity with no members; the library class extends FragmentActivity and adds
 * sliding-menu methods.
 */
public class SlidingFragmentActivity extends Activity {
}

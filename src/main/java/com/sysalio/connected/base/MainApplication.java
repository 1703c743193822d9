package com.sysalio.connected.base;

import android.app.Application;

/**
 * Base Application of the Connected app; brand apps extend it.
 */
public class MainApplication extends Application {
}

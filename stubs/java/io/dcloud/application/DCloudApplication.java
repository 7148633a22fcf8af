// Stand-in for DCloud's uni-app host SDK (not served by any registry): just enough for the plug-in's modules to run.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}

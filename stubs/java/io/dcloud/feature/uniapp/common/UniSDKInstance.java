// Stand-in for DCloud's uni-app host SDK (not served by any registry): just enough for the plug-in's modules to run.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/**
 * The page a module runs in; its context is the page's Activity.
 */
public class UniSDKInstance {
  private final Context context;

  public UniSDKInstance(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}

// Stand-in for DCloud's uni-app host SDK (not served by any registry): just enough for the plug-in's modules to run.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

/**
 * The host sets mUniSDKInstance and hands the page's activity results to onActivityResult.
 */
public class UniModule {
  public UniSDKInstance mUniSDKInstance;

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}

// Stand-in for DCloud's uni-app host SDK (not served by any registry): just enough for the plug-in's modules to run.
package io.dcloud.feature.uniapp.bridge;

/**
 * Hands data back to the calling uni-app page; the page receives what is passed.
 */
public interface UniJSCallback {
  void invoke(Object data);
}

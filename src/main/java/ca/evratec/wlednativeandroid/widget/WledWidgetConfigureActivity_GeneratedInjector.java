/*
 * Declares the call a component uses to fill a WledWidgetConfigureActivity's fields.
 */
package ca.evratec.wlednativeandroid.widget;

public interface WledWidgetConfigureActivity_GeneratedInjector {
  void injectWledWidgetConfigureActivity(WledWidgetConfigureActivity wledWidgetConfigureActivity);
}

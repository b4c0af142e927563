/*
 * Declares the method through which Hilt injects dependencies into a MainActivity.
 */
package ca.evratec.wlednativeandroid.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

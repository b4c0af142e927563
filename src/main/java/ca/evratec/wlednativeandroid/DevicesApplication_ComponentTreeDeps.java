/*
 * Declares a class with no fields or methods, so it holds no state or behavior.
 */
package ca.evratec.wlednativeandroid;

public final class DevicesApplication_ComponentTreeDeps {
}

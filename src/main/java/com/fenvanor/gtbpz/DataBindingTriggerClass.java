/*
 * An empty class with no fields or methods.
 */
package com.fenvanor.gtbpz;

public class DataBindingTriggerClass {
}

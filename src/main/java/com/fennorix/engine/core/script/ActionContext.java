package com.fennorix.engine.core.script;

/**
 * What actions and conditions run against.
 */
public interface ActionContext {
}

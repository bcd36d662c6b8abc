/*
 * Base of the engine modules: initialize sets one up, and destroy drops its references.
 */
package com.fennorix.engine.addin;

/**
 * 引擎模块，由AddinLoader创建
 */
public abstract class Addin {
	public abstract void initialize();

	public abstract void destroy();

	public abstract void onResult(Object result);
}

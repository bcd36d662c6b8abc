package com.fennorix.engine.addin.script;

import com.fennorix.engine.addin.Addin;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.IOException;
import java.io.Reader;

/**
 * JS引擎模块: Rhino in interpreted mode. One caller at a time runs scripts in the one scope.
 */
public final class ScriptAddin extends Addin {
	private Scriptable scope;

	private static Context enter() {
		Context context = Context.enter();
		context.setInterpretedMode(true);
		return context;
	}

	@Override
	public final synchronized void initialize() {
		try {
			scope = enter().initStandardObjects();
		} finally {
			Context.exit();
		}
	}

	/**
	 * Makes a Java object a global of the scripts under the given name.
	 */
	public final synchronized void bind(String name, Object object) {
		try {
			enter();
			ScriptableObject.putProperty(scope, name, Context.javaToJS(object, scope));
		} finally {
			Context.exit();
		}
	}

	/**
	 * Runs a script; the name tells it apart in errors.
	 */
	public final synchronized void run(Reader script, String name) throws IOException {
		try {
			enter().evaluateReader(scope, script, name, 1, null);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Calls the script function of that name with the given arguments.
	 */
	public final synchronized void call(String function, Object... args) {
		try {
			Context context = enter();
			for (int i = 0; i < args.length; i++) {
				args[i] = Context.javaToJS(args[i], scope);
			}
			((Function) ScriptableObject.getProperty(scope, function)).call(context, scope, scope, args);
		} finally {
			Context.exit();
		}
	}

	@Override
	public final synchronized void destroy() {
		scope = null;
	}

	@Override
	public final void onResult(Object result) {
	}
}

/*
 * Keeps one Variable per name for the host, creating it on first lookup so that callbacks, reads
 * and writes for the same name all meet on a single object.
 */
package app.binding.xml;

import java.util.HashMap;

import engine.AdContext;

public class VariableCache {
	public HashMap<String,Variable> cache;
	public AdContext host;

	public VariableCache(AdContext theHost) {
		cache = new HashMap<String,Variable>();
		host = theHost;
	}


	public synchronized void fetch(String propertyName,ValueCallback2 callback) {
		Variable variable;
		variable=cache.get(propertyName);
		// An unknown name gets a fresh Variable, so a callback can be registered before any value
		// is set.
		if(variable==null){
			variable=new Variable(host,propertyName);
			cacheVariable(variable);
		}
		variable.addCallback(callback);
	}


	public synchronized void cacheVariable(Variable var) {
		// The first Variable stored under a name is kept; later ones with the same name are not
		// stored.
		if(cache.get(var.getName())==null){
			cache.put(var.getName(), var);
		}
	}

	public synchronized String resolveValue(String propertyName) {
		Variable variable;
		// Screen sizes come from the host while it reports a nonzero size, e.g. a height of 1920
		// gives "1920.0"; otherwise they fall back to the cache.
		if ("screen_height".equals(propertyName) && host.getScreenHeight() != 0.0f) {
			return "" + host.getScreenHeight();
		} else if ("screen_width".equals(propertyName) && host.getScreenWidth()!= 0.0f) {
			return "" + host.getScreenWidth();
		}
		variable=cache.get(propertyName);
		if(variable==null){
			variable=new Variable(host,propertyName);
			cacheVariable(variable);
		}
		return variable.getValue();
	}

	public synchronized void clear() {
		cache.clear();
	}

	public synchronized Variable getVariable(String propertyName) {
		return cache.get(propertyName);
	}

	/**
	 * Sets the value on the host's thread, posting to its handler when called from another thread.
	 */
	public synchronized void setVariable(final String name, final String value) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				Variable var;
				// The runnable may run later on the handler thread without the outer lock, so it
				// locks again for the map but calls setValue outside it.
				synchronized (VariableCache.this) {
					var = cache.get(name);
					if (var == null) {
						var= new Variable(host,name);
						cacheVariable(var);
					}
				}
				var.setValue(value);
			}
		};

		if (host != null && Thread.currentThread() != host.handlerThread) {
			host.handler.post(run);
		} else {
			run.run();
		}
	}
}

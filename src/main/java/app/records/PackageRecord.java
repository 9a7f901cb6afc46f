/*
 * Base type for per-package records with a timestamp, plus the result, status and persistence
 * types their subclasses use. Subclasses supply process, resolve and query. Callers must run
 * attach before anything reads store, which stays null until then. ORDERING sorts records newest
 * first. JsonStore saves a subclass's fields as one JSON string under a key built from the package
 * id. Its pending flag tracks whether there are changes not yet written.
 */
package app.records;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import platform.Platform;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import settings.Settings2;

public abstract class PackageRecord {
	public long timestamp;
	public final String packageName;
	/**
	 * Shared across all records, so sorting with it gives the newest-first order from
	 * RecordComparator.
	 */
	public static Comparator ORDERING = new RecordComparator();
	public ExecutionEnvironment environment;
	public Settings2.KeyValueStore store;
	
	public PackageRecord(String packageName, long timestamp) {
		this.packageName = packageName;
		this.timestamp = timestamp;
	}
	
	public abstract void process(Command command);
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public abstract OperationResult resolve(String packageName, Status status);
	
	public abstract CodeResult query(Request2 request, Platform.Scope scope);
	
	public String getPackageName() {
		return packageName;
	}
	
	// Binds the record to its environment and opens the "cs" store.
	public final void attach(ExecutionEnvironment environment) {
		this.environment = environment;
		// Reads environment.settings, so an environment whose settings are unset fails here.
		store = environment.settings.stores().open("cs");
	}
	
	/**
	 * A code of 0 means success. ofEnvironment is the only factory that carries a scope, and
	 * ofFailure uses -1.
	 */
	public static class OperationResult {
		public int code;
		public Platform.Scope environment;
		public Exception error;
		
		public OperationResult(int status, Platform.Scope environment, Exception error) {
			this.code = status;
			this.environment = environment;
			this.error = error;
		}
		
		public static OperationResult ofEnvironment(Platform.Scope environment) {
			return new OperationResult(0, environment, null);
		}
		
		public static OperationResult ofCode(int code) {
			return new OperationResult(code, null, null);
		}
		
		public static OperationResult ofFailure() {
			return new OperationResult(-1, null, null);
		}
		
		public boolean isSuccess() {
			return this.code == 0;
		}
	}
	public static class Status {
		public boolean success;
	}
	public static class ExecutionEnvironment {
		public Settings2 settings;
		public Context context;
	}
	public static class Request2 {
	}
	public static class Command {
	}
	public abstract static class JsonStore {
		public Settings2.KeyValueStore store;
		public String storageKey, packageId;
		/**
		 * Starts true so that the first save after construction writes even before any field
		 * changes.
		 */
		public boolean pending = true;
		
		public JsonStore(Settings2.KeyValueStore store, String packageId) {
			this.store = store;
			this.packageId = packageId;
			// NO_WRAP and NO_PADDING keep the encoded id on one line with no trailing padding
			// characters, so the key is a single clean string.
			this.storageKey = "target-pkg-" + Base64.encodeToString(packageId.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
		}
		
		
		/**
		 * Returns false without writing when nothing is pending. Any exception from toJson or the
		 * store is swallowed and gives false. In that case pending stays true, so a later save
		 * tries again.
		 */
		public boolean save() {
			if (!pending) return false;
			try {
				JSONObject json = new JSONObject();
				toJson(json);
				store.put(storageKey, json.toString(), true);
				setPending(false);
				return true;
			}
			catch (Exception ex) {
				
			}
			return false;
		}
		
		public void setPending(boolean pending) {
			this.pending = pending;
		}
		
		public abstract void toJson(JSONObject json) throws JSONException;
		
		/**
		 * A missing or empty entry returns false and leaves the fields alone. A parse or fromJson
		 * failure also returns false, though fromJson may already have set some fields. Only a
		 * full success clears pending.
		 */
		public boolean load() {
			String source = store.get(storageKey, true);
			if (TextUtils.isEmpty(source)) return false;
			try {
				JSONObject json = new JSONObject(source);
				fromJson(json);
				setPending(false);
				return true;
			}
			catch (Exception ex) {
				
			}
			return false;
		}
		
		public abstract void fromJson(JSONObject json) throws JSONException;
	}
	/**
	 * Status 0 means empty or success and -1 means error. ofZero is an error whose value is 0, not
	 * an empty result.
	 */
	public static class CodeResult {
		public int status, value;
		public Exception error;
		
		public CodeResult(int status, int value, Exception error) {
			this.status = status;
			this.value = value;
			this.error = error;
		}
		
		public static CodeResult ofEmpty() {
			return new CodeResult(0, 0, null);
		}
		
		public static CodeResult ofError(int value) {
			return new CodeResult(-1, value, null);
		}
		
		public static CodeResult ofZero() {
			return ofError(0);
		}
		
	}
}

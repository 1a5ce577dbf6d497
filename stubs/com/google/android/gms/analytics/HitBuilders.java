// Stand-in for the analytics SDK (com.google.android.gms:play-services-analytics): only the members
// the app calls. The builders collect the fields into the map that Tracker.send takes.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class HitBuilder<T extends HitBuilder> {
		private final Map<String, String> fields = new HashMap<>();

		@SuppressWarnings("unchecked")
		public final T set(String paramName, String paramValue) {
			if (paramName != null) fields.put(paramName, paramValue);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<>(fields);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("&t", "event");
		}
	}
}

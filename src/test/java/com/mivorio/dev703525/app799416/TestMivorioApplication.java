/*
 * Before the app's own setup runs, it clears by reflection the singleton fields of ImageLoader,
 * Glide and Glide's request manager retriever, so each run builds fresh ones on its own
 * application.
 */
package com.mivorio.dev703525.app799416;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;

/**
 * The application that Robolectric starts for each test in place of MivorioApplication (by its
 * name). The tests share one class loader, so the singletons of the image loader and of Glide
 * (with its application-wide request manager) would outlive the test's application, with loads
 * whose results Robolectric dropped when it reset the main looper; they are cleared here, as a new
 * process would have them.
 */
public class TestMivorioApplication extends MivorioApplication {
	@Override
	public void onCreate() {
		clear(ImageLoader.class, null, "instance");
		clear(Glide.class, null, "glide");
		// applicationManager is an instance field, so it is cleared on the retriever's singleton
		// rather than statically.
		clear(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager");
		super.onCreate();
	}

	private static void clear(Class<?> type, Object owner, String field) {
		try {
			Field singleton = type.getDeclaredField(field);
			singleton.setAccessible(true);
			// With a null owner, set writes a static field.
			singleton.set(owner, null);
		} catch (ReflectiveOperationException e) {
			// If a field is renamed or missing, the run fails at once instead of keeping the old
			// state.
			throw new AssertionError(e);
		}
	}
}

/*
 * Drives the screen state source under Robolectric the way the context framework would. Each test
 * subscribes data sets through activateContext with one shared publisher, which records every
 * update as "name <- value". The tests then deliver system broadcasts on the main looper and
 * compare what was recorded. published() drains and sorts that shared list, so each check sees
 * only what arrived since the previous check, in an order that doesn't depend on how the source
 * walks its subscribers. A fresh source is created and initialized before each test.
 */
package com.intel.aware.source.screenstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.intel.context.service.CFException;
import com.intel.context.service.DataSetIdent;
import com.intel.context.service.SourceEngineAccess;
import com.intel.context.service.SourcePublisher;
import com.intel.context.service.SubscriptionTuplet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateJavaSourceTest {
	/**
	 * The first test expects ON from a fresh application before setIsInteractive(false) is called,
	 * so ON is what the power state reads by default here.
	 */
	private static final String ON = "{\"ScreenState\":\"ON\"}";
	private static final String OFF = "{\"ScreenState\":\"OFF\"}";

	private final Application application = RuntimeEnvironment.getApplication();
	private final List<String> updates = new ArrayList<String>();
	/**
	 * The assertSame check fails the test if the data set handed to the publisher is not the same
	 * instance the item carries. Only the item's data set name and value are recorded.
	 */
	private final SourcePublisher publisher = (dataSet, item) -> {
		assertSame(dataSet, item.dataSet);
		updates.add(new String(item.dataSet.value) + " <- " + item.value);
	};
	private ScreenStateJavaSource source;

	@Before
	public void createSource() {
		// create() runs the service's onCreate. init follows it, the order that
		// SourceAccessService gives for the framework.
		source = Robolectric.buildService(ScreenStateJavaSource.class).create().get();
		source.init(new SourceEngineAccess() {});
	}

	private static DataSetIdent dataSet(String name) {
		DataSetIdent dataSet = new DataSetIdent();
		dataSet.setValue(name.getBytes());
		return dataSet;
	}

	private void subscribe(String name) throws CFException {
		// A subscription that activateContext refuses fails the test here rather than showing up
		// later as missing updates.
		assertTrue(source.activateContext(new SubscriptionTuplet(), dataSet(name), publisher));
	}

	private void broadcast(String action) {
		// sendBroadcast only queues delivery on the main looper. idle() runs the pending work so
		// that receivers have finished before the next assertion.
		application.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was published since the last call, sorted. */
	private List<String> published() {
		// The copy is taken before clear(), which would otherwise empty the returned list. Sorting
		// puts "a <- ..." ahead of "b <- ...".
		List<String> seen = new ArrayList<String>(updates);
		Collections.sort(seen);
		updates.clear();
		return seen;
	}

	@Test
	public void subscribingPublishesThePresentScreenState() throws CFException {
		subscribe("a");
		assertEquals(List.of("a <- " + ON), published());

		// Unsubscribing first makes the next call a new subscription. That subscription must read
		// the current power state, since no screen broadcast is sent.
		source.deactivateContext(dataSet("a"));
		shadowOf((PowerManager) application.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		subscribe("a");
		assertEquals(List.of("a <- " + OFF), published());
	}

	@Test
	public void screenBroadcastsPublishTheNewStateToEverySubscriber() throws CFException {
		subscribe("a");
		subscribe("b");
		// Drops the two initial-state updates so that the assertions below see only what the
		// broadcasts caused.
		published();

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(List.of("a <- " + OFF, "b <- " + OFF), published());
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(List.of("a <- " + ON, "b <- " + ON), published());
	}

	@Test
	public void unsubscribingStopsUpdatesAndTheLastOneUnregisters() throws CFException {
		subscribe("a");
		subscribe("b");
		assertTrue(source.deactivateContext(dataSet("a")));
		// dataSet("a") is a new instance, so removal works by value equality. An unknown data set
		// gives false.
		assertFalse(source.deactivateContext(dataSet("never subscribed")));
		published();

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(List.of("b <- " + OFF), published());

		assertTrue(source.deactivateContext(dataSet("b")));
		// Once the last subscriber is gone, no receiver is left registered on the application.
		// That is why the following ON broadcast publishes nothing.
		assertTrue(shadowOf(application).getRegisteredReceivers().isEmpty());
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(List.of(), published());
	}

	@Test
	public void frameworkDisconnectStopsScreenUpdates() throws CFException {
		subscribe("a");
		// The action string is used exactly as the source expects it. After this broadcast, "a"
		// must get no further updates even though it was never deactivated.
		broadcast("com.intel.context.service.SERVICE_DICONNECTED");
		published();

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(List.of(), published());
	}

	@Test
	public void nullArgumentsAreRefused() {
		// Each null argument is passed on its own, so every parameter of both methods is checked
		// separately.
		assertThrows(NullPointerException.class, () -> source.activateContext(null, dataSet("a"), publisher));
		assertThrows(NullPointerException.class, () -> source.activateContext(new SubscriptionTuplet(), null, publisher));
		assertThrows(NullPointerException.class, () -> source.activateContext(new SubscriptionTuplet(), dataSet("a"), null));
		assertThrows(NullPointerException.class, () -> source.deactivateContext(null));
	}
}

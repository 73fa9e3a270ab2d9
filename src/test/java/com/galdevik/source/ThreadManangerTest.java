package com.galdevik.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadManangerTest
{
	private static ThreadMananger running()
	{
		ThreadMananger m = ThreadMananger.getInstance();
		if (!m.getThreadState())
		{
			ThreadMananger.destroyObj();
			m = ThreadMananger.getInstance();
		}
		return m;
	}

	private static HTTPThread job(final List<String> log, final String name, final CountDownLatch done)
	{
		return new HTTPThread()
		{
			public void run()
			{
				log.add(name + " starts");
				if (name.equals("failing"))
				{
					throw new IllegalStateException("job fails");
				}
				log.add(name + " ends");
				done.countDown();
			}
		};
	}

	@Test
	public void jobsRunOneAfterAnotherInQueueOrderAndAJobAddedWhileRunningStillRuns() throws Exception
	{
		List<String> log = new Vector<String>();
		CountDownLatch done = new CountDownLatch(3);
		ThreadMananger m = running();
		m.add(job(log, "first", done));
		m.add(job(log, "failing", done));
		m.add(job(log, "second", done));
		m.setThreadState(true);
		m.start();
		Thread.sleep(200);
		assertTrue(running() == m);
		m.add(job(log, "late", done));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(List.of("first starts", "first ends", "failing starts", "second starts", "second ends", "late starts", "late ends"), log);
		Utilties.stopAllInternetActivity();
	}

	@Test
	public void killAbortsTheRunningRequestDropsTheQueueAndTheNextCallerGetsAFreshManager() throws Exception
	{
		CountDownLatch requested = new CountDownLatch(1);
		HttpServer stalling = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		stalling.createContext("/", exchange -> {
			requested.countDown();
			try
			{
				Thread.sleep(30000);
			}
			catch (InterruptedException e)
			{
				// server stopped
			}
		});
		stalling.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		stalling.start();
		try
		{
			LiveGameEventsScreen screen = AppTest.open(LiveGameEventsScreen.class);
			assertTrue(requested.await(10, TimeUnit.SECONDS));
			ThreadMananger m = ThreadMananger.getInstance();
			List<String> log = new Vector<String>();
			m.add(job(log, "queued", new CountDownLatch(1)));

			long before = System.currentTimeMillis();
			Utilties.stopAllInternetActivity();
			assertTrue(System.currentTimeMillis() - before < 1000);
			assertFalse(m.getThreadState());
			assertEquals("Error in connection while communicating with server. Please try again", AppTest.awaitDialog());
			m.join(5000);
			assertFalse(m.isAlive());
			assertTrue(log.isEmpty());
			assertNotSame(m, running());
			screen.finish();
		}
		finally
		{
			stalling.stop(0);
		}
	}
}

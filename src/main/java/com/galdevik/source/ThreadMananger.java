/*
 * Runs queued HTTPThread jobs strictly one at a time on a single daemon thread. add() appends a
 * job and wakes run(), which takes jobs in arrival order, starts each and joins it before taking
 * the next. The volatile _threadState is the shared on switch: it must be true before start() or
 * run() returns at once. killAllThreads() clears it, empties the queue and interrupts the worker
 * so that run() ends.
 */
package com.galdevik.source;

import java.io.InputStream;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs the queued HTTPThreads one after another. A stopped manager cannot be started again:
 * callers make a new one with destroyObj() and getInstance() when getThreadState() is false.
 */
class ThreadMananger extends Thread
{
	private static ThreadMananger _instance = null;
	private final Vector<HTTPThread> _queue = new Vector<HTTPThread>();
	private volatile boolean _threadState = false;

	private ThreadMananger()
	{
		setDaemon(true);
	}

	static synchronized ThreadMananger getInstance()
	{
		if (_instance == null)
		{
			_instance = new ThreadMananger();
		}
		return _instance;
	}

	static synchronized void destroyObj()
	{
		_instance = null;
	}

	boolean getThreadState()
	{
		return _threadState;
	}

	void setThreadState(boolean state)
	{
		_threadState = state;
	}

	void add(HTTPThread th)
	{
		synchronized (_queue)
		{
			_queue.addElement(th);
			_queue.notifyAll();
		}
	}

	/** A manager that was killed after it started stays stopped: the next caller makes a fresh one. */
	public synchronized void start()
	{
		if (getState() == Thread.State.NEW)
		{
			super.start();
		}
		else
		{
			// A Thread can be started only once and a second super.start() would throw
			// IllegalThreadStateException, so a used manager instead reports false from
			// getThreadState().
			_threadState = false;
		}
	}

	public void run()
	{
		try
		{
			while (_threadState)
			{
				HTTPThread th;
				synchronized (_queue)
				{
					// Looped because notifyAll() also wakes the worker when killAllThreads()
					// clears _threadState with the queue empty.
					while (_threadState && _queue.isEmpty())
					{
						_queue.wait();
					}
					if (!_threadState)
					{
						break;
					}
					th = _queue.remove(0);
				}
				try
				{
					th.setStatus(true);
					th.start();
					th.join();
				}
				catch (InterruptedException e)
				{
					// Rethrown so the catch below cannot swallow an interrupt from
					// killAllThreads(); the outer catch then ends the loop.
					throw e;
				}
				catch (Exception e)
				{
					System.out.println("Exception: " + e + " ::ThreadMananger::run");
				}
			}
		}
		catch (InterruptedException e)
		{
			// killAllThreads
		}
		_threadState = false;
	}

	/**
	 * Drops the queue, aborts the open requests and closes the open streams. Called on the UI
	 * thread, so it does not wait for the running job.
	 */
	void killAllThreads()
	{
		_threadState = false;
		synchronized (_queue)
		{
			_queue.removeAllElements();
			_queue.notifyAll();
		}
		for (Object request : HTTPClient.httpConVector.toArray())
		{
			try
			{
				((HttpUriRequest) request).abort();
			}
			catch (Exception e)
			{
				System.out.println("Exception: " + e + " ::ThreadMananger::killAllThreads");
			}
		}
		for (Object stream : HTTPClient.inputstreamVector.toArray())
		{
			try
			{
				((InputStream) stream).close();
			}
			catch (Exception e)
			{
				// already closed by its reader
			}
		}
		HTTPClient.inputstreamVector.removeAllElements();
		interrupt();
	}
}

/*
 * A Thread subclass whose only addition is a started flag, false until setStatus changes it.
 */
package com.galdevik.source;

class HTTPThread extends Thread
{
	private boolean hasStarted = false;
	public HTTPThread()
	{
	
	}
	public boolean getStatus()
	{
		return hasStarted;
	}
	public void setStatus(boolean s)
	{
		hasStarted = s;
	}
	
}

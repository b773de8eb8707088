/*
 * Adapts an HttpURLConnection to the DataChannel interface by passing disconnect, request method,
 * request property and response code calls straight to the wrapped connection.
 */
package com.jalrorel.game.battleboats3d;

import java.io.IOException;
import java.net.HttpURLConnection;

final class HttpConnectionAdapter extends ConnectionBase implements DataChannel 
{
	protected HttpURLConnection connection = null;

	/**
	 * The same connection is passed to the superclass and kept here, so both act on one
	 * connection.
	 */
	protected HttpConnectionAdapter(final HttpURLConnection source)
	{
		super(source);
		connection = source;
	}

	@Override
	public final void disconnect() throws IOException {
		connection.disconnect();
	}

	/**
	 * Must come before the connection opens.
	 */
	@Override
	public final void setRequestMethod(String method) throws IOException 
	{
		connection.setRequestMethod(method);
	}

	@Override
	public final void setRequestProperty(String key, String value) throws IOException  {
		connection.setRequestProperty(key, value);
	}

	/**
	 * Sends the request first if it has not been sent.
	 */
	@Override
	public final int getResponseCode() throws IOException   {
		return connection.getResponseCode();
	}
}

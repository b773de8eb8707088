package com.jalrorel.game.battleboats3d;

import java.io.IOException;
import java.net.HttpURLConnection;

final class HttpConnectionAdapter extends ConnectionBase implements DataChannel 
{
	protected HttpURLConnection connection = null;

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
	 * Sets the HTTP request method, not a body line, so it must come before the connection opens.
	 */
	@Override
	public final void writeLine(String value) throws IOException 
	{
		connection.setRequestMethod(value);
	}

	@Override
	public final void writeEntry(String key, String value) throws IOException  {
		connection.setRequestProperty(key, value);
	}

	/**
	 * Returns the HTTP status code, sending the request first if it has not been sent.
	 */
	@Override
	public final int readInt() throws IOException   {
		return connection.getResponseCode();
	}
}

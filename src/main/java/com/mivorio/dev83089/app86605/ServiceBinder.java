package com.mivorio.dev83089.app86605;

import android.app.Service;
import android.os.Binder;

/** Hands a bound client the service itself; the clients run in the same process. */
final class ServiceBinder extends Binder
{
	private final Service service;

	ServiceBinder(Service service)
	{
		this.service = service;
	}

	/**
	 * A bound client casts this to the concrete service class.
	 */
	Service getService()
	{
		return service;
	}
}

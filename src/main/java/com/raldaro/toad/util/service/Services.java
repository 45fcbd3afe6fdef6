/*
 * Holds one shared `Services` object that exposes an injected Eclipse event broker. When the
 * command-line bundle is installed, `getInstance` returns a `Services` whose broker does nothing.
 * Otherwise it creates the instance once through the service context of this class's bundle, which
 * injects the broker.
 */
package com.raldaro.toad.util.service;

import javax.inject.Inject;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.event.EventHandler;

public class Services
{
    /**
     * Every constructor call replaces this, including construction outside `getInstance`.
     */
    protected static Services instance;

    private static String CLI = "com.raldaro.toad.ci";

    @Inject
    private IEventBroker eventBroker;

    public static final synchronized Services getInstance()
    {
        // When running from the command line bundle, use a no-op event broker
        if (Platform.getBundle(CLI) != null)
        {
            instance = new Services();
            // Each method returns false without acting, so sends, posts and subscriptions are
            // silently dropped.
            instance.eventBroker = new IEventBroker()
            {
                @Override
                public boolean send(final String topic, final Object data)
                {
                    return false;
                }

                @Override
                public boolean post(final String topic, final Object data)
                {
                    return false;
                }

                @Override
                public boolean subscribe(final String topic, final EventHandler eventHandler)
                {
                    return false;
                }

                @Override
                public boolean subscribe(final String topic, final String filter, final EventHandler eventHandler, final boolean headless)
                {
                    return false;
                }

                @Override
                public boolean unsubscribe(final EventHandler eventHandler)
                {
                    return false;
                }
            };
        }

        // `make` runs the constructor and then injects `eventBroker` from the bundle's service
        // context. Later calls reuse the result.
        if (instance == null)
        {
            final IEclipseContext rootContext = EclipseContextFactory.getServiceContext(FrameworkUtil.getBundle(Services.class).getBundleContext());
            instance = ContextInjectionFactory.make(Services.class, rootContext);
        }
        return instance;
    }

    public Services()
    {
        instance = this;
    }

    public IEventBroker getEventBroker()
    {
        return eventBroker;
    }
}

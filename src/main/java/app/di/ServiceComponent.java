package app.di;

import provide.ContextHolder;

import inject.Provider;

import review.ReviewDispatcher;

/**
 * datatransport's runtime component as its builder (ServiceComponentBuilder) fills it: the
 * application context and the providers of its parts.
 */
public final class ServiceComponent {
    public ContextHolder contextHolder;
    public Provider factories;
    public Provider dispatchers;
    public ReviewDispatcher reviewDispatcher;
    public Provider service;
    public Provider handler;
}

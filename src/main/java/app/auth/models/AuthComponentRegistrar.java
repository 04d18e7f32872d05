/*
 * Builds an AuthComponentImpl around the AuthKeyHelper fetched from the passed container. The
 * class keeps no state, so the one static INSTANCE can be reused for every create call.
 */
package app.auth.models;

import app.auth.MessagingHolder;

import app.core.AuthKeyHelper;

import app.auth.internal.AuthComponentImpl;

import app.components.InstanceFactory;

public final class AuthComponentRegistrar implements InstanceFactory {

    public static final AuthComponentRegistrar INSTANCE = new AuthComponentRegistrar();

    @Override
    public final Object create(MessagingHolder container) {
        AuthKeyHelper devicePrefs = (AuthKeyHelper) container.get(AuthKeyHelper.class);

        return new AuthComponentImpl(devicePrefs);
    }
}

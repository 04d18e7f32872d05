/*
 * Builds a ServiceComponent from a Context that must first be set on the public field;
 * createComponent throws IllegalStateException otherwise. It wires providers in dependency order:
 * the cached factories, a ContextHolder, a dispatcher provider, a ReviewDispatcher and a cached
 * service provider, and then the objects built from those. The same service provider fills every
 * service slot of MessagingHolder, AddressInfo and ActivityResultDelegate, and these three feed
 * the cached handler provider. getPackageInfo is a separate lookup through the same context's
 * PackageManager.
 */
package app.di;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.biometric.s_2;
import androidx.biometric.v_2;
import androidx.recyclerview.widget.q0_2;

import app.auth.MessagingHolder;
import app.check.BiometricAvailability;

import common.AddressInfo;

import app.di.ServiceComponent;
import component.ServiceFactories;

import provide.ContextHolder;

import inject.Provider;

import results.ActivityResultDelegate;

import review.ReviewDispatcher;

import scoping.Providers;

import support.Lazy;

public final class ServiceComponentBuilder {

  public Context context;

  public ServiceComponent createComponent() {
    Context context = this.context;
    if (context == null) {
      throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    ServiceComponent serviceComponent = new ServiceComponent();
    serviceComponent.factories = Providers.cached(ServiceFactories.instance);
    ContextHolder contextHolder = new ContextHolder(context);
    serviceComponent.contextHolder = contextHolder;
    s_2 dispatcherSource = new s_2(11, contextHolder);
    serviceComponent.dispatchers = Providers.cached(new q0_2(contextHolder, 7, dispatcherSource));
    ContextHolder holder = serviceComponent.contextHolder;
    serviceComponent.reviewDispatcher = new ReviewDispatcher(7, holder);
    Provider provider = Providers.cached(new v_2(14, holder));
    ReviewDispatcher reviewDispatcher = serviceComponent.reviewDispatcher;
    // The service provider reads reviewDispatcher back from the component, so that field must be
    // assigned before this line.
    Provider service = Providers.cached(new q0_2(reviewDispatcher, 9, provider));
    serviceComponent.service = service;
    Lazy lazy = new Lazy(19);
    ContextHolder serviceContextHolder = serviceComponent.contextHolder;
    BiometricAvailability availability = new BiometricAvailability(serviceContextHolder, service, lazy, 21, false);
    Provider factories = serviceComponent.factories;
    Provider dispatchers = serviceComponent.dispatchers;
    MessagingHolder messagingHolder = new MessagingHolder(factories, dispatchers, availability, service, service);
    AddressInfo addressInfo = new AddressInfo(0);
    addressInfo.contextHolder = serviceContextHolder;
    addressInfo.dispatchers = dispatchers;
    addressInfo.service = service;
    addressInfo.availability = availability;
    addressInfo.factories = factories;
    addressInfo.secondaryService = service;
    addressInfo.tertiaryService = service;
    ActivityResultDelegate resultDelegate = new ActivityResultDelegate();
    resultDelegate.factories = factories;
    resultDelegate.service = service;
    resultDelegate.availability = availability;
    resultDelegate.secondaryService = service;
    // The handler is built last because it takes the three objects assembled just above.
    serviceComponent.handler = Providers.cached(
      new BiometricAvailability(messagingHolder, addressInfo, resultDelegate, 18, false)
    );
    return serviceComponent;
  }

  /**
   * The flags argument comes first here and is swapped into PackageManager's order in the call. It
   * throws NameNotFoundException for an unknown package, and context must already be set.
   */
  public PackageInfo getPackageInfo(final int flags, final String packageName) throws PackageManager.NameNotFoundException {
    return this.context.getPackageManager().getPackageInfo(packageName, flags);
  }

}

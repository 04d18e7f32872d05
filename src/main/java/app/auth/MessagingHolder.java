/*
 * Gathers seven roles in one class. Each constructor sets kind to its own number, 1 to 7, and
 * gives the five untyped Object fields its own meaning. Methods cast those fields to the types
 * stored by one particular constructor, so each method works only on a holder of the matching
 * kind. Kind 1 holds font request data printed by toString, and kind 2 guards a ComponentContainer
 * against undeclared dependencies. Kind 3 is a request builder that setUrl, setMethod, setHeader
 * and setCacheControl fill and buildRequest closes; kind 4 sends an RPC request through send; kind
 * 5 is the queue loadTopicQueue reads; kind 6's get() builds a DefaultScheduler.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.recyclerview.widget.q0_2;

import app.check.BiometricAvailability;
import app.compat.MessagingMetadata;
import app.tagged.TaggedHolder;
import app.util3.AppHelper;

import backend.BackendRegistry;
import kotlin.jvm.internal.Intrinsics;
import collections.EmptyMap;
import components.Component;
import components.ComponentContainer;
import components.Dependency;
import components.Qualified;
import components.RestrictedPublisher;
import components.TaskContinuation;
import continuations.Continuations;
import core.AuthKeyHelper;
import core.AuthResults;
import di.InstanceProvider;
import errors.DependencyError;
import events.Publisher;
import executors.DirectExecutor;
import factory.Factory;
import gms.CloudMetadata;
import helpers.DialogUtils;
import http.ApiTask;
import http.CacheControl;
import http.Headers;
import http.Request;
import http.UrlBuilder;
import inject.Provider;
import installations.Installations;
import installations.InstallationsApi;
import okhttp3.internal.Util;
import ipc.CheckoutState;
import ipc.IpcRequest;
import ipc.RpcClient;
import messaging.TokenContinuation;
import persistence.EventStore;
import scheduler.DefaultScheduler;
import scheduling.WorkScheduler;
import signin.SignInClient;
import kotlin.text.StringsKt;
import support.ViewUtils;
import synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Task;
import tasks.TaskExecutor;
import threads.NamedThreadFactory;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class MessagingHolder implements ComponentContainer, Factory {
    /**
     * Only the constructors set this, and only toString reads it. The casts in the other methods
     * do not check it, so the caller must use a holder of the right kind.
     */
    public final int kind;
    public Object name;
    public Object extras;
    public Object suffix;
    public Object payload;
    public Object source;

    // 1
    public MessagingHolder(String name, String suffix, String payload, List<List<byte[]>> list) {
        super();
        this.kind = 1;
        // getClass() serves as a null check here. A null name, suffix or list throws
        // NullPointerException at construction, while the payload string may be null.
        name.getClass();
        this.name = name;
        suffix.getClass();
        this.suffix = suffix;
        this.source = payload;
        list.getClass();
        this.extras = list;
        // payload caches the three strings joined by dashes: "a", "b", "c" gives "a-b-c", and a
        // null third string shows as "null".
        this.payload = name + "-" + suffix + "-" + payload;
    }

    // 2
    public MessagingHolder(Component component, ComponentContainer container) {
        super();
        this.kind = 2;
        HashSet set = new HashSet();
        HashSet set2 = new HashSet();
        HashSet set3 = new HashSet();
        HashSet set4 = new HashSet();
        HashSet set5 = new HashSet();
        // Sorts each dependency by injection and type. Injection 0 goes to set4 when type is 2 and
        // to set otherwise. Injection 2 goes to set3. Any other injection goes to set5 when type
        // is 2 and to set2 otherwise.
        Iterator it = component.dependencies.iterator();
        while (it.hasNext()) {
            Dependency dependency = (Dependency) it.next();
            boolean direct = dependency.injection == 0;
            int type = dependency.type;
            Qualified target = dependency.target;
            if (direct) {
                if (type == 2) {
                    set4.add(target);
                } else {
                    set.add(target);
                }
            } else if (dependency.injection == 2) {
                set3.add(target);
            } else if (type == 2) {
                set5.add(target);
            } else {
                set2.add(target);
            }
        }
        // A component that publishes events may always request Publisher, though get(Class)
        // returns it only inside a RestrictedPublisher.
        if (!component.publishedEvents.isEmpty()) {
            set.add(Qualified.unqualified(Publisher.class));
        }
        // Each set is frozen into a field. name backs get, suffix backs getProvider, source backs
        // setOf and payload backs setOfProvider. extras holds the container that serves every
        // request that passes its check.
        this.name = Collections.unmodifiableSet(set);
        this.suffix = Collections.unmodifiableSet(set2);
        Collections.unmodifiableSet(set3);
        this.source = Collections.unmodifiableSet(set4);
        this.payload = Collections.unmodifiableSet(set5);
        this.extras = container;
    }

    // 3
    public MessagingHolder(int init) {
        super();
        this.kind = 3;
        // A new builder defaults to GET with an empty header builder and an empty tag map. suffix
        // (the URL) stays null until setUrl, and payload (the body) stays null until setMethod.
        this.name = "GET";
        this.source = new TaggedHolder(3);
        this.extras = new LinkedHashMap();
    }

    // 4
    public MessagingHolder(Context context, AuthKeyHelper firebaseApp, InstallationsApi installationsApi, Request gmsRpc, MessagingMetadata metadata) {
        super();
        this.kind = 4;
        com.google.android.gms.common.api.b_2 noOptions = com.google.android.gms.common.api.c_2.d;
        com.google.android.gms.common.api.j_2 settings = com.google.android.gms.common.api.j_2.c;
        com.google.android.gms.common.api.f_2 api = SignInClient.CLIENT_API;
        // Builds its own sign-in client with default options and settings and keeps it in name.
        // suffix, source, payload and extras keep the app, installations API, RPC helper and
        // metadata that send and isInstallationIdEnabled read.
        SignInClient client = new SignInClient(context, null, api, noOptions, settings);
        this.name = client;
        this.suffix = firebaseApp;
        this.source = installationsApi;
        this.payload = gmsRpc;
        this.extras = metadata;
    }

    // 5
    public MessagingHolder(SharedPreferences preferences, ScheduledThreadPoolExecutor executor) {
        super();
        this.kind = 5;
        // payload is the in-memory queue and also the lock loadTopicQueue holds. name is the
        // preferences key, suffix the item separator, source the preferences and extras the
        // executor.
        this.payload = new ArrayDeque();
        this.source = preferences;
        this.name = "topic_operation_queue";
        this.suffix = ",";
        this.extras = executor;
    }

    // 6
    public MessagingHolder(InstanceProvider executorProvider, InstanceProvider registryProvider, BiometricAvailability schedulerProvider, InstanceProvider storeProvider, InstanceProvider guardProvider) {
        super();
        this.kind = 6;
        // Keeps the five providers unresolved; get() resolves them on each call.
        this.name = executorProvider;
        this.suffix = registryProvider;
        this.source = schedulerProvider;
        this.payload = storeProvider;
        this.extras = guardProvider;
    }

    // 7
    public MessagingHolder(String packageName, String audience, Boolean isWindowsPackagedApp, Boolean isAtLeast1P, Boolean isAtLeast7P) {
        super();
        this.kind = 7;
        // Stores the five values as given, nulls included. The three flags go into extras, source
        // and payload in that order.
        this.name = packageName;
        this.suffix = audience;
        this.extras = isWindowsPackagedApp;
        this.source = isAtLeast1P;
        this.payload = isAtLeast7P;
    }

    public static MessagingHolder loadTopicQueue(SharedPreferences prefs, ScheduledThreadPoolExecutor executor) {
        MessagingHolder holder = new MessagingHolder(prefs, executor);
        Object obj = holder.payload;
        // The clear and the refill happen under the deque's own lock, so any code synchronizing on
        // it sees either the old contents or the fully reloaded queue.
        synchronized (((ArrayDeque) obj)) {
            ((ArrayDeque) holder.payload).clear();
            // A missing key reads as the empty string and leaves the queue empty.
            String stored = ((SharedPreferences) holder.source).getString((String) holder.name, "");
            // A stored value with no separator counts as empty, so even a single item must end in
            // ",": "a" loads nothing, while "a," loads one item.
            if (TextUtils.isEmpty(stored) || !stored.contains((String) holder.suffix)) {
                return holder;
            }
            // Limit -1 keeps trailing empty parts. Those, and empty parts between separators, are
            // skipped below, so "a,,b," loads a then b.
            String[] parts = stored.split((String) holder.suffix, -1);
            if (parts.length == 0) {
                Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
            }
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    ((ArrayDeque) holder.payload).add(part);
                }
            }
        }
        return holder;
    }

    /**
     * When the task carries no exception, an ExecutionException wrapping a generic
     * RuntimeException is returned instead, so the result is never null.
     */
    public static Exception getTaskException(Task task) {
        return task.getException() != null ? task.getException() : new ExecutionException(new RuntimeException("Unexpected Error"));
    }

    @Override
    public final Object get(Class clz) {
        Qualified dep = Qualified.unqualified(clz);
        // Only classes in the name set, the directly injected non-set dependencies, may be
        // fetched; any other class throws DependencyError.
        if (!((Set) this.name).contains(dep)) {
            StringBuilder sb = new StringBuilder("Attempting to request an undeclared dependency ");
            sb.append(clz);
            sb.append(".");
            throw new DependencyError(sb.toString(), 0);
        }
        Object obj = ((ComponentContainer) this.extras).get(clz);
        // A Publisher request gets the container's publisher wrapped in a RestrictedPublisher;
        // every other class is returned as the container gives it.
        if (!clz.equals(Publisher.class)) {
            return obj;
        }
        Publisher publisher = (Publisher) obj;
        return new RestrictedPublisher(publisher);
    }

    @Override
    public final Object get(Qualified dep) {
        // Checks the same name set as the class overload, but returns the container's object with
        // no Publisher wrapping.
        if (!((Set) this.name).contains(dep)) {
            throw new DependencyError("Attempting to request an undeclared dependency " + dep + ".", 0);
        }
        return ((ComponentContainer) this.extras).get(dep);
    }

    @Override
    public final Provider getProvider(Class clz) {
        // Delegates to the qualified overload, so the same suffix-set check applies.
        return this.getProvider(Qualified.unqualified(clz));
    }

    @Override
    public final Provider getProvider(Qualified dep) {
        // Provider requests are checked against suffix, the set that holds dependencies with an
        // injection other than 0 or 2 and a type other than 2.
        if (!((Set) this.suffix).contains(dep)) {
            StringBuilder sb = new StringBuilder("Attempting to request an undeclared dependency Provider<");
            sb.append(dep);
            sb.append(">.");
            throw new DependencyError(sb.toString(), 0);
        }
        return ((ComponentContainer) this.extras).getProvider(dep);
    }

    @Override
    public final Provider setOfProvider(Qualified dep) {
        // Set-provider requests are checked against payload, the type-2 dependencies whose
        // injection is neither 0 nor 2.
        if (!((Set) this.payload).contains(dep)) {
            StringBuilder sb = new StringBuilder("Attempting to request an undeclared dependency Provider<Set<");
            sb.append(dep);
            sb.append(">>.");
            throw new DependencyError(sb.toString(), 0);
        }
        return ((ComponentContainer) this.extras).setOfProvider(dep);
    }

    @Override
    public final Set setOf(Qualified dep) {
        // Set requests are checked against source, the type-2 dependencies with injection 0.
        if (!((Set) this.source).contains(dep)) {
            StringBuilder sb = new StringBuilder("Attempting to request an undeclared dependency Set<");
            sb.append(dep);
            sb.append(">.");
            throw new DependencyError(sb.toString(), 0);
        }
        return ((ComponentContainer) this.extras).setOf(dep);
    }


    public Request buildRequest() {
        ApiTask url = (ApiTask) this.suffix;
        // setUrl must have run before building, or this throws IllegalStateException.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        String method = (String) this.name;
        Headers headers = ((TaggedHolder) this.source).buildHeaders();
        AppHelper body = (AppHelper) this.payload;
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        Map tags = (LinkedHashMap) this.extras;
        Intrinsics.checkNotNullParameter(tags, "<this>");
        Map immutableTags;
        // An empty tag map becomes the shared EmptyMap. A non-empty one is copied into a new
        // unmodifiable map, so later tag changes on this builder do not reach a request already
        // built.
        if (tags.isEmpty()) {
            immutableTags = EmptyMap.INSTANCE;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            Intrinsics.checkNotNullExpressionValue(immutableTags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        return new Request(url, method, headers, body, immutableTags);
    }

    @Override
    public final Object get() {
        // Resolves the five providers in field order on every call, so each call builds a new
        // DefaultScheduler from whatever the providers return then.
        Executor executor = (Executor) ((InstanceProvider) this.name).get();
        BackendRegistry registry = (BackendRegistry) ((InstanceProvider) this.suffix).get();
        WorkScheduler workScheduler = (WorkScheduler) ((BiometricAvailability) this.source).get();
        EventStore eventStore = (EventStore) ((InstanceProvider) this.payload).get();
        SynchronizationGuard guard = (SynchronizationGuard) ((InstanceProvider) this.extras).get();
        return new DefaultScheduler(executor, registry, workScheduler, eventStore, guard);
    }

    public void setCacheControl(final CacheControl cacheControl) {
        String value = cacheControl.toString();
        // An empty string form removes every Cache-Control header instead of setting an empty
        // value.
        if (value.length() == 0) {
            ((TaggedHolder) this.source).removeAll("Cache-Control");
            return;
        }
        setHeader("Cache-Control", value);
    }

    public void setHeader(final String name, final String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        TaggedHolder headersBuilder = (TaggedHolder) this.source;
        headersBuilder.getClass();
        // Name and value are validated before anything changes, so a rejected header leaves the
        // existing headers intact.
        DialogUtils.checkName(name);
        DialogUtils.checkValue(value, name);
        // Removing every header of this name before adding makes the new value replace earlier
        // ones rather than join them.
        headersBuilder.removeAll(name);
        headersBuilder.addHeader(name, value);
    }

    public boolean isInstallationIdEnabled() {
        AuthKeyHelper firebaseApp = (AuthKeyHelper) this.suffix;
        // Runs first, so a deleted app fails before any package lookup.
        firebaseApp.checkNotDeleted();
        Context context = firebaseApp.getApplicationContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA; without it metaData is not filled in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                // The flag is read only when the key is present. A missing key, missing metadata,
                // a null package manager or an unknown package all give false.
                if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey("firebase_messaging_installation_id_enabled")) {
                    return applicationInfo.metaData.getBoolean("firebase_messaging_installation_id_enabled");
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setMethod(String method, AppHelper requestBody) {
        Intrinsics.checkNotNullParameter(method, "method");
        // An empty method throws. POST, PUT, PATCH, PROPPATCH and REPORT must come with a body,
        // and a body sent with a method that permitsRequestBody rejects also throws. Fields change
        // only after all checks pass: setMethod("GET", null) stores GET with no body, while
        // setMethod("POST", null) throws and keeps the old method.
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (requestBody == null) {
            if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH")
                    || method.equals("REPORT")) {
                throw new IllegalArgumentException(ViewUtils.concat("method ", method, " must have a request body.").toString());
            }
        }
        else if (!AuthResults.permitsRequestBody(method)) {
            throw new IllegalArgumentException(ViewUtils.concat("method ", method, " must not have a request body.").toString());
        }
        this.name = method;
        this.payload = requestBody;
    }

    public Task send() {
        boolean installationIdEnabled = isInstallationIdEnabled();
        // With installation IDs enabled and a Play services version code of at least 261200000,
        // the installation ID is fetched first. Two continuations then run on a new single-thread
        // executor made for this call, code 1 before code 0. Otherwise the RPC path below is
        // taken.
        if (installationIdEnabled && ((MessagingMetadata) this.extras).gmsVersionCode() >= 261200000) {
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Firebase-Messaging-Network-Io"));
            return ((Installations) (InstallationsApi) this.source).getId().continueWithTask(newSingleThreadExecutor, new TokenContinuation(this, newSingleThreadExecutor, 1)).continueWithTask(newSingleThreadExecutor, new TokenContinuation(this, newSingleThreadExecutor, 0));
        }
        Request gmsRpc = (Request) this.payload;
        String senderId = MessagingMetadata.defaultSenderId((AuthKeyHelper) gmsRpc.app);
        Bundle extras = new Bundle();
        Task signInResult;
        try {
            // Fills extras with the request attributes for the default sender ID before either
            // transport sends it.
            gmsRpc.setDefaultAttributes(senderId, extras, installationIdEnabled);
            RpcClient rpcClient = (RpcClient) gmsRpc.rpcClient;
            CloudMetadata metadata = rpcClient.metadata;
            int gmsVersion = metadata.gmsVersion();
            TaskExecutor taskExecutor = TaskExecutor.DIRECT;
            // Below version 12000000 the bundle goes straight to the RPC client, but only when an
            // instance-ID implementation is present. Without one the task fails with IOException
            // "MISSING_INSTANCEID_SERVICE".
            if (gmsVersion < 12000000) {
                signInResult = metadata.iidImplementation() != 0 ? rpcClient.sendRequest(extras).continueWithTask(taskExecutor, new q0_2(rpcClient, 17, extras)) : AuthResults.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
            }
            else {
                // Newer versions queue an IpcRequest on the per-context checkout state and unwrap
                // the reply bundle from the result.
                CheckoutState checkoutState = CheckoutState.getInstance(rpcClient.context);
                int requestId;
                // the counter is shared by all callers of this state
                synchronized (checkoutState) {
                    requestId = checkoutState.nextId++;
                }
                signInResult = checkoutState.enqueue(new IpcRequest(requestId, 1, extras, 1)).continueWith(taskExecutor, Continuations.UNWRAP_BUNDLE);
            }
        }
        catch (InterruptedException | ExecutionException e) {
            signInResult = AuthResults.forException(e);
        }
        // Every path except the installation-ID one ends in the same continuation, code 3 with the
        // RPC helper, run through a DirectExecutor.
        return signInResult.continueWith(new DirectExecutor(), new TaskContinuation(3, gmsRpc));
    }

    public void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (StringsKt.startsWith(url, "ws:", true)) {
            String substring = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            url = Intrinsics.stringPlus("http:", substring);
        }
        else if (StringsKt.startsWith(url, "wss:", true)) {
            String substring2 = url.substring(4);
            Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
            url = Intrinsics.stringPlus("https:", substring2);
        }
        Intrinsics.checkNotNullParameter(url, "<this>");
        UrlBuilder builder = new UrlBuilder();
        builder.parse(null, url);
        // The built URL replaces suffix, the value buildRequest requires to be non-null.
        this.suffix = builder.build();
    }

    @Override
    public String toString() {
        // Only kind 1 has its own text. It lists the three strings, then each certificate group in
        // brackets with every byte array Base64-encoded; all other kinds use Object.toString.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder();
                sb.append("FontRequest {mProviderAuthority: " + (String) this.name + ", mProviderPackage: " + (String) this.suffix + ", mQuery: " + (String) this.source + ", mCertificates:");
                for (int i = 0; i < ((List) this.extras).size(); i++) {
                    sb.append(" [");
                    List list = (List) ((List) this.extras).get(i);
                    for (int j = 0; j < list.size(); j++) {
                        sb.append(" \"");
                        sb.append(Base64.encodeToString((byte[]) list.get(j), 0));
                        sb.append("\"");
                    }
                    sb.append(" ]");
                }
                sb.append("}");
                sb.append("mCertificatesArray: 0");
                return sb.toString();
            default:
                return super.toString();
        }
    }
}

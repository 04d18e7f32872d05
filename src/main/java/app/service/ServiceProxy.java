/*
 * Binder client proxy for three remote calls. Each writes a callback binder, a string and an int
 * into a parcel from RemoteProxy, sends it under its own transaction code, and decodes the reply
 * with ReplyParser.
 */
package app.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.RemoteProxy;

import ipc.ServiceCallback;
import ipc.ServiceResult;

import parcel.ParcelUtils;

import reply.ReplyParser;

public final class ServiceProxy extends RemoteProxy {

    public ServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final ServiceResult queryService(ServiceCallback iManagerCallback, String str, int i) throws RemoteException {
        final Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, iManagerCallback);
        obtainParcel.writeString(str);
        obtainParcel.writeInt(i);

        // Transaction code 2; the remote side must read the callback, string and int in this same
        // order.
        return ReplyParser.parse(transact(2, obtainParcel));
    }

    public final ServiceResult queryStatus(ServiceCallback iManagerCallback, String str, int i) throws RemoteException {
        final Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, iManagerCallback);
        obtainParcel.writeString(str);
        obtainParcel.writeInt(i);

        // Same arguments as queryService, sent under code 4.
        return ReplyParser.parse(transact(4, obtainParcel));
    }

    public final ServiceResult queryWithCallback(ServiceCallback iManagerCallback, String str, int i, ServiceCallback iStatusCallback) throws RemoteException {
        final Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, iManagerCallback);
        obtainParcel.writeString(str);
        obtainParcel.writeInt(i);
        // The extra status callback is written last, and the call goes out under code 8.
        ParcelUtils.writeInterface(obtainParcel, iStatusCallback);

        return ReplyParser.parse(transact(8, obtainParcel));
    }
}

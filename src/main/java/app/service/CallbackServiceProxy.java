/*
 * Binder client proxy with two calls. Each writes the same four arguments (a callback, a string,
 * an int and a second callback) into a parcel from RemoteProxy, and the two differ only in
 * transaction code, 2 or 3. Each reply is decoded by ReplyParser.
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

public final class CallbackServiceProxy extends RemoteProxy {

    public CallbackServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final ServiceResult queryAccount(ServiceCallback iDownloadCallback, String str, int i, ServiceCallback iPageCallback) throws RemoteException {
        final Parcel obtainParcel = obtainParcel();
        // The write order must match the order in which the remote side reads the arguments.
        ParcelUtils.writeInterface(obtainParcel, iDownloadCallback);
        obtainParcel.writeString(str);
        obtainParcel.writeInt(i);
        ParcelUtils.writeInterface(obtainParcel, iPageCallback);

        return ReplyParser.parse(transact(2, obtainParcel));
    }

    public final ServiceResult queryAccountStatus(ServiceCallback iDownloadCallback, String str, int i, ServiceCallback iPageCallback) throws RemoteException {
        final Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, iDownloadCallback);
        obtainParcel.writeString(str);
        obtainParcel.writeInt(i);
        ParcelUtils.writeInterface(obtainParcel, iPageCallback);

        // Code 3 selects this call; a RemoteException from the transaction propagates to the
        // caller.
        return ReplyParser.parse(transact(3, obtainParcel));
    }
}

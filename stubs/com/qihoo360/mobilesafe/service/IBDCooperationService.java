// Stand-in for the security app's cooperation SDK (com.qihoo360.mobilesafe.service): the AIDL
// interface of its bound service, with the usual Stub and Proxy. The stand-in has no service of its
// own: nothing answers the bind intent, so no binder ever reaches the app.
package com.qihoo360.mobilesafe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBDCooperationService extends IInterface {

	/**
	 * Asks the service to end background processes. authKey is the caller's key. The answer is
	 * {result, freed bytes}: result -1 failed, 0 nothing to end, otherwise the count ended.
	 */
	long[] $OOOOOOOOOOOOOOOO(String authKey) throws RemoteException;

	abstract class Stub extends Binder implements IBDCooperationService {
		static final String DESCRIPTOR = "com.qihoo360.mobilesafe.service.IBDCooperationService";
		static final int TRANSACTION_CLEAN = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The local object when the binder lives in this process, otherwise a proxy to it. */
		public static IBDCooperationService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IBDCooperationService) {
				return (IBDCooperationService) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_CLEAN) {
				data.enforceInterface(DESCRIPTOR);
				long[] result = $OOOOOOOOOOOOOOOO(data.readString());
				reply.writeNoException();
				reply.writeLongArray(result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static final class Proxy implements IBDCooperationService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public long[] $OOOOOOOOOOOOOOOO(String authKey) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(authKey);
					remote.transact(TRANSACTION_CLEAN, data, reply, 0);
					reply.readException();
					return reply.createLongArray();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}

/*
 * Defines the Binder interface for the audio service in the usual Stub/Proxy form. Stub is the
 * service end: onTransact checks the interface token, unpacks arguments from data, calls the
 * matching method, and writes a no-exception header plus any result into reply. Proxy is the
 * client end: each method writes the token and its arguments, transacts with flags 0 (a call that
 * waits for the reply), rethrows a remote exception and reads the result. Both ends must agree on
 * the transaction codes and on the order in which values are written and read.
 */
package com.drasato.ucan.ui.material;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 音频播放服务接口(按 AIDL 生成代码的形式写成)：MaterialActivity 绑定 MusicPlayerService 后
 * 经 Stub.asInterface 拿到它来播放、暂停、跳转。<br>
 * 对应的 aidl：
 * <pre>
 * interface IMusicPlayerService {
 *     void openFile(String path);
 *     void start();
 *     void pasue();
 *     void seekTo(int position);
 *     boolean isPlaying();
 *     int getCurrentPosition();
 *     int getDuration();
 * }
 * </pre>
 */
public interface IMusicPlayerService extends IInterface {

	/** 打开并播放 path(本地文件或网址)；开始播放和播放完都发 OPENFILE_COMPLETION 广播 */
	void openFile(String path) throws RemoteException;

	void start() throws RemoteException;

	/** 暂停(名字沿用调用方的拼写) */
	void pasue() throws RemoteException;

	void seekTo(int position) throws RemoteException;

	boolean isPlaying() throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	int getDuration() throws RemoteException;

	/** 服务端实现 */
	abstract class Stub extends Binder implements IMusicPlayerService {
		/**
		 * Proxy writes this as the interface token and Stub checks it with enforceInterface, so
		 * both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.drasato.ucan.ui.material.IMusicPlayerService";

		/**
		 * The codes run consecutively from FIRST_CALL_TRANSACTION. Inserting or reordering one
		 * shifts every later code, and both ends must then change together.
		 */
		static final int TRANSACTION_openFile = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_pasue = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
			// it when the binder lives in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * 同进程时直接返回服务对象，跨进程时返回代理。
		 */
		public static IMusicPlayerService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMusicPlayerService) {
				return (IMusicPlayerService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// The framework's query for the interface name, answered with DESCRIPTOR.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_openFile:
				data.enforceInterface(DESCRIPTOR);
				openFile(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_start:
				data.enforceInterface(DESCRIPTOR);
				start();
				reply.writeNoException();
				return true;
			case TRANSACTION_pasue:
				data.enforceInterface(DESCRIPTOR);
				pasue();
				reply.writeNoException();
				return true;
			case TRANSACTION_seekTo:
				data.enforceInterface(DESCRIPTOR);
				seekTo(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_isPlaying:
				data.enforceInterface(DESCRIPTOR);
				boolean playing = isPlaying();
				reply.writeNoException();
				// A boolean travels as an int, 1 or 0; Proxy reads any non-zero value as true.
				reply.writeInt(playing ? 1 : 0);
				return true;
			case TRANSACTION_getCurrentPosition:
				data.enforceInterface(DESCRIPTOR);
				int position = getCurrentPosition();
				reply.writeNoException();
				reply.writeInt(position);
				return true;
			case TRANSACTION_getDuration:
				data.enforceInterface(DESCRIPTOR);
				int duration = getDuration();
				reply.writeNoException();
				reply.writeInt(duration);
				return true;
			default:
				// Unknown codes go to Binder's own handling.
				return super.onTransact(code, data, reply, flags);
			}
		}

		/** 跨进程代理 */
		private static class Proxy implements IMusicPlayerService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * data is recycled in every case. reply is recycled here only when the call throws; on
			 * success it is returned positioned after the exception header, and the caller must
			 * recycle it.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} catch (RemoteException e) {
					reply.recycle();
					throw e;
				} catch (RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
				return reply;
			}

			private Parcel newData() {
				Parcel data = Parcel.obtain();
				// Every request starts with the token that Stub's enforceInterface expects.
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public void openFile(String path) throws RemoteException {
				Parcel data = newData();
				data.writeString(path);
				// A void call's reply carries only the exception header, so it is recycled at
				// once.
				call(TRANSACTION_openFile, data).recycle();
			}

			@Override
			public void start() throws RemoteException {
				call(TRANSACTION_start, newData()).recycle();
			}

			@Override
			public void pasue() throws RemoteException {
				call(TRANSACTION_pasue, newData()).recycle();
			}

			@Override
			public void seekTo(int position) throws RemoteException {
				Parcel data = newData();
				data.writeInt(position);
				call(TRANSACTION_seekTo, data).recycle();
			}

			@Override
			public boolean isPlaying() throws RemoteException {
				Parcel reply = call(TRANSACTION_isPlaying, newData());
				boolean result = reply.readInt() != 0;
				reply.recycle();
				return result;
			}

			@Override
			public int getCurrentPosition() throws RemoteException {
				Parcel reply = call(TRANSACTION_getCurrentPosition, newData());
				int result = reply.readInt();
				reply.recycle();
				return result;
			}

			@Override
			public int getDuration() throws RemoteException {
				Parcel reply = call(TRANSACTION_getDuration, newData());
				int result = reply.readInt();
				reply.recycle();
				return result;
			}
		}
	}
}

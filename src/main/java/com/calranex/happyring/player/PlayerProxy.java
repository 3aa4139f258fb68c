/*
 * Client side of the player interface. Each call writes the interface token and its arguments into
 * a Parcel, sends it with a fixed transaction code through the remote binder, and reads back any
 * exception and result. Codes 1 to 8 and the write order must match what PlayerStub.onTransact
 * reads. PlayerStub.asInterface builds this proxy only when the binder lives in another process.
 */
package com.calranex.happyring.player;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PlayerProxy implements IPlayer {
	
	/**
	 * The service's binder; asBinder hands it back unchanged.
	 */
	private IBinder remote;
	
	PlayerProxy(IBinder remote){
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void play(PlayerRing ring) throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
            // A leading int tells whether a ring follows, 1 for present and 0 for null, so the
            // stub can rebuild a null argument.
            if ((ring!=null)) {
                _data.writeInt(1);
                ring.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Flags 0 makes the call synchronous, so it waits for the reply parcel.
            remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the stub wrote into the reply, and must run before any result
            // is read.
            _reply.readException();
        } finally {
            // Both parcels go back to the pool even when the transaction throws.
            _reply.recycle();
            _data.recycle();
        }		
	}

	@Override
	public void pause() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }		
	}

	@Override
	public void stop() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }		
	}

	@Override
	public boolean isMediaPlaying() throws RemoteException {
		 Parcel _data = Parcel.obtain();
	     Parcel _reply = Parcel.obtain();
	     boolean _result;
	     try {
	         _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
	         // Code 4 here pairs with the stub's isMediaPlaying case, and start uses 5.
	         remote.transact(4, _data, _reply, 0);
	         _reply.readException();
	         // The stub writes 1 for true and 0 for false.
	         _result = (0!=_reply.readInt());
	     } finally {
	            _reply.recycle();
	            _data.recycle();
	     }
	     return _result;		
	}

	@Override
	public void start() throws RemoteException {
		 Parcel _data = Parcel.obtain();
	     Parcel _reply = Parcel.obtain();
	     try {
	         _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
	         remote.transact(5, _data, _reply, 0);
	         _reply.readException();
	     } finally {
	         _reply.recycle();
	         _data.recycle();
	     }		
	}

	@Override
	public void release() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }		
	}

	@Override
	public PlayerRing getCurrentRing() throws RemoteException {
		 Parcel _data = Parcel.obtain();
         Parcel _reply = Parcel.obtain();
         PlayerRing _result;
         try {
             _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
             remote.transact(7, _data, _reply, 0);
             _reply.readException();
             // A leading 0 means there is no current ring; otherwise the ring fields follow and
             // RingCreator rebuilds them.
             if ((0!=_reply.readInt())) {
                 _result = (PlayerRing) PlayerRing.CREATOR.createFromParcel(_reply);
             } else {
                 _result = null;
             }
         } finally {
             _reply.recycle();
             _data.recycle();
         }
         return _result;	
	}

	@Override
	public boolean isLoading() throws RemoteException {
		 Parcel _data = Parcel.obtain();
	     Parcel _reply = Parcel.obtain();
	     boolean _result;
	     try {
	         _data.writeInterfaceToken("com.calranex.happyring.player.IPlayer");
	         remote.transact(8, _data, _reply, 0);
	         _reply.readException();
	         _result = (0!=_reply.readInt());
	     } finally {
	            _reply.recycle();
	            _data.recycle();
	     }
	     return _result;
	}
}

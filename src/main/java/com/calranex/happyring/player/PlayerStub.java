/*
 * Server side of the player interface: a Binder that decodes each incoming transaction and calls
 * the matching IPlayer method, which PlayerBinder implements. asInterface lets a client use the
 * same IPlayer type whether the service runs in its own process or in another one.
 */
package com.calranex.happyring.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class PlayerStub extends Binder implements IPlayer {
	public PlayerStub(){
		// Registers this object under the descriptor so that queryLocalInterface finds it in the
		// same process.
		attachInterface(this, "com.calranex.happyring.player.IPlayer");
	}
	
	public static IPlayer asInterface(IBinder obj){
		if ((obj==null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.calranex.happyring.player.IPlayer");
        // In the same process, calls go straight to the object; otherwise they are wrapped in a
        // PlayerProxy that transacts.
        if (((iin!=null)&&(iin instanceof IPlayer))) {
            return ((IPlayer)iin);
        }
        return new PlayerProxy(obj);
    }
	
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code){
		case INTERFACE_TRANSACTION:{
			reply.writeString("com.calranex.happyring.player.IPlayer");
			return true;
		}
		case 1:{
			// Each case first checks the caller's interface token, so a parcel meant for another
			// interface is rejected instead of misread.
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			PlayerRing _arg0;
			if ((0!=data.readInt())) {
				_arg0 = (PlayerRing) PlayerRing.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.play(_arg0);
			// The no-exception marker must come before any result, since the proxy reads it first.
			reply.writeNoException();
			return true;
		}
		case 2:{
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			this.pause();
			reply.writeNoException();
			return true;
		}
		case 3:{
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			this.stop();
			reply.writeNoException();
			return true;
		}
		case 4:{
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			boolean _result = this.isMediaPlaying();
			reply.writeNoException();
			reply.writeInt((_result?1:0));
			return true;
		}
		case 5:{
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			this.start();
			reply.writeNoException();
			return true;
		}
		case 6:{
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			this.release();
			reply.writeNoException();
			return true;
		}
		case 7:{
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			PlayerRing _result = this.getCurrentRing();
			reply.writeNoException();
			if ((_result!=null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case 8:{
			data.enforceInterface("com.calranex.happyring.player.IPlayer");
			boolean _result = this.isLoading();
			reply.writeNoException();
			reply.writeInt((_result?1:0));
			return true;
		}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}

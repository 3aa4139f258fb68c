/*
 * Declares the player operations a client can call on the service. PlayerStub serves them inside
 * the service and PlayerProxy forwards them from another process, so each call may throw
 * RemoteException.
 */
package com.calranex.happyring.player;

import android.os.IInterface;

public interface IPlayer extends IInterface {
	void play(PlayerRing ring) throws android.os.RemoteException;
    void pause() throws android.os.RemoteException;
    void stop() throws android.os.RemoteException;
    void start() throws android.os.RemoteException;
    void release() throws android.os.RemoteException;
    PlayerRing getCurrentRing() throws android.os.RemoteException;
    
    boolean isLoading() throws android.os.RemoteException;
    boolean isMediaPlaying() throws android.os.RemoteException;
}

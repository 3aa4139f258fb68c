/*
 * Connects App to the player service: on connect it turns the binder into an IPlayer through
 * PlayerStub.asInterface and stores it in App.mPlayer. On disconnect it sets the field back to
 * null.
 */
package com.calranex.happyring;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calranex.happyring.player.PlayerStub;

class PlayerConnection implements ServiceConnection {
    final App application;

    PlayerConnection(App application) {
        this.application = application;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        application.mPlayer = PlayerStub
                .asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        application.mPlayer = null;
    }
}

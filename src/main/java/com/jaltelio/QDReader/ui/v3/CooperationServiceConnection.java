/*
 * Keeps QD_360_ChearMemory_Activity's service reference in step with the bound service's
 * lifecycle. On connect, the raw binder is wrapped into the IBDCooperationService interface and
 * handed to the activity; on disconnect the reference is set to null.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.service.IBDCooperationService;

final class CooperationServiceConnection implements ServiceConnection {
	
	final QD_360_ChearMemory_Activity activity;
	
	CooperationServiceConnection(QD_360_ChearMemory_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// The reference is cleared so the activity stops holding a proxy to a service that has
		// gone away.
		QD_360_ChearMemory_Activity.setService(this.activity, null);
	}
	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		IBDCooperationService service = IBDCooperationService.Stub
				.asInterface(binder);
		QD_360_ChearMemory_Activity.setService(this.activity, service);
	}
}

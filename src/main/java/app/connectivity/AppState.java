/*
 * Holds process-wide state in static fields: a volatile tracker reference, a speed-meter flag with
 * its own StateFlow, and a LiveData and StateFlow both seeded with the NetworkState that
 * CoroutineStates.state holds when the class loads. notifyOnMain hands its flag to a
 * MainThreadUpdate posted to the main looper.
 */
package app.connectivity;

import account.BaseAccountFragment;
import app.coroutines2.CoroutineStates;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AppState {
    public static volatile NetworkStateTracker instance;
    public static boolean speedMeterEnabled;
    public static final MutableLiveData liveData = new MutableLiveData();
    /**
     * Seeded during class initialization; speedMeterEnabled has no initializer, so the flow starts
     * at false, and assigning the field later does not update the flow by itself.
     */
    public static final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(Boolean.valueOf(AppState.speedMeterEnabled));
    public static final MutableLiveData liveValue;
    public static final MutableStateFlow stateValue;

    static {
        BaseAccountFragment state = CoroutineStates.state;
        NetworkState value = (NetworkState) state.getValue();
        liveValue = new MutableLiveData((NetworkState) state.getValue());
        stateValue = StateFlowKt.MutableStateFlow((NetworkState) state.getValue());
    }

    public static void notifyOnMain(boolean enabled) {
        synchronized (new Object()) {
            new Handler(Looper.getMainLooper()).post(new MainThreadUpdate(enabled));
        }
    }
}
